package com.ss.bytertc.engine.mediaio;

import android.opengl.EGLContext;

/**
 * Stand-in for the RTC SDK's renderer of a remote user's video: consumeVideoFrame gets each frame.
 */
public interface IVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getPixelFormat();

    void consumeVideoFrame(RTCVideoFrame videoFrame);

    EGLContext getEGLContextHandle();
}
