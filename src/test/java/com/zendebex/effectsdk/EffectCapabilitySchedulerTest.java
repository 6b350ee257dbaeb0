/*
 * Checks that the haptics scheduler offers vibration only after registerApplication. It also
 * checks that a request then runs the device Vibrator for the asked duration.
 */
package com.zendebex.effectsdk;

import android.content.Context;
import android.os.Vibrator;
import android.ss.com.vboost.CapabilityType;

import com.zendebex.effectsdk.haptics.EffectCapabilityScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EffectCapabilitySchedulerTest {

    @Test
    public void vibratesOnlyAfterRegistration() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(EffectCapabilityScheduler.isSupportCapability(CapabilityType.VIBRATE));

        EffectCapabilityScheduler.registerApplication(context);
        assertTrue(EffectCapabilityScheduler.isSupportCapability(CapabilityType.VIBRATE));
        EffectCapabilityScheduler.requestVibrateCapability(0, 1f, 150f, 0.8f, "test");
        // A duration of 150f becomes 150 ms on the shadow Vibrator; the 0.8 intensity is not
        // checked.
        assertEquals(150, shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
    }
}
