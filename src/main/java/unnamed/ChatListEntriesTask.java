/*
 * Walks the manager's chat lists, skips inactive ones, and for each active one collects entry
 * changes through ChatListProcessor, then hands them to the manager in one event per list. The two
 * constructors set exclusive modes: the event constructor leaves the draft fields null, and the
 * draft constructor leaves the three lists null. run picks the mode from draftUri alone.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies history changes to every active chat list of the manager and sends the resulting entry
 * changes: either the added, updated and removed entries of a HistoryAPI event, or a new draft of
 * one conversation.
 */
public final class ChatListEntriesTask implements Runnable {
    public final ChatListManagerImpl manager;
    /**
     * Set only by the event constructor; these three lists are null in draft mode.
     */
    public final List<HistoryEntry> added;
    public final List<HistoryEntry> updated;
    public final List<HistoryID> removed;
    /**
     * Non-null only in draft mode, and the single field run checks to choose between the two
     * modes.
     */
    public final URI draftUri;
    public final String draftMessage;
    public final MediaType draftMediaType;

    public ChatListEntriesTask(@NonNull ChatListManagerImpl manager, @NonNull List<HistoryEntry> added,
                               @NonNull List<HistoryEntry> updated, @NonNull List<HistoryID> removed) {
        this.manager = manager;
        this.added = added;
        this.updated = updated;
        this.removed = removed;
        this.draftUri = null;
        this.draftMessage = null;
        this.draftMediaType = null;
    }

    public ChatListEntriesTask(@NonNull ChatListManagerImpl manager, @NonNull URI uri, @Nullable String draftMessage,
                               @Nullable MediaType mediaType) {
        this.manager = manager;
        this.added = null;
        this.updated = null;
        this.removed = null;
        this.draftUri = uri;
        this.draftMessage = draftMessage;
        this.draftMediaType = mediaType;
    }

    @Override
    public void run() {
        for (ConversationHistoryManager chatList : manager.chatLists) {
            if (!chatList.active) {
                continue;
            }
            // A fresh list per chat list, so each event carries only that list's changes; it is
            // passed on even when empty.
            List<OptionalPair> changes = new ArrayList<>();
            if (draftUri != null) {
                OptionalPair change = ChatListProcessor.setDraftMessage(chatList, draftUri, draftMessage, draftMediaType);
                // A null result from setDraftMessage is not added, so it adds nothing to the
                // event.
                if (change != null) {
                    changes.add(change);
                }
            } else {
                // Added, then updated, then removed entries are appended to the same list in this
                // order, so the event lists them in that order.
                ChatListProcessor.processAddedEntries(chatList, added, changes);
                ChatListProcessor.processUpdatedEntries(chatList, updated, changes);
                ChatListProcessor.processDeletedEntries(chatList, removed, changes);
            }
            manager.sendEntriesChangedEvent(chatList, changes);
        }
    }
}
