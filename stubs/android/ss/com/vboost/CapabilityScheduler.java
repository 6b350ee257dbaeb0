package android.ss.com.vboost;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

/**
 * Stand-in for the headset's capability service, built on Android's Vibrator. Nothing is offered
 * before registerApplication.
 */
public class CapabilityScheduler {
    private static final String TAG = "CapabilityScheduler";
    private static Context sContext;

    /** Keeps the application context that later requests vibrate through. */
    public static void registerApplication(Context context) {
        sContext = context.getApplicationContext();
    }

    /** True only for VIBRATE, after registration, on a device that has a vibrator. */
    public static boolean isSupportCapability(CapabilityType capabilityType) {
        return capabilityType == CapabilityType.VIBRATE && sContext != null && vibrator().hasVibrator();
    }

    /**
     * Vibrates once for duration milliseconds at vibrationIntensity (0 to 1) scaled to amplitude
     * 1 to 255. Does nothing before registration.
     */
    public static void requestVibrateCapability(int mode, float capLevel, float duration,
                                                float vibrationIntensity, String applicationName) {
        if (sContext == null) {
            return;
        }
        int amplitude = Math.max(1, Math.min(255, Math.round(vibrationIntensity * 255)));
        vibrator().vibrate(VibrationEffect.createOneShot((long) duration, amplitude));
        Log.i(TAG, "vibrate " + applicationName + " mode=" + mode + " level=" + capLevel
                + " duration=" + duration + " amplitude=" + amplitude);
    }

    private static Vibrator vibrator() {
        return sContext.getSystemService(Vibrator.class);
    }
}
