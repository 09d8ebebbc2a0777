package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView;

/**
 * The load callback of WMCImageView.setImage: ends the pending load and the refreshing state that
 * setImage started, then hands the result to the caller's callback, if any. Returning false lets
 * the view's target show the bitmap.
 */
public class ImageSetCallback implements ImageLoadCallback {

    public final WMCImageView<?> view;
    @Nullable
    public final ImageLoadCallback callback;
    /** The load the view started: 0 for setImage. */
    public final int kind;

    public ImageSetCallback(@NonNull WMCImageView<?> view, @Nullable ImageLoadCallback callback, int kind) {
        this.view = view;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public boolean onResult(@Nullable Bitmap bitmap) {
        view.pendingImageLoad = false;
        if (view.listener != null) {
            view.listener.setRefreshing(false);
        }
        if (bitmap == null) {
            SharedHolder.instance.logWarning(view.logTag, "setImage", "Image load failed! path=" + view.imagePath);
        }
        return callback != null && callback.onResult(bitmap);
    }
}
