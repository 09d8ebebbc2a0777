/*
 * One step of a crop-view pan and zoom animation. It eases the image center toward a target offset
 * and optionally zooms around the crop rectangle's center. It posts itself on the view again until
 * isInsideCropRect reports true, then fires the callback.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.imagelibrary.transformations.ui.CropImageView;

public class CropScrollRunnable extends CropAnimation<CropScrollParams> {

    public CropScrollRunnable(@NonNull CropImageView imageView, @NonNull CropScrollParams params, @Nullable Cancellable callback) {
        super(imageView, params, callback);
    }

    @Override
    public void onAnimationEnd() {
        if (this.callback != null) {
            this.callback.cancel();
        }
    }

    @Override
    public void applyStep(@NonNull CropImageView imageView, float step) {
        // Pan eases out and zoom eases in and out; each call gives the total delta reached at this
        // step of the duration.
        final float dX = easeOut(step, params.deltaX, params.duration);
        final float dY = easeOut(step, params.deltaY, params.duration);
        final float dZ = easeInOut(step, params.deltaScale, params.duration);

        final float[] data = imageView.getImageInfo().mappedCenter;
        // The offset is how far the center has already moved from its start, so translate applies
        // only the rest. For example, a target of 40 with 30 already moved translates by 10.
        final float offsetX = data[0] - params.startX;
        final float offsetY = data[1] - params.startY;

        imageView.translate(dX - offsetX, dY - offsetY);

        if (params.zoomEnabled) {
            imageView.zoomTo(dZ + params.startScale, imageView.getCropRect().centerX(), imageView.getCropRect().centerY());
        }
        // Once the check passes the callback is fired and nothing more is posted; otherwise this
        // runnable is queued on the view again.
        if (imageView.isInsideCropRect(imageView.cropRect)) {
            if (this.callback != null)
                this.callback.cancel();
        } else {
            imageView.post(this);
        }
    }
}
