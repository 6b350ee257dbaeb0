/*
 * Exercises RtcManager the way the effect SDK's native engine does. Private methods are called by
 * name through NativeEngineShadow.jni. What RtcManager hands to its native side is read from the
 * shadow's static REPORTS and FRAMES lists, filtered by handle. Engines join rooms held in this
 * process, so managers given the same room id see each other's joins, leaves and video. created()
 * builds a manager and waits for its one createEngine report before returning.
 */
package com.zendebex.effectsdk;

import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.mediaio.RTCVideoFrame;
import com.zendebex.effectsdk.host.NativeEngineShadow;
import com.zendebex.effectsdk.host.NativeEngineShadow.Frame;
import com.zendebex.effectsdk.host.NativeEngineShadow.Report;
import com.zendebex.effectsdk.rtc.RtcManager;
import com.zendebex.effectsdk.rtc.RtcManager.LogLevelType;
import com.zendebex.effectsdk.rtc.RtcManager.RtcEngineState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.zendebex.effectsdk.host.NativeEngineShadow.FRAMES;
import static com.zendebex.effectsdk.host.NativeEngineShadow.awaitReports;
import static com.zendebex.effectsdk.host.NativeEngineShadow.awaitState;
import static com.zendebex.effectsdk.host.NativeEngineShadow.jni;
import static com.zendebex.effectsdk.host.NativeEngineShadow.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Drives RtcManager as the effect SDK's native engine does, through JNI and its native side. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeEngineShadow.class, instrumentedPackages = "com.zendebex.effectsdk.rtc")
public class RtcManagerTest {

    @Before
    public void setUp() {
        // The lists are static and shared across tests, so each test starts them empty.
        NativeEngineShadow.clear();
        // Engine creation needs this context; initReportsTheEnvironmentAndRefusesBadInput clears
        // it to show the failure.
        EffectApplicationInfo.setAppContext(RuntimeEnvironment.getApplication());
    }

    private static RtcManager created(long handle) throws Exception {
        RtcManager manager = new RtcManager(handle);
        jni(manager, "initRtcEngine", "test", "app", "device", "{}");
        awaitReports(handle, "createEngine", 1);
        return manager;
    }

    /**
     * A report's content is JSON, and the object under EFFECT_REPORT holds fields such as
     * isCreateSuccess, appContext and m_appId.
     */
    private static JSONObject effectReport(Report report) throws Exception {
        return new JSONObject(report.content()).getJSONObject(RtcManager.EFFECT_REPORT);
    }

    @Test
    public void engineIsCreatedOnceAndAgainAfterDestroy() throws Exception {
        RtcManager manager = created(1);
        assertTrue(effectReport(reports(1, "createEngine").get(0)).getBoolean("isCreateSuccess"));
        // A second init on a created engine returns CreateSuccess at once, and the next line
        // proves no second engine was made.
        assertEquals(RtcEngineState.CreateSuccess, jni(manager, "initRtcEngine", "test", "app", "device", "{}"));
        assertEquals(1, reports(1, "createEngine").size());

        jni(manager, "joinChannel", "life", "token", "Alice", "alice", "{}");
        Thread destroy = new Thread(() -> {
            try {
                jni(manager, "destroyRtcEngine");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        destroy.start();
        destroy.join(300);
        // destroyRtcEngine blocks while the manager is still in a room, so after 300 ms the thread
        // must still be running.
        assertTrue("destroy waits for the leave", destroy.isAlive());
        // Leaving releases the waiting destroy, which then gets up to five seconds to finish.
        jni(manager, "leaveChannel");
        destroy.join(5000);
        assertFalse(destroy.isAlive());
        assertEquals(RtcEngineState.NotCreated, awaitState(manager, RtcEngineState.NotCreated));

        jni(manager, "initRtcEngine", "test", "app", "device", "{}");
        // After a destroy, init creates a new engine, so handle 1 now has two createEngine
        // reports.
        assertEquals(2, awaitReports(1, "createEngine", 2).size());
    }

    @Test
    public void initReportsTheEnvironmentAndRefusesBadInput() throws Exception {
        created(1);
        // The env maps as "test" to 2, "boe" to 1 and "live" to 0.
        assertEquals(1, reports(1, "rtc.env: 2").size());
        jni(new RtcManager(2), "initRtcEngine", "boe", "app", "device", "{}");
        assertEquals(1, reports(2, "rtc.env: 1").size());
        jni(new RtcManager(3), "initRtcEngine", "live", "app", "device", "{}");
        assertEquals(1, reports(3, "rtc.env: 0").size());

        // Malformed JSON parameters return NotCreated straight away, and no createEngine report is
        // made.
        assertEquals(RtcEngineState.NotCreated, jni(new RtcManager(4), "initRtcEngine", "test", "app", "device", "{"));
        assertTrue(reports(4, "createEngine").isEmpty());

        EffectApplicationInfo.setAppContext(null);
        RtcManager noContext = new RtcManager(5);
        // With no application context, engine creation fails. The report records appContext as
        // "null" with the app id, and the state ends as NotCreated.
        jni(noContext, "initRtcEngine", "test", "app", "device", "{}");
        JSONObject failure = effectReport(awaitReports(5, "createEngine", 1).get(0));
        assertFalse(failure.getBoolean("isCreateSuccess"));
        assertEquals("null", failure.getString("appContext"));
        assertEquals("app", failure.getString("m_appId"));
        assertEquals(RtcEngineState.NotCreated, awaitState(noContext, RtcEngineState.NotCreated));
    }

    @Test
    public void membersOfOneRoomSeeEachOtherJoinAndLeave() throws Exception {
        RtcManager alice = created(1);
        RtcManager bob = created(2);
        assertEquals(true, jni(alice, "joinChannel", "room", "token", "Alice", "alice", "{}"));
        assertEquals(true, jni(bob, "joinChannel", "room", "token", "Bob", "bob", "{}"));
        assertTrue(alice.isConnected());
        assertTrue(bob.isConnected());

        jni(alice, "leaveChannel");
        // The member left behind gets onUserOffline and is no longer connected; the one leaving
        // gets onLeaveChannel.
        assertEquals(1, reports(2, "onUserOffline").size());
        assertFalse(bob.isConnected());
        assertEquals(1, reports(1, "onLeaveChannel").size());

        // The engine rejects an empty room id with a negative code. This makes joinChannel return
        // false and produces an onError report at LOG_ERROR.
        assertEquals(false, jni(created(3), "joinChannel", "", "token", "Carol", "carol", "{}"));
        assertEquals(LogLevelType.LOG_ERROR, reports(3, "onError").get(0).level());
    }

    @Test
    public void videoGoesFromOneMemberToTheOther() throws Exception {
        // A manager that was never initialised has no engine, so pushing a frame returns false.
        assertEquals(false, jni(new RtcManager(9), "pushVideoFrame", 1, 32, 16, 0L, "early"));
        RtcManager sender = created(1);
        RtcManager receiver = created(2);
        jni(sender, "joinChannel", "video", "token", "Alice", "alice", "{}");
        jni(receiver, "joinChannel", "video", "token", "Bob", "bob", "{}");

        assertEquals(true, jni(sender, "pushVideoFrame", 1, 32, 16, 0L, "hello"));
        Frame frame = FRAMES.get(0);
        // The frame is recorded under the receiver's handle 2, with the sender's width 32, height
        // 16 and extend text.
        assertEquals(List.of(2L, 32, 16, "hello"),
                List.of(frame.handle(), frame.width(), frame.height(), frame.extendData()));

        sender.updateVideoConfig(1280, 720, 30, 2000);
        sender.updateVideoConfig(0, 720, 30, 2000);
        List<Report> configs = reports(1, "Video Config Update");
        assertEquals(LogLevelType.LOG_SYSTEM, configs.get(0).level());
        // A zero width is reported as an error, while valid values are reported at system level.
        assertEquals(LogLevelType.LOG_ERROR, configs.get(1).level());
        new RtcManager(9).updateVideoConfig(1280, 720, 30, 2000);
        // A manager without an engine makes no config report at all.
        assertTrue(reports(9, "Video Config Update").isEmpty());
    }

    @Test
    public void remoteRotationArrivesInQuarterTurns() throws Exception {
        RtcManager receiver = created(1);
        jni(receiver, "joinChannel", "rotation", "token", "Bob", "bob", "{}");
        // A bare engine joins the same room directly, so its frames reach the receiver's sink as a
        // remote user's video.
        RTCEngine remote = RTCEngine.createEngine(RuntimeEnvironment.getApplication(), "app",
                new IRTCEngineEventHandler() {}, null, new JSONObject());
        remote.joinRoom("token", "rotation", new UserInfo("remote", null),
                RTCEngine.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING);
        for (int degrees : new int[]{90, 270, 45}) {
            RTCVideoFrame frame = new RTCVideoFrame();
            // The engine gives each receiving sink a blank buffer of stride × height × 4 = 8 × 4 ×
            // 4 = 128 bytes.
            frame.stride = 8;
            frame.height = 4;
            frame.rotation = degrees;
            remote.pushExternalVideoFrame(frame, false);
        }
        // Rotations of 90 and 270 degrees arrive as 1 and 3 quarter turns, and 45 arrives as 0.
        assertEquals(List.of(1, 3, 0), FRAMES.stream().map(Frame::rotation).toList());
        // The room map is static, so the remote engine leaves rather than staying listed for later
        // engines in the same process.
        remote.leaveRoom();
    }
}
