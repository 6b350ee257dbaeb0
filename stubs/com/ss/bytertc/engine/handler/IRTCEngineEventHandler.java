package com.ss.bytertc.engine.handler;

import com.ss.bytertc.engine.UserInfo;

import org.json.JSONObject;

/**
 * Stand-in for the RTC SDK's engine event callbacks. Each does nothing unless overridden.
 */
public abstract class IRTCEngineEventHandler {

    /** Statistics of a room session, handed over on leaving it. */
    public static class RTCRoomStats {
    }

    public void onWarning(int warn) {
    }

    public void onError(int err) {
    }

    public void onJoinRoomResult(String roomId, String uid, int errorCode, int joinType, int elapsed) {
    }

    public void onLeaveRoom(RTCRoomStats stats) {
    }

    public void onUserJoined(UserInfo userInfo, int elapsed) {
    }

    public void onUserLeave(String uid, int reason) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onLogReport(String eventName, JSONObject data) {
    }

    public void onLiveTranscodingResult(String stream, int errCode) {
    }
}
