package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.imagelibrary.transformations.ui.CropImageView;

import java.lang.ref.WeakReference;

/**
 * Base class all crop animations extend.
 */
public abstract class CropAnimation<T extends AnimationParams> implements Runnable
{
    /**
     * The CropImageView container
     */
    public final WeakReference<CropImageView> viewRef;
    /**
     * Animation params
     */
    public final T params;
    /**
     * Object to call once the animation completes
     */
    public Cancellable callback;

    /**
     * @param imageView
     *                    the imageView containing the image.
     * @param params
     *                    animation parameters.
     * @param cb
     *                    object to call once the animation completes.
     */
    public CropAnimation(@NonNull final CropImageView imageView,
                  @NonNull final T params, @Nullable final Cancellable cb)
    {
        viewRef = new WeakReference<>(imageView);
        this.params = params;
        callback = cb;
    }

    /**
     * Calculates the easeOut in the animation.
     *
     * @param t
     *                 Time in milliseconds
     * @param c
     *                 The value delta
     * @param d
     *                 The animation duration
     * @return A float number corresponding to the easeOut movement over the value delta c
     * following the interpolation
     */
    public float easeOut(float t, float c, float d)
    {
        return c * (float) (Math.pow(((t / d) - 1), 3) + 1);
    }

    /**
     * Calculates the easeInOut in the animation.
     *
     * @param t
     *                 Time in milliseconds
     * @param c
     *                 The value delta
     * @param d
     *                 The animation duration
     * @return A float number corresponding to the easeInOut movement over the value delta c
     * following the interpolation
     */
    public float easeInOut(float t, float c, float d)
    {
        t /= d / 2F;
        if (t < 1)
        {
            return (float) ((c / 2F) * Math.pow(t, 3));
        }
        return (float) ((c / 2F) * (Math.pow(t - 2, 3) + 2));
    }

    /**
     * Applies one animation step to the view
     *
     * @param imageView
     *                     The container that is being transformed
     * @param elapsedTime
     *                     Elapsed time in milliseconds
     *
     */
    public abstract void applyStep(@NonNull final CropImageView imageView, final float elapsedTime);

    /**
     * Override this method to add logic when animation is complete.
     */
    public abstract void onAnimationEnd();

    /**
     * Applies the step for the elapsed time, or ends the animation once its duration has passed
     */
    @Override
    public void run()
    {
        final CropImageView imageView = viewRef.get();
        if (imageView == null)
        {
            return;
        }

        final long currentMillis = System.currentTimeMillis();
        final float elapsedTime = Math.min(params.duration, currentMillis - params.startTime);

        if (elapsedTime >= params.duration)
        {
            onAnimationEnd();
            return;
        }

        applyStep(imageView, elapsedTime);
    }
}
