/*
 * Checks that ShortTick, LongTick and FailVibration start vibrations of 15, 45 and 200 ms on the
 * activity's vibrator, read through Robolectric's shadow.
 */
package com.dralerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrationHelperTest {

    /**
     * Polls every 10 ms, up to about one second, until the shadow shows the expected duration,
     * because the vibration may start off the calling thread. It then asserts, so a timeout fails
     * and reports the last duration seen.
     */
    private static void awaitVibration(ShadowVibrator vibrator, long milliseconds) throws InterruptedException {
        for (int i = 0; i < 100 && vibrator.getMilliseconds() != milliseconds; i++) Thread.sleep(10);
        assertTrue(vibrator.isVibrating());
        assertEquals(milliseconds, vibrator.getMilliseconds());
    }

    @Test
    public void eachPatternVibrates() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));

        // The three patterns run back to back; each wait looks for a duration different from the
        // one before, so a stale reading can't satisfy the next check.
        VibrationHelper.ShortTick();
        awaitVibration(vibrator, 15);
        VibrationHelper.LongTick();
        awaitVibration(vibrator, 45);
        VibrationHelper.FailVibration();
        awaitVibration(vibrator, 200);
    }
}
