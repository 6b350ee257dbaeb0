package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer, which hosts the avatar-editor plug-in. It keeps no
 * scene: UnitySendMessage only logs the message under tag "Unity".
 */
public class UnityPlayer {
    private static final String TAG = "Unity";

    /** Logs the game object, method and message that Unity would deliver. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }
}
