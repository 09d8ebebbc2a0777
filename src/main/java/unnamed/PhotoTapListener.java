package unnamed;

import android.view.View;

/**
 * A tap on the zoomable gallery image, or beside it, shows or hides the preview's controls, as a click on the
 * plain image view does.
 */
public final class PhotoTapListener implements uk.co.senab.photoview.PhotoTapAttacher.OnPhotoTapListener {
    public final GalleryImagePreviewFragment fragment;

    public PhotoTapListener(GalleryImagePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        fragment.toggleVisibility();
    }

    /** A tap beside the photo counts the same. */
    @Override
    public void onOutsidePhotoTap() {
        fragment.toggleVisibility();
    }
}
