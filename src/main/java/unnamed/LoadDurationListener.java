package unnamed;

import androidx.annotation.NonNull;

/**
 * Told by GalleryMediaDurationLoader when the duration label of a gallery item was loaded.
 */
public interface LoadDurationListener {

    /**
     * Called on the loader's thread once the item of the given file has its duration label.
     *
     * @param filePath Path of the gallery item.
     */
    void onMediaDurationLoaded(@NonNull String filePath);
}
