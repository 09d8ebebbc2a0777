package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryChatListEntryContextData;
import com.dortatra.wcl.HistoryChatListEntryData;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryEntryDraft;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;

/**
 * Handler of operations for Chat List.
 */
public class ChatListProcessor {

    /**
     * Answers if a history entry is of type 8, 16 or 32 and is not already a {@link HistoryChatListEntry}.
     */
    public static boolean isStandaloneEntry(HistoryEntry entry) {
        int entryType = entry.getHistoryId().getEntryType();
        HistoryEntryFlags instance = HistoryEntryFlags.instance;
        // Only the exact types 8, 16 and 32 qualify, and an entry that is already a
        // HistoryChatListEntry is excluded whatever its type.
        return (entryType == 8 || entryType == 16 || entryType == 32) && !(entry instanceof HistoryChatListEntry);
    }

    /**
     * Binary search the list and find the {@link URI} position.
     *
     * @param index {@link ChatListIndex} a list of enriched {@link HistoryChatListEntry} entries organized in a certain order.
     * @param uri   {@link URI} {@link URI} to be found on index.
     */
    public static int findUriPosition(@NonNull ChatListIndex index, @NonNull URI uri) {
        // The entry comes from the conversation map and its list position from a binary search, so
        // index.entries must be sorted by index.entryComparator.
        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        HistoryEntry entry = index.entriesByConversation.get(conversationId);
        if (entry == null) {
            UiLog.error("ChatListProcessor", "findUriPosition", "Does not exist an entry for uri: " + uri);
            return -1;
        } else {
            int position = Collections.binarySearch(index.entries, entry, index.entryComparator);
            // A negative binarySearch result is returned as is, so callers must treat any negative
            // value as not found, not only -1.
            if (position < 0) {
                UiLog.error("ChatListProcessor", "findUriPosition",
                        StringBuilderFactory.create("Entry not found in the list: ").append(ToStringUtils.describeHistoryEntry(entry)).toString());
            }
            return position;
        }
    }

    /**
     * Returns the first entry id on the set for a specific conversation, or -1 if there is none.
     */
    public static long getFirstEntryId(@NonNull Map<ConversationId, Set<Long>> unReadCounters, @NonNull ConversationId conversationId) {
        Set<Long> ids = unReadCounters.get(conversationId);
        // "First" means first in the set's iteration order, which is ordered only if the caller's
        // set is; a missing or empty set gives -1.
        return ids != null && !ids.isEmpty() ? ids.iterator().next() : -1L;
    }

    /**
     * The entry of the conversation with uri as an in-place change (same entry and position before
     * and after), or null when the list does not hold it.
     */
    @Nullable
    public static OptionalPair findEntry(@NonNull ChatListIndex index, @NonNull URI uri) {
        HistoryChatListEntry entry = index.entriesByConversation.get(UriConversationUtils.toConversationId(uri));
        int position = entry == null ? -1 : Collections.binarySearch(index.entries, entry, index.entryComparator);
        if (position < 0) {
            return null;
        }
        ChatListEntryHolder holder = new ChatListEntryHolder(entry, position);
        return new OptionalPair(holder, holder);
    }

    /**
     * Verifies if given {@link HistoryEntry} matches with {@link HistoryQuery} selected.
     *
     * @param manager {@link ConversationHistoryManager} holding the {@link HistoryQuery} to match.
     * @param entry   {@link HistoryEntry} to be verified with a {@link HistoryFilter}.
     */
    public static boolean matchesFilter(@NonNull ConversationHistoryManager manager, @NonNull HistoryEntry entry) {
        HistoryQuery dataSource = manager.dataSource;

        // Broadcast entries never match unless they are group chat entries, whatever the filter
        // selects.
        if (!entry.isGC() && HistoryEntryUtils.isBroadcastEntry(entry)) {
            return false;
        }

        int historyEntryType = entry.getHistoryId().getEntryType();
        // The entry's type must intersect the filter's selected types.
        if (!Bits.intersects(dataSource.filter.getTypes(), historyEntryType)) {
            return false;
        }

        HistoryFilter.HiddenFilterType filterType = dataSource.filter.getHiddenFilter();
        URI uri = entry.getURI();
        // HIDDEN keeps only hidden conversations and NON_HIDDEN only visible ones; any other value
        // does not filter.
        switch (filterType) {
            case HIDDEN:
                if (!HiddenConversationsManager.INSTANCE.isConversationHidden(uri)) {
                    return false;
                }
                break;
            case NON_HIDDEN:
                if (HiddenConversationsManager.INSTANCE.isConversationHidden(uri)) {
                    return false;
                }
                break;
            default:
                // do nothing
                break;
        }

        HistoryFilter.SpamFilterType spamFilterType = dataSource.filter.getSpamFilter();
        // Same pattern against the block list: SPAM keeps only blocked URIs, NON_SPAM only
        // unblocked ones. The cast requires the BlackListManager singleton to be a
        // BlackListManagerImpl.
        switch (spamFilterType) {
            case SPAM:
                if (!((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
                    return false;
                }
                break;
            case NON_SPAM:
                if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
                    return false;
                }
                break;
            default:
                // do nothing
                break;
        }

        HistoryFilter.GroupChatFilterType groupChatFilterType = dataSource.filter.getGroupChatFilter();
        // GROUP_CHAT keeps only group chat entries, NON_GROUP_CHAT only the others; the first
        // failing check returns false.
        switch (groupChatFilterType) {
            case GROUP_CHAT:
                if (!entry.isGC()) {
                    return false;
                }
                break;
            case NON_GROUP_CHAT:
                if (entry.isGC()) {
                    return false;
                }
                break;
            default:
                // do nothing
                break;
        }
        return true;
    }

    /**
     * Merge entry lists after sorting both of them.
     * The following business rules will be applied:
     * <ul>
     * <li>Duplicates in the updated list will be removed</li>
     * <li>Updated entries already in the original list replace the original list entry</li>
     * <li>Removed entries will be removed from both entry lists (original and updated)</li>
     * </ul>
     *
     * @param origEntries           List of original entries
     * @param updatedEntries        List of updated entries
     * @param removedHistoryEntries List of removed entries
     */
    public static void mergeEntryLists(List<HistoryEntry> origEntries, List<HistoryEntry> updatedEntries, List<HistoryID> removedHistoryEntries) {
        // Both lists are sorted and changed in place. Afterwards origEntries holds the kept
        // originals with updated versions swapped in, and updatedEntries holds only entries new to
        // origEntries, one per HistoryID.
        HistoryPositionComparator comparator = HistoryPositionComparator.INSTANCE;
        CollectionUtils2.sortList(origEntries, comparator);
        CollectionUtils2.sortList(updatedEntries, comparator);

        // Example, taking the lists as already sorted: orig [A, B, C], removed {B} and updated
        // [C', D, D] give orig [A, C'] and updated [D].
        Set<HistoryID> removedEntries = new HashSet<>(removedHistoryEntries);
        Set<HistoryID> addedEntries = new HashSet<>(updatedEntries.size());
        Map<HistoryID, Integer> origEntriesMap = new HashMap<>(origEntries.size());

        HistoryID pos;
        // Indexes are recorded after earlier removals, so each one is the entry's final position
        // in origEntries, which the set() below depends on. The index advances only when nothing
        // was removed.
        for (int i = 0; i < origEntries.size(); ) {
            HistoryEntry position = origEntries.get(i);
            if (removedEntries.contains((pos = position.getHistoryId()))) {
                origEntries.remove(i);
            } else {
                origEntriesMap.put(pos, i);
                ++i;
            }
        }

        // Walking backwards keeps remove(i) from shifting elements still to be visited; as a
        // result the last copy of a duplicated id, in sorted order, is the one kept.
        for (int i = updatedEntries.size(); --i >= 0; ) {
            HistoryEntry entry = updatedEntries.get(i);
            if (!removedEntries.contains((pos = entry.getHistoryId()))) {
                if (addedEntries.contains(pos)) {
                    // Duplicated entry
                    updatedEntries.remove(i);
                } else {
                    addedEntries.add(pos);
                    HistoryID historyID1 = pos;
                    Integer index = origEntriesMap.get(historyID1);
                    if (index != null) {
                        // The replacement keeps the original's index; origEntries is not sorted
                        // again.
                        origEntries.set(index, entry);
                        updatedEntries.remove(i);
                    }
                }
            } else {
                updatedEntries.remove(i);
            }
        }
    }

    /**
     * Merges {@link HistoryEntry} with the current {@link HistoryChatListEntry}.
     *
     * @param manager   {@link ConversationHistoryManager} {@link ChatListIndex} containing all of the information.
     * @param addedList {@link List} of {@link HistoryEntry} to be enriched with the current {@link HistoryChatListEntry}.
     * @param outList   {@link List} of {@link OptionalPair} elements holding the previous and the added {@link HistoryChatListEntry}.
     */
    public static void processAddedEntries(@NonNull ConversationHistoryManager manager, @NonNull List<HistoryEntry> addedList, @NonNull List<OptionalPair> outList) {
        // Empty input returns before any logging.
        if (addedList.isEmpty()) {
            return;
        }
        ChatListIndex index = manager.store;
        UiLog.debug("ChatListProcessor", "processHistoryEntriesAdded", "start processing...");
        for (HistoryEntry historyEntry : addedList) {
            if (!matchesFilter(manager, historyEntry)) {
                continue;
            }

            ConversationId conversationId = UriConversationUtils.toConversationId(historyEntry.getURI());
            HistoryChatListEntry currentEntry = index.entriesByConversation.get(conversationId);

            // An incoming entry older than the conversation's current one does not replace it;
            // only its draft, if any, is copied onto the current entry. Equal or newer entries,
            // and entries for conversations with no current entry, take the else branch.
            if (currentEntry != null && historyEntry.getHistoryPosition().compareTo(currentEntry.getHistoryPosition()) < 0) {
                HistoryEntryDraft draft = DraftUtils.getDraft(historyEntry);
                if (draft != null) {
                    UiLog.debug("ChatListProcessor", "processHistoryEntriesAdded",
                            StringBuilderFactory.create("Injecting draft info to the current entry. currentEntry=")
                                    .append(ToStringUtils.describeHistoryChatListEntry(currentEntry)).toString());

                    // inject updated draft on the current entry
                    OptionalPair optionalPair = setDraftMessage(manager, historyEntry.getURI(), draft.getContent(), draft.getContentType());
                    if (optionalPair != null) {
                        // add to the output list if something has changed
                        outList.add(optionalPair);
                    }
                }
            } else {
                ChatListEntryHolder holderToSet = null;
                if (currentEntry != null) {
                    int currentPosition = Collections.binarySearch(index.entries, currentEntry, index.entryComparator);
                    // If the current entry cannot be located, the incoming entry is skipped and
                    // the index stays unchanged.
                    if (currentPosition < 0) {
                        ChatListLogger.logEntryError(currentEntry, StringBuilderFactory.create("Unable to find entry on the list. "),
                                "ChatListProcessor", "processHistoryEntriesAdded");
                        continue;
                    }

                    // remove current entry before merging it with the incoming entry
                    index.entriesByHistoryId.remove(currentEntry.getHistoryId());
                    // Removing first lets the binary search below run on a list without the old
                    // entry, so the new entry can land anywhere. entriesByConversation is left
                    // alone because it is overwritten further down.
                    index.entries.remove(currentPosition);
                    // This position refers to the list before the removal.
                    holderToSet = new ChatListEntryHolder(currentEntry, currentPosition);
                }

                // Standalone entries update the conversation state with false; deletions pass
                // true.
                if (isStandaloneEntry(historyEntry)) {
                    manager.handler.onFileReceived(manager, historyEntry.getURI(), false);
                }

                // enriches the incoming HistoryEntry data with the current HistoryChatListEntry
                HistoryChatListEntry updatedEntry = historyEntry.isGC() ? ChatListEntriesHelper.buildGroupContextEntry(currentEntry, historyEntry) :
                        ChatListEntriesHelper.buildEnrichedEntry(currentEntry, historyEntry);

                // Binary search in order to find out the position on the list
                int newPosition = Collections.binarySearch(index.entries, updatedEntry, index.entryComparator);
                // A non-negative result means an entry comparing equal is already listed; the
                // incoming one is logged and dropped. Otherwise binarySearch returns -(insertion
                // point) - 1, so -3 means insert at 2.
                if (newPosition >= 0) {
                    StringBuilder builder = StringBuilderFactory.create("found entry in the list when not expected. ")
                            .append(ToStringUtils.describeHistoryChatListEntry(updatedEntry))
                            .append(" | found entry at position ")
                            .append(newPosition)
                            .append(": ");

                    ChatListLogger.logEntryError(index.entries.get(newPosition), builder, "ChatListProcessor", "processHistoryEntriesAdded");
                    continue;
                }

                // adds entry to the index
                newPosition = -(newPosition + 1);
                index.entriesByHistoryId.put(updatedEntry.getHistoryId(), updatedEntry);
                index.entriesByConversation.put(conversationId, updatedEntry);
                index.entries.add(newPosition, updatedEntry);
                ChatListEntryHolder holderToInsert = new ChatListEntryHolder(updatedEntry, newPosition);
                // The pair is (previous, new); a null previous means a plain insertion. The
                // previous position is from before the removal and the new one from after it, so
                // consumers must apply the removal before the insertion.
                outList.add(new OptionalPair(holderToSet, holderToInsert));
            }
        }
        UiLog.debug("ChatListProcessor", "processHistoryEntriesAdded", "finished");
    }

    /**
     * Removes the chat list entries with the given ids and updates the state of their conversations.
     */
    public static void processDeletedEntries(@NonNull ConversationHistoryManager manager, @NonNull List<HistoryID> historyEntries, @NonNull List<OptionalPair> outList) {
        // Empty input returns before any logging.
        if (historyEntries.isEmpty()) {
            return;
        }

        ChatListIndex index = manager.store;
        UiLog.debug("ChatListProcessor", "processHistoryEntriesDeleted", "start processing...");
        for (HistoryID historyID : historyEntries) {
            HistoryChatListEntry historyEntry = index.entriesByHistoryId.get(historyID);
            // Ids with no chat list entry are ignored silently.
            if (historyEntry == null) {
                continue;
            }

            // search for current entry
            int currentPosition = Collections.binarySearch(index.entries, historyEntry, index.entryComparator);
            // If the entry cannot be located, both maps keep it and nothing is reported.
            if (currentPosition < 0) {
                ChatListLogger.logEntryError(historyEntry, StringBuilderFactory.create("Unable to find entry on the list. "),
                        "ChatListProcessor", "processHistoryEntriesDeleted");
            } else {
                // remove current entry index on the structure
                index.entries.remove(currentPosition);
                // The conversation key is derived from the entry's URI, the same way entries are
                // keyed when added.
                index.entriesByConversation.remove(UriConversationUtils.toConversationId(historyEntry.getURI()));
                index.entriesByHistoryId.remove(historyID);

                // Each removal shifts later entries, so each reported position refers to the list
                // after the earlier removals of this call.
                ChatListEntryHolder holderToRemove = new ChatListEntryHolder(historyEntry, currentPosition);
                outList.add(new OptionalPair(holderToRemove, null));
                manager.handler.onFileReceived(manager, historyEntry.getURI(), true);
            }
        }
        UiLog.debug("ChatListProcessor", "processHistoryEntriesDeleted", "finished");
    }

    /**
     * Updates {@link HistoryEntry} and reorganizes its place on the {@link ChatListIndex}.
     *
     * @param manager     {@link ConversationHistoryManager} {@link ChatListIndex} containing all of the information.
     * @param historyList {@link List} of {@link HistoryEntry} entities.
     * @param outList     {@link List} of {@link OptionalPair} having a pair of historical entities.
     */
    public static void processUpdatedEntries(@NonNull ConversationHistoryManager manager, @NonNull List<HistoryEntry> historyList, @NonNull List<OptionalPair> outList) {
        if (historyList.isEmpty()) {
            return;
        }
        ChatListIndex index = manager.store;
        UiLog.debug("ChatListProcessor", "processHistoryEntriesUpdated", "start processing...");
        for (HistoryEntry historyEntry : historyList) {
            if (matchesFilter(manager, historyEntry)) {
                ConversationId conversation = UriConversationUtils.toConversationId(historyEntry.getURI());
                HistoryChatListEntry currentEntry = index.entriesByConversation.get(conversation);
                // Unlike an added entry, an update for a conversation with no current entry is
                // dropped, not inserted.
                if (currentEntry == null) {
                    UiLog.error("ChatListProcessor", "processHistoryEntriesUpdated",
                            StringBuilderFactory.create("Unable to find chat thread for URI ").append(historyEntry.getURI()).toString());
                    continue;
                }

                // If historyEntry is older && it isn't been updated, it should be ignored
                if (!historyEntry.getHistoryId().equals(currentEntry.getHistoryId())
                        && historyEntry.getHistoryPosition().compareTo(currentEntry.getHistoryPosition()) < 0) {
                    continue;
                }

                // Located before any map changes, so a failed lookup leaves the index untouched.
                int originalPosition = Collections.binarySearch(index.entries, currentEntry, index.entryComparator);
                if (originalPosition < 0) {
                    ChatListLogger.logEntryError(currentEntry, StringBuilderFactory.create("Unable to find entry on the list. "),
                            "ChatListProcessor", "processHistoryEntriesUpdated");
                    continue;
                }

                if (isStandaloneEntry(historyEntry)) {
                    manager.handler.onFileReceived(manager, historyEntry.getURI(), false);
                }

                // enriches the incoming HistoryEntry data with the current HistoryChatListEntry
                HistoryChatListEntry updatedEntry = historyEntry.isGC() ? ChatListEntriesHelper.buildGroupContextEntry(currentEntry, historyEntry) :
                        ChatListEntriesHelper.buildEnrichedEntry(currentEntry, historyEntry);

                // outEntry previous entry for updating list
                ChatListEntryHolder holderToSet = new ChatListEntryHolder(currentEntry, originalPosition);

                // replaces old references with the updated entry
                index.entriesByConversation.put(conversation, updatedEntry);
                index.entriesByHistoryId.remove(currentEntry.getHistoryId());
                index.entriesByHistoryId.put(updatedEntry.getHistoryId(), updatedEntry);

                // Recalculates the sorted position of the entry.
                int newPosition = index.entryComparator.compare(updatedEntry, currentEntry);
                // Only the sign is used: negative means the updated entry sorts before the old
                // one, positive after it, zero at the same place.
                if (newPosition == 0) {
                    // if there is no change on position the list just need to replace the old entry
                    index.entries.set(originalPosition, updatedEntry);
                    ChatListEntryHolder holderToInsert = new ChatListEntryHolder(updatedEntry, originalPosition);
                    outList.add(new OptionalPair(holderToSet, holderToInsert));
                    continue;
                }

                // As the order changes the current entry must be removed first, otherwise the binary search would be compromised
                index.entries.remove(originalPosition);
                // The list held only this entry, so originalPosition is 0 here.
                if (index.entries.isEmpty()) {
                    index.entries.add(updatedEntry);
                    ChatListEntryHolder holderToInsert = new ChatListEntryHolder(updatedEntry, originalPosition);
                    outList.add(new OptionalPair(holderToSet, holderToInsert));
                    continue;
                }

                // calculates the binary search limits from the orignalPosition
                int fromIndex;
                int toIndex;
                // The entry can only have moved towards the side the comparator points to, so the
                // search covers that side only. Example: in [A, B, C, D] with C at 2, moving
                // earlier searches [A, B]; moving later searches [D], and insertion point 1 there
                // becomes 1 + 2 = 3.
                if (newPosition < 0) {
                    fromIndex = 0;
                    toIndex = originalPosition;
                } else {
                    fromIndex = originalPosition;
                    toIndex = index.entries.size();
                }

                int insertPosition = Collections.binarySearch(index.entries.subList(fromIndex, toIndex), updatedEntry, index.entryComparator);
                if (insertPosition >= 0) {
                    StringBuilder builder = StringBuilderFactory.create("found entry in the list when not expected. updatedEntry:")
                            .append(ToStringUtils.describeHistoryChatListEntry(updatedEntry))
                            .append(" | found entry at position ")
                            .append(insertPosition)
                            .append(": ");

                    ChatListLogger.logEntryError(index.entries.get(insertPosition + fromIndex), builder, "ChatListProcessor", "processHistoryEntriesUpdated");
                    continue;
                }

                // adds entry to the index
                insertPosition = -(insertPosition + 1);
                // offset by the start index of the sublist
                insertPosition += fromIndex;
                // As in processAddedEntries, this position refers to the list after the old
                // entry's removal.
                index.entries.add(insertPosition, updatedEntry);
                ChatListEntryHolder holderToInsert = new ChatListEntryHolder(updatedEntry, insertPosition);
                outList.add(new OptionalPair(holderToSet, holderToInsert));
            }
        }
        UiLog.debug("ChatListProcessor", "processHistoryEntriesUpdated", "finished");
    }

    /**
     * Method to recalculate a newly presorted entry due to presorting changes.
     *
     * @param index           list of {@link HistoryChatListEntry} entries sorted at some point
     * @param presortPosition position of the presorted {@link HistoryChatListEntry} from {@link ChatListIndex#entries}
     */
    @Nullable
    public static OptionalPair recalculateEntryPosition(@NonNull ChatListIndex index, int presortPosition) {
        OptionalPair updatedPair = null;
        // Out-of-range positions return null and leave the list unchanged. The rest of the list
        // must still be sorted; only the entry at presortPosition may be out of place.
        if (presortPosition >= 0 && presortPosition < index.entries.size()) {
            HistoryChatListEntry removedEntry = index.entries.remove(presortPosition);
            int currentPosition = Collections.binarySearch(index.entries, removedEntry, index.entryComparator);
            if (currentPosition >= 0) {
                StringBuilder builder = StringBuilderFactory.create("found entry in the list when not expected. ")
                        .append(ToStringUtils.describeHistoryChatListEntry(removedEntry))
                        .append(" | found entry at currentPosition ").append(currentPosition).append(" | ");
                ChatListLogger.logEntryError(index.entries.get(currentPosition), builder, "ChatListProcessor", "recalculateEntryPosition");
            } else {
                currentPosition = -currentPosition - 1;
                // A pair is returned even when the entry goes back to presortPosition.
                index.entries.add(currentPosition, removedEntry);
                // presortPosition refers to the list before the removal, currentPosition to the
                // list after it.
                ChatListEntryHolder oldEntryHolder = new ChatListEntryHolder(removedEntry, presortPosition);
                ChatListEntryHolder newEntryHolder = new ChatListEntryHolder(removedEntry, currentPosition);
                updatedPair = new OptionalPair(oldEntryHolder, newEntryHolder);
            }
        }
        return updatedPair;
    }

    /**
     * Remove uri conversation from the chat list.
     *
     * @param index {@link ChatListIndex} containing all of the information.
     * @param uri   {@link URI} to be removed.
     */
    @Nullable
    public static OptionalPair removeUriFromList(@NonNull ChatListIndex index, @NonNull URI uri) {
        // Removes the conversation from all three index structures and reports (previous, null);
        // returns null if it is not indexed or cannot be located in the list.
        UiLog.debug("ChatListProcessor", "removeUriFromList", "uri=" + uri);
        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        HistoryChatListEntry entry = index.entriesByConversation.get(conversationId);
        if (entry == null) {
            UiLog.error("ChatListProcessor", "removeUriFromList", "Does not exist an entry for uri: " + uri);
            return null;
        } else {
            int position = Collections.binarySearch(index.entries, entry, index.entryComparator);
            if (position < 0) {
                ChatListLogger.logEntryError(entry, StringBuilderFactory.create("Entry not found in the list: "), "ChatListProcessor", "removeUriFromList");
                return null;
            } else {
                index.entries.remove(position);
                index.entriesByConversation.remove(conversationId);
                index.entriesByHistoryId.remove(entry.getHistoryId());
                ChatListEntryHolder prev = new ChatListEntryHolder(entry, position);
                return new OptionalPair(prev, null);
            }
        }
    }

    /**
     * Sets draft message and media type.
     *
     * @param manager      {@link ConversationHistoryManager} {@link ChatListIndex} containing all of the information.
     * @param uri          {@link com.dortatra.wcl.URI} from the conversation.
     * @param draftMessage draft message text.
     * @param mediaType    media type from the draft.
     */
    @Nullable
    public static OptionalPair setDraftMessage(@NonNull ConversationHistoryManager manager, @NonNull URI uri, @Nullable String draftMessage, @Nullable MediaType mediaType) {
        ChatListIndex index = manager.store;
        UiLog.debug("ChatListProcessor", "setDraftMessage", "uri=" + uri + " | draft=" + draftMessage + " | mediaType=" + mediaType);

        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        HistoryChatListEntry currentEntry = index.entriesByConversation.get(conversationId);
        if (currentEntry == null) {
            UiLog.warn("ChatListProcessor", "setDraftMessage", "Unable to find chat thread for URI " + uri);
            return null;
        } else {
            int currentPosition = Collections.binarySearch(index.entries, currentEntry, index.entryComparator);
            if (currentPosition < 0) {
                ChatListLogger.logEntryError(currentEntry, StringBuilderFactory.create("Unable to find entry on the list. "), "ChatListProcessor", "setDraftMessage");
                return null;
            } else {
                // TextUtils.equals treats two nulls as equal. Media types are compared only when
                // the texts match and at least one type is set, so the draft counts as unchanged
                // only when text and media type both match, null matching null.
                boolean textEquals = TextUtils.equals(currentEntry.getDraftMessage(), draftMessage);
                if (textEquals && (currentEntry.getDraftMediaType() != null || mediaType != null)) {
                    if (currentEntry.getDraftMediaType() != null) {
                        textEquals = currentEntry.getDraftMediaType().equals(mediaType);
                    } else if (mediaType != null) {
                        textEquals = mediaType.equals(currentEntry.getDraftMediaType());
                    }
                }

                if (textEquals) {
                    UiLog.debug("ChatListProcessor", "setDraftMessage", "draft is already equals, ignoring...");
                    return null;
                } else {
                    // creation of the new entry
                    HistoryChatListEntryData updatedEntry;
                    List<HistoryEntry> enrichedEntries = currentEntry.getEnrichedEntries();
                    // Entries with context data keep their context, a GroupChatInfo being rebuilt
                    // through GroupChatInfoCache; other entries carry over only their data.
                    if (currentEntry instanceof HistoryChatListEntryContextData) {
                        HistoryChatListEntryContextData currentEntryCtxData = (HistoryChatListEntryContextData) currentEntry;
                        Object context = currentEntryCtxData.getContext();
                        // build group chat info
                        if (context instanceof GroupChatInfo) {
                            context = GroupChatInfoCache.getInstance().buildInfo((GroupChatInfo) context);
                        }
                        updatedEntry = new HistoryChatListEntryWrapper<>(currentEntryCtxData.getData(), context, currentEntry, draftMessage, mediaType, enrichedEntries);
                    } else {
                        // An entry that is neither HistoryChatListEntryData nor HistoryEntryData
                        // makes this cast throw ClassCastException.
                        Object data = currentEntry instanceof HistoryChatListEntryData ? ((HistoryChatListEntryData) currentEntry).getData()
                                : ((HistoryEntryData) (Object) currentEntry).getData();
                        updatedEntry = new ChatListEntryWithData<>(data, currentEntry, draftMessage, mediaType, enrichedEntries);
                    }

                    // Replaced at the same position without re-sorting; binary searches on the
                    // list need the new entry to compare like the old one under entryComparator.
                    index.entries.set(currentPosition, updatedEntry);
                    index.entriesByConversation.put(conversationId, updatedEntry);
                    index.entriesByHistoryId.put(updatedEntry.getHistoryId(), updatedEntry);

                    // pair of the previous and the updated entry
                    ChatListEntryHolder prev = new ChatListEntryHolder(currentEntry, currentPosition);
                    ChatListEntryHolder curr = new ChatListEntryHolder(updatedEntry, currentPosition);
                    return new OptionalPair(prev, curr);
                }
            }
        }
    }

    /**
     * Updates the chat list entry of a file transfer when its state, timeout state or partial revocation state changed.
     */
    @Nullable
    public static OptionalPair updateFileTransferEntry(@NonNull ConversationHistoryManager manager, int historyEntryType, @NonNull FileTransferInfo info) {
        ChatListIndex index = manager.store;
        // The entry type comes from the caller, so the same info id addresses different entries
        // depending on historyEntryType.
        HistoryID hId = new HistoryID(historyEntryType, info.getId());
        HistoryChatListEntry currentHistoryEntry = index.entriesByHistoryId.get(hId);
        if (currentHistoryEntry == null) {
            return null;
        } else if (!(currentHistoryEntry instanceof HistoryChatListEntryData)) {
            ChatListLogger.logEntryError(currentHistoryEntry, StringBuilderFactory.create("currentHistoryEntry is not a HistoryChatListEntry. "), "ChatListProcessor", "updateFTInfoMessageEntryData");
            return null;
        } else {
            // The stored data must be a FileTransferInfo, or this cast throws ClassCastException.
            FileTransferInfo currentMsg = (FileTransferInfo) ((HistoryChatListEntryData) currentHistoryEntry).getData();
            // if none of the properties are different
            boolean ftEntriesStateChange = info.getState() != currentMsg.getState();
            boolean ftEntriesTimeoutStateChange = info.getTimeoutState() != currentMsg.getTimeoutState();
            boolean ftPartialRevocationStateChange = info.getRevocationPartialState() != currentMsg.getRevocationPartialState();
            // Only state, timeout state and partial revocation state trigger an update; other
            // changed fields of info are ignored and null is returned.
            if (!ftEntriesStateChange && !ftEntriesTimeoutStateChange && !ftPartialRevocationStateChange) {
                return null;
            }
            return updateHistoryEntryData(manager, currentHistoryEntry, info);
        }
    }

    /**
     * Replaces the data of a chat list entry, keeping its draft and its position on the list.
     */
    @Nullable
    public static OptionalPair updateHistoryEntryData(@NonNull ConversationHistoryManager manager, @NonNull HistoryChatListEntry currentEntry, @NonNull Object newData) {
        ChatListIndex index = manager.store;
        int currentPosition = Collections.binarySearch(index.entries, currentEntry, index.entryComparator);
        if (currentPosition < 0) {
            ChatListLogger.logEntryError(currentEntry, StringBuilderFactory.create("Unable to find entry on the list. "), "ChatListProcessor", "updateHistoryEntryData");
            return null;
        } else {
            // creation of the new entry
            TaggedPayload draft = ChatListEntriesHelper.resolveDraft(currentEntry, null);
            // The current draft is carried over; its primary and secondary parts must be a String
            // and a MediaType for the casts below.
            HistoryChatListEntryData updatedEntry;
            List<HistoryEntry> enrichedEntries = currentEntry.getEnrichedEntries();
            // Group chat entries keep their group context.
            if (currentEntry.isGC()) {
                GroupChatInfoWrapper context = ChatListEntriesHelper.findGroupContext(currentEntry);
                updatedEntry = new HistoryChatListEntryWrapper<>(newData, context, currentEntry, (String) draft.primary, (MediaType) draft.secondary, enrichedEntries);
            } else {
                updatedEntry = new ChatListEntryWithData<>(newData, currentEntry, (String) draft.primary, (MediaType) draft.secondary, enrichedEntries);
            }
            ConversationId conversationId = UriConversationUtils.toConversationId(updatedEntry.getURI());
            index.entriesByConversation.put(conversationId, updatedEntry);
            index.entriesByHistoryId.put(updatedEntry.getHistoryId(), updatedEntry);
            // Set at the same position without re-sorting, so newData must not change where the
            // entry sorts.
            index.entries.set(currentPosition, updatedEntry);

            // pair of the previous and the updated entry
            ChatListEntryHolder prev = new ChatListEntryHolder(currentEntry, currentPosition);
            ChatListEntryHolder curr = new ChatListEntryHolder(updatedEntry, currentPosition);
            return new OptionalPair(prev, curr);
        }
    }

    /**
     * Search the entries list for a Message with the same {@link ChatMessage#getId} and update its data.
     *
     * @param manager {@link ConversationHistoryManager} {@link ChatListIndex} containing all of the information.
     * @param message {@link ChatMessage} to updates on the chat list.
     * @return {@link OptionalPair} with the update, or {@code null} if the {@link ChatMessage} doesn't require an update on the History Entry.
     */
    @Nullable
    public static OptionalPair updateMessageHistoryEntryData(@NonNull ConversationHistoryManager manager, @NonNull ChatMessage message) {
        ChatListIndex index = manager.store;
        // Message entries are looked up with entry type 1 and the message id.
        HistoryID hId = new HistoryID(1, message.getId());
        HistoryChatListEntry currentHistoryEntry = index.entriesByHistoryId.get(hId);
        if (currentHistoryEntry == null) {
            return null;
        } else if (!(currentHistoryEntry instanceof HistoryChatListEntryData)) {
            ChatListLogger.logEntryError(currentHistoryEntry, StringBuilderFactory.create("currentHistoryEntry is not a HistoryChatListEntry. "), "ChatListProcessor", "updateMessageHistoryEntryData");
            return null;
        } else {
            ChatMessage currentMsg = (ChatMessage) ((HistoryChatListEntryData) currentHistoryEntry).getData();

            // if none of the properties are different between chat messages
            boolean msgEntriesHaveDiffTypes;
            // Partial revocation state counts only when both messages are GroupChatMessage;
            // otherwise only state and timeout state are compared.
            if (message instanceof GroupChatMessage && currentMsg instanceof GroupChatMessage) {
                GroupChatMessage grpMsg = (GroupChatMessage) message;
                GroupChatMessage grpCurrent = (GroupChatMessage) currentMsg;
                msgEntriesHaveDiffTypes = grpMsg.getRevocationPartialState() != grpCurrent.getRevocationPartialState()
                        || message.getState() != currentMsg.getState() || message.getTimeoutState() != currentMsg.getTimeoutState();
            } else {
                msgEntriesHaveDiffTypes = message.getState() != currentMsg.getState() || message.getTimeoutState() != currentMsg.getTimeoutState();
            }

            if (msgEntriesHaveDiffTypes) {
                return updateHistoryEntryData(manager, currentHistoryEntry, message);
            }
            // No relevant change returns null and leaves the index as it is.
            return null;
        }
    }
}
