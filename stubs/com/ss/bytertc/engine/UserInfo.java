package com.ss.bytertc.engine;

/**
 * Stand-in for the RTC SDK's user description: a user id; the extra info is not kept.
 */
public class UserInfo {
    private final String mUid;

    public UserInfo(String uid, String extraInfo) {
        mUid = uid;
    }

    public String getUid() {
        return mUid;
    }
}
