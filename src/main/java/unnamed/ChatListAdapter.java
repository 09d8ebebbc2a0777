/*
 * Backs a RecyclerView chat list with a list of ChatListEntryBase rows held by the adapter. Each
 * entry's own getViewType picks one of three data-binding layouts in onCreateViewHolder.
 * onBindViewHolder then hands the binding back to that entry, together with the adapter's current
 * search filter. The owning fragment handles row clicks. The lookup methods scan the list linearly
 * by position, history id or conversation URI. Appends and removals notify the view through
 * base-class helpers, while setChatEntries swaps in a new list without notifying.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Adapter for the chat list entries.
 */
public class ChatListAdapter extends UiThreadSafeAdapter {

    /**
     * Keeps the inflated data binding so onBindViewHolder can pass it to the entry shown at that
     * position.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        public ViewDataBinding binding;

        public ChatViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    /**
     * Copied into every entry just before it binds, so a new value reaches a row only when that
     * row is bound again.
     */
    public String searchFilter;

    /**
     * The owning fragment, set as click listener on each created row and as long-click listener
     * unless it is a ShareWithFragment.
     */
    public final ChatListBaseFragment clickListener;
    public List<ChatListEntryBase> entries;
    public final MarkerBitmapCache imageLoader;

    public ChatListAdapter(ChatListBaseFragment fragment) {
        clickListener = fragment;
        entries = new ArrayList<>();
        // The pixel size for the marker image cache comes from two dimension resources of the
        // fragment.
        ImageSize imageSize = new ImageSize(fragment.getResources().getDimensionPixelSize(2131165435), fragment.getResources().getDimensionPixelSize(2131165433));
        imageLoader = new MarkerBitmapCache(fragment.getContext(), 2130968741, 2130968745, imageSize);
    }

    @Override
    public int getItemCount() {
        int size;
        // A null list counts as empty rather than failing.
        if (entries != null) {
            size = entries.size();
        } else {
            size = 0;
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        return this.entries.get(position).getViewType();
    }

    public void appendChatEntries(List<ChatListEntryBase> newEntries) {
        // The size is taken before addAll so the notified range starts at the old end; e.g. 5
        // existing plus 3 new entries notify positions 5 to 7.
        int oldSize = this.entries.size();
        ListSizeLogger.appendListSizeAndLog(newEntries, StringBuilderUtils.builderOf("chatEntries="), "ChatListAdapter", "addChatListEntriesBottom");
        this.entries.addAll(newEntries);
        this.safeNotifyItemRangeInserted(oldSize, newEntries.size());
    }

    @Nullable
    public ChatListEntryBase getEntryAt(int position) {
        ChatListEntryBase entry;
        // An out-of-range position gives null instead of throwing.
        if (position >= 0 && position < this.entries.size()) {
            entry = this.entries.get(position);
        } else {
            entry = null;
        }

        return entry;
    }

    public ChatListEntryBase findEntryByHistoryId(HistoryID historyId) {
        Iterator iterator = this.entries.iterator();

        ChatListEntryBase entry;
        // Returns the first entry whose historyId equals the argument, or null once the iterator
        // runs out.
        do {
            if (!iterator.hasNext()) {
                entry = null;
                break;
            }

            entry = (ChatListEntryBase) iterator.next();
        } while(!entry.historyId.equals(historyId));

        return entry;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder chatHolder = (ChatViewHolder) holder;
        ChatListEntryBase entry = this.entries.get(position);
        // Every bind copies the adapter's current searchFilter into the entry before binding.
        entry.searchFilter = this.searchFilter;
        entry.bind(chatHolder.binding);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // View types 1, 2 and 3 each inflate their own layout; any other value returned by an
        // entry's getViewType throws here.
        switch(viewType) {
            case 1:
                holder = new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558514, parent, false));
                break;
            case 2:
                holder = new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558512, parent, false));
                break;
            case 3:
                holder = new ChatViewHolder(DataBindingUtil.inflate(inflater, 2131558513, parent, false));
                break;
            default:
                throw new IllegalArgumentException(NameSuffixes.appendIndex("Unsupported view type: ", viewType));
        }

        holder.itemView.setOnClickListener(this.clickListener);
        Objects.requireNonNull(this.clickListener);
        if (!(this.clickListener instanceof ShareWithFragment)) {
            holder.itemView.setOnLongClickListener(this.clickListener);
        }

        return holder;
    }

    public ChatListEntryBase findEntryByConversationId(URI uri) {
        Iterator iterator = this.entries.iterator();

        ChatListEntryBase entry;
        // Entries without a conversationId are skipped; returns the first entry whose id matches
        // the URI, or null.
        do {
            if (!iterator.hasNext()) {
                entry = null;
                break;
            }

            entry = (ChatListEntryBase) iterator.next();
        } while(entry.conversationId == null || !UriConversationUtils.uriMatchesId(uri, entry.conversationId));

        return entry;
    }

    public int indexOfConversation(URI uri) {
        return this.indexOfConversationFrom(uri, 0, this.entries.size());
    }

    /**
     * Returns the index in [start, end) of the first entry whose uri matches the URI's
     * conversation id, or -1 for a null URI or no match. Bounds are clamped to the list first, so
     * start -5 and end 100 over 3 entries scan indices 0 to 2. start doubles as the cursor and is
     * what gets returned.
     */
    public int indexOfConversationFrom(URI uri, int start, int end) {
        if (uri == null) {
            start = -1;
        } else {
            if (start < 0) {
                start = 0;
            }

            if (end > this.entries.size()) {
                end = this.entries.size();
            }
            // Conversation id of the given URI
            ConversationId conversationId = UriConversationUtils.toConversationId(uri);

            while(true) {
                if (start >= end) {
                    start = -1;
                    break;
                }

                URI entryUri = this.entries.get(start).uri;
                if (entryUri != null && UriConversationUtils.idMatchesUri(conversationId, entryUri)) {
                    break;
                }

                ++start;
            }
        }

        return start;
    }

    // True when the list has no entries
    public boolean isEmpty() {
        boolean empty;
        if (this.getItemCount() == 0) {
            empty = true;
        } else {
            empty = false;
        }

        return empty;
    }

    public boolean removeEntryAt(int position) {
        LogUtils.logWithPrefix("position=", position, "ChatListAdapter", "removeChatListEntry");
        boolean removed;
        // An out-of-range position is logged and reported as false, leaving the list and the view
        // untouched.
        if (position < 0 || this.entries.size() <= position) {
            UiLog.info("ChatListAdapter", "removeChatListEntry", "No entry at that position");
            removed = false;
        } else {
            this.entries.remove(position);
            this.safeNotifyItemRemoved(position);
            removed = true;
        }

        return removed;
    }

    /**
     * Keeps the given list object itself, so later appends and removals change the caller's list;
     * no change notification is sent here.
     */
    public void setChatEntries(List<ChatListEntryBase> newEntries) {
        ListSizeLogger.appendListSizeAndLog(newEntries, StringBuilderUtils.builderOf("chatEntries="), "ChatListAdapter", "setChatListEntries");
        this.entries = newEntries;
    }
}
