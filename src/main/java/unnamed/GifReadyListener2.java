/*
 * Starts an animated GIF in a gallery preview page once Glide has loaded it, then sets up that
 * page's photo view.
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;

public class GifReadyListener2 extends BaseGlideListener {
    public final GalleryImagePreviewFragment fragment;

    public GifReadyListener2(GalleryImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onResourceReady(@NonNull Object resource, @NonNull Object model, @NonNull Target target, @NonNull DataSource dataSource, boolean isFirstResource) {
        WmcGifDrawable wmcGifDrawable = (WmcGifDrawable) resource;
        GalleryImagePreviewFragment previewFragment = this.fragment;
        boolean z = false;
        // Without fade-in, the GIF starts only when the page is not inside a
        // GalleryFilePreviewFragment or is that parent's current page; with current position 2 and
        // page position 3 it stays stopped.
        if (!previewFragment.fadeIn) {
            Fragment parentFragment = previewFragment.getParentFragment();
            if (parentFragment instanceof GalleryFilePreviewFragment) {
                GalleryFilePreviewFragment galleryFragment = (GalleryFilePreviewFragment) parentFragment;
                if (galleryFragment.currentPosition != previewFragment.galleryPosition) {
                    z = true;
                }
            }
            if (!z) {
                wmcGifDrawable.start();
            }
        } else {
            wmcGifDrawable.start();
        }
        GalleryImagePreviewFragment.initPhotoView(this.fragment);
        // Returning false lets Glide go on and deliver the resource to the target as usual.
        return false;
    }
}
