package unnamed;

import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Base of the gallery file preview pages (GalleryImagePreviewFragment for images,
 * UnsupportedFilePreviewFragment for files the app can't show). The page's item and image view come
 * from GalleryPreviewFragment; once the activity is created the page sets up its image, and a tap on
 * it shows or hides the gallery's toolbar.
 */
public abstract class GalleryFilePreviewBaseFragment extends GalleryPreviewFragment {

    /**
     * Whether the app can show this page's file; pages for other files override it.
     */
    public boolean isFileSupported() {
        return true;
    }

    /**
     * Whether the page zooms its image with a photo view.
     */
    public boolean isPhotoViewSupported() {
        return false;
    }

    /**
     * Whether the toolbar's edit action applies to this page: a supported file shown as a photo.
     */
    public boolean isEditActionSupported() {
        return isFileSupported() && isPhotoViewSupported();
    }

    /**
     * Whether the toolbar's share action applies to this page: a supported file with a path.
     */
    public boolean isShareable() {
        return isFileSupported() && !android.text.TextUtils.isEmpty(getFilePath());
    }

    @Override
    public boolean isOverlayEnabled() {
        return isFileSupported();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setImageUiComponents();
    }

    /**
     * Sets up the image view; the pages then load their file into it.
     */
    public void setImageUiComponents() {
        if (!CompatUtils.isFragmentAlive(this) || imageView == null) {
            return;
        }
        if (isOverlayEnabled()) {
            imageView.setOnClickListener(view -> toggleVisibility());
        }
    }

    /**
     * The size the page's image is loaded at: the screen's.
     */
    public int getImageWidth() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public int getImageHeight() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The path of the file this page shows, or null without a valid item.
     */
    public String getCurrentFilePath() {
        return getFilePath();
    }

    /**
     * The kind of the page's gallery item, 0 without an item.
     */
    public int getGalleryItemType() {
        return galleryItem != null ? galleryItem.priority : 0;
    }
}
