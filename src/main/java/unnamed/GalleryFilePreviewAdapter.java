/*
 * Supplies the gallery preview pager with one fragment per entry in items. Each fragment's type is
 * chosen from the entry's key, and the entry itself always travels in the fragment arguments.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

@UiThread
public class GalleryFilePreviewAdapter extends TaggedFragmentPagerAdapter {
    /**
     * Pages are indexed straight into this list, so a position must be below its size.
     */
    public List<ExpiringParcelable> items = new ArrayList<>();

    /**
     * Default constructor.
     *
     * @param fm The fragment manager.
     */
    public GalleryFilePreviewAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public GalleryFilePreviewBaseFragment getItem(int position) {
        ExpiringParcelable item = items.get(position);
        // The capacity of 1 is only a hint; the image branch adds a second entry.
        Bundle itemBundle = new Bundle(1);
        itemBundle.putParcelable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_ITEM", item);
        String relativeFilePath = item.key;
        // Image detection is tried first, so a key that both checks accept gets the image
        // fragment.
        if (MediaTypes.isImageFile(relativeFilePath)) {
            GalleryImagePreviewFragment galleryImageFragment = new GalleryImagePreviewFragment();
            // Only image previews receive their pager position.
            itemBundle.putInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GALLERY_POSITION", position);
            galleryImageFragment.setArguments(itemBundle);
            return galleryImageFragment;
        } else if (MediaTypes.isVideoFile(relativeFilePath)) {
            GalleryVideoPreviewFragment galleryVideoFragment = new GalleryVideoPreviewFragment();
            galleryVideoFragment.setArguments(itemBundle);
            return galleryVideoFragment;
        } else {
            UiLog.warn("GalleryFilePreviewAdapter", "getItem", "Unexpected item filePath=  " + relativeFilePath);
            UnsupportedFilePreviewFragment fragment = new UnsupportedFilePreviewFragment();
            fragment.setArguments(itemBundle);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
