/*
 * Glide listener for the gallery preview. When an image is ready it tells the fragment to
 * initialise its photo view, and returns false so Glide still hands the resource to the target.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class GalleryImageLoadListener extends BaseGlideListener {
    public final GalleryImagePreviewFragment fragment;

    /**
     * @param fragment gallery picture preview fragment
     */
    public GalleryImageLoadListener(GalleryImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onResourceReady(@NonNull Object resource,
                                   @NonNull Object model,
                                   @NonNull Target target,
                                   @NonNull com.bumptech.glide.load.DataSource dataSource,
                                   boolean isFirstResource) {
        // The cast fails with ClassCastException for non-Drawable resources, even though the value
        // is not used afterwards.
        Drawable drawable = (Drawable)resource;
        GalleryImagePreviewFragment.initPhotoView(this.fragment);
        return false;
    }
}
