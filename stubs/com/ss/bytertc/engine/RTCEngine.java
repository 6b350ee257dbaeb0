package com.ss.bytertc.engine;

import android.content.Context;
import android.opengl.EGLContext;
import android.os.SystemClock;
import android.util.Log;

import com.ss.bytertc.engine.data.MediaInputType;
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler;
import com.ss.bytertc.engine.mediaio.IVideoSink;
import com.ss.bytertc.engine.mediaio.RTCVideoFrame;

import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the RTC SDK's engine and its media server. Rooms live in this process, so engines
 * that join the same room id see each other and get each other's pushed frames. Callbacks run on
 * the caller's thread. Capture, audio and cloud rendering are not rebuilt: those calls do nothing.
 */
public class RTCEngine {
    private static final String TAG = "RTCEngine";
    private static final int ERROR_INVALID_ARGUMENT = -1;
    private static final int ERROR_ALREADY_IN_ROOM = -2;
    private static final int ERROR_INVALID_CONFIG = -3;

    /** Room id to the engines in it, in order of joining. */
    private static final Map<String, List<RTCEngine>> sRooms = new HashMap<>();

    private final IRTCEngineEventHandler mHandler;
    private final long mCreatedAt = SystemClock.elapsedRealtime();
    /** Remote uid to the sink that renders that user's video. */
    private final Map<String, IVideoSink> mRemoteSinks = new HashMap<>();
    private String mRoomId;
    private String mUid;

    public enum Env {
        ENV_PRODUCT,
        ENV_BOE,
        ENV_TEST
    }

    public enum ClientRole {
        CLIENT_ROLE_BROADCASTER
    }

    public enum ChannelProfile {
        CHANNEL_PROFILE_LIVE_BROADCASTING
    }

    private RTCEngine(IRTCEngineEventHandler handler) {
        mHandler = handler;
    }

    /** Returns a new engine for the handler, or null when context or appId is missing. */
    public static RTCEngine createEngine(Context context, String appId, IRTCEngineEventHandler handler,
                                         EGLContext eglContext, JSONObject params) {
        if (context == null || appId == null || appId.isEmpty()) {
            return null;
        }
        Log.i(TAG, "createEngine appId=" + appId + " params=" + params);
        return new RTCEngine(handler);
    }

    /** Takes an engine that is still in a room out of it; null is ignored. */
    public static void destroyEngine(RTCEngine engine) {
        if (engine != null) {
            engine.exitRoom();
        }
    }

    public static String getSdkVersion() {
        return "in-process stand-in";
    }

    public static void setDeviceId(String deviceId) {
    }

    public void startVideoCapture() {
    }

    public void enableLocalAudio(boolean enable) {
    }

    public void setVideoInputType(MediaInputType type) {
    }

    public void setUserRole(ClientRole role) {
    }

    public void startCloudRendering(String effectInfo) {
    }

    public void stopCloudRendering() {
    }

    /**
     * Enters the room: this engine gets onJoinRoomResult, and it and each member already there get
     * onUserJoined for the other. An empty room id or uid, or an engine already in a room, gets a
     * negative code, which onError reports too.
     */
    public int joinRoom(String token, String roomId, UserInfo userInfo, ChannelProfile profile) {
        String uid = userInfo.getUid();
        int error = (roomId == null || roomId.isEmpty() || uid == null || uid.isEmpty())
                ? ERROR_INVALID_ARGUMENT : (mRoomId != null ? ERROR_ALREADY_IN_ROOM : 0);
        if (error != 0) {
            mHandler.onError(error);
            return error;
        }
        List<RTCEngine> others;
        synchronized (sRooms) {
            List<RTCEngine> members = sRooms.computeIfAbsent(roomId, k -> new ArrayList<>());
            others = new ArrayList<>(members);
            members.add(this);
            mRoomId = roomId;
            mUid = uid;
        }
        mHandler.onJoinRoomResult(roomId, uid, 0, 0, elapsed());
        for (RTCEngine other : others) {
            other.mHandler.onUserJoined(new UserInfo(uid, null), other.elapsed());
            mHandler.onUserJoined(new UserInfo(other.mUid, null), elapsed());
        }
        return 0;
    }

    /** Leaves the room, if any; then onLeaveRoom and a disconnected state (1) follow. */
    public int leaveRoom() {
        exitRoom();
        mHandler.onLeaveRoom(new IRTCEngineEventHandler.RTCRoomStats());
        mHandler.onConnectionStateChanged(1, 0);
        return 0;
    }

    /** Keeps the sink that renders the remote user uid's frames. */
    public int setupRemoteVideoRender(IVideoSink sink, String uid) {
        synchronized (sRooms) {
            mRemoteSinks.put(uid, sink);
        }
        return 0;
    }

    /**
     * Hands the frame to every member that has a sink for this engine's user. The stand-in renders
     * no texture, so each sink gets a blank buffer of stride x height x 4 bytes in its own pixel
     * format. False when not in a room.
     */
    public boolean pushExternalVideoFrame(RTCVideoFrame frame, boolean isTexture) {
        List<IVideoSink> sinks = new ArrayList<>();
        synchronized (sRooms) {
            if (mRoomId == null) {
                return false;
            }
            for (RTCEngine member : sRooms.get(mRoomId)) {
                IVideoSink sink = member.mRemoteSinks.get(mUid);
                if (member != this && sink != null) {
                    sinks.add(sink);
                }
            }
        }
        for (IVideoSink sink : sinks) {
            RTCVideoFrame received = new RTCVideoFrame();
            received.format = sink.getPixelFormat();
            received.stride = frame.stride;
            received.height = frame.height;
            received.rotation = frame.rotation;
            received.timestamp = frame.timestamp;
            received.buffer = ByteBuffer.allocate(frame.stride * frame.height * 4);
            received.extend_data = (frame.extend_data != null) ? frame.extend_data.duplicate() : null;
            sink.consumeVideoFrame(received);
        }
        return true;
    }

    /** 0 when every stream has a positive size, frame rate and bitrate, else a negative code. */
    public int setVideoEncoderConfig(List<VideoStreamDescription> descriptions) {
        for (VideoStreamDescription d : descriptions) {
            if (d.mWidth <= 0 || d.mHeight <= 0 || d.mFrameRate <= 0 || d.mMaxKbps <= 0) {
                return ERROR_INVALID_CONFIG;
            }
        }
        return 0;
    }

    /** Takes this engine out of its room, and each member left there gets onUserLeave. */
    private void exitRoom() {
        List<RTCEngine> others;
        synchronized (sRooms) {
            if (mRoomId == null) {
                return;
            }
            List<RTCEngine> members = sRooms.get(mRoomId);
            members.remove(this);
            if (members.isEmpty()) {
                sRooms.remove(mRoomId);
            }
            others = new ArrayList<>(members);
            mRoomId = null;
            mRemoteSinks.clear();
        }
        for (RTCEngine other : others) {
            other.mHandler.onUserLeave(mUid, 0);
        }
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - mCreatedAt);
    }
}
