package com.dortatra.wcl.sdk.media;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import com.dortatra.wcl.jni.Native;

/**
 * The media engine's link between a video codec and the screen: it takes input frames (a
 * surface texture, or images), crops, rotates and filters them, and draws them on the output
 * surfaces attached to it.
 */
public class MediaSurfaceIO extends Native {
    private static native long jniCreate(String tag);

    public MediaSurfaceIO(String tag) {
        super(jniCreate(tag));
    }

    /**
     * @param listener told of the input size, on the handler's thread
     */
    public native void attachOutputSurface(Surface surface, Listener listener, Handler handler);

    public native void detachOutputSurface(Surface surface);

    /**
     * @param timestamp the frame's time, 0 for now
     */
    public native void enqueueInputImage(Bitmap bitmap, int timestamp);

    public native int getCropMode();

    public native SurfaceTexture getInputSurfaceTexture();

    @Override
    public native void jniDtor(long jniCppPtr);

    public native void outputSurfaceChanged(Surface surface);

    public native void setCropMode(int mode);

    public native void setCropRatio(int width, int height, int defaultWidth, int defaultHeight);

    /**
     * @throws IllegalArgumentException when the filter is not one the engine knows
     */
    public native void setFilter(Filter filter);

    public native void setRotation(int angle);

    public interface Listener {
        void onSizeChanged(int width, int height);
    }

    /**
     * An effect applied to the frames.
     */
    public interface Filter {
        boolean isEnabled();
    }
}
