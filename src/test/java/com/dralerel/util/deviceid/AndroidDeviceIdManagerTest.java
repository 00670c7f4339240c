/*
 * Checks the JSON that AndroidDeviceIdManager sends to the game's receiver for an advertising-id
 * request. It holds the callback id, the device's advertising id and trackingEnabled, which is the
 * inverse of the limit-ad-tracking setting. AdvertisingIdClient reads both values from
 * Settings.Secure, so each test sets them there.
 */
package com.dralerel.util.deviceid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidDeviceIdManagerTest {
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        AndroidDeviceIdManager.SetUnityReceiverObject("AdsReceiver");
        // Fixes the id; otherwise AdvertisingIdClient would make a random UUID and the expected
        // message couldn't name it.
        Settings.Secure.putString(activity.getContentResolver(), "advertising_id", "bee-device-id");
    }

    // The plug-in answers from a thread of its own: waits for its message.
    private static String response() throws InterruptedException {
        // Polls every 10 ms for up to about 2 s, then expects exactly one message, so a missing or
        // repeated answer fails.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag("Unity").isEmpty(); i++) Thread.sleep(10);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity");
        assertEquals(1, logs.size());
        return logs.get(0).msg;
    }

    @Test
    public void advertisingIdReachesTheGameWithTrackingEnabled() throws InterruptedException {
        AndroidDeviceIdManager.DetermineAdvertisingInfo("cb-1");
        assertEquals("AdsReceiver.ReceiveAdvertiserIdResponse({\"callbackId\":\"cb-1\",\"advertisingId\":\"bee-device-id\",\"trackingEnabled\":true})",
                response());
    }

    @Test
    public void limitedAdTrackingIsReportedAsTrackingDisabled() throws InterruptedException {
        // A limit_ad_tracking value of 1 is read as the opt-out and reported as trackingEnabled
        // false; left unset, it defaults to 0, as in the test above.
        Settings.Secure.putInt(activity.getContentResolver(), "limit_ad_tracking", 1);
        AndroidDeviceIdManager.DetermineAdvertisingInfo("cb-2");
        assertEquals("AdsReceiver.ReceiveAdvertiserIdResponse({\"callbackId\":\"cb-2\",\"advertisingId\":\"bee-device-id\",\"trackingEnabled\":false})",
                response());
    }
}
