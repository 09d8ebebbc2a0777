/*
 * Receives a loaded bitmap from Glide and stores it in the shared cache under a key built from
 * width and cacheKey. It then delivers a shaped avatar to the listener if the listener is still
 * available.
 */
package unnamed;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Image loading callback that caches a loaded vCard photo and notifies the result.
 */
public class VCardPhotoTarget extends SimpleTarget {
    public final String cacheKey;
    public final int width;
    public final VCardManager.PhotoLoadParams callback;

    public VCardPhotoTarget(final VCardManager.PhotoLoadParams callback, final int width, final String cacheKey) {
        // Integer.MIN_VALUE for both sides asks Glide for the image at its original size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.callback = callback;
        this.width = width;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResourceReady(@NonNull final Object resource,
                                @Nullable final Transition transition) {
        final Bitmap bitmap = (Bitmap) resource;
        callback.cache.put(VCardManager.buildCacheKey(width, cacheKey), bitmap);
        UiLog.debug("VCardManager", "onVCardPhotoLoaded.onResourceReady",
                "Photo loaded and cached successfully.");

        // The unshaped bitmap is cached either way; only delivery is skipped when get returns
        // null.
        final VCardPhotoCallback callback = this.callback.callback.get();
        if (callback != null) {
            callback.onBitmapLoaded(VCardManager.shapeAvatar(bitmap));
        }
    }
}
