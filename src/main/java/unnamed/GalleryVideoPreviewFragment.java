package unnamed;

import android.text.TextUtils;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * Gallery page of a video: shows a frame of the video (Glide decodes one from the file) and plays
 * it in the device's player on a tap.
 */
public class GalleryVideoPreviewFragment extends GalleryFilePreviewBaseFragment {

    public GalleryVideoPreviewFragment() {
        // Logs use this tag, not the class name.
        logTag = "GalleryFilePreviewVideoPageFragment";
    }

    @Override
    public boolean isOverlayEnabled() {
        // A tap plays the video instead of toggling the overlay.
        return false;
    }

    @Override
    public void setImageUiComponents() {
        super.setImageUiComponents();

        if (!CompatUtils.isFragmentAlive(this) || imageView == null) {
            return;
        }

        final String path = getFilePath();
        if (TextUtils.isEmpty(path)) {
            UiLog.warn(logTag, "setUiComponents", "setImageUiComponents: Invalid file path!");
            return;
        }

        GlideRequestManager.with(imageView.getContext())
                .load(path)
                .apply(new GlideOptions2()
                        .placeholder(AttributeManager.INSTANCE.getResourceId(R.attr.tile_gallery_image_background_light)))
                .into(imageView);
        imageView.setOnClickListener(view ->
                FileUtils.openFile(getActivity(), this, path, getGalleryItemMimeType()));
    }
}
