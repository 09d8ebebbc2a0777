package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * An interface for a pool that pools {@link android.graphics.Bitmap}s to be re-used.
 */
public interface BitmapPool {
    /**
     * Adds the given Bitmap to the pool if allowed.
     *
     * <p>Do not modify the bitmap after passing it to this method.
     */
    void put(Bitmap bitmap);

    /**
     * Returns a {@link Bitmap} with the given dimensions and config, all of its pixels cleared to
     * transparent.
     */
    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    /**
     * Removes all pooled bitmaps.
     */
    void clearMemory();

    /**
     * Returns a {@link Bitmap} with the given dimensions and config; a reused bitmap keeps its
     * old pixels, so the caller must overwrite all of them.
     */
    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    /**
     * Called to indicate particular levels of memory pressure requiring the stored objects to
     * free partial or total memory.
     *
     * @param level an OS-provided integer corresponding to levels specified in the {@link
     *              android.content.ComponentCallbacks2} interface.
     * @see android.content.ComponentCallbacks2
     */
    void trimMemory(int level);
}
