/*
 * Wraps an Android MediaCodec video encoder or decoder and hands its buffers to native code. The
 * constructor starts a looper thread that creates the codec and runs buffer handling. From
 * Lollipop on, the framework Callback drives input and output; on older levels start() posts
 * asyncEmulation to poll every 10 ms. updateFormat works out the plane layout (strides, offsets,
 * sizes) from the codec's format, and postInputBuffer and postOutputBuffer use it to cut each
 * buffer into Y, U and V views for the native callbacks. Shared state is guarded by locking
 * mLooperRun; configure comes before start, and release stops the codec and ends the looper.
 */
package com.dortatra.wcl.jni.media;

import android.annotation.TargetApi;
import android.media.Image;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ACodec extends NativeRef
{
    /**
     * Value written under KEY_BITRATE_MODE when an encoder is configured.
     */
    final private static int BITRATE_MODE_VBR = 1;
    /**
     * Used as mFormat when frames travel through a Surface; updateFormat then keeps only the
     * dimensions and computes no plane layout.
     */
    final private static int COLOR_FormatSurface = 0x7F000789;
    final private static int COLOR_FormatYCbYCr = 25;
    final private static int COLOR_FormatYUV420Flexible = 0x7F420888;
    final private static int COLOR_FormatYUV420PackedPlanar = 20;
    final private static int COLOR_FormatYUV420PackedSemiPlanar = 39;
    final private static int COLOR_FormatYUV420Planar = 19;
    final private static int COLOR_FormatYUV420SemiPlanar = 21;
    final private static int COLOR_QCOM_FormatYUV420PackedSemiPlanar32m = 0x7FA30C04;
    final private static int COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka = 0x7FA30C03;
    final private static int COLOR_QCOM_FormatYVU420SemiPlanar = 0x7FA30C00;
    final private static int COLOR_TI_FormatYUV420PackedSemiPlanar = 0x7F000100;
    /**
     * Threshold above which configureVE limits a requested AVC level to the highest level the
     * codec lists for the profile.
     */
    final private static int H264Level31 = 0x200;
    /**
     * Raw format key names, read and written through MediaFormat's generic getters and setters.
     */
    final private static String KEY_BITRATE_MODE = "bitrate-mode";
    final private static String KEY_COLOR_FORMAT = "color-format";
    final private static String KEY_CROP_BOTTOM = "crop-bottom";
    final private static String KEY_CROP_LEFT = "crop-left";
    final private static String KEY_CROP_RIGHT = "crop-right";
    final private static String KEY_CROP_TOP = "crop-top";
    final private static String KEY_CSD_BUFFER_0 = "csd-0";
    final private static String KEY_CSD_BUFFER_1 = "csd-1";
    final private static String KEY_PROFILE = "profile";
    final private static String KEY_PROFILE_LEVEL = "level";
    final private static String KEY_SLICE_HEIGHT = "slice-height";
    final private static String KEY_STRIDE = "stride";
    /**
     * Order sets preference: getSupportedColorFormat walks this array first, so the earliest entry
     * the codec also lists is chosen.
     */
    final private static int[] SUPPORTED_COLOR_FORMATS = new int[]
    {
        COLOR_FormatYUV420Flexible,
        COLOR_FormatYUV420Planar,
        COLOR_FormatYUV420PackedPlanar,
        COLOR_FormatYUV420SemiPlanar,
        COLOR_FormatYUV420PackedSemiPlanar,
        COLOR_TI_FormatYUV420PackedSemiPlanar,
        COLOR_QCOM_FormatYVU420SemiPlanar,
        COLOR_QCOM_FormatYUV420PackedSemiPlanar32m,
        COLOR_QCOM_FormatYUV420PackedSemiPlanar64x32Tile2m8ka
    };

    /**
     * Created on the looper thread; it stays null if creation fails, which createByCodecType
     * checks.
     */
    private android.media.MediaCodec mCodec;
    /**
     * Chosen at configure time, then rewritten by updateFormat to a normalized layout (semi-planar
     * or planar), or kept as Surface, flexible or the YVU variant.
     */
    private int mFormat;
    /**
     * Set by the looper thread before the constructor returns and cleared after the loop ends; the
     * constructor and release wait on mLooperRun for these changes.
     */
    private Handler mHandler;
    private int mHeight;
    /**
     * Pre-Lollipop cache of the codec's input buffer array, filled on first use and dropped on
     * stop.
     */
    private ByteBuffer[] mInputBuffers;
    private boolean mIsEncoder;
    /**
     * True when updateFormat recognizes a YUV layout whose planes can be split out; when false,
     * the whole buffer goes to native as one plane with mStride.
     */
    private boolean mIsFlexible;
    /**
     * Body of the looper thread, and also the monitor that guards mRunning and the codec state
     * shared with the Callback and polling code.
     */
    private final Runnable mLooperRun = new Runnable()
    {
        @Override
        public void run()
        {
            ReportManagerAPI.trace(mTag, "looper started");

            // The looper is prepared before the codec is created, so the codec is tied to this
            // thread's looper and callbacks set without a handler arrive here.
            Looper.prepare();

            try
            {
                mCodec = android.media.MediaCodec.createByCodecName(mName);
            }
            catch (Exception e)
            {
                ReportManagerAPI.error(mTag, "createByCodecName(name=\"" + mName + "\")", e);
            }

            // Here this is mLooperRun itself. The handler is published even when creation failed,
            // so the waiting constructor always wakes up and can then see the null codec.
            synchronized(this)
            {
                mHandler = new Handler(Looper.myLooper());
                notify();
            }

            // On failure the thread ends without looping, and mHandler stays set.
            if (mCodec == null) return;

            // Older levels get no callback; start() schedules polling through asyncEmulation
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mCodec.setCallback(new Callback(ACodec.this));

            // Blocks until release quits the looper.
            Looper.loop();

            // Clearing the handler tells release that no more work will run on this thread, so the
            // codec can be released.
            synchronized(this)
            {
                mHandler = null;
                notify();
            }

            ReportManagerAPI.trace(mTag, "looper terminated");
        }
    };
    private String mName;
    private ByteBuffer[] mOutputBuffers;
    private int mOffsetU;
    private int mOffsetV;
    private int mOffsetY;
    private boolean mRunning;
    private int mSizeUV;
    private int mSizeY;
    private int mSliceH;
    private int mStride;
    private int mStrideUV;
    private Surface mSurface;
    private String mTag;
    private String mType;
    private int mWidth;

    /**
     * Each event takes the mLooperRun lock and checks mRunning, so events that arrive after stop()
     * are dropped.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static class Callback extends android.media.MediaCodec.Callback
    {
        private ACodec mCodec;

        public Callback(ACodec codec)
        {
            mCodec = codec;
        }

        @Override
        public void onError(@NonNull android.media.MediaCodec codec, @NonNull android.media.MediaCodec.CodecException e)
        {
            synchronized(mCodec.mLooperRun)
            {
                if (!mCodec.mRunning) return;

                // Transient errors are ignored; any other error goes to native with its
                // recoverable flag and diagnostic text.
                if (e.isTransient()) return;

                mCodec.onError(e.isRecoverable(), e.getDiagnosticInfo());
            }
        }

        @Override
        public void onInputBufferAvailable(@NonNull android.media.MediaCodec codec, int index)
        {
            synchronized(mCodec.mLooperRun)
            {
                if (!mCodec.mRunning) return;

                try
                {
                    mCodec.postInputBuffer(index);
                }
                catch (IllegalStateException e)
                {
                    // An IllegalStateException while handling the buffer is reported as not
                    // recoverable.
                    mCodec.onError(false, e.getMessage());
                }
            }
        }

        @Override
        public void onOutputBufferAvailable(@NonNull android.media.MediaCodec codec, int index, @NonNull android.media.MediaCodec.BufferInfo info)
        {
            synchronized(mCodec.mLooperRun)
            {
                if (!mCodec.mRunning) return;

                try
                {
                    mCodec.postOutputBuffer(index, info);
                }
                catch (Exception e)
                {
                    mCodec.onError(false, e.getMessage());
                }
            }
        }

        @Override
        public void onOutputFormatChanged(@NonNull android.media.MediaCodec codec, @NonNull MediaFormat format)
        {
            synchronized(mCodec.mLooperRun)
            {
                if (!mCodec.mRunning) return;

                // Encoders ignore output format changes; their frame layout comes from the input
                // format read at configure time.
                if (mCodec.mIsEncoder) return;

                // The layout is recomputed before native receives the new size and normalized
                // format.
                mCodec.updateFormat(format);

                mCodec.onFormatChanged(mCodec.mWidth, mCodec.mHeight, mCodec.mFormat);
            }
        }
    }

    /**
     * Starts the looper thread, named after the role, and blocks until that thread publishes
     * mHandler; interrupts are swallowed so the wait goes on.
     */
    private ACodec(String tag, String type, boolean isEncoder, String name)
    {
        mIsEncoder = isEncoder;
        mName = name;
        mType = type;
        mTag = tag;

        new Thread(mLooperRun, "WCL" + (mIsEncoder ? "ACodecEncoder" : "ACodecDecoder")).start();

        synchronized(mLooperRun)
        {
            // The loop also covers spurious wakeups.
            while (mHandler == null)
            {
                try
                {
                    mLooperRun.wait();
                }
                catch (InterruptedException e)
                {
                    // Ignore.
                }
            }
        }
    }

    // Polls the codec synchronously on API levels without the asynchronous callback.
    private boolean asyncEmulation(android.media.MediaCodec.BufferInfo info)
    {
        // Returns true when output has been drained and polling should be scheduled again; returns
        // false once stopped or after an error is reported, which ends the polling chain.
        synchronized(mLooperRun)
        {
            if (!mRunning) return false;

            try
            {
                // An encoder fed from a Surface has no input buffers. Otherwise every free input
                // slot is taken with a zero timeout, so the loop never blocks.
                if (!mIsEncoder || mFormat != COLOR_FormatSurface)
                {
                    for (;;)
                    {
                        int index = mCodec.dequeueInputBuffer(0);

                        if (index < 0)
                        {
                            break;
                        }

                        postInputBuffer(index);
                    }
                }

                for (;;)
                {
                    int index = mCodec.dequeueOutputBuffer(info, 0);

                    // Drop the cached array so getOutputBuffer fetches the new buffers.
                    if (index == android.media.MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                    {
                        mOutputBuffers = null;
                        continue;
                    }

                    // A decoder format change recomputes the layout and tells native; an encoder
                    // skips it.
                    if (index == android.media.MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                    {
                        if (!mIsEncoder)
                        {
                            updateFormat(mCodec.getOutputFormat());
                            onFormatChanged(mWidth, mHeight, mFormat);
                        }

                        continue;
                    }

                    // Any other negative code, such as try-again-later, means no output is ready
                    // at the moment.
                    if (index < 0)
                    {
                        return true;
                    }

                    postOutputBuffer(index, info);
                }
            }
            catch (Exception e)
            {
                onError(false, e.getMessage());
            }
        }

        return false;
    }

    /**
     * After configuring, reads back the format the codec will actually use: the input format for
     * an encoder (frames fed to it) and the output format for a decoder. Before Lollipop the
     * requested format is used as it is.
     */
    private void configure(MediaFormat format, Surface surface, int flags)
    {
        mCodec.configure(format, surface, null, flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            if (mIsEncoder)
            {
                updateFormat(mCodec.getInputFormat());
            }
            else
            {
                updateFormat(mCodec.getOutputFormat());
            }
        }
        else
        {
            updateFormat(format);
        }
    }

    /**
     * With a surface, decoded frames are rendered there and mFormat becomes the Surface marker;
     * otherwise the first preferred color format the codec lists is requested.
     */
    private void configureVD(int width, int height, Surface surface, ByteBuffer csd0, ByteBuffer csd1)
    {
        MediaFormat format = new MediaFormat();

        format.setString(MediaFormat.KEY_MIME, mType);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);

        if (surface != null)
        {
            mFormat = COLOR_FormatSurface;
        }
        else
        {
            mFormat = getSupportedColorFormat(mCodec.getCodecInfo().getCapabilitiesForType(mType).colorFormats);
        }

        format.setInteger(KEY_COLOR_FORMAT, mFormat);

        // Codec-specific data buffers are optional and set only when given.
        if (csd0 != null) format.setByteBuffer(KEY_CSD_BUFFER_0, csd0);
        if (csd1 != null) format.setByteBuffer(KEY_CSD_BUFFER_1, csd1);

        ReportManagerAPI.debug(mTag, "configure decoder: width=" + width + " height=" + height + " format=" + mFormat + " csd0=" + csd0 + " csd1=" + csd1 + " surface=" + (surface != null));

        configure(format, surface, 0);
    }

    /**
     * When surface is true, returns the encoder's input Surface. Otherwise it returns null and
     * posts a format notice, so native learns the plane layout it must fill.
     */
    private Surface configureVE(int width, int height, int bitrate, float framerate, float iiFrameInterval, int profile, int level, boolean surface)
    {
        MediaFormat format = new MediaFormat();

        format.setString(MediaFormat.KEY_MIME, mType);
        format.setInteger(MediaFormat.KEY_WIDTH, width);
        format.setInteger(MediaFormat.KEY_HEIGHT, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
        format.setInteger(KEY_BITRATE_MODE, BITRATE_MODE_VBR);
        format.setFloat(MediaFormat.KEY_FRAME_RATE, framerate);

        // From N_MR1 the key-frame interval is stored as a float; older levels truncate it, so 1.5
        // becomes 1 and 0.5 becomes 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, iiFrameInterval);
        }
        else
        {
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int)iiFrameInterval);
        }

        MediaCodecInfo.CodecCapabilities capabilities = mCodec.getCodecInfo().getCapabilitiesForType(mType);

        mFormat = (!surface) ? getSupportedColorFormat(capabilities.colorFormats) : COLOR_FormatSurface;

        format.setInteger(KEY_COLOR_FORMAT, mFormat);

        // A negative profile or level leaves both keys unset, and the codec picks its own.
        if (profile >= 0 && level >= 0)
        {
            // lvl tracks the highest listed level for the requested profile and the scan stops on
            // an exact match. Example: listed levels 1024 and 2048 with a request of 4096 give lvl
            // = 2048, and the level is lowered to 2048. A request of 1024 stops with lvl = 1024
            // and is kept. If the profile is not listed, lvl stays -1 and the request is kept.
            if (mType.equals("video/avc") && level > H264Level31)
            {
                int lvl = -1;

                for (MediaCodecInfo.CodecProfileLevel pl : capabilities.profileLevels)
                {
                    if (pl.profile == profile)
                    {
                        if (lvl < pl.level) lvl = pl.level;

                        if (pl.level == level) break;
                    }
                }

                if (level > lvl && lvl >= 0)
                {
                    ReportManagerAPI.warn(mTag, "requested profile level=" + level + " has been limited to maximum supported level=" + lvl);

                    level = lvl;
                }
            }

            format.setInteger(KEY_PROFILE, profile);
            format.setInteger(KEY_PROFILE_LEVEL, level);
        }

        ReportManagerAPI.debug(mTag, "configure encoder: width=" + width + " height=" + height + " format=" + mFormat + " framerate=" + framerate + " i-frame-interval=" + iiFrameInterval + " bitrate=" + bitrate + " profile=" + profile + " level=" + level + " surface=" + surface);

        // The encoder is configured without an output surface.
        configure(format, null, android.media.MediaCodec.CONFIGURE_FLAG_ENCODE);

        // The Surface is kept so release can free it; in this mode no format notice is posted.
        if (surface)
        {
            mSurface = mCodec.createInputSurface();
            return mSurface;
        }

        // The notice runs on the looper thread after configure has returned.
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                onFormatChanged(mWidth, mHeight, mFormat);
            }
        });

        return null;
    }

    /**
     * Returns null when no codec lists the type or when creation failed on the looper thread.
     */
    static private ACodec createByCodecType(String tag, String type, boolean isEncoder)
    {
        String name = getCodecNameForType(tag, type, isEncoder);

        if (name == null) return null;

        ACodec codec = new ACodec(tag, type, isEncoder, name);

        if (codec.mCodec == null) return null;

        return codec;
    }

    /**
     * In callback mode a flushed codec must be started again before it delivers buffers, so
     * Lollipop and later call start right after flush.
     */
    private void flush()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mCodec.flush();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mCodec.start();
            }
        });
    }

    /**
     * Returns the first codec, in list order, whose direction matches and which lists the type,
     * compared ignoring case. Otherwise it logs an error and returns null.
     */
    static private String getCodecNameForType(String tag, String type, boolean isEncoder)
    {
        MediaCodecInfo[] mcils;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mcils = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        }
        else
        {
            int count = MediaCodecList.getCodecCount();

            mcils = new MediaCodecInfo[count];

            for (int i = 0; i < count; i++) mcils[i] = MediaCodecList.getCodecInfoAt(i);
        }

        for (MediaCodecInfo mcil : mcils)
        {
            if (mcil.isEncoder() != isEncoder) continue;

            for (String t : mcil.getSupportedTypes())
            {
                if (type.equalsIgnoreCase(t)) return mcil.getName();
            }
        }

        ReportManagerAPI.error(tag, "no supported " + (isEncoder ? "encoder" : "decoder") + " found for type=" + type);

        return null;
    }

    /**
     * Before Lollipop the array is cached and the chosen buffer is cleared, so writing starts at
     * position 0 and may fill its whole capacity.
     */
    private ByteBuffer getInputBuffer(int index)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) return mCodec.getInputBuffer(index);

        if (mInputBuffers == null) mInputBuffers = mCodec.getInputBuffers();

        ((Buffer)mInputBuffers[index]).clear();

        return mInputBuffers[index];
    }

    /**
     * Narrows the buffer to the bytes the codec reported: offset 16 and size 100 give position 16
     * and limit 116. Callers slice it to get a view that starts at zero.
     */
    private ByteBuffer getOutputBuffer(int index, android.media.MediaCodec.BufferInfo info)
    {
        ByteBuffer buffer;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            if (mOutputBuffers == null) mOutputBuffers = mCodec.getOutputBuffers();

            ((Buffer)mOutputBuffers[index]).clear();
            buffer = mOutputBuffers[index];
        }
        else
        {
            buffer = mCodec.getOutputBuffer(index);
        }

        ((Buffer)buffer).position(info.offset);
        ((Buffer)buffer).limit(info.offset + info.size);

        return buffer;
    }

    /**
     * The outer loop runs over the preferred list, so preference order wins over the codec's own
     * order; returns 0 when nothing matches.
     */
    static private int getSupportedColorFormat(int[] formats)
    {
        for (int supported : SUPPORTED_COLOR_FORMATS)
        {
            for (int format : formats)
            {
                if (supported == format) return format;
            }
        }

        return 0;
    }

    /**
     * Only the first codec matching direction and type is checked. For AVC it needs an entry with
     * the same profile and a level at or above the requested one; other types pass without a level
     * check.
     */
    static private boolean isSupportedVideoProfile(String tag, String type, boolean isEncoder, int profile, int level)
    {
        MediaCodecInfo[] mcils;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            mcils = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
        }
        else
        {
            int count = MediaCodecList.getCodecCount();

            mcils = new MediaCodecInfo[count];

            for (int i = 0; i < count; i++) mcils[i] = MediaCodecList.getCodecInfoAt(i);
        }

        for (MediaCodecInfo mcil : mcils)
        {
            if (mcil.isEncoder() != isEncoder) continue;

            for (String t : mcil.getSupportedTypes())
            {
                if (type.equalsIgnoreCase(t))
                {
                    if (type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC))
                    {
                        for (MediaCodecInfo.CodecProfileLevel pl : mcil.getCapabilitiesForType(type).profileLevels)
                        {
                            if (pl.profile == profile && level <= pl.level) return true;
                        }

                        return false;
                    }

                    return true;
                }
            }
        }

        ReportManagerAPI.error(tag, "isSupportedVideoProfile", "no supported " + (isEncoder ? "encoder" : "decoder") + " found for type=" + type);

        return false;
    }

    /**
     * Decoders and non-flexible encoders get the buffer as a whole. Flexible encoders get
     * per-plane views, taken from an Image on Lollipop+ when the format is flexible, or otherwise
     * cut from the buffer using the offsets computed in updateFormat.
     */
    private void postInputBuffer(int index)
    {
        if (!mIsEncoder)
        {
            onInputBufferAvailable(index, getInputBuffer(index));
            return;
        }

        if (!mIsFlexible)
        {
            onInputBufferAvailable(index, getInputBuffer(index), mStride, null, 0, null, 0);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mFormat == COLOR_FormatYUV420Flexible)
        {
            Image image = mCodec.getInputImage(index);

            // Without an image, native is called with index -1 and no buffer.
            if (image == null)
            {
                onInputBufferAvailable(-1, null);
                return;
            }

            Image.Plane[] planes = image.getPlanes();

            onInputBufferAvailable(index, planes[0].getBuffer(), planes[0].getRowStride(), planes[1].getBuffer(), planes[1].getRowStride(), planes[2].getBuffer(), planes[2].getRowStride());
            return;
        }

        ByteBuffer buffer = getInputBuffer(index);

        // The crop offset was unknown, so Y starts where the input buffer starts.
        if (mOffsetY < 0) mOffsetY = buffer.position();

        ((Buffer)buffer).clear();
        ((Buffer)buffer).position(mOffsetY);
        ((Buffer)buffer).limit(mOffsetY + mSizeY);
        // Each slice shares content with the codec buffer. The clear before each window resets
        // position and limit, so every window is set on its own; U and V offsets count from
        // mOffsetY.
        ByteBuffer planeY = buffer.slice();
        ((Buffer)buffer).clear();
        ((Buffer)buffer).position(mOffsetY + mOffsetU);
        ((Buffer)buffer).limit(mOffsetY + mOffsetU + mSizeUV);
        ByteBuffer planeU = buffer.slice();
        ((Buffer)buffer).clear();
        ((Buffer)buffer).position(mOffsetY + mOffsetV);
        ((Buffer)buffer).limit(mOffsetY + mOffsetV + mSizeUV);
        ByteBuffer planeV = buffer.slice();

        onInputBufferAvailable(index, planeY, mStride, planeU, mStrideUV, planeV, mStrideUV);
    }

    /**
     * The index is released right after each native call returns, so native may use the buffers
     * only during the call.
     */
    private void postOutputBuffer(int index, android.media.MediaCodec.BufferInfo info)
    {
        if (mIsEncoder)
        {
            onOutputBufferAvailable(info.presentationTimeUs, info.flags, getOutputBuffer(index, info).slice());
            mCodec.releaseOutputBuffer(index, false);
            return;
        }

        // Surface decoders render the frame with release(index, true); native gets only the
        // timestamp and flags.
        if (mFormat == COLOR_FormatSurface)
        {
            onOutputBufferAvailable(info.presentationTimeUs, info.flags, null);
            mCodec.releaseOutputBuffer(index, true);
            return;
        }

        if (!mIsFlexible)
        {
            onOutputBufferAvailable(info.presentationTimeUs, info.flags, getOutputBuffer(index, info).slice(), mStride, null, 0, null, 0);
            mCodec.releaseOutputBuffer(index, false);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mFormat == COLOR_FormatYUV420Flexible)
        {
            Image image = mCodec.getOutputImage(index);

            if (image == null)
            {
                onOutputBufferAvailable(info.presentationTimeUs, info.flags, null);
                mCodec.releaseOutputBuffer(index, false);
                return;
            }

            Image.Plane[] planes = image.getPlanes();

            onOutputBufferAvailable(info.presentationTimeUs, info.flags, planes[0].getBuffer(), planes[0].getRowStride(), planes[1].getBuffer(), planes[1].getRowStride(), planes[2].getBuffer(), planes[2].getRowStride());
            mCodec.releaseOutputBuffer(index, false);
            return;
        }

        ByteBuffer buffer = getOutputBuffer(index, info);

        // With no crop information, Y is taken to start at the position the codec reported.
        if (mOffsetY < 0) mOffsetY = buffer.position();

        // Bytes of valid frame data the codec reported for this buffer.
        int bufferSize = buffer.limit() - buffer.position();

        // The buffer is smaller than the reported stride allows: derive the stride from the buffer size.
        if (mStride > mWidth && mSliceH == mHeight && bufferSize < mStride * mHeight * 3 / 2)
        {
            mOffsetY = buffer.position();

            // Solves bufferSize = stride * height * 3 / 2 for the stride. Example: width 640,
            // height 480, reported stride 1024: 1024 * 480 * 3 / 2 = 737280 bytes would be needed,
            // but 460800 arrive, so stride = 460800 * 2 / 1440 = 640.
            mStride = mStrideUV = bufferSize * 2 / (mHeight * 3);

            // The first two branches keep the chroma order of interleaved layouts (U before V, or
            // V before U); the last rebuilds a planar layout with half-width chroma rows.
            if (mOffsetU == mOffsetV - 1)
            {
                mOffsetU = mStride * mSliceH;
                mOffsetV = mOffsetU + 1;
            }
            else if (mOffsetV == mOffsetU - 1)
            {
                mOffsetV = mStride * mSliceH;
                mOffsetU = mOffsetV + 1;
            }
            else
            {
                mStrideUV = (mStride + 1) / 2;
                mOffsetU = mStride * mSliceH;
                mOffsetV = mOffsetU + (mSliceH + 1) / 2 * mStrideUV;
            }

            // Sizes leave out the padding after the last row, so a window never runs past the end
            // of the data.
            mSizeY = mStride * mHeight - (mStride - mWidth);
            mSizeUV = (mHeight + 1) / 2 * mStrideUV - (mStrideUV - (mWidth + 1) / 2);

            ReportManagerAPI.warn(mTag, "fixed bogus image stride: size-y=" + mSizeY + " stride-uv=" + mStrideUV + " size-uv=" + mSizeUV + " offset-u=" + mOffsetU + " offset-v=" + mOffsetV);
        }

        ((Buffer)buffer).clear();
        ((Buffer)buffer).position(mOffsetY);
        ((Buffer)buffer).limit(mOffsetY + mSizeY);
        ByteBuffer planeY = buffer.slice();
        ((Buffer)buffer).clear();
        ((Buffer)buffer).position(mOffsetY + mOffsetU);
        ((Buffer)buffer).limit(mOffsetY + mOffsetU + mSizeUV);
        ByteBuffer planeU = buffer.slice();
        ((Buffer)buffer).clear();
        ((Buffer)buffer).position(mOffsetY + mOffsetV);
        ((Buffer)buffer).limit(mOffsetY + mOffsetV + mSizeUV);
        ByteBuffer planeV = buffer.slice();

        onOutputBufferAvailable(info.presentationTimeUs, info.flags, planeY, mStride, planeU, mStrideUV, planeV, mStrideUV);
        mCodec.releaseOutputBuffer(index, false);
    }

    /**
     * Data is always read from offset 0 of the input buffer, so size counts bytes from its start.
     */
    private void queueInputBuffer(int index, int size, long pts, int flags)
    {
        mCodec.queueInputBuffer(index, 0, size, pts, flags);
    }

    /**
     * stop() posts the codec stop to the looper, and quitSafely lets that posted work run before
     * the loop ends. The wait for mHandler to clear makes sure the looper has finished before the
     * surface and codec are released.
     */
    private void release()
    {
        stop();

        mHandler.getLooper().quitSafely();

        synchronized(mLooperRun)
        {
            while (mHandler != null)
            {
                try
                {
                    mLooperRun.wait();
                }
                catch (InterruptedException e)
                {
                    // Ignore.
                }
            }
        }

        if (mSurface != null)
        {
            mSurface.release();
            mSurface = null;
        }

        mCodec.release();
        mCodec = null;
    }

    /**
     * Asks the running encoder to produce a sync frame soon.
     */
    private void requestKeyFrame()
    {
        Bundle bundle = new Bundle();

        bundle.putInt(android.media.MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);

        mCodec.setParameters(bundle);
    }

    /**
     * Changes the encoder's target bitrate while it runs.
     */
    private void setBitrate(int bitrate)
    {
        ReportManagerAPI.debug(mTag, "setBitrate: " + bitrate);

        Bundle bundle = new Bundle();

        bundle.putInt(android.media.MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);

        mCodec.setParameters(bundle);
    }

    /**
     * Ends the input stream of an encoder fed through its input Surface.
     */
    private void signalEndOfInputStream()
    {
        mCodec.signalEndOfInputStream();
    }

    /**
     * Calling start again has no effect. mRunning is set under the lock at once, so events are
     * accepted from now on, while the codec itself starts on the looper thread.
     */
    private void start()
    {
        synchronized(mLooperRun)
        {
            if (mRunning) return;

            mRunning = true;

            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!startCodec()) return;

                    // Surface-fed encoders have no input slots, so native is told once with index
                    // -1 and no buffer.
                    if (mIsEncoder && mFormat == COLOR_FormatSurface) onInputBufferAvailable(-1, null);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    {
                        if (!mIsEncoder || mFormat != COLOR_FormatSurface)
                        {
                            // The timeout is in microseconds; with no input slot within one
                            // second, startup is reported as failed.
                            int index = mCodec.dequeueInputBuffer(1000000);  // 1 sec.

                            if (index < 0)
                            {
                                onError(false, "input buffer timeout on codec start");
                                return;
                            }

                            postInputBuffer(index);
                        }

                        final android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();

                        mHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (!asyncEmulation(info)) return;

                                // this is the polling Runnable itself, so it repeats every 10 ms
                                // until asyncEmulation returns false.
                                mHandler.postDelayed(this, 10);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns false after reporting a start failure to native as not recoverable.
     */
    private boolean startCodec()
    {
        try
        {
            mCodec.start();
        }
        catch (Exception e)
        {
            onError(false, e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * mRunning is cleared under the lock first, so callbacks and polling stop at once; the codec
     * stop and dropping the buffer caches happen on the looper thread.
     */
    private void stop()
    {
        synchronized(mLooperRun)
        {
            if (!mRunning) return;

            mRunning = false;

            mHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    stopCodec();
                    mInputBuffers = null;
                    mOutputBuffers = null;
                }
            });
        }
    }

    /**
     * A failed stop is only logged; the result lets callers see whether the stop worked.
     */
    private boolean stopCodec()
    {
        try
        {
            mCodec.stop();
        }
        catch (Exception e)
        {
            ReportManagerAPI.error(mTag, "failed to stop codec: error=" + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Recomputes the layout from a codec format and leaves the results in the fields that
     * postInputBuffer and postOutputBuffer read. Width and height end up as the visible crop size
     * when the format gives one.
     */
    private void updateFormat(MediaFormat format)
    {
        mWidth = format.getInteger(MediaFormat.KEY_WIDTH);
        mHeight = format.getInteger(MediaFormat.KEY_HEIGHT);

        // A Surface leaves no bytes to slice, so only the dimensions are kept.
        if (mFormat == COLOR_FormatSurface)
        {
            ReportManagerAPI.info(mTag, "update format: width=" + mWidth + " height=" + mHeight + " model=" + Build.MODEL);
            return;
        }

        mFormat = format.getInteger(KEY_COLOR_FORMAT);
        // Stride and slice height come from the format only for codecs whose lowercased name
        // contains the substring checked in useStrideAndSliceH and whose format has both keys;
        // otherwise they equal width and height. Either way they are raised to at least width and
        // height.
        mStride = (useStrideAndSliceH(format, mName)) ? format.getInteger(KEY_STRIDE) : mWidth;
        mSliceH = (useStrideAndSliceH(format, mName)) ? format.getInteger(KEY_SLICE_HEIGHT) : mHeight;
        mStride = Math.max(mWidth, mStride);
        mSliceH = Math.max(mHeight, mSliceH);

        int cropLeft, cropRight, cropTop, cropBottom;

        // Crop bounds are inclusive: left 0 and right 639 give a width of 640. If any crop key is
        // missing, getInteger throws and mOffsetY becomes -1, so the buffer's own position is used
        // later.
        try
        {
            cropLeft = format.getInteger(KEY_CROP_LEFT);
            cropTop = format.getInteger(KEY_CROP_TOP);
            cropRight = format.getInteger(KEY_CROP_RIGHT);
            cropBottom = format.getInteger(KEY_CROP_BOTTOM);

            mWidth = cropRight + 1 - cropLeft;
            mHeight = cropBottom + 1 - cropTop;
            mOffsetY = cropTop * mStride + cropLeft;

            ReportManagerAPI.info(mTag, "update format: crop x=" + cropLeft + " y=" + cropTop + " right=" + cropRight + " bottom=" + cropBottom);
        }
        catch (Exception e)
        {
            mOffsetY = -1;
        }

        ReportManagerAPI.info(mTag, "update format: width=" + mWidth + " height=" + mHeight + " stride=" + mStride + " slice-height=" + mSliceH + " format=" + mFormat + " model=" + Build.MODEL);

        // Defaults for formats the switch does not match: non-flexible, chroma stride equal to the
        // luma stride, and no chroma offsets.
        mIsFlexible = false;
        mStrideUV = mStride;
        mOffsetU = mOffsetV = 0;

        switch (mFormat)
        {
            // This format is treated as semi-planar only for the one decoder named here; for
            // others it breaks out and stays non-flexible. The fall-through is required for that
            // decoder.
            case COLOR_FormatYCbYCr:
                if (!mName.equals("OMX.k3.video.decoder.avc")) break;
            case COLOR_FormatYUV420PackedSemiPlanar:
            case COLOR_FormatYUV420SemiPlanar:
                mIsFlexible = true;
                mStrideUV = mStride;
                mOffsetU = mStrideUV * mSliceH;
                mOffsetV = mOffsetU + 1;
                mFormat = COLOR_FormatYUV420SemiPlanar;
                break;

            // Flexible YUV gets its plane layout from Image objects, so no offsets are computed.
            case COLOR_FormatYUV420Flexible:
                mIsFlexible = true;
                break;

            // Example: stride 640 and slice height 480 give chroma stride 320, U at 307200, and V
            // at 307200 + 240 * 320 = 384000.
            case COLOR_FormatYUV420Planar:
            case COLOR_FormatYUV420PackedPlanar:
                mIsFlexible = true;
                mStrideUV = (mStride + 1) / 2;
                mOffsetU = mStride * mSliceH;
                mOffsetV = mOffsetU + (mSliceH + 1) / 2 * mStrideUV;
                mFormat = COLOR_FormatYUV420Planar;
                break;

            case COLOR_QCOM_FormatYUV420PackedSemiPlanar32m:
            case COLOR_TI_FormatYUV420PackedSemiPlanar:
                mIsFlexible = true;
                mStrideUV = mStride;
                mOffsetU = mStrideUV * mSliceH;
                mOffsetV = mOffsetU + 1;
                mFormat = COLOR_FormatYUV420SemiPlanar;
                break;

            // V comes before U here, and mFormat keeps its vendor value instead of being renamed.
            case COLOR_QCOM_FormatYVU420SemiPlanar:
                mIsFlexible = true;
                mStrideUV = mStride;
                mOffsetV = mStrideUV * mSliceH;
                mOffsetU = mOffsetV + 1;
                break;
        }

        // Example: stride 704, width 640, height 480 give sizeY = 704 * 480 - 64 = 337856. For
        // interleaved chroma with stride 640 and width 640, sizeUV = 240 * 640 - (640 - 320) =
        // 153280.
        mSizeY = mStride * mHeight - (mStride - mWidth);
        mSizeUV = (mHeight + 1) / 2 * mStrideUV - (mStrideUV - (mWidth + 1) / 2);

        ReportManagerAPI.info(mTag, "update format: size-y=" + mSizeY + " stride-uv=" + mStrideUV + " size-uv=" + mSizeUV + " offset-u=" + mOffsetU + " offset-v=" + mOffsetV);
    }

    /**
     * True only when the lowercased codec name contains the fixed substring and the format has
     * both stride and slice-height keys.
     */
    static private boolean useStrideAndSliceH(MediaFormat format, String name)
    {
        return name.toLowerCase().contains("qcom") && format.containsKey(KEY_STRIDE) && format.containsKey(KEY_SLICE_HEIGHT);
    }

    /**
     * Callbacks into native code. An index of -1 with a null buffer means there is no input slot
     * to fill, and a null output buffer means no bytes come with that timestamp.
     */
    private native void onError(boolean recoverable, String info);
    private native void onFormatChanged(int width, int height, int format);
    private native void onInputBufferAvailable(int index, ByteBuffer y);
    private native void onInputBufferAvailable(int index, ByteBuffer y, int strideYOffset, ByteBuffer u, int strideUOffset, ByteBuffer v, int strideVOffset);
    private native void onOutputBufferAvailable(long pts, int flags, ByteBuffer y);
    private native void onOutputBufferAvailable(long pts, int flags, ByteBuffer y, int strideYOffset, ByteBuffer u, int strideUOffset, ByteBuffer v, int strideVOffset);
}
