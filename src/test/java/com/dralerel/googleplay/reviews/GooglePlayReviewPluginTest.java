/*
 * Checks the callback ids the review plug-in sends to the game. A request is always reported, and
 * a launch is reported only when it names a request made earlier. Both are read from the
 * UnitySendMessage calls logged under the Unity tag.
 */
package com.dralerel.googleplay.reviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayReviewPluginTest {

    /**
     * Each message has the form receiver.method(argument), so the list can be compared as plain
     * strings.
     */
    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void requestThenLaunchCallsBackOnlyForTheRequestedReview() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GooglePlayReviewPlugin plugin = GooglePlayReviewPlugin.GetInstance();
        plugin.SetUnityReceiverObject("ReviewReceiver");

        plugin.RequestReview("request-1");
        plugin.LaunchReviewFlow("launch-1", "request-1");
        // another-request was never requested, so this launch sends nothing and the expected list
        // has two entries.
        plugin.LaunchReviewFlow("launch-2", "another-request");

        assertEquals(List.of("ReviewReceiver.onCallbackId(request-1)", "ReviewReceiver.onCallbackId(launch-1)"),
                unityMessages());
    }
}
