package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryEntryDraft;
import com.dortatra.wcl.MediaType;

/**
 * Builds the chat list entries that ChatListProcessor stores: an incoming history entry enriched
 * with the draft (its own, or the one of the conversation's current entry) and, for group chats,
 * with the group chat info.
 */
public final class ChatListEntriesHelper {

    private ChatListEntriesHelper() {
    }

    /**
     * The draft to show for a conversation: the draft carried by historyEntry when it is a draft
     * entry, otherwise the draft of the current entry. primary is the text, secondary the MediaType.
     */
    @NonNull
    public static TaggedPayload resolveDraft(@Nullable HistoryChatListEntry currentEntry, @Nullable HistoryEntry historyEntry) {
        HistoryEntryDraft draft = historyEntry == null ? null : DraftUtils.getDraft(historyEntry);
        if (draft != null) {
            return new TaggedPayload(draft.getContent(), draft.getContentType());
        }
        if (currentEntry != null) {
            return new TaggedPayload(currentEntry.getDraftMessage(), currentEntry.getDraftMediaType());
        }
        return new TaggedPayload((String) null, (MediaType) null);
    }

    /**
     * The group chat info of a chat list entry: its own context when it carries one, else the one
     * the cache holds (null on a miss; the cache then requests it).
     */
    @Nullable
    public static GroupChatInfoWrapper findGroupContext(@NonNull HistoryEntry entry) {
        Object context = entry instanceof HistoryChatListEntryContextData
                ? ((HistoryChatListEntryContextData) entry).getContext() : null;
        if (context instanceof GroupChatInfoWrapper) {
            return (GroupChatInfoWrapper) context;
        }
        if (context instanceof GroupChatInfo) {
            return GroupChatInfoCache.getInstance().buildInfo((GroupChatInfo) context);
        }
        return GroupChatInfoCache.getInstance().getCachedInfo(entry.getURI());
    }

    /** A one-to-one entry: the data of historyEntry with the resolved draft. */
    @NonNull
    public static HistoryChatListEntry buildEnrichedEntry(@Nullable HistoryChatListEntry currentEntry, @NonNull HistoryEntry historyEntry) {
        TaggedPayload draft = resolveDraft(currentEntry, historyEntry);
        return new ChatListEntryWithData<>(dataOf(historyEntry), historyEntry, (String) draft.primary,
                (MediaType) draft.secondary, historyEntry.getEnrichedEntries());
    }

    /**
     * A group chat entry: like {@link #buildEnrichedEntry} with the group chat info as context, taken
     * from the incoming entry or else from the current one.
     */
    @NonNull
    public static HistoryChatListEntry buildGroupContextEntry(@Nullable HistoryChatListEntry currentEntry, @NonNull HistoryEntry historyEntry) {
        GroupChatInfoWrapper info = findGroupContext(historyEntry);
        if (info == null && currentEntry != null) {
            info = findGroupContext(currentEntry);
        }
        if (info == null) {
            return buildEnrichedEntry(currentEntry, historyEntry);
        }
        TaggedPayload draft = resolveDraft(currentEntry, historyEntry);
        return new HistoryChatListEntryWrapper<>(dataOf(historyEntry), info, historyEntry, (String) draft.primary,
                (MediaType) draft.secondary, historyEntry.getEnrichedEntries());
    }

    /** A group chat entry for a search result, with the given group chat info. */
    @NonNull
    public static HistoryChatListEntry buildEntry(@NonNull HistoryEntry historyEntry, @NonNull GroupChatInfoWrapper info) {
        TaggedPayload draft = resolveDraft(null, historyEntry);
        return new HistoryChatListEntryWrapper<>(dataOf(historyEntry), info, historyEntry, (String) draft.primary,
                (MediaType) draft.secondary, historyEntry.getEnrichedEntries());
    }

    private static Object dataOf(@NonNull HistoryEntry entry) {
        if (entry instanceof HistoryChatListEntryData) {
            return ((HistoryChatListEntryData) entry).getData();
        }
        return entry instanceof HistoryEntryData ? ((HistoryEntryData) entry).getData() : null;
    }
}
