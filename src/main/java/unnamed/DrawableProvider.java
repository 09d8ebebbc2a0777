package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface DrawableProvider {

    /**
     * Starts loading the given image.
     *
     * @param request The image to load
     */
    void preload(@NonNull ImageRequest request);

    /**
     * Loads the given image.
     *
     * @param request The image to load
     * @return The specified image
     */
    @NonNull
    @WorkerThread
    Drawable getDrawable(@NonNull ImageRequest request);
}
