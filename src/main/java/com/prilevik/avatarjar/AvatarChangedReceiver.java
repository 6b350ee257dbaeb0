/*
 * Relays each broadcast it receives to Unity by reading the integer CHANGE_TYPE extra and sending
 * it as a string message to the game object and method named at construction.
 */
package com.prilevik.avatarjar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AvatarChangedReceiver extends BroadcastReceiver {
    private static final String TAG = "AvatarChangedReceiver";
    private final String gameObjectName;
    private final String methodName;

    public AvatarChangedReceiver(String gameObjectName, String methodName) {
        this.gameObjectName = gameObjectName;
        this.methodName = methodName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra is forwarded as 0, so Unity cannot tell it apart from an
        // explicit 0.
        int changeType = intent.getIntExtra("CHANGE_TYPE", 0);
        callUnityMethod(changeType);
        Log.i(TAG, "onReceive change type = " + changeType);
    }


    public void callUnityMethod(int changeType) {
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, String.valueOf(changeType));
    }
}
