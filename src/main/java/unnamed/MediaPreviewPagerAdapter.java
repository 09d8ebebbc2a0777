/*
 * Pager adapter that turns each MediaItem into a preview page fragment chosen by its media type:
 * image, video, audio, document, or a generic file page. Each page receives the item's name as the
 * file path, its media type converted to a MimeType, and its position, under fixed argument keys.
 * Unsupported types and non-document file types get no page. The tab methods return fixed values
 * and no tab list.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * This class provides the pages to be displayed on the Media Preview Page Fragment
 */
public class MediaPreviewPagerAdapter extends TabPagerAdapter
{
    /**
     * The list is held by reference, so changes to the caller's list show up in getCount and
     * getItem.
     */
    public List<MediaItem> mItems;

    public MediaPreviewPagerAdapter(FragmentManager fragmentManager, List<MediaItem> items)
    {
        super(fragmentManager);
        mItems = items;
    }

    @Override
    public int getCount()
    {
        return mItems.size();
    }

    @Override
    public int getTabId(int position)
    {
        // Every position maps to tab id 0, and every tab id maps back to position 0.
        return 0;
    }

    @Override
    public int getTabPosition(int tabId)
    {
        return 0;
    }

    @Override
    public List<HistoryItem> getTabs()
    {
        return null;
    }

    @Override
    public void selectTab(int tabId)
    {
        // Empty
    }

    @Nullable
    @Override
    public Fragment getItem(int position)
    {
        // Throws IndexOutOfBoundsException for a position outside the list.
        MediaItem currentItem = mItems.get(position);
        Fragment fragment = null;
        // The first test rejects unsupported types and the second rejects file types that are not
        // documents. A document file still reaches the document page, while other file types
        // return a null fragment.
        if (MediaTypes.isUnsupportedType(currentItem.mediaType)
                || (MediaTypes.isFileType(currentItem.mediaType)
                && !MediaTypes.isDocumentType(currentItem.mediaType)
                && !MediaTypes.isUnsupportedType(currentItem.mediaType)))
        {
            UiLog.error("MediaExchangePreviewPartPagerAdapter", "getItem", "Unsupported part type = " + currentItem.mediaType);
        }
        else
        {
            // Branch order decides the page when a type matches several tests: image first, then
            // video, audio and document, with the generic file page for anything left.
            if (MediaTypes.isImageType(currentItem.mediaType))
            {
                String mediaPath = currentItem.name;
                MimeType mimeType = MediaTypes.toMimeType(currentItem.mediaType);
                fragment = new MediaExchangePreviewImageFragment();
                // The Bundle size is only an initial capacity; every branch stores three values
                // whatever number is given.
                Bundle bundle = new Bundle(3);
                bundle.putString("media_exchanged_preview_current_item_file_path", mediaPath);
                bundle.putParcelable("media_exchanged_preview_current_item_media_type", mimeType);
                bundle.putInt("media_exchanged_preview_position", position);
                fragment.setArguments(bundle);
            }
            else if (MediaTypes.isVideoType(currentItem.mediaType))
            {
                String mediaPath = currentItem.name;
                MimeType mimeType = MediaTypes.toMimeType(currentItem.mediaType);
                fragment = new MediaExchangePreviewVideoPageFragment();
                Bundle bundle = new Bundle(2);
                bundle.putString("media_exchanged_preview_current_item_file_path", mediaPath);
                bundle.putParcelable("media_exchanged_preview_current_item_media_type", mimeType);
                bundle.putInt("media_exchanged_preview_position", position);
                fragment.setArguments(bundle);
            }
            else if (MediaTypes.isAudioType(currentItem.mediaType))
            {
                String mediaPath = currentItem.name;
                MimeType mimeType = MediaTypes.toMimeType(currentItem.mediaType);
                fragment = new MediaPreviewAudioFragment();
                Bundle bundle = new Bundle(2);
                bundle.putString("media_exchanged_preview_current_item_file_path", mediaPath);
                bundle.putParcelable("media_exchanged_preview_current_item_media_type", mimeType);
                bundle.putInt("media_exchanged_preview_position", position);
                fragment.setArguments(bundle);
            }
            else if (MediaTypes.isDocumentType(currentItem.mediaType))
            {
                String mediaPath = currentItem.name;
                MimeType mimeType = MediaTypes.toMimeType(currentItem.mediaType);
                fragment = new MediaExchangePreviewDocumentFragment();
                Bundle bundle = new Bundle(2);
                bundle.putString("media_exchanged_preview_current_item_file_path", mediaPath);
                bundle.putParcelable("media_exchanged_preview_current_item_media_type", mimeType);
                bundle.putInt("media_exchanged_preview_position", position);
                fragment.setArguments(bundle);
            }
            else
            {
                String mediaPath = currentItem.name;
                MimeType mimeType = MediaTypes.toMimeType(currentItem.mediaType);
                fragment = new MediaExchangePreviewFilePageFragment();
                Bundle bundle = new Bundle(2);
                bundle.putString("media_exchanged_preview_current_item_file_path", mediaPath);
                bundle.putParcelable("media_exchanged_preview_current_item_media_type", mimeType);
                bundle.putInt("media_exchanged_preview_position", position);
                fragment.setArguments(bundle);
            }
        }

        return fragment;
    }
}
