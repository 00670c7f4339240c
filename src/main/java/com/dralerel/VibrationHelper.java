/*
 * Plays three haptic patterns for a Unity game on Android: a failure pattern, a long tick and a
 * short tick. Each public method first fetches the system vibrator from Unity's current activity.
 * On API 26 and up it then lazily builds and caches a VibrationEffect and hands it to playEffect,
 * which runs it on a new background thread; older devices get a plain timed buzz instead. A static
 * counter of running threads limits how many vibrations play at once.
 */
package com.dralerel;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

public class VibrationHelper {

    /**
     * Fetched once by ensureVibrator; every public method calls that first, so playEffect and the
     * fallback branches can use it.
     */
    private static Vibrator vibrator;
    /**
     * Counts threads started by playEffect that have not yet finished: raised before start,
     * lowered at the end of run.
     */
    private static int vibrationThreads = 0;
    private static VibrationEffect failedEffect;
    private static VibrationEffect longEffect;
    private static VibrationEffect shortEffect;

    public static void FailVibration(){
        ensureVibrator();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if(failedEffect == null)
                failedEffect = VibrationEffect.createWaveform(new long[]{ 25,45,100,30 }, new int[]{ 0,200,0,75 }, -1);
            playEffect(failedEffect);
        }
        else
            vibrator.vibrate(45);

    }

    public static void LongTick(){
        ensureVibrator();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if(longEffect == null)
                longEffect = VibrationEffect.createWaveform(new long[]{ 0, 45 }, new int[]{ 0, 125 }, -1);
            playEffect(longEffect);
        }
        else
            vibrator.vibrate(45);
    }

    public static void ShortTick(){
        ensureVibrator();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if(shortEffect == null)
                shortEffect = VibrationEffect.createOneShot(15, 125);
            playEffect(shortEffect);
        }
        else
            vibrator.vibrate(15);
    }

    private static void ensureVibrator()
    {
        if(vibrator == null){
            vibrator = (Vibrator)UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        }
    }

    private static void playEffect(final VibrationEffect _effect)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) //Oreo
        {
            // With the counter at 3 or more the call returns without vibrating; at 0, 1 or 2 a new
            // thread still starts.
            if(vibrationThreads > 2)
            {
                //If more than 2 threads are playing, just skip this
                return;
            }
            Thread vibrationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any error from the vibrator is swallowed so the decrement below still runs.
                    try{
                        vibrator.vibrate(_effect);
                    }catch (Throwable t){

                    }
                    vibrationThreads--;
                }
            });
            // Raised before start, so the count already includes this thread when its run lowers
            // it.
            vibrationThreads++;
            vibrationThread.start();
        }
    }
}
