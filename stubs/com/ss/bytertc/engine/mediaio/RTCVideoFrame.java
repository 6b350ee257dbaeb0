package com.ss.bytertc.engine.mediaio;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/**
 * Stand-in for the RTC SDK's video frame: a texture pushed by the app, or a buffer handed to a sink.
 */
public class RTCVideoFrame {
    public int format;
    public int stride;
    public int height;
    public int rotation;
    public long timestamp;
    public int textureId;
    public EGLContext eglContext14;
    public float[] transform;
    public ByteBuffer buffer;
    public ByteBuffer extend_data;
}
