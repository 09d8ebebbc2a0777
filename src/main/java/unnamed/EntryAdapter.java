/*
 * Keeps the list for a RecyclerView of exchanged media, where media entries sit under
 * DateHeaderItem rows, and turns each entry into a view holder and a bound row. Entries arrive
 * through addItems, which places each one by sort key and adds a header when no equal header is
 * present, or through appendItems, which only adds at the end. Binding hands each media entry to
 * its own bindViewHolder together with the host fragment, while a HistoryItem2 row starts loading
 * the next page of history from that fragment's counters. The items list and the host fragment are
 * shared state, and refreshEmptyState pushes changes to the host.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntryAdapter extends UiThreadSafeAdapter {

    /**
     * Media entries and date header rows in display order; the index in this list is the adapter
     * position.
     */
    public List<HistoryEntry2> items;
    /**
     * Fragment that receives bound entries, supplies paging counters and filter settings, and is
     * updated by refreshEmptyState; refreshEmptyState and markItemsAsSeen dereference it without a
     * null check.
     */
    public MediaExchangeFragment host;

    public EntryAdapter(MediaExchangeFragment host) {
        this.host = host;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView sees zero rows instead of failing.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each entry decides its own view type, which onCreateViewHolder maps to a layout and
        // holder class.
        HistoryEntry2 item = items.get(position);
        return item.getViewType();
    }

    /**
     * Merges entries into the sorted list one at a time, skipping any already present by equals,
     * and refreshes once at the end. An empty list returns before refreshEmptyState, so no
     * notification is sent.
     */
    @UiThread
    public void addItems(@NonNull List<MediaExchangeItem> list) {
        if (list.isEmpty()) {
            return;
        }

        for (MediaExchangeItem item: list) {
            if (items.contains(item)) {
                continue;
            }

            // The header is built for this entry's date and later looked up with contains, so an
            // equal header already in the list keeps a second one from being added.
            Date date = ChatUtils2.getHistoryEntryDate(item.entry);
            DateHeaderItem dateHeader = new DateHeaderItem(date);
            // The first entry of an empty list needs no search: it goes in right after its new
            // header.
            if (items.isEmpty()) {
                items.add(dateHeader);
                items.add(item);
                continue;
            }

            // Find the insertion position
            int pos = -1;
            for (int i = 0; i < items.size(); i++) {
                // The search stops at the first existing row for which compareSortKeys(1, row,
                // entry) is zero or less, and that row's index becomes pos.
                int order = EnumValues.compareSortKeys(1, items.get(i), item);
                if (order <= 0) {
                    pos = i;
                    break;
                }
            }

            boolean dateHeaderNeeded = !items.contains(dateHeader);
            if (pos > 0) {
                if (dateHeaderNeeded) {
                    // Adding the entry and then the header at the same index pos - 1 leaves the
                    // header directly ahead of the entry, both in front of the row that was at pos
                    // - 1. With [H1, A, B] and pos 2, the list becomes [H1, H2, X, A, B].
                    items.add(pos - 1, item);
                    items.add(pos - 1, dateHeader);
                    continue;
                }
                // We shift the rest of elements if the date header was added previously
                items.add(pos, item);
            } else if (pos < 0) {
                // Nothing compared zero or less, so the item goes to the end, with its header
                // in front of it if one is needed.
                if (dateHeaderNeeded) {
                    items.add(dateHeader);
                }
                items.add(item);
            } else {
                // Reached when pos is 0. The
                // item goes to the front, with its header in front of it if one is needed.
                items.add(0, item);
                if (dateHeaderNeeded) {
                    items.add(0, dateHeader);
                }
            }
        }
        // Runs once per call, after every entry is placed, so the toolbar, empty layout and
        // notification reflect the whole batch.
        refreshEmptyState();
    }

    /**
     * Adds entries at the end in the given order, with no sorting and no duplicate check on the
     * entries; null entries are skipped. A header is appended only when no equal header exists
     * anywhere in the list. It does not call refreshEmptyState, so this method sends no change
     * notification.
     */
    @UiThread
    public void appendItems(@NonNull List<MediaExchangeItem> items) {

        // The parameter named items shadows the field, so the adapter's own list is reached
        // through this.items inside this loop.
        for (MediaExchangeItem item: items) {
            if (item == null) {
                continue;
            }

            HistoryEntry historyEntry = item.entry;
            Date date = HistoryEntryUtils.getEntryHistoryTimestamp(historyEntry);
            historyEntry.getHistoryTimestamp();
            ToStringUtils.describeHistoryEntry(historyEntry);
            DateHeaderItem dateHeaderItem = new DateHeaderItem(date);
            if (!this.items.contains(dateHeaderItem)) {
                this.items.add(dateHeaderItem);
            }

            this.items.add(item);
        }
    }

    /**
     * Out-of-range positions, negative ones included, are logged and give null instead of an
     * exception, so callers must handle null.
     */
    @Nullable
    public HistoryEntry2 getItem(int position) {
        if (position >= items.size() || position < 0) {
            UiLog.debug("MediaExchangeAdapter", "getItem", "Called with invalid position=" + position);
            return null;
        }
        return items.get(position);
    }

    /**
     * Maps view types to layout and holder: 12 and every unlisted type give a LinkViewHolder from
     * two different layouts, 10 and 11 a DocumentViewHolder, 8 and 9 a ThumbnailViewHolder, 4, 5,
     * 14 and 15 a VideoViewHolder, 16 a DateHeaderViewHolder and 17 a plain BaseViewHolder. A new
     * type needs a case here and a matching branch in onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes;
        BaseViewHolder baseViewHolder;
        View rootView;
        switch (viewType) {
            case 12:
                layoutRes = 2131558726;
                rootView = ViewInflater.inflateView(parent, layoutRes, parent, false);
                baseViewHolder = new LinkViewHolder(rootView);
                break;
            case 10:
            case 11:
                layoutRes = 2131558725;
                rootView = ViewInflater.inflateView(parent, layoutRes, parent, false);
                baseViewHolder = new DocumentViewHolder(rootView);
                break;
            case 8:
            case 9:
                layoutRes = 2131558728;
                rootView = ViewInflater.inflateView(parent, layoutRes, parent, false);
                baseViewHolder = new ThumbnailViewHolder(rootView);
                break;
            case 4:
            case 5:
            case 14:
            case 15:
                layoutRes = 2131558724;
                rootView = ViewInflater.inflateView(parent, layoutRes, parent, false);
                baseViewHolder = new VideoViewHolder(rootView);
                break;
            case 16:
                layoutRes = 2131558727;
                rootView = ViewInflater.inflateView(parent, layoutRes, parent, false);
                baseViewHolder = new DateHeaderViewHolder(rootView);
                break;
            case 17:
                baseViewHolder = new BaseViewHolder(ViewInflater.inflateView(parent, 2131558513, parent, false));
               break;
            default:
                layoutRes = 2131558723;
                rootView = ViewInflater.inflateView(parent, layoutRes, parent, false);
                baseViewHolder = new LinkViewHolder(rootView);
        }

        return baseViewHolder;
    }

    /**
     * Dispatches on the entry's class, not the holder's; the first matching instanceof check wins,
     * so an entry that fits several checks is bound by the earliest one. Each media entry binds
     * itself against the host fragment.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder genericViewHolder, int position) {
        // Every holder made by onCreateViewHolder extends BaseViewHolder, so this cast holds for
        // all of them.
        BaseViewHolder viewHolder = (BaseViewHolder) genericViewHolder;
        HistoryEntry2 item = items.get(position);

        if (item instanceof ImageTransferItem) {
            ImageTransferItem transferItem = (ImageTransferItem) item;
            transferItem.bindViewHolder(viewHolder, host);

        } else if (item instanceof FileTransferThumbnailEntry) {
            FileTransferThumbnailEntry fileItem = (FileTransferThumbnailEntry) item;
            fileItem.bindViewHolder(viewHolder, host);

        } else if (item instanceof ImageFileTransferItem) {
            ImageFileTransferItem linkItem = (ImageFileTransferItem) item;
            linkItem.bindViewHolder(viewHolder, host);

        } else if (item instanceof LocationTransferItem) {
            LocationTransferItem fileItem = (LocationTransferItem) item;
            fileItem.bindViewHolder(viewHolder, host);

        } else if (item instanceof ContactFileTransferItem) {
            ContactFileTransferItem fileItem = (ContactFileTransferItem) item;
            fileItem.bindViewHolder(viewHolder, host);

        } else if (item instanceof ImageThumbnailItem) {
            ImageThumbnailItem thumbnailItem = (ImageThumbnailItem) item;
            thumbnailItem.bindViewHolder(viewHolder, host);

        } else if (item instanceof GenericFileTransferItem) {
            GenericFileTransferItem fileItem = (GenericFileTransferItem) item;
            fileItem.bindViewHolder(viewHolder, host);

        } else if (item instanceof EnrichedMediaExchangeItem) {
            EnrichedMediaExchangeItem thumbnailItem = (EnrichedMediaExchangeItem) item;
            thumbnailItem.bindViewHolder(viewHolder, host);

        } else if(item instanceof PlaceholderImageItem) {
            PlaceholderImageItem placeholderImageItem = (PlaceholderImageItem) item;
            placeholderImageItem.bindViewHolder(viewHolder, host);
        } else if (item instanceof DateHeaderItem) {
            DateHeaderItem dateHeaderItem = (DateHeaderItem) item;
            // This cast holds only when the header's view type produced a DateHeaderViewHolder in
            // onCreateViewHolder.
            DateHeaderViewHolder dateHeaderViewHolder = (DateHeaderViewHolder) viewHolder;
            dateHeaderViewHolder.dateView.setText(dateHeaderItem.label);
            // Visibility is reset on each bind, so a recycled holder shows its container whatever
            // state it was left in.
            dateHeaderViewHolder.container.setVisibility(View.VISIBLE);
        } else if (item instanceof HistoryItem2) {
            // Binding this row is the paging trigger: each time it is bound, a further page is
            // requested from the host's current counters and the result goes to
            // MoreHistoryLoadCallback.
            MediaExchangeFragment mediaExchangeFragment = host;
            // Requests the next page of history entries
            if (mediaExchangeFragment != null) {
                LogUtils.appendAndLog(StringBuilderFactory.create("HistoryCount = "), mediaExchangeFragment.entryCount,
                        mediaExchangeFragment.logTag, "loadMoreHistory");
                mediaExchangeFragment.historyLoading = true;
                HistoryFilter filter = new HistoryFilter();
                filter.setTypes(HistoryEntryFlags.getCallMask());
                // Spam filtering is SPAM only for a chat thread whose contact URI is not a group
                // chat; group chats and other modes use IGNORE.
                filter.setSpamFilter(mediaExchangeFragment.chatThreadMode
                        && !GroupChatUtils.isGroupChatURI(mediaExchangeFragment.contactUri)
                        ? HistoryFilter.SpamFilterType.SPAM
                        : HistoryFilter.SpamFilterType.IGNORE);
                filter.setFlags(1);
                // The page starts after the entries already counted. With entryCount 40 and a
                // page size of 20, entries 40 to 59 are requested.
                filter.setOffset(mediaExchangeFragment.entryCount);
                // The page size comes from computeItemsPerPage on each request rather than from a
                // fixed number.
                filter.setCount(mediaExchangeFragment.computeItemsPerPage());
                COMLibApp.comLibCoreInstance().apis().history().loadChat(
                        new MoreHistoryLoadCallback(mediaExchangeFragment), mediaExchangeFragment.contactUri, filter, false);
            }
        }
    }

    /**
     * Base of every holder here; being an inner class, each holder keeps a reference to its
     * adapter. frameLayout is null when the inflated layout lacks that id.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout frameLayout;

        public BaseViewHolder (View view){
            super(view);
            frameLayout = view.findViewById(R.id.frame_layout);
        }
    }

    public class VideoViewHolder extends BaseViewHolder {

        public final ImageView thumbnailView, previewView, playIconView;

        public VideoViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.thumbnail_view);
            previewView = view.findViewById(R.id.entry_checkbox);
            playIconView = view.findViewById(R.id.play_icon);
        }
    }

    public class ThumbnailViewHolder extends BaseViewHolder {

        public final ImageView thumbnailView, previewView, iconView;
        public final FontTextView titleView;

        public ThumbnailViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.thumbnail_view);
            previewView = view.findViewById(R.id.entry_checkbox);
            iconView = view.findViewById(2131362405);
            titleView = view.findViewById(2131363165);
        }
    }

    public class DocumentViewHolder extends BaseViewHolder {

        public final ImageView thumbnailView, iconView;
        public final FontTextView titleView;

        public DocumentViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.thumbnail_view);
            iconView = view.findViewById(R.id.entry_checkbox);
            titleView = view.findViewById(2131363165);
        }
    }

    public class LinkViewHolder extends BaseViewHolder {

        public final ImageView iconView;
        public final FontTextView titleView;

        public LinkViewHolder(View view) {
            super(view);
            iconView = view.findViewById(2131362404);
            titleView = view.findViewById(2131363165);
        }
    }

    /**
     * The only holder whose fields onBindViewHolder touches directly: dateView gets the header
     * label and container is made visible.
     */
    public class DateHeaderViewHolder extends BaseViewHolder {

        public final TextView dateView;
        public final LinearLayout container;

        public DateHeaderViewHolder(View view) {
            super(view);
            dateView = view.findViewById(R.id.label);
            container = view.findViewById(R.id.container);
        }
    }

    /**
     * Linear scan that returns the first entry whose own historyId equals the given id, or null;
     * unlike indexOfHistoryId it ignores linked entries. Every entry scanned must have a non-null
     * historyId, since equals is called on it.
     */
    @Nullable
    public HistoryEntry2 findItemById(HistoryID  historyId) {
        for (HistoryEntry2 item : items) {
            if (item.historyId.equals(historyId)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Finds index of the first occurrence of an item with given {@code historyId}.
     *
     * @return index of the found item, -1 if not found
     */
    public int indexOfHistoryId(HistoryID  historyId) {
        // For view types 1, 3, 5, 7, 9 and 11 an entry also matches through the id of a linked
        // entry, previousEntry or relatedEntry for type 3. A type 5 entry whose previousEntry has
        // id X is found when searching for X even though its own id differs. The casts assume each
        // of these types belongs to exactly the class named in its case.
        for (int i = 0; i < items.size(); i++) {
            HistoryEntry2 item = items.get(i);
            boolean match;
            switch (item.getViewType()) {
                case 1:
                    match = ((ChatbotFileTransferEntry)item).previousEntry.getHistoryId().equals(historyId);
                    break;
                case 5:
                    match = ((FileTransferHistoryEntry)item).previousEntry.getHistoryId().equals(historyId);
                    break;
                case 9:
                    match = ((ChatbotAttachmentItem)item).previousEntry.getHistoryId().equals(historyId);
                    break;
                case 3:
                    match = ((DualEntryFileTransferItem)item).relatedEntry.getHistoryId().equals(historyId);
                    break;
                case 11:
                    match = ((ChatbotLocationItem)item).previousEntry.getHistoryId().equals(historyId);
                    break;
                case 7:
                    match = ((ChatbotImageEntry)item).previousEntry.getHistoryId().equals(historyId);
                    break;
                default:
                    match = false;
                    break;
            }
            if (match || item.historyId.equals(historyId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Updates the host toolbar, then shows the empty layout when the host adapter's list is null
     * or empty, then notifies through safeNotifyDataSetChanged. host and host.adapter must be set
     * before this runs.
     */
    public void refreshEmptyState() {
        MediaExchangeFragment fragment = host;

        fragment.setupToolbar();

        List<HistoryEntry2> list = host.adapter.items;
        boolean showEmptyState = list == null || list.isEmpty();
        fragment.setLayoutVisibility(showEmptyState);
        safeNotifyDataSetChanged();
    }

    /**
     * Iterates over provided list of {@code historyIds}, for each of them finds corresponding object and marks it as seen.
     *
     * @param historyIds list of historyIds of entries to be marked as seen
     */
    public void markItemsAsSeen(List<HistoryID> historyIds) {
        // Ids with no matching entry, and matches that are not a MediaExchangeItem, are skipped;
        // found entries get selected set to true. The TaskRunnable built on this adapter goes to
        // host.runOnUiThread once, after the loop, however many ids were given.
        for (HistoryID historyId : historyIds) {
            HistoryEntry2 item = findItemById(historyId);
            if (item instanceof MediaExchangeItem) {
                ((MediaExchangeItem) item).selected = true;
            }
        }

        host.runOnUiThread(new TaskRunnable(this));
    }
}
