/*
 * Turns a list of history items into preview pages. getCount is the item count, and getItem takes
 * the entry id and view type of a position through getTabId and getTabPosition, then picks the
 * page fragment by view type. Every page gets the entry id and the position. All but the shared
 * map page also get the chatbot flag.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of the media exchange preview: one page fragment for each history item, chosen by the
 * item's media exchange view type (MediaExchangeUtils.getMediaExchangeViewType; odd types are the
 * chatbot ones).
 */
public class ExchangePagerAdapter extends TabPagerAdapter {

    /**
     * This is the caller's list itself, not a copy, and getTabs hands back the same list.
     */
    public final List<HistoryItem> items;

    public ExchangePagerAdapter(FragmentManager fragmentManager, List<HistoryItem> items) {
        super(fragmentManager);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The entry id of the page at this position.
     */
    @Override
    public int getTabId(int position) {
        return items.get(position).entry.getHistoryId().getEntryId();
    }

    /**
     * The view type of the page at this position.
     */
    @Override
    public int getTabPosition(int position) {
        return items.get(position).position;
    }

    @Nullable
    @Override
    public List<HistoryItem> getTabs() {
        return items;
    }

    @Override
    public void selectTab(int tabId) {
    }

    @Override
    public Fragment getItem(int position) {
        final int entryId = getTabId(position);
        final int viewType = getTabPosition(position);
        // The flag is worked out for every view type, but the shared map branch does not pass it
        // on.
        final boolean isChatbot = MediaExchangeUtils.isChatbotEntryType(viewType);
        switch (viewType) {
            case 2:
            case 3:
                return VCardPreviewPageFragment.newInstance(entryId, isChatbot, position);
            case 4:
            case 5:
            // Type 13 has no pair of its own and shares the image page with 4 and 5.
            case 13:
                return MediaExchangePreviewImageFragment.create(entryId, isChatbot, position);
            case 6:
            case 7:
                return MediaPreviewAudioFragment.newInstance(entryId, isChatbot, position);
            case 8:
            case 9:
                return MediaExchangePreviewVideoPageFragment.newInstance(entryId, isChatbot, position);
            case 10:
            case 11:
                return MediaExchangePreviewLocationPageFragment.newInstance(entryId, isChatbot, position);
            case 14:
            case 15: {
                // This page is built here rather than through a factory. Its two-entry bundle
                // holds the entry id and the position under these keys, with no chatbot flag.
                MediaExchangePreviewSharedMapPageFragment fragment = new MediaExchangePreviewSharedMapPageFragment();
                Bundle args = new Bundle(2);
                args.putInt("media_exchanged_preview_current_item_id", entryId);
                args.putInt("media_exchanged_preview_position", position);
                fragment.setArguments(args);
                return fragment;
            }
            default:
                // Any type not listed, such as 0, 1 or 12, opens the file page.
                return MediaExchangePreviewFilePageFragment.newInstance(entryId, isChatbot, position);
        }
    }
}
