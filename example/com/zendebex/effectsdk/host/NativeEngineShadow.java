package com.zendebex.effectsdk.host;

import com.zendebex.effectsdk.rtc.RtcManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the effect SDK's native engine, on RtcManager's side: a Robolectric shadow that
 * implements RtcManager's two native methods by keeping and printing every report and every
 * received frame, with the calls that the engine makes over JNI. Use it with
 * {@code @Config(shadows = NativeEngineShadow.class, instrumentedPackages = "com.zendebex.effectsdk.rtc")}.
 */
@Implements(RtcManager.class)
public class NativeEngineShadow {
    public static final List<Report> REPORTS = new CopyOnWriteArrayList<>();
    public static final List<Frame> FRAMES = new CopyOnWriteArrayList<>();

    public record Report(long handle, int level, String tag, String content) {
    }

    public record Frame(long handle, int length, int width, int height, int rotation, int format,
                        String extendData) {
    }

    @Implementation
    public void onMonitorLogReport(long cppHandle, boolean bIsAPI, int logLevel, String tag, String content) {
        Report report = new Report(cppHandle, logLevel, tag, content);
        REPORTS.add(report);
        System.out.println(report);
    }

    @Implementation
    protected void onNativeRecvVideoFrame(long cppHandle, byte[] frameData, int width, int height,
                                          int rotation, int format, String extendData) {
        Frame frame = new Frame(cppHandle, frameData.length, width, height, rotation, format, extendData);
        FRAMES.add(frame);
        System.out.println(frame);
    }

    /** Forgets every report and frame, for a new run in the same sandbox. */
    public static void clear() {
        REPORTS.clear();
        FRAMES.clear();
    }

    /** The reports of one handle whose content contains the given text. */
    public static List<Report> reports(long handle, String text) {
        return REPORTS.stream().filter(r -> r.handle() == handle && r.content().contains(text)).toList();
    }

    /** Waits up to five seconds for count such reports, as engine threads send them, and returns them. */
    public static List<Report> awaitReports(long handle, String text, int count) throws InterruptedException {
        for (int i = 0; i < 100 && reports(handle, text).size() < count; i++) {
            Thread.sleep(50);
        }
        return reports(handle, text);
    }

    /** Calls a method of RtcManager by name, private ones too, as the native engine does over JNI. */
    public static Object jni(RtcManager manager, String name, Object... args) throws Exception {
        for (Method method : RtcManager.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(manager, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Waits up to five seconds for the engine state (-1, 1 or 0) and returns the state last read. */
    public static int awaitState(RtcManager manager, int state) throws Exception {
        Field field = RtcManager.class.getDeclaredField("m_rtcEngineState");
        field.setAccessible(true);
        for (int i = 0; i < 100 && field.getInt(manager) != state; i++) {
            Thread.sleep(50);
        }
        return field.getInt(manager);
    }
}
