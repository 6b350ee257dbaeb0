package com.ss.bytertc.engine.data;

/**
 * Stand-in for the RTC SDK's video source kinds: frames pushed by the app.
 */
public enum MediaInputType {
    MEDIA_INPUT_TYPE_EXTERNAL
}
