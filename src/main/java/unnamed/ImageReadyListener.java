/*
 * Glide request listener that tells the ImageShareFragment once an image resource has loaded, so
 * the fragment can react to the finished load.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A Glide listener that notifies the fragment when the image resource is ready.
 */
public class ImageReadyListener extends BaseGlideListener {

    public final ImageShareFragment listener;

    public ImageReadyListener(ImageShareFragment listener) {
        this.listener = listener;
    }

    @Override
    public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, @NonNull Target target,
                                   @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        listener.onImageLoaded();

        // Returning false lets Glide go on and deliver the resource to the target as usual.
        return false;
    }
}
