/*
 * Connects a native effect layer, addressed by a long handle, to an RTC engine. The engine is
 * created on a worker thread with the caller's current EGL context, then joins a room with cloud
 * rendering started. Local GL textures are pushed as external video, and remote frames go back to
 * native code as byte arrays with UTF-8 extend data. Engine callbacks and most operations become
 * JSON reports sent through onMonitorLogReport. m_rtcEngineState, mInited and the two joined flags
 * are shared between the calling thread, the creation and destroy threads and the engine
 * callbacks. initRtcEngine must finish creation before joinChannel or pushVideoFrame act, and
 * destroyRtcEngine waits for any pending leave callback.
 */
package com.zendebex.effectsdk.rtc;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.ConditionVariable;
import android.util.Log;

import com.zendebex.effectsdk.EffectApplicationInfo;
import com.ss.bytertc.engine.RTCEngine;
import com.ss.bytertc.engine.UserInfo;
import com.ss.bytertc.engine.VideoStreamDescription;
import com.ss.bytertc.engine.data.MediaInputType;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.mediaio.IVideoSink;
import com.ss.bytertc.engine.mediaio.RTCVideoFrame;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is for the interaction between android video effect and rtc
 *
 * It wraps RTCEngine SDK.
 */
public class RtcManager {
    private static final String TAG = "AE_EFFECT_TAG";

    /**
     * Keys of each JSON report: EVENT_KEY holds the event label and EFFECT_REPORT a nested map of
     * parameters, e.g. {"event_key":"[RTC-Callback] onError","effect_report":{"code":err}}.
     */
    public static final String EFFECT_REPORT = "effect_report";

    public static final String EVENT_KEY = "event_key";

    private RTCEngine mRtcEngine;

    private EGLContext mGLContext;

    /**
     * Native handle given at construction and passed as the first argument of every native call;
     * nothing here changes it.
     */
    private long mCppHandle;

    /**
     * Saved by joinChannel so that onUserLeave can restart cloud rendering with the same effect
     * info.
     */
    private String m_effectInfo;

    /**
     * Starts open, so destroyRtcEngine proceeds at once when no room was joined; joinChannel
     * closes it and onLeaveRoom opens it again, so destroy waits for the leave to complete.
     */
    private final ConditionVariable mLock = new ConditionVariable(true);

    /**
     * Volatile because the creation thread writes it while the destroy thread polls it and
     * initRtcEngine reads it.
     */
    private volatile int m_rtcEngineState = RtcEngineState.NotCreated;

    /**
     * Values returned by initRtcEngine; CreateSuccess is 0 and Creating is 1, so a non-negative
     * result does not by itself mean the engine is ready.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RtcEngineState {
        int NotCreated = -1;
        int Creating = 1;
        int CreateSuccess = 0;
    }

    /**
     * The callbacks turn engine events into reports through onMonitorLogReport; some also update
     * the joined flags, reopen mLock or attach the remote video sink.
     */
    private IRTCEngineEventHandler mRtcEventHandler = new IRTCEngineEventHandler() {

        @Override
        public void onWarning(int warn) {
            Map<String, Object> datas = new HashMap<>();
            datas.put(EVENT_KEY, "[RTC-Callback] onWarning");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("code", warn);
            datas.put(EFFECT_REPORT, paramMap);

            onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_WARNING,
                    TAG, new JSONObject(datas).toString());
        }

        @Override
        public void onError(int err) {
            Map<String, Object> datas = new HashMap<>();
            datas.put(EVENT_KEY, "[RTC-Callback] onError");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("code", err);
            datas.put(EFFECT_REPORT, paramMap);

            onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_ERROR,
                    TAG, new JSONObject(datas).toString());
        }

        public void onJoinRoomResult(final String roomId, final String uid, final int errorCode, final int joinType,
                                     final int elapsed) {
            Map<String, Object> datas = new HashMap<>();
            // A joinType other than 0 or 1 leaves EVENT_KEY unset, so that report carries only the
            // parameters.
            if (joinType == 0) {
                datas.put(EVENT_KEY, "[RTC-Callback] onJoinChannelSuccess");
            } else if (joinType == 1) {
                datas.put(EVENT_KEY, "[RTC-Callback] onRejoinChannelSuccess");
            }
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("channel", roomId);
            paramMap.put("uid", uid);
            paramMap.put("elapsed(ms)", elapsed);
            paramMap.put("errorCode", errorCode);
            datas.put(EFFECT_REPORT, paramMap);

            // A non-zero errorCode is reported at error level, a successful join at system level.
            onMonitorLogReport(mCppHandle, true,
                    (0 == errorCode) ? LogLevelType.LOG_SYSTEM : LogLevelType.LOG_ERROR,
                    TAG, new JSONObject(datas).toString());

            // Read by isConnected(). It is set only by a join with errorCode 0, and cleared when
            // the connection state becomes 1 (disconnected).
            if (0 == errorCode) {
                mIsLocalJoined = true;
            }
        }

        public void onLeaveRoom(IRTCEngineEventHandler.RTCRoomStats stats) {
            JSONObject paramMain = new JSONObject();
            try {
                paramMain.put(EVENT_KEY, "[RTC-Callback] onLeaveChannel");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_SYSTEM,
                    TAG, paramMain.toString());

            // Releases destroyRtcEngine, which blocks on mLock once joinChannel has closed it.
            mLock.open();
        }

        @Override
        public void onUserJoined(UserInfo userInfo, int elapsed) {
            Map<String, Object> datas = new HashMap<>();
            datas.put(EVENT_KEY, "[RTC-Callback] onUserJoined");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("userId", userInfo.getUid());
            paramMap.put("elapsed(ms)", elapsed);
            datas.put(EFFECT_REPORT, paramMap);

            onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_SYSTEM,
                    TAG, new JSONObject(datas).toString());

            // Attaches the sink to the new user's stream; this only takes effect once creation has
            // set mInited and mRtcEngine.
            enableVideoSink(userInfo.getUid());

            // Together with mIsLocalJoined this decides isConnected(); any remote join sets it and
            // any remote leave clears it.
            mIsRemoteJoined = true;
        }

        @Override
        public void onUserLeave(String uid, int reason) {
            Map<String, Object> datas = new HashMap<>();
            datas.put(EVENT_KEY, "[RTC-Callback] onUserOffline");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("uid", uid);
            paramMap.put("reason(ms)", reason);
            datas.put(EFFECT_REPORT, paramMap);

            onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_SYSTEM,
                    TAG, new JSONObject(datas).toString());

            mIsRemoteJoined = false;

            // Uses the effect info stored by the last joinChannel call.
            mRtcEngine.startCloudRendering(m_effectInfo);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            // 1: connection disconnected
            if (state == 1) {
                JSONObject paramMain = new JSONObject();
                try {
                    paramMain.put(EVENT_KEY, "[RTC-Callback] rtcEngineConnectionDisconnected");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_ERROR,
                        TAG, paramMain.toString());

                mIsLocalJoined = false;
            }
        }

        @Override
        public void onLogReport(String eventName, JSONObject data) {
            // Forwards the engine's own log events at debug level, with the event name as the tag.
            onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_DEBUG,
                    eventName, data.toString());
        }

        @Override
        public void onLiveTranscodingResult(String stream, int errCode) {
            onMonitorLogReport(mCppHandle, false, LogLevelType.LOG_INFO,
                    TAG, "[RTC-Callback] onStreamPublished: url[" + stream + "], error[" + errCode + "]");
        }
    };

    /**
     * Only stores the handle; the engine is created later by initRtcEngine.
     */
    public RtcManager(long cppHandle) {
        mCppHandle = cppHandle;
    }

    /**
     * Runs on its own thread from destroyRtcEngine. It polls every 100 ms while creation is in
     * progress, so destroyEngine does not run before the creation thread has assigned mRtcEngine.
     * It then clears the engine, GL context and mInited and returns the state to NotCreated, so a
     * later initRtcEngine creates a new engine.
     */
    private Runnable m_rtcDestroyRunnable = new Runnable() {
        @Override
        public void run() {
            Map<String, Object> datas = new HashMap<>();
            datas.put(EVENT_KEY, "[RTC] destroyRtcEngine");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("__FUNCTION__", "destroyRtcEngine Runnable");
            datas.put(EFFECT_REPORT, paramMap);

            onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_SYSTEM,
                    TAG, new JSONObject(datas).toString());
            // wait until engine creation has finished
            while (m_rtcEngineState == RtcEngineState.Creating) {
                try {
                    Thread.sleep(100);// 100毫秒
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            RTCEngine.destroyEngine(mRtcEngine);

            mRtcEngine = null;
            mGLContext = null;
            mInited = false;
            m_rtcEngineState = RtcEngineState.NotCreated;
            Log.i(TAG, "mRtcEngine.destroyEngine");
        }
    };

    /**
     * Remote video sink: getBufferType and getPixelFormat give the engine fixed codes, and its EGL
     * context is the one captured by initRtcEngine.
     */
    private IVideoSink mVideoSink = new IVideoSink() {
        @Override
        public boolean onInitialize() {
            return true;
        }

        @Override
        public boolean onStart() {
            return true;
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDispose() {
        }

        @Override
        public int getBufferType() {
            return 0;
        }

        @Override
        public int getPixelFormat() {
            return 1;
        }

        @Override
        public void consumeVideoFrame(RTCVideoFrame videoFrame) {
            // Maps degrees to a quarter-turn index: 0→0, 90→1, 180→2, 270→3; any other angle takes
            // the default branch and stays 0. E.g. a frame rotated 270 is passed on as 3.
            int rotation = 0;
            switch (videoFrame.rotation) {
                case 0:
                    rotation = 0;
                    break;
                case 90:
                    rotation = 1;
                    break;
                case 180:
                    rotation = 2;
                    break;
                case 270:
                    rotation = 3;
                    break;
                default:
                    break;
            }
            // The frame's stride is what onRecvVideoFrame receives as its width argument.
            onRecvVideoFrame(videoFrame.buffer, videoFrame.stride, videoFrame.height,
                    rotation, videoFrame.format, videoFrame.extend_data);
        }

        @Override
        public EGLContext getEGLContextHandle() {
            return getGLContext();
        }
    };

    /**
     * Null until initRtcEngine captures the current context, and null again after destroy.
     */
    public EGLContext getGLContext() {
        return mGLContext;
    }

    public void onRecvVideoFrame(ByteBuffer buffer, int width, int height,
                                 int rotation, int format, ByteBuffer extendBuffer) {
        // Copies the full capacity, not just the remaining bytes: duplicate().clear() gives an
        // independent view from 0 to capacity, so the caller's position and limit are left
        // untouched. The cast is needed because clear() is declared to return Buffer.
        byte[] data = new byte[buffer.capacity()];
        ((ByteBuffer) buffer.duplicate().clear()).get(data);

        // Extend data is decoded as UTF-8 into a String for native code, starting at the buffer's
        // current position and advancing it; without extend data, null is passed.
        if (extendBuffer != null) {
            Charset charset = Charset.forName("utf-8");
            CharBuffer charBuffer = charset.decode(extendBuffer);
            String str = charBuffer.toString();
            onNativeRecvVideoFrame(mCppHandle, data, width, height, rotation, format, str);
        } else {
            onNativeRecvVideoFrame(mCppHandle, data, width, height, rotation, format, null);
        }
    }

    /**
     * Records the result of setupRemoteVideoRender under "ret"; when the engine is not ready, no
     * sink is attached and the report is sent without it.
     */
    public void enableVideoSink(String trackId) {
        Map<String, Object> datas = new HashMap<>();
        datas.put(EVENT_KEY, "[RTC] enableVideoSink");
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("__FUNCTION__", "enableVideoSink");

        if (mInited && mRtcEngine != null) {
            paramMap.put("ret", mRtcEngine.setupRemoteVideoRender(mVideoSink, trackId));
        }
        datas.put(EFFECT_REPORT, paramMap);

        onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_SYSTEM,
                TAG, new JSONObject(datas).toString());
    }

    /**
     * Creates the engine off the calling thread. On success it starts capture, disables local
     * audio, switches video input to external frames (fed by pushVideoFrame) and sets the
     * broadcaster role before setting mInited and CreateSuccess. A null engine resets the state to
     * NotCreated.
     */
    private class RtcCreateThread extends Thread {
        private String m_appId;
        private JSONObject m_jsonObj;

        public RtcCreateThread(String appId, JSONObject jsonObj) {
            m_appId = appId;
            m_jsonObj = jsonObj;
        }

        @Override
        public void run() {
            Context appContext = EffectApplicationInfo.getAppContext(); //TODO: need check appContext is null

            mRtcEngine = RTCEngine.createEngine(appContext,
                    m_appId, mRtcEventHandler, mGLContext, m_jsonObj);
            Log.d(TAG, "RtcVersion:" + RTCEngine.getSdkVersion());
            if (mRtcEngine != null) {
                mRtcEngine.startVideoCapture();
                mRtcEngine.enableLocalAudio(false);
                mRtcEngine.setVideoInputType(MediaInputType.MEDIA_INPUT_TYPE_EXTERNAL);
                mRtcEngine.setUserRole(RTCEngine.ClientRole.CLIENT_ROLE_BROADCASTER);

                mInited = true;
                m_rtcEngineState = RtcEngineState.CreateSuccess;
            } else {
                m_rtcEngineState = RtcEngineState.NotCreated;
                mInited = false;
            }
            {
                Map<String, Object> datas = new HashMap<>();
                datas.put(EVENT_KEY, "[RTC] createEngine");
                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("__FUNCTION__", "initRtcEngine Runnable");
                paramMap.put("isCreateSuccess", mInited);
                // On failure the report also carries the creation inputs, with absent objects
                // written as the string "null".
                if (!mInited) {
                    paramMap.put("appContext", (appContext!=null)? appContext.toString():"null");
                    paramMap.put("mGLContext", (mGLContext!=null)? mGLContext.toString():"null");
                    paramMap.put("mRtcEventHandler", (mRtcEventHandler!=null)? mRtcEventHandler.toString():"null");
                    paramMap.put("m_appId", m_appId);
                    paramMap.put("m_jsonObj", m_jsonObj);
                }
                datas.put(EFFECT_REPORT, paramMap);
                onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_SYSTEM,
                        TAG, new JSONObject(datas).toString());
            }
        }
    }

    /**
     * Only the exact strings "test" and "boe" select a non-production environment; anything else,
     * including other case, maps to ENV_PRODUCT, and a null env throws NullPointerException.
     */
    private RTCEngine.Env getEnvFromEnvName(String env) {
        if (env.equals("test")) {
            return RTCEngine.Env.ENV_TEST;
        } else if (env.equals("boe")) {
            return RTCEngine.Env.ENV_BOE;
        } else {
            return RTCEngine.Env.ENV_PRODUCT;
        }
    }

    /**
     * Returns the current state without acting if an engine exists or is being created. Otherwise
     * it sets the device id, captures the calling thread's current EGL context and adds the
     * environment ordinal to paramJson as "rtc.env". It then starts RtcCreateThread and returns
     * Creating (1). If paramJson is not valid JSON, no thread starts and NotCreated (-1) is
     * returned.
     */
    private int initRtcEngine(String env, String appId, String uid, String paramJson) {
        if (m_rtcEngineState != RtcEngineState.NotCreated) {
            return m_rtcEngineState;
        }
        RTCEngine.setDeviceId(uid);

        //env
        int envRTC = getEnvFromEnvName(env).ordinal();
        onMonitorLogReport(mCppHandle, false, LogLevelType.LOG_SYSTEM,
                TAG, "[RTC] rtc.env: " + envRTC);

        // The context current on the calling thread is the one the engine, the sink and every
        // pushed frame refer to.
        mGLContext = EGL14.eglGetCurrentContext();
        try {
            JSONObject jsonObj = new JSONObject(paramJson);
            jsonObj.put("rtc.env", envRTC);
            Log.i(TAG, "[RTC] initRtcEngine: rtcParameters " + jsonObj.toString());

            // Set before the thread starts, so a repeated init returns early and the destroy
            // runnable waits.
            m_rtcEngineState = RtcEngineState.Creating;
            new RtcCreateThread(appId, jsonObj).start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m_rtcEngineState;
    }

    /**
     * Blocks the calling thread until any joined room has reported onLeaveRoom, then tears down on
     * a new thread; this method returns before teardown completes.
     */
    private void destroyRtcEngine() {
        mLock.block();
        new Thread(m_rtcDestroyRunnable).start();
    }

    /**
     * Stores effectInfo for onUserLeave, starts cloud rendering, then joins as a live-broadcast
     * user with the given uid. Returns true only when joinRoom returns 0, and false without
     * joining when the engine does not exist yet.
     */
    private boolean joinChannel(String roomId, String token, String userName, String uid, String effectInfo) {
        Map<String, Object> datas = new HashMap<>();
        datas.put(EVENT_KEY, "[RTC] joinChannel");
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("__FUNCTION__", "joinChannel");

        m_effectInfo = effectInfo;
        boolean success = false;
        if (mRtcEngine != null) {
            mRtcEngine.startCloudRendering(effectInfo);

            int errorCode = mRtcEngine.joinRoom(token, roomId,
                    new UserInfo(uid, null), RTCEngine.ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING);

            // Closed after joinRoom whatever its result, so a later destroyRtcEngine waits for
            // onLeaveRoom.
            mLock.close();
            paramMap.put("joinChannel", errorCode);
            success = (0 == errorCode);
        }
        datas.put(EFFECT_REPORT, paramMap);
        onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_SYSTEM,
                TAG, new JSONObject(datas).toString());
        return success;
    }

    private void leaveChannel() {
        Map<String, Object> datas = new HashMap<>();
        datas.put(EVENT_KEY, "[RTC] leaveChannel");
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("__FUNCTION__", "leaveChannel");

        if (mRtcEngine != null) {
            // Cloud rendering is stopped before leaving; the leave result is reported here, but
            // only onLeaveRoom reopens mLock.
            mRtcEngine.stopCloudRendering();
            paramMap.put("leaveChannel", mRtcEngine.leaveRoom());
        }
        datas.put(EFFECT_REPORT, paramMap);
        onMonitorLogReport(mCppHandle, true, LogLevelType.LOG_SYSTEM, TAG, new JSONObject(datas).toString());
    }

    /**
     * Returns false until creation has succeeded. Otherwise it wraps the GL texture as a format-10
     * frame using the captured EGL context and a fixed transform matrix, with extendData as its
     * extend bytes. It returns the engine's push result.
     */
    private boolean pushVideoFrame(int textureId, int width, int height, long timeNs, String extendData) {
        if (!mInited || mRtcEngine == null) {
            return false;
        }

        RTCVideoFrame frame = new RTCVideoFrame();
        // 10: texture 2D frame format
        frame.format = 10;
        frame.stride = width;
        frame.height = height;
        frame.textureId = textureId;
        frame.eglContext14 = mGLContext;
        frame.transform = new float[]{1, 0, 0, 0, 0, -1, 0, 0, 0, 0, -1, 0, 0, 1, 0, 1};
        frame.timestamp = timeNs;
        // getBytes uses the platform default charset, while received extend data here is decoded
        // as UTF-8; a null extendData throws NullPointerException.
        frame.extend_data = ByteBuffer.wrap(extendData.getBytes());

        return mRtcEngine.pushExternalVideoFrame(frame, true);
    }

    /**
     * Does nothing before the engine exists; otherwise it sets a single encoder stream with
     * automatic scale mode and reports the result, at error level when it is non-zero.
     */
    public void updateVideoConfig(int width, int height, int frameRate, int maxKbps) {
        if (mRtcEngine == null) return;

        VideoStreamDescription devStreamDescription = new VideoStreamDescription(width, height, frameRate, maxKbps, VideoStreamDescription.ScaleMode.SCALE_MODE_AUTO.getValue());
        int errorCode = mRtcEngine.setVideoEncoderConfig(Arrays.asList(devStreamDescription));

        Map<String, Object> datas = new HashMap<>();
        datas.put(EVENT_KEY, "[RTC] Video Config Update");
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("__FUNCTION__", "updateVideoConfig");
        paramMap.put("width", width);
        paramMap.put("height", height);
        paramMap.put("frameRate", frameRate);
        paramMap.put("maxKbps", maxKbps);
        paramMap.put("setVideoProfiles", errorCode);
        datas.put(EFFECT_REPORT, paramMap);
        onMonitorLogReport(mCppHandle, true,
                (0 == errorCode) ? LogLevelType.LOG_SYSTEM : LogLevelType.LOG_ERROR,
                TAG, new JSONObject(datas).toString());
    }

    /**
     * True only when both the local join and a remote user are present; each missing side is
     * logged separately, so one call can log both errors.
     */
    public boolean isConnected() {
        if (!mIsLocalJoined) {
            onMonitorLogReport(mCppHandle, false, LogLevelType.LOG_ERROR,
                    TAG, "[RTC] Local user is not join channel");
        }

        if (!mIsRemoteJoined) {
            onMonitorLogReport(mCppHandle, false, LogLevelType.LOG_ERROR,
                    TAG, "[RTC] Remote user is not join channel");
        }
        return mIsLocalJoined && mIsRemoteJoined;
    }

    /**
     * Set by RtcCreateThread on success and cleared by the destroy runnable; enableVideoSink and
     * pushVideoFrame check it.
     */
    private boolean mInited = false;

    /**
     * mIsLocalJoined is written by the join and disconnect callbacks, mIsRemoteJoined by user join
     * and leave.
     */
    private boolean mIsLocalJoined = false;
    private boolean mIsRemoteJoined = false;

    public static final String AE_EFFECT_TAG = "AE_EFFECT_TAG";

    /**
     * Receives remote frames from onRecvVideoFrame with rotation as a 0–3 index and extend data
     * already decoded, or null.
     */
    private native void onNativeRecvVideoFrame(long cppHandle, byte[] frameData, int width, int height,
                                               int rotation, int format, String extendData);

    /**
     * Levels rise in steps of 10 from LOG_DISABLED (0) to LOG_VERBOSE (60); one of them is passed
     * as logLevel with each report.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevelType {
        int LOG_DISABLED = 0;
        int LOG_ERROR = 10;
        int LOG_WARNING = 20;
        int LOG_SYSTEM = 30;
        int LOG_INFO = 40;
        int LOG_DEBUG = 50;
        int LOG_VERBOSE = 60;
    }

    /**
     * Every report in this class goes through this native call, with mCppHandle as the first
     * argument.
     */
    public native void onMonitorLogReport(long cppHandle, boolean bIsAPI, int logLevel, String tag, String content);
}
