package unnamed;

import android.text.TextUtils;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * File preview shown when a file is not supported by current app.
 */
public class UnsupportedFilePreviewFragment extends GalleryFilePreviewBaseFragment {

    public UnsupportedFilePreviewFragment() {
        // Logs use this tag, not the class name.
        logTag = "GalleryFilePreviewUnsupportedPageFragment";
    }

    @Override
    public boolean isFileSupported() {
        // this fragment is for unsupported files
        return false;
    }

    @Override
    public void setImageUiComponents() {
        super.setImageUiComponents();

        // Stops when the fragment is no longer alive, so no image load starts.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }

        String path = getFilePath();
        // A null or empty path logs a warning and skips loading, leaving only what
        // super.setImageUiComponents set up.
        if (TextUtils.isEmpty(path)) {
            UiLog.warn(logTag, "setUiComponents", "setImageUiComponents: Invalid file path!");
            return;
        }

        com.bumptech.glide.request.RequestOptions options = new GlideOptions2()
                .dontAnimate()
                .placeholder(AttributeManager.INSTANCE.getResourceId(R.attr.tile_gallery_image_background_light))
                .transform(new PreviewImageTransformation(getImageWidth(), getImageHeight(), 0));

        GlideRequestManager.with(imageView.getContext())
                .load(path)
                .apply(options).
                into(imageView);
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
