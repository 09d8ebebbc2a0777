/*
 * Shows one gallery image on a preview page, loading it through Glide. GIF files load as animated
 * GIFs into a GifImageViewTarget, and other files load as drawables straight into imageView. Both
 * loads use a placeholder and a signature keyed on the image's width and height. The zoom helper
 * set up by initPhotoView is detached in onDestroy. The gallery position is read from the fragment
 * arguments once the activity is created.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.components.glide.GlideRequestBuilder;

/**
 * Gallery preview page showing a single image file.
 */
public class GalleryImagePreviewFragment extends GalleryFilePreviewBaseFragment {

    /**
     * Stays null until initPhotoView runs, which is why onDestroy checks it before detaching.
     */
    public uk.co.senab.photoview.PhotoTapAttacher photoViewAttacher;
    /**
     * Stays 0 when the arguments are missing or empty.
     */
    public int galleryPosition;

    /**
     * Passed only to the GIF target; the drawable path does not use it.
     */
    public boolean fadeIn = false;

    public GalleryImagePreviewFragment() {
        logTag = "GalleryFilePreviewImagePageFragment";
    }

    /**
     * Sets up the zoom helper on imageView, which must already exist. Calls setMaxScaleStep(2.0F), sets a
     * PhotoTapListener on field photoTapListener, then calls updateBaseMatrix(), in that order.
     */
    public static void initPhotoView(GalleryImagePreviewFragment fragment) {
        fragment.photoViewAttacher = new uk.co.senab.photoview.PhotoTapAttacher(fragment.imageView);
        fragment.photoViewAttacher.setMaxScaleStep(2.0F);
        uk.co.senab.photoview.PhotoTapAttacher attacher = fragment.photoViewAttacher;
        attacher.photoTapListener = new PhotoTapListener(fragment);
        attacher.updateBaseMatrix();
    }

    @Override
    public void setImageUiComponents() {
        // Returns before anything loads when CompatUtils reports this fragment as not alive.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        super.setImageUiComponents();
        final String filePath = getFilePath();
        // A null or empty path only logs a warning, and the image view keeps whatever the
        // superclass set.
        if (TextUtils.isEmpty(filePath)) {
            UiLog.warn(logTag, "setImageUiComponents", "Invalid file path!");
        } else if (MediaTypes.isGifFile(filePath)) {
            GlideRequestBuilder gifRequestBuilder = GlideRequestManager.with(imageView.getContext()).asGif();
            gifRequestBuilder.load(filePath);
            GlideRequestBuilder glideRequestBuilder = gifRequestBuilder.apply(getRequestOptions());

            final GifReadyListener2 gifReadyListener = new GifReadyListener2(this);
            // listener() replaces any earlier listener, so this page's listener is the only one.
            glideRequestBuilder.listener(gifReadyListener);
            glideRequestBuilder.into(new GifImageViewTarget<>(imageView, fadeIn));
        } else {
            GlideOptions2 requestOptions = getRequestOptions().clone();
            GlideRequestBuilder drawableRequest = GlideRequestManager.with(imageView.getContext()).asDrawable();
            drawableRequest.load(filePath);

            GlideRequestBuilder glideRequestBuilder = drawableRequest.apply(requestOptions);

            // Receives the outcome of the drawable load for this page.
            final GalleryImageLoadListener imageLoadListener = new GalleryImageLoadListener(this);
            glideRequestBuilder.listener(imageLoadListener);
            glideRequestBuilder.into(imageView);
        }
    }

    @NonNull
    public final GlideOptions2 getRequestOptions() {
        // The signature uses the current getImageWidth() and getImageHeight(), so the same path
        // loaded at another size gets a different cache key.
        return GlideOptions2.placeholderOf(AttributeManager.INSTANCE.getResourceId(2130970114))
                .signature(new ImageSizeKey(getImageWidth(), getImageHeight(), 0));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The position is read only when arguments exist and hold at least one entry.
        if (getArguments() != null && !getArguments().isEmpty()) {
            galleryPosition = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_POSITION");
        }
    }

    @Override
    public void onDestroy() {
        // Guarded because initPhotoView may never have run for this page.
        if (photoViewAttacher != null) {
            photoViewAttacher.detach();
        }
        super.onDestroy();
    }

    @Override
    public boolean isPhotoViewSupported() {
        return true;
    }

}
