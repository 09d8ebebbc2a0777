package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

/**
 * Base interface for components that are able to receive preview
 * bitmap.
 */
public interface BitmapCallback {
    /**
     * Updates the progress value.
     *
     * @param progress Progress value.
     */
    void updateProgress(int progress);

    /**
     * Sets the given image to preview.
     *
     * @param image Preview bitmap.
     */
    @UiThread
    void setPreview(@NonNull Bitmap image);

    /**
     * Sets components as busy while receiving bitmap.
     *
     * @param busy {@code true} if receiving bitmap, {@code false} otherwise.
     */
    @UiThread
    void setBusy(boolean busy);

    /**
     * Sets components as refreshing while receiving bitmap.
     *
     * @param refreshing {@code true} if receiving bitmap, {@code false} otherwise.
     */
    @UiThread
    void setRefreshing(boolean refreshing);
}
