package com.zendebex.effectsdk;

import android.content.Context;

/**
 * Holds the application context that the effect SDK's start hands in, for the parts of the SDK
 * that run without one of their own, such as RtcManager's engine creation.
 */
public class EffectApplicationInfo {
    private static Context sAppContext;

    /** Stores the application context of the given context; null clears it. */
    public static void setAppContext(Context context) {
        sAppContext = (context != null) ? context.getApplicationContext() : null;
    }

    /** Returns the stored application context, or null before setAppContext. */
    public static Context getAppContext() {
        return sAppContext;
    }
}
