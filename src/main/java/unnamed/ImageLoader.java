package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Entry point for avatar requests. Implementations (VCardManager) add their own caches; the
 * static calls hand an {@link ImageRequest} to the avatar drawable loader.
 */
public interface ImageLoader {

    /**
     * Builds the avatar and sets it on the request's view, or hands it to the request's callback
     * when there is no view.
     */
    @MainThread
    static void load(@NonNull ImageRequest request) {
        if (request.logImageLoaderEvent) {
            UiLog.debug("ImageLoader", "load", "uris=" + request.uris + " size=" + request.size);
        }
        new AvatarDrawableLoader2().preload(request);
    }

    /**
     * Builds the avatar and returns it without applying it anywhere.
     */
    @NonNull
    @WorkerThread
    static Drawable get(@NonNull ImageRequest request) {
        return new AvatarDrawableLoader2().getDrawable(request);
    }
}
