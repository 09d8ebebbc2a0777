/*
 * Base fragment for previewing a single gallery item. The item arrives as a parcelable argument
 * read in onActivityCreated, which then looks up the image view in the layout inflated by
 * onCreateView. If the item is absent, the getters log a warning and return null, an empty string
 * or 0. toggleVisibility flips the toolbar state of the GalleryFilePreviewFragment that fills the
 * activity's content area. Subclasses decide whether an overlay is enabled.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.chats.gallery.preview.ui.GalleryFilePreviewActivity;

public abstract class GalleryPreviewFragment extends BaseFragment {
    public ExpiringParcelable galleryItem;
    public ImageView imageView;

    abstract public boolean isOverlayEnabled();

    public String getFilePath() {
        // galleryItem stays null until onActivityCreated finds it in the arguments, so calls made
        // before that, or made without the argument, land here.
        if (this.galleryItem == null) {
            UiLog.warn(this.logTag, "getFilePath", "Invalid gallery item!");
            return null;
        }
        final String key = this.galleryItem.key;
        // An empty key is treated the same way as a missing item.
        if (TextUtils.isEmpty(key)) {
            UiLog.warn(this.logTag, "getFilePath", "Invalid file path!");
            return null;
        }
        return key;
    }

    @NonNull
    public String getGalleryItemMimeType() {
        if (this.galleryItem == null) {
            UiLog.warn(this.logTag, "getGalleryItemMimeType", "Invalid gallery item!");
            return "";
        }
        return this.galleryItem.payload.toString();
    }

    public long getGalleryItemModifiedTimestamp() {
        if (this.galleryItem == null) {
            UiLog.warn(this.logTag, "getGalleryItemModifiedTimestamp", "Invalid gallery item!");
            return 0L;
        }
        return this.galleryItem.createdTime;
    }

    public void initImageView() {
        // When the fragment is not alive, the lookup is skipped and imageView keeps its previous
        // value, which is null on first use.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        this.imageView = (ImageView) this.getView().findViewById(2131362441);
    }

    public void toggleVisibility() {
        // The cast requires the host activity to be a GalleryFilePreviewActivity, and the fragment
        // looked up is the one placed in android.R.id.content.
        final GalleryFilePreviewFragment galleryFilePreviewFragment = (GalleryFilePreviewFragment) ((GalleryFilePreviewActivity) this.getActivity()).getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (galleryFilePreviewFragment != null) {
            // `^= true` flips the flag, and the test uses the new value: false becomes true and
            // the toolbar is hidden, while true becomes false and it is shown again.
            if (galleryFilePreviewFragment.hideToolbar ^= true) {
                ViewAnimations.hide(galleryFilePreviewFragment.toolbar, false, false);
            } else {
                ViewAnimations.show(galleryFilePreviewFragment.toolbar, null);
            }
        }
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            // If the arguments lack this key, galleryItem ends up null and the getters fall back
            // to their defaults.
            this.galleryItem = (ExpiringParcelable) arguments.getParcelable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_ITEM");
        }
        // The arguments are read first so the item is set before the view lookup; by this
        // lifecycle point onCreateView has already produced the view.
        this.initImageView();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(2131558693, viewGroup, false);
    }
}
