/*
 * Runs the effect SDK native engine's side of RtcManager and the haptics scheduler as one
 * Robolectric test, and prints what comes back. Managers with handles 1 and 2 are created and
 * joined to one room through the reflective jni helper. The sender pushes three frames to the
 * receiver, then both leave and are destroyed in that order, and finally the scheduler is
 * registered and asked to vibrate. NativeEngineShadow's static REPORTS and FRAMES lists hold the
 * results, so they are cleared first and counted last.
 */
import android.content.Context;
import android.os.Vibrator;
import android.ss.com.vboost.CapabilityType;

import com.zendebex.effectsdk.EffectApplicationInfo;
import com.zendebex.effectsdk.haptics.EffectCapabilityScheduler;
import com.zendebex.effectsdk.host.NativeEngineShadow;
import com.zendebex.effectsdk.rtc.RtcManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.zendebex.effectsdk.host.NativeEngineShadow.awaitReports;
import static com.zendebex.effectsdk.host.NativeEngineShadow.awaitState;
import static com.zendebex.effectsdk.host.NativeEngineShadow.jni;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the effect SDK native engine's part, and prints what its native side receives:
 * two RtcManagers share a room and one sends the other video; then haptics.
 * Run: mvn -q test -Dtest=EffectHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngineShadow.class, instrumentedPackages = "com.zendebex.effectsdk.rtc")
public class EffectHostExample {

    @Test
    public void run() throws Exception {
        // The lists are static, so entries left by an earlier run in the same sandbox would
        // inflate the counts printed at the end.
        NativeEngineShadow.clear();
        Context context = RuntimeEnvironment.getApplication();
        // Engine creation reads this context; RtcManagerTest shows that without it creation is
        // reported as failed.
        EffectApplicationInfo.setAppContext(context);
        RtcManager sender = new RtcManager(1);
        RtcManager receiver = new RtcManager(2);
        // The env "test" is reported as rtc.env: 2, and the last argument must parse as JSON: "{"
        // leaves the manager NotCreated.
        jni(sender, "initRtcEngine", "test", "example-app", "device", "{}");
        jni(receiver, "initRtcEngine", "test", "example-app", "device", "{}");
        // awaitReports polls at most 100 times, 50 ms apart, so each handle gets up to five
        // seconds to report its engine before joining.
        awaitReports(1, "createEngine", 1);
        awaitReports(2, "createEngine", 1);
        System.out.println("sender joined: " + jni(sender, "joinChannel", "room-1", "token", "Alice", "alice", "{}"));
        System.out.println("receiver joined: " + jni(receiver, "joinChannel", "room-1", "token", "Bob", "bob", "{}"));
        for (int i = 0; i < 3; i++) {
            // The long argument runs 0, 33,000,000 and 66,000,000, and each frame is recorded in
            // FRAMES under the receiver's handle 2.
            jni(sender, "pushVideoFrame", 7, 64, 48, i * 33_000_000L, "{\"frame\":" + i + "}");
        }
        sender.updateVideoConfig(1280, 720, 30, 2000);
        System.out.println("connected: " + sender.isConnected() + " / " + receiver.isConnected());
        // Once the sender leaves, the receiver gets onUserOffline and no longer counts as
        // connected.
        jni(sender, "leaveChannel");
        jni(receiver, "leaveChannel");
        for (RtcManager manager : new RtcManager[]{sender, receiver}) {
            jni(manager, "destroyRtcEngine");
            // destroyRtcEngine waits while a manager is still in a room, so both leave before
            // either is destroyed.
            System.out.println("engine state: " + awaitState(manager, RtcManager.RtcEngineState.NotCreated));
        }

        EffectCapabilityScheduler.registerApplication(context);
        System.out.println("vibrate supported: " + EffectCapabilityScheduler.isSupportCapability(CapabilityType.VIBRATE));
        // The scheduler test shows the third argument becoming the vibration length, so 200 ms are
        // expected here.
        EffectCapabilityScheduler.requestVibrateCapability(0, 1f, 200f, 0.5f, "EffectHostExample");
        System.out.println("vibrated for ms: " + shadowOf(context.getSystemService(Vibrator.class)).getMilliseconds());
        System.out.println(NativeEngineShadow.REPORTS.size() + " reports, " + NativeEngineShadow.FRAMES.size() + " frames");
    }
}
