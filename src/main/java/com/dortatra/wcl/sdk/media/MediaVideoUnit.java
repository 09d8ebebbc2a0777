package com.dortatra.wcl.sdk.media;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ReportManagerAPI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Basic class to represent a video unit, e.g. a basic video encoder or a basic video decoder.
 * <p>
 * Image transformations can be applied to the unit input:
 * <pre>{@code
 *     unit.setCropMode(cropMode);
 *     unit.setRotation(angle);
 *     unit.enqueueInputImage(image);
 *}</pre>
 *
 */
public final class MediaVideoUnit implements AutoCloseable {
    /**
     * The constructor that takes a tag replaces this value, and the surface IO uses the same tag.
     */
    private String TAG = "COMLib.Media.VideoUnit";
    private Thread mThread;
    private final Object mLock = new Object();
    @Nullable
    private MediaCodec mCodec;
    private MediaSink mSink;
    private MediaSource mSource;
    private MediaKeyValueMap mConfig;
    private int mCodecHint;
    private final MediaSurfaceIO mMediaSurfaceIO;
    /**
     * Atomic because requestIdr() may run on any thread without mLock, while only the worker
     * thread consumes the flag.
     */
    private AtomicBoolean mRequestIdr = new AtomicBoolean(false);

    public MediaVideoUnit() {
        mMediaSurfaceIO = new MediaSurfaceIO(TAG);
    }

    public MediaVideoUnit(@NonNull final String tag) {
        TAG = tag;
        mMediaSurfaceIO = new MediaSurfaceIO(tag);
    }

    /**
     * Initializes the unit configuration.
     *
     * @param config Codec configuration, e.g. from {@link MediaConfig#makeVideoConfig(String, int, int)}
     * @param object An instance of either MediaSource or MediaSink to be used as I/O.
     */
    @Deprecated
    public void init(@NonNull final MediaKeyValueMap config, @NonNull MediaObject object) {
        init(config, object, CodecHint.DEFAULT);
    }

    /**
     * Initializes the unit configuration.
     *
     * @param config Codec configuration, e.g. from {@link MediaConfig#makeVideoConfig(String, int, int)}
     * @param object An instance of either MediaSource or MediaSink to be used as I/O.
     * @param codecHint Configuration to override the default encoding/decoding method
     */
    public void init(@NonNull final MediaKeyValueMap config, @NonNull MediaObject object, @CodecHint int codecHint) {
        // Configuration and I/O may only change while no worker thread exists.
        synchronized (mLock) {
            if (null != mThread) {
                throw new IllegalStateException("Cannot initialize unit while running");
            }

            mConfig = config;
            mCodecHint = codecHint;

            // Exactly one of sink and source is kept. A sink makes this an encoder and a source
            // makes it a decoder.
            if (object instanceof MediaSink) {
                mSink = (MediaSink) object;
                mSource = null;
            } else if (object instanceof MediaSource) {
                mSource = (MediaSource) object;
                mSink = null;
            } else {
                throw new IllegalArgumentException("MediaObject must be a MediaSource or MediaSink");
            }
        }
    }

    /**
     * Sets the source to be decoded and the codec selection hint.
     *
     * @param object MediaSource to be used as input.
     */
    public void setSource(@NonNull final MediaSource object, @CodecHint int codecHint) {
        synchronized (mLock) {
            if (null != mThread) {
                throw new IllegalStateException("Cannot set sink while running");
            }

            mSource = object;
            mSink = null;
            mCodecHint = codecHint;
        }
    }

    /**
     * Sets the sink for the encoded output and the codec selection hint.
     *
     * @param object MediaSink to be used as output.
     */
    public void setSink(@NonNull final MediaSink object, @CodecHint int codecHint) {
        synchronized (mLock) {
            if (null != mThread) {
                throw new IllegalStateException("Cannot set sink while running");
            }

            mSink = object;
            mSource = null;
            mCodecHint = codecHint;
        }
    }

    /**
     * Allocates resources and starts the unit to handle media samples.
     */
    public void start() {
        synchronized (mLock) {
            // A second start() while running only waits below.
            if (null == mThread) {
                if (null != mSink) {
                    mThread = new Thread(mEncoderRunnable, TAG);
                } else if (null != mSource) {
                    mThread = new Thread(mDecoderRunnable, TAG);
                } else {
                    throw new IllegalStateException("Unable to start codec due to incorrect initialization");
                }

                mThread.start();
            }

            // Blocks until the worker has created the codec or has exited. codecInit() holds mLock
            // through codec init, so the wait ends only after init has finished.
            while((null != mThread) && (null == mCodec)) {
                try {
                    mLock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * Stops the unit and de-allocates all resources. This is the complement method to {@link #start()}
     */
    public void stop() {
        synchronized (mLock) {
            if (null != mThread) {
                // The worker loops poll isInterrupted(). threadCleanup() clears mThread and ends
                // the wait.
                mThread.interrupt();

                boolean interrupted = false;
                while (null != mThread) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
    /**
     * Sets the unit configuration while the unit is stopped.
     *
     * @see #start()
     * @see #stop()
     */
    public void setConfig(@NonNull final MediaKeyValueMap config) {
        synchronized (mLock) {
            if (null != mThread) {
                throw new IllegalStateException("Cannot set config while running");
            }
            mConfig = config;
        }
    }

    /**
     * Sets the bitrate of the unit while it is running.
     *
     * @return true if it was able to complete the operation
     */
    public boolean setBitrate(int bps) {
        synchronized (mLock) {
            // Returns false before start() has created a codec and after stop().
            if (null == mCodec) {
                return false;
            }

            final MediaKeyValueMap values = new MediaKeyValueMap();
            values.setInt(2, bps);
            return mCodec.modify(values);
        }
    }

    /**
     * Sets the rotation of the image in the input video frames.
     *
     * @param angle angle to rotate frames.
     * @see #setInputDimensions(int, int)
     * @see #setCropMode(int)
     * @see #enqueueInputImage(Bitmap)
     */
    public void setRotation(int angle) {
        mMediaSurfaceIO.setRotation(angle);
    }

    /**
     * Sets the dimensions to be used for the input video frames.
     *
     * @param width should match the width of the input video frames (or images)
     * @param height should match the height of the input video frames (or images)
     * @see #setRotation(int)
     * @see #setCropMode(int)
     */
    public void setInputDimensions(int width, int height) {
        // mConfig is read here, so init() or setConfig() must have been called first.
        mMediaSurfaceIO.setCropRatio(width, height, mConfig.getInt(2048), mConfig.getInt(2049));
    }

    /**
     * Configures crop/zoom settings for the unit input frames.
     *
     * @param mode crop mode
     * @see #setRotation(int)
     * @see #setInputDimensions(int, int)
     */
    public void setCropMode(final int mode) {
        mMediaSurfaceIO.setCropMode(mode);
    }

    /**
     * Enqueues an image to the unit image queue
     *
     * @see #setRotation(int)
     * @see #setInputDimensions(int, int)
     * @see #setCropMode(int)
     */
    public void enqueueInputImage(@NonNull final Bitmap bitmap) {
        mMediaSurfaceIO.enqueueInputImage(bitmap, 0);
    }

    /**
     * Get the input surface texture associated to this unit.
     *
     * @see #start()
     * @see #stop()
     * @return A surface texture providing the input frames of the unit.
     */
    @Nullable
    public SurfaceTexture getInputSurfaceTexture() {
        return mMediaSurfaceIO.getInputSurfaceTexture();
    }

    /**
     * Gets the internal {@link MediaSurfaceIO} instance.
     *
     * @return MediaSurfaceIO object associated to this unit.
     */
    @NonNull
    public MediaSurfaceIO getSurfaceIO() {
        return mMediaSurfaceIO;
    }

    /**
     * Requests an IDR frame.
     */
    public void requestIdr() {
        mRequestIdr.set(true);
    }

    /**
     * Same as {@link #close()}.
     *
     * @see #close()
     */
    public void release() {
        close();
    }

    @Override
    public void close() {
        // The worker's codec was configured with mMediaSurfaceIO, so the thread is stopped before
        // that IO is released.
        stop();
        mMediaSurfaceIO.release();
    }

    private boolean codecInit() {
        synchronized (mLock) {
            int codecHint = mCodecHint;

            // The codec receives the surface IO through its configuration, so this must precede
            // mCodec.init().
            mConfig.setObject(2054, mMediaSurfaceIO);

            // Below API level M, the default hint is forced to the software codec.
            if ((CodecHint.DEFAULT == codecHint) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
                codecHint = CodecHint.SOFTWARE;
            }

            String key;
            switch (codecHint) {
                // Unknown hint values are treated like DEFAULT.
                default :
                case CodecHint.DEFAULT:
                    key = "";
                    break;

                case CodecHint.HARDWARE:
                    key = "hardware.";
                    break;

                case CodecHint.SOFTWARE:
                    key = "software.";
                    break;
            }

            if (null != mSink) {
                // Encoder
                key = key + "encoder." + mConfig.getString(1).replace('/', '.');
            } else {
                // Decoder
                key = key + "decoder." + mConfig.getString(1).replace('/', '.');
            }
            mCodec = MediaFactory.createCodec(key);

            // On failure mCodec stays set until threadCleanup() releases it.
            if (!mCodec.init(mConfig)) {
                ReportManagerAPI.error(TAG, "codec init error");
                // Wakes start(), which is waiting for the codec.
                mLock.notifyAll();
                return false;
            }

            mLock.notifyAll();
            return true;
        }
    }

    private void threadCleanup() {
        synchronized (mLock) {
            // Clearing mThread under the lock and notifying wakes both start() and stop().
            mThread = null;
            if (null != mCodec) {
                mCodec.release();
                mCodec = null;
            }
            mLock.notifyAll();
        }
    }

    private final Runnable mEncoderRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ReportManagerAPI.debug(TAG, "thread starting");

                if (!codecInit()) {
                    return;
                }

                // One sample object is reused for every read.
                MediaSample sample = MediaSample.make(0);
                while (!mThread.isInterrupted()) {
                    // compareAndSet consumes each IDR request exactly once, even if requestIdr()
                    // races with the loop.
                    if (mRequestIdr.compareAndSet(true, false)) {
                        mCodec.write(MediaSample.make(1), 0);
                    }

                    if (mCodec.read(sample, 0)) {
                        mSink.write(sample, 0);
                    }
                    // Clears flag 1 on the reused sample so it does not carry into the next read.
                    sample.removeFlag(1);
                }

                ReportManagerAPI.debug(TAG, "thread stopping");
            } finally {
                threadCleanup();
            }
        }
    };

    private final Runnable mDecoderRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                ReportManagerAPI.debug(TAG, "thread starting");

                if (!codecInit()) {
                    return;
                }

                MediaSample sample = MediaSample.make(0);
                while (!mThread.isInterrupted()) {
                    if (mRequestIdr.compareAndSet(true, false)) {
                        sample.addFlag(1);
                    }

                    // End of source input ends the thread, and cleanup releases the codec.
                    if (!mSource.read(sample, 0)) {
                        ReportManagerAPI.debug(TAG, "stopping video decoding");
                        break;
                    }

                    if (!mCodec.write(sample, 0)) {
                        // Write failed, request the next IDR
                        mRequestIdr.set(true);
                    }
                    // Clears the flag set above once it has been passed on, so it applies to a
                    // single sample.
                    sample.removeFlag(1);
                }

                ReportManagerAPI.debug(TAG, "thread stopping");
            } finally {
                threadCleanup();
            }
        }
    };

    @Override
    public void finalize() throws Throwable {
        // stop() is a no-op when no thread is running, so finalizing an unused unit only releases
        // the surface IO.
        close();
        super.finalize();
    }

    /**
     * A convenience method used to quickly create a default configuration for video operations.
     *
     * @param codec Codec to use
     * @param defaultWidth default width for video size
     * @param defaultHeight default height for video size
     * @deprecated use {@link MediaConfig#makeVideoConfig(String, int, int)}
     * @see MediaConfig#makeVideoConfig(String, int, int)
     */
    @Deprecated
    public static MediaKeyValueMap createVideoConfig(@NonNull final String codec, final int defaultWidth, final int defaultHeight) {
        return MediaConfig.makeVideoConfig(codec, defaultWidth, defaultHeight);
    }

    /**
     * Source-retained constants that only constrain the int hint arguments at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CodecHint.DEFAULT, CodecHint.HARDWARE, CodecHint.SOFTWARE})
    public @interface CodecHint {
        int DEFAULT = 0;
        int HARDWARE = 1;
        int SOFTWARE = 2;
    }
}
