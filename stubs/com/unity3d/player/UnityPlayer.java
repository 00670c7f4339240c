// Stand-in for the Unity engine, the host that loads these plug-ins: it can't be had here.
// It holds the activity the game runs in and logs, tag "Unity", each message a plug-in sends to the game's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
