package com.dortatra.wcl.sdk.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.ReportManagerAPI;

import unnamed.StringBuilderUtils;
import unnamed.TextAppender;
import unnamed.StringConcatUtil;

/**
 * Class used to display an image on-screen in an Android {@link android.view.View}.
 * <p>
 * The view is laid out following the dimensions of the input image. Some config parameters are critical:
 * <ul>
 * <li>Max-Ratio-Deviation</li> - The maximum distance between the computed image size and the view size.
 * <li>Scaling-Constraints</li> - The image can be upscaled to be larger than the original image, but it is preferred to show a pixel-perfect match of the image.
 * </ul>
 *
 */
@UiThread
public class MediaSurfaceView extends SurfaceView {
    private String TAG = "COMLib.Media.SurfaceView";

    /**
     * Callback handed to the surface IO with the output surface; it tracks the input image size
     * that drives onMeasure().
     */
    private final MediaSurfaceIO.Listener mListener = new MediaSurfaceIO.Listener() {
        @Override
        public void onSizeChanged(final int width, final int height) {
            ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("onSizeChanged | old-width=").append(mInputWidth)
                    .append("; old-height=").append(mInputHeight).append(" new-width=").append(width).append("; new-height=").append(height).toString());

            // Only a real size change triggers a new layout pass, so repeated reports of the same
            // size cost nothing.
            if ((mInputWidth != width) || (mInputHeight != height)) {
                mInputWidth = width;
                mInputHeight = height;
                requestLayout();
            }
        }
    };

    /**
     * Created in the constructor and passed to the surface IO together with mListener.
     */
    private Handler mHandler;
    private int mInputWidth = 0;
    private int mInputHeight = 0;
    private float mMinViewScale = 0.f;
    private float mMaxImageScale = 0.f;
    private int mMaxRatioDeviation = 0;
    private Surface mSurface = null;
    private MediaSurfaceIO mSurfaceIO = null;

    public MediaSurfaceView(@NonNull final Context context) {
        this(context, null);
    }

    private void setup() {
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
                final Surface surface = holder.getSurface();

                ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("surfaceChanged | surface-io=").append(mSurfaceIO)
                        .append("; surface=").append(surface).append("; width=").append(width).append("; height=").append(height).toString());

                // The first surfaceChanged after creation, or after surfaceDestroyed cleared
                // mSurface, attaches the surface IO. Later calls only report the change for the
                // surface already attached.
                if (null == mSurface) {
                    mSurface = surface;
                    if (null != mSurfaceIO) {
                        // With no surface IO set yet, setSurfaceIO() does the attach once one is
                        // given.
                        mSurfaceIO.attachOutputSurface(mSurface, mListener, mHandler);
                    }
                } else if (null != mSurfaceIO) {
                    mSurfaceIO.outputSurfaceChanged(mSurface);
                }

            }

            @Override
            public void surfaceCreated(final SurfaceHolder holder) {
                ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("surfaceCreated | surface=").append(holder.getSurface()).toString());
            }

            @Override
            public void surfaceDestroyed(final SurfaceHolder holder) {
                ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("surfaceDestroyed | surface-io=").append(mSurfaceIO)
                        .append("; surface=").append(mSurface).toString());
                if (null != mSurfaceIO) {
                    mSurfaceIO.detachOutputSurface(mSurface);
                }
                // Cleared so the next surfaceChanged attaches again rather than reporting a
                // change.
                mSurface = null;
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both input dimensions are known the default measurement is used; this also keeps
        // the divisions below away from zero.
        if ((0 != mInputWidth) && (0 != mInputHeight)) {
            float scale;
            final int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            int width = viewWidth;
            int height = viewHeight;

            // Fit the input image ratio into the view: the width is either
            // view-limited or derived from the view height.
            int scaledWidth = viewHeight * mInputWidth / mInputHeight;
            // View 1000x800 with input 640x480: scaledWidth = 800*640/480 = 1066 > 1000, so the
            // result is 1000x750. Integer division truncates.
            if (viewWidth < scaledWidth) {
                width = viewWidth;
                height = viewWidth * mInputHeight / mInputWidth;
            } else {
                // The width fits, so the full view height is kept.
                width = viewHeight * mInputWidth / mInputHeight;
            }

            // Scale constraints do not have any effect unless set to > 0.f
            if (mMaxImageScale > 0.f) {
                // Scale is compared on width plus height, not per axis. With 1000x750 against
                // 640x480, scale = 1750/1120 = 1.5625. A limit of 1.0 gives a factor of 0.64,
                // which yields 640x480.
                scale = (float)(width + height) / (float) (mInputWidth + mInputHeight);
                if (scale > mMaxImageScale) {
                    scale = mMaxImageScale / scale;
                    width = (int) ((float) width * scale);
                    height = (int) ((float) height * scale);

                    // Minimum view scale is applied only after the image-scale limit has shrunk
                    // the result. With 0.8 and the numbers above, (640+480)/(1000+800) is about
                    // 0.62, so the size grows by about 1.29 to roughly 822x617.
                    if (mMinViewScale > 0.f) {
                        scale = (float)(width + height) / (float) (viewWidth + viewHeight);
                        if (scale < mMinViewScale) {
                            scale = mMinViewScale / scale;
                            width = (int) ((float) width * scale);
                            height = (int) ((float) height * scale);
                        }
                    }
                }
            }

            // Both sides must be within the deviation before the view takes the full available
            // size. With deviation 10, 1000x750 in 1000x800 keeps its ratio because 760 is not
            // greater than 800.
            if (((width + mMaxRatioDeviation) > viewWidth) && ((height + mMaxRatioDeviation) > viewHeight)) {
                width = viewWidth;
                height = viewHeight;
            }

            StringBuilder builder = StringConcatUtil.concatParts("layout | width=", width, "; height=", height, "; layout-width=");
            TextAppender.appendParts(builder, viewWidth, "; layout-height=", viewHeight, "; img-width=");
            ReportManagerAPI.trace(TAG, builder.append(mInputWidth).append("; img-height=").append(mInputHeight)
                    .append("; min-view-scale=").append(mMinViewScale).append("; max-img-scale=").append(mMaxImageScale)
                    .append("; img-scale=").append((float) (width + height) / (float) (mInputWidth + mInputHeight))
                    .append("; max-ratio-deviation=").append(mMaxRatioDeviation).toString());

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Detaches the specified surface IO object from this view's
     * output surface, if it is the one currently set.
     *
     * @param surfaceIO Surface IO to detach
     *
     * @see #setSurfaceIO(MediaSurfaceIO)
     */
    public void removeSurfaceIO(@NonNull final MediaSurfaceIO surfaceIO) {
        ReportManagerAPI.debug(TAG, "removeSurfaceIO | surface-io=" +  surfaceIO + "; this-surface-io=" + mSurfaceIO);
        // Only the current surface IO may be detached, so a stale instance cannot detach the
        // active one.
        if (surfaceIO != mSurfaceIO) {
            return;
        }

        mSurfaceIO = null;

        if (null != mSurface) {
            surfaceIO.detachOutputSurface(mSurface);
        }
    }

    /**
     * Sets the scaling constraints to be applied when setting up the
     * view's dimensions.
     *
     * @param viewScale minimum scale relative to the view dimensions,
     *                  only applied when the image was scaled down due to imageScale
     * @param imageScale maximum scale relative to the input
     *                   image size (scale = 1). To allow
     *                   upscaling such that the image may come out
     *                   fuzzy, use a value larger than 1.f
     *
     * @see #setMaxRatioDeviation(int)
     */
    public void setScalingConstrains(float viewScale, float imageScale) {
        mMinViewScale = viewScale;
        mMaxImageScale = imageScale;
        // Without an input size onMeasure ignores these values, so no layout pass is requested.
        if ((0 != mInputWidth) && (0 != mInputHeight)) {
            requestLayout();
        }
    }

    /**
     * Sets the layout ratio deviation in pixels that is
     * to be used to amend the layout of this view. When both the
     * computed width and height are within this deviation of the
     * available view size, the view takes the whole available size
     * instead of keeping the exact input image ratio.
     *
     * @param deviation pixels
     *
     * @see #setScalingConstrains(float, float)
     */
    public void setMaxRatioDeviation(int deviation) {
        mMaxRatioDeviation = deviation;
        if ((0 != mInputWidth) && (0 != mInputHeight)) {
            requestLayout();
        }
    }

    /**
     * Attaches a surface IO object to this class.
     * <p>
     * Only a single surface IO is set at any one time;
     * a previously set one is detached first.
     *
     * @param surfaceIO Surface IO to attach, or null to detach
     *
     * @see #removeSurfaceIO(MediaSurfaceIO)
     */
    public void setSurfaceIO(@Nullable MediaSurfaceIO surfaceIO) {
        ReportManagerAPI.debug(TAG, "setSurfaceIO | surface-io=" +  surfaceIO + "; this-surface-io=" + mSurfaceIO);
        // The same instance is ignored, so its attachment is not torn down and rebuilt.
        if (surfaceIO == mSurfaceIO) {
            return;
        }

        // Detach old one from our output surface
        if ((null != mSurfaceIO) && (null != mSurface)) {
            mSurfaceIO.detachOutputSurface(mSurface);
        }

        // Cleared between detach and attach, so the field never refers to an IO that has already
        // been detached.
        mSurfaceIO = null;

        // Attach new one
        if ((null != surfaceIO) && (null != mSurface)) {
            // Without a surface yet, the attach is deferred to surfaceChanged.
            surfaceIO.attachOutputSurface(mSurface, mListener, mHandler);
        }

        mSurfaceIO = surfaceIO;
    }

    public MediaSurfaceView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaSurfaceView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Constructors on a thread without a looper fall back to the main looper, so mHandler is
        // always set.
        final Looper looper = Looper.myLooper();
        if (null != looper) {
            mHandler = new Handler(looper);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
        }
        setup();
    }
}
