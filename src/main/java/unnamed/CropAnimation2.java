package unnamed;

import android.graphics.RectF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.annotation.NonNull;

import com.calmetra.wmc.imagelibrary.transformations.ui.CropImageView;
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;
import com.calmetra.wmc.imagelibrary.transformations.ui.overlay.CropOverlayView;

/**
 * {@link Animation} that interpolates between the initial configuration of the {@link CropImageView}
 * and {@link CropOverlayView} and the final one, and updates them on each step.
 */
public class CropAnimation2 extends Animation {

    /**
     * Store the {@link ImageTarget} used to update the views
     */
    public final ImageTarget target;

    /**
     * Store the initial, end and current position of the crop rectangle (overlay view)
     */
    public final RectF startRect, endRect, currentRect;

    /**
     * Store the initial, end and current state of the image matrix (image view)
     */
    public final float[] startMatrix, endMatrix, currentMatrix;

    /**
     * Create a new crop/zoom animation for the given {@link ImageTarget}.
     *
     * @param target {@link ImageTarget} instance.
     */
    public CropAnimation2(@NonNull ImageTarget target) {
        // Start and end values begin empty; they must be set before the animation runs, or every
        // frame moves the views toward zero.
        this.target = target;

        startRect = new RectF();
        endRect = new RectF();
        currentRect = new RectF();

        // Nine entries because Android's Matrix reads and writes its values as a 3x3 array.
        startMatrix = new float[9];
        endMatrix = new float[9];
        currentMatrix = new float[9];
    }

    /**
     * Called once per frame; interpolatedTime is 0 at the start and 1 at the end, so the last
     * frame lands exactly on endRect and endMatrix.
     */
    @Override
    public void applyTransformation(float interpolatedTime, @NonNull Transformation transformation) {

        // Interpolate the bounds of the crop rectangle for the current interpolatedTime.
        // Also, interpolate the image matrix.
        currentRect.left = interpolate(startRect.left, endRect.left, interpolatedTime);
        currentRect.bottom = interpolate(startRect.bottom, endRect.bottom, interpolatedTime);
        currentRect.right = interpolate(startRect.right, endRect.right, interpolatedTime);
        currentRect.top = interpolate(startRect.top, endRect.top, interpolatedTime);
        // Each matrix entry is interpolated on its own, linearly.
        for (int i = 0; i < currentMatrix.length; i++) {
            currentMatrix[i] = interpolate(startMatrix[i], endMatrix[i], interpolatedTime);
        }
        // Update the image view and the overlay view with the values computed above.
        WMCImageView imageView = (WMCImageView) target;
        CropImageView cropImageView = imageView.cropImageView;
        ImageTransformState matrixState = cropImageView.imageInfo;
        matrixState.matrix.setValues(currentMatrix);
        matrixState.updateFromMatrix();
        // The listener is optional; when null, no one is notified.
        PathSink matrixListener = cropImageView.listener;
        if (matrixListener != null) {
            matrixListener.transformPoints(currentMatrix);
        }
        cropImageView.applyImageMatrix();
        cropImageView.invalidate();
        CropOverlayView cropOverlayView = imageView.cropOverlayView;
        // RectF.set copies the values, so currentRect can be reused on the next frame.
        cropOverlayView.cropRect.set(currentRect);
        cropOverlayView.recomputeGuidelines();
        cropOverlayView.invalidate();
    }

    /**
     * Interpolate the value present in {@code endValue} with the one present in {@code startValue}
     * based on the given {@code step}.
     *
     * @param startValue Start value.
     * @param endValue   End value.
     * @param step       Step of the interpolation.
     * @return Interpolated value between {@code startValue} and {@code endValue} based on the provided {@code step}.
     */
    public final float interpolate(float startValue, float endValue, float step) {
        // Example: start 10, end 30, step 0.25 gives 10 + 20 * 0.25 = 15.
        return startValue + (endValue - startValue) * step;
    }
}
