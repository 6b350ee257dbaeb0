package com.ss.bytertc.engine;

/**
 * Stand-in for the RTC SDK's description of one encoded video stream; the scale mode is not kept.
 */
public class VideoStreamDescription {
    final int mWidth;
    final int mHeight;
    final int mFrameRate;
    final int mMaxKbps;

    public VideoStreamDescription(int width, int height, int frameRate, int maxKbps, int scaleMode) {
        mWidth = width;
        mHeight = height;
        mFrameRate = frameRate;
        mMaxKbps = maxKbps;
    }

    /** How a frame is fitted to the encoded size. */
    public enum ScaleMode {
        SCALE_MODE_AUTO(0);

        private final int mValue;

        ScaleMode(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
