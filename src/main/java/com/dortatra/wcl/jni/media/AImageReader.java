/*
 * Connects a platform ImageReader to native code. The native side constructs this object with its
 * own pointer, asks getSurface for a Surface to render frames into, and receives the first plane
 * of each frame through the native onImageAvailable. Callbacks run on a private looper thread that
 * the constructor starts and waits for. release stops that thread and waits for it to exit before
 * closing the reader.
 */
package com.dortatra.wcl.jni.media;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;

import java.nio.ByteBuffer;

public class AImageReader extends NativeRef {

    private final String TAG = "COMLib.AImageReader";

    /**
     * Inside this runnable, "this" is the runnable itself, the same monitor the constructor and
     * release wait on. The handler is published after Looper.prepare and cleared once the loop has
     * quit, and each change is followed by notify.
     */
    private final Runnable mLooperRun = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            synchronized (this) {
                mHandler = new Handler(Looper.myLooper());
                notify();
            }
            Looper.loop();
            synchronized (this) {
                mHandler = null;
                notify();
            }
        }
    };

    private Handler mHandler;
    private ImageReader mReader;

    /**
     * Blocks until the looper thread has created its handler, so getSurface can always register
     * the listener on it.
     */
    private AImageReader(long ndkobj) {
        m_native = ndkobj;
        new Thread(mLooperRun, TAG).start();
        synchronized (mLooperRun) {
            while (mHandler == null) {
                try {
                    mLooperRun.wait();
                } catch (InterruptedException e) {
                }
            }
        }
    }

    /**
     * Closes any earlier reader first, so each call returns a new Surface and the old one stops
     * delivering frames; at most two images are held at once.
     */
    private Surface getSurface(int width, int height, int format) {
        if (mReader != null) {
            mReader.close();
            mReader = null;
        }

        final AImageReader self = this;
        mReader = ImageReader.newInstance(width, height, format, /*maxImages*/2);
        mReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader imageReader) {
                try {
                    Image image = imageReader.acquireLatestImage();
                    if (image == null)
                        return;
                    Image.Plane[] planes = image.getPlanes();
                    // Only plane 0 is passed, and the image is closed as soon as the native call
                    // returns, so native code must be finished with the buffer by then.
                    self.onImageAvailable(planes[0].getBuffer(), planes[0].getRowStride(), image.getTimestamp());
                    image.close();
                } catch (Exception e) {
                    ReportManagerAPI.warn(TAG, "failed to acquire image: " + e.getMessage());
                    // Native code is told about the failure through a null buffer with zero stride
                    // and zero timestamp.
                    self.onImageAvailable(null, 0, 0L);
                }
            }
        }, mHandler);
        return mReader.getSurface();
    }

    /**
     * quitSafely lets callbacks already queued finish; the wait then blocks until the looper
     * thread clears mHandler on exit.
     */
    private void release() {
        // quit image reader looper.
        mHandler.getLooper().quitSafely();
        synchronized (mLooperRun) {
            while (mHandler != null) {
                try { mLooperRun.wait(); } catch (InterruptedException ignore) {}
            }
        }

        // close image reader if it's still open.
        if (mReader != null) {
            mReader.close();
            mReader = null;
        }
    }

    private native void onImageAvailable(ByteBuffer planes, int rowStride, long timestamp);

}
