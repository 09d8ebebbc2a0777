package sg.caltevia.tpg4gvoice.store.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.TaskRunnable2;
import unnamed.ByteRangeCopier;
import unnamed.IllegalStateReporter;
import unnamed.IndexListener;
import unnamed.MediaManagerImpl;
import unnamed.SoundSticker;
import unnamed.StoreUtils;
import sg.caltevia.tpg4gvoice.R;
import unnamed.Sticker;
import unnamed.ThreadManager;
import unnamed.UiLog;
import unnamed.ViewAnimations;
import unnamed.WmcGifDrawable;
import unnamed.WmcTask;

/**
 * Plays the extra media (animation or sound) of a store sticker.
 */
public class StoreStickerExtraMediaPlayerView extends AppCompatImageView implements IndexListener
{
    // Tag to identify the logs
    private static final String TAG = "StoreFullScreenAnimationView";

    // Default animation duration
    public static final int SHORT_ANIM_DURATION;

    /**
     * Read once, when the class loads, through the COMLibApp context. That context must be
     * available before this view is first used.
     */
    static
    {
        boolean debuggableComponents = WmcApplication.debugMode;
        SHORT_ANIM_DURATION =
                COMLibApp.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    /**
     * Like the rects, the handler is created only when attributes are given outside edit mode.
     */
    public Handler mainHandler;
    public boolean autoPlay;

    // the view bounds, without padding
    // the region of the drawable shown in the view
    public RectF sourceRect;
    public RectF targetRect;

    public WmcGifDrawable mediaPlayer;

    // intrinsic drawable dimensions. obtained in setImageDrawable
    public int intrinsicWidth;
    public int intrinsicHeight;

    public int viewWidth;
    public int viewHeight;

    /**
     * Sound id for sticker's audio. -1 if invalid or not playing.
     */
    public int soundId;

    /**
     * Constructor using only contexts
     */
    public StoreStickerExtraMediaPlayerView(@NonNull Context context)
    {
        this(context, null);
    }

    /**
     * Constructor using contexts and attributeSet
     */
    public StoreStickerExtraMediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Constructor using contexts, attributeSet and an attr style
     */
    public StoreStickerExtraMediaPlayerView(@NonNull Context context, @Nullable AttributeSet attrs,
                                            @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        /*
         * Initialize attributes
         */
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Initialize attributes
     *
     * @param context Context used to get resources
     * @param attrs Set of attributes
     * @param defStyleAttr Style applied by default
     */
    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs,
                                     @AttrRes int defStyleAttr)
    {
        if (isInEditMode())
        {
            return;
        }

        if (attrs != null)
        {
            TypedArray a = context
                    .obtainStyledAttributes(
                            attrs,
                            R.styleable.StoreStickerExtraMediaPlayerView,
                            defStyleAttr,
                            0);

            autoPlay = a
                    .getBoolean(
                            0,
                            true);

            a.recycle();

            sourceRect = new RectF();
            targetRect = new RectF();
            mainHandler = new Handler(Looper.getMainLooper());

            // A value of -1 means the drawable size is unknown, and setFrame then skips the crop
            // matrix.
            intrinsicWidth = -1;
            intrinsicHeight = -1;

            // -1 means no sound is tracked.
            soundId = -1;

            setScaleType(ScaleType.MATRIX);
            setAdjustViewBounds(true);

            // Starts hidden. stopExtraMedia hides it again after each playback.
            setVisibility(GONE);
        }
    }

    /**
     * Start decoding in a new thread for animation player.
     *
     * @param mediaPlayerPath String with extra media file path..
     */
    public final void decodeAnimation(String mediaPlayerPath)
    {
        // Create the task
        String id = TAG
                .concat(".startAnimationDecode");

        // Build the task
        WmcTask.Builder builder = new WmcTask.Builder(id);
        builder.priority = 6;
        // Decoding runs as a ThreadManager task, not on the calling thread.
        builder.setRunnable(new TaskRunnable2(this, mediaPlayerPath));

        // Call the execute method
        ThreadManager.execute(builder.build());
    }

    /**
     * Start the extra media based on the Sticker type.
     *
     * @param sticker Sticker with the media content.
     * @param mustCheckPlaying True if should check if the media is playing before
     *      starting. If is playing, must stop. False otherwise.
     */
    public void startExtraMedia(@NonNull Sticker sticker, boolean mustCheckPlaying)
    {
        int stickerType = sticker.type;

        // Sticker types without extra media
        if (stickerType == 1 || stickerType == 2)
        {
            UiLog.debug(TAG, "startExtraMediaInternal",
                    "Sticker type does not have extra media");
            return;
        }

        switch (stickerType)
        {
            // Animated sticker
            case 3:
            {
                String stickerPath = StoreUtils.getStickerPath(sticker);
                // -1 lets playExtraMedia derive the sound id from the path.
                playExtraMedia(stickerType, stickerPath, -1, mustCheckPlaying);
                break;
            }
            // Sound sticker
            case 4:
            {
                // Check if the device is on silent mode
                if (DeviceUtils.isDeviceOnSilentMode())
                {
                    /*
                     * Device is on silent mode
                     */
                    UiLog.debug(
                            TAG,
                            "startExtraMediaInternal",
                            "Device is in silent mode, sound will not be played");

                    return;
                }

                // A type 4 sticker must be a SoundSticker, or this cast throws ClassCastException.
                String audioFilePath = ((SoundSticker) sticker).mAudioFilePath;

                if (audioFilePath == null)
                {
                    UiLog.warn(
                            TAG,
                            "startExtraMediaInternal",
                            "Sound Sticker has null audio file path. Sticker=" + sticker);

                    return;
                }

                playExtraMedia(stickerType, audioFilePath, -1, mustCheckPlaying);
                break;
            }
            default:
            {

                // An unknown type is reported and nothing is played.
                IllegalStateReporter.reportIllegalState(
                        "startExtraMediaInternal. Received invalid Sticker type.");
            }
        }
    }

    /**
     * Play the given extra media content depending on the Sticker type.
     *
     * @param stickerType Sticker type of given content.
     * @param mediaPath Extra media content's file path.
     * @param id Sound id, or -1 to derive it from the media path.
     * @param mustCheckPlaying True if should check if the media is playing before
     *      starting. If is playing, must stop. False otherwise.
     */
    public final void playExtraMedia(int stickerType, @NonNull String mediaPath, int id,
                                     boolean mustCheckPlaying)
    {
        switch (stickerType)
        {
            case 1:
            case 2:
            {
                // No extra media
                break;
            }
            // Animated sticker
            case 3:
            {
                /*
                 * If a GifDrawable is set, stop it.
                 */
                if (mediaPlayer != null)
                {
                    /*
                     * Stop the current media
                     */
                    mediaPlayer.stop();
                    // The old drawable is unregistered before the new decode starts, so it no
                    // longer reports index changes to this view.
                    mediaPlayer.attachedViews.remove(this);
                    mediaPlayer = null;

                    ViewAnimations.fadeOut(this,
                            SHORT_ANIM_DURATION);
                }

                decodeAnimation(mediaPath);

                break;
            }
            // Sound sticker
            case 4:
            {
                // Check if the device is on silent mode
                if (DeviceUtils.isDeviceOnSilentMode())
                {
                    UiLog.debug(
                            TAG,
                            "startExtraMediaInternal",
                            "Device is in silent mode, sound will not be played");

                    return;
                }

                soundId = id;

                // Fall back to the path's hash code as sound id
                if (soundId == -1)
                {
                    // The same path always gives the same id, so a second tap on the same file
                    // matches the sound already loaded. Two paths with equal hash codes share an
                    // id.
                    soundId = mediaPath.hashCode();
                }

                // Handle toggle play/stop
                if (mustCheckPlaying && ((MediaManagerImpl) ByteRangeCopier.getInstance())
                        .isAudioFileInMediaPlayer(soundId))
                {
                    // Stop audio playback.
                    ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();

                    stopExtraMedia();

                    break;
                }

                ((MediaManagerImpl) ByteRangeCopier.getInstance()).playAudio(mediaPath, soundId);

                break;
            }
            default:
            {
                IllegalStateReporter.reportIllegalState(
                        "startExtraMediaInternal. Received invalid Sticker type.");
            }
        }
    }

    /**
     * Stop any playback of extra media content.
     */
    @UiThread
    public void stopExtraMedia()
    {
        // A null token removes every pending callback and message on this handler.
        if (mainHandler != null)
        {
            mainHandler.removeCallbacksAndMessages(null);
        }

        // Stop current Gif playback.
        if (mediaPlayer != null)
        {
            /*
             * Stop the current media
             */
            mediaPlayer.stop();
            mediaPlayer.attachedViews.remove(this);
            mediaPlayer = null;

            ViewAnimations.fadeOut(this,
                    SHORT_ANIM_DURATION);

        }

        if (soundId != -1
                && ((MediaManagerImpl) ByteRangeCopier.getInstance()).isAudioFileInMediaPlayer(
                soundId))
        {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudio();
            soundId = -1;
        }

        // The view is always hidden after stopping, whichever media was playing.
        setVisibility(GONE);
    }

    /**
     * Called when the index changes. Stops any sticker playback.
     *
     * @param index Current index.
     */
    @Override
    public void onIndexChanged(int index)
    {
        // Moving to another index stops playback.
        stopExtraMedia();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        // Stops playback so media does not keep running after the view leaves the window.
        stopExtraMedia();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Content size without padding, read by setFrame during layout.
        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        viewHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean setFrame(int l, int t, int r, int b)
    {
        // skip if we don't have dimensions
        if (intrinsicWidth == -1 || intrinsicHeight == -1)
        {
            return super.setFrame(l, t, r, b);
        }

        float scale;

        // compare the gif and view aspect ratio
        if (intrinsicWidth * viewHeight > intrinsicHeight * viewWidth)
        {
            // The gif is wider: scale by height
            scale = viewHeight / (float) intrinsicHeight;
        }
        else
        {
            // Otherwise scale by width
            scale = viewWidth / (float) intrinsicWidth;
        }

        // Show the drawable's full width, anchored to its bottom edge
        targetRect.set(0, intrinsicHeight - viewHeight / scale, intrinsicWidth, intrinsicHeight);
        sourceRect.set(0, 0, viewWidth, viewHeight);

        // set a cropped matrix.
        Matrix matrix = getImageMatrix();
        // CENTER keeps the aspect ratio and centres the target within the view.
        matrix.setRectToRect(targetRect, sourceRect, Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);

        return super.setFrame(l, t, r, b);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);

        // A null drawable keeps the previous size. A drawable with no intrinsic size reports -1,
        // which turns off the crop.
        if (drawable != null)
        {
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType)
    {
        // Always use the matrix scale type
        super.setScaleType(ScaleType.MATRIX);
    }
}
