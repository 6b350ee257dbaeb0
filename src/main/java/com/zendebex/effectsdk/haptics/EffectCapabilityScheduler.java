/*
 * Exposes CapabilityScheduler through static pass-through methods that register the application
 * context, request vibration with the given mode, level, duration, intensity and application name,
 * and query support for a capability type, forwarding each argument unchanged and returning the
 * scheduler's result.
 */
package com.zendebex.effectsdk.haptics;

import android.content.Context;
import android.ss.com.vboost.CapabilityScheduler;
import android.ss.com.vboost.CapabilityType;

public class EffectCapabilityScheduler {

    public static void registerApplication(Context context) {
        CapabilityScheduler.registerApplication(context);
    }

    public static void requestVibrateCapability(int mode, float capLevel, float duration, float vibrationIntensity, String applicationName) {
        CapabilityScheduler.requestVibrateCapability(mode,capLevel,duration,vibrationIntensity,applicationName);
    }

    public static boolean isSupportCapability(CapabilityType capabilityType) {
        return CapabilityScheduler.isSupportCapability(capabilityType);
    }

}
