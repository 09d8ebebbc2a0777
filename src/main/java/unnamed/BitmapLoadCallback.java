package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

/**
 * Class that allows UI components to be notified if a bitmap has been resolved.
 */
public interface BitmapLoadCallback {
    /**
     * Invoked when a bitmap has been loaded successfully.
     *
     * @param bitmap Loaded bitmap.
     */
    @UiThread
    void onBitmapLoaded(@Nullable Bitmap bitmap);

    /**
     * Invoked when a bitmap has not been loaded successfully.
     */
    @UiThread
    void onLoadFailed();
}
