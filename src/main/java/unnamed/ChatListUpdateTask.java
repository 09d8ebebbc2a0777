/*
 * Applies a batch of chat list results to a FilterChatListController, and type chooses how. Type 0
 * walks pairs of old and new entry holders and keeps four pieces of controller state in step: the
 * full entries list, the filtered list, the ids in that filtered list and the ids whose
 * capabilities are sent. It then reports the visible changes in one notifyEntriesChanged call.
 * Type 1 repopulates the controller, marks it initialized, refreshes the whole data set and
 * processes pending loads, and any other type does the same without the full refresh. Each type
 * returns without touching the controller when it has no listener.
 */
package unnamed;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;

public final class ChatListUpdateTask implements Runnable {

    public final int type;
    public final FilterChatListController target;
    public final List entries;

    public ChatListUpdateTask(FilterChatListController target, List entries, int type){
        this.type = type;
        this.target = target;
        this.entries = entries;
    }

    @Override
    public final void run(){
        switch(type){
            case 0:
                {
                FilterChatListController controller = target;
                List entries = this.entries;
                // Incremental changes are dropped until a populate pass of type 1 or another type
                // has set initialized, because their indexes refer to an already populated entries
                // list.
                if (!controller.initialized || controller.listener == null) {
                    return;
                }
                long time = System.currentTimeMillis();
                ArrayList<OptionalPair> changes = new ArrayList<>();
                int added = 0;
                int removed = 0;
                int updated = 0;
                // A pair with no old holder is an insertion, one with no new holder a removal, and
                // one with both an update. The holder's unreadCount is the index into
                // controller.entries, used after the earlier pairs in the batch have already
                // changed that list.
                for (OptionalPair pair : (List<OptionalPair>) entries) {
                    ChatListEntryHolder first = pair.first;
                    if (first == null) {
                        added++;
                        ChatListEntryHolder second = pair.second;
                        HistoryChatListEntry newEntry = second.entry;
                        // The full list always receives the entry, and the capability id is
                        // recorded before filtering, so an entry hidden by the filter is still
                        // tracked.
                        controller.entries.add(second.unreadCount, newEntry);
                        TransferInfo capabilities = CapabilitiesManager.getInstance().getEntry(newEntry.getURI());
                        // Capable only when a capabilities entry exists and reports isSent().
                        boolean capable = capabilities != null && capabilities.isSent();
                        ConversationId conversationId = UriConversationUtils.toConversationId(newEntry.getURI());
                        if (capable) {
                            controller.capableIds.add(conversationId);
                        }
                        if (!controller.passesFilter(newEntry)) {
                            continue;
                        }
                        // The filtered position comes from the nearest visible neighbours of the
                        // entry's full-list position, so the filtered list keeps the full list's
                        // order.
                        HistoryChatListEntry prevVisible = controller.previousVisibleEntry(pair.second.unreadCount);
                        HistoryChatListEntry nextVisible = controller.nextVisibleEntry(pair.second.unreadCount);
                        int insertIndex = controller.findInsertIndex(controller.filteredEntries, prevVisible, nextVisible, 0);
                        controller.filteredEntries.add(insertIndex, newEntry);
                        controller.filteredIds.add(conversationId);
                        ChatListEntryHolder chatListEntryHolder = new ChatListEntryHolder(newEntry, insertIndex);
                        changes.add(new OptionalPair(null, chatListEntryHolder));
                    } else if (pair.second == null) {
                        removed++;
                        // Removed from the full list whatever the filter says; only an entry whose
                        // id is in filteredIds yields a change, which carries its old filtered
                        // index.
                        HistoryChatListEntry entry = controller.entries.remove(first.unreadCount);
                        ConversationId conversationId = UriConversationUtils.toConversationId(entry.getURI());
                        if (!controller.filteredIds.contains(conversationId)) {
                            continue;
                        }
                        int indexOfEntry = controller.indexOfEntry(entry, controller.filteredEntries);
                        controller.filteredEntries.remove(indexOfEntry);
                        controller.filteredIds.remove(conversationId);
                        ChatListEntryHolder chatListEntryHolder = new ChatListEntryHolder(entry, indexOfEntry);
                        changes.add(new OptionalPair(chatListEntryHolder, null));
                    } else {
                        updated++;
                        // Read before the full list changes, because its filtered position is
                        // found by this old object.
                        HistoryChatListEntry oldEntry = controller.entries.get(first.unreadCount);
                        HistoryChatListEntry newEntry = pair.second.entry;
                        ConversationId conversationId = UriConversationUtils.toConversationId(newEntry.getURI());
                        boolean contains = controller.filteredIds.contains(conversationId);
                        boolean passesFilter = controller.passesFilter(newEntry);
                        int oldPosition = pair.first.unreadCount;
                        int newPosition = pair.second.unreadCount;
                        // Example: old index 5 and new index 2 remove at 5 and then insert at 2;
                        // equal indexes replace in place.
                        if (oldPosition == newPosition) {
                            controller.entries.set(newPosition, newEntry);
                        } else {
                            controller.entries.remove(oldPosition);
                            controller.entries.add(pair.second.unreadCount, newEntry);
                        }
                        // Visibility decides the change: hidden before and after gives none,
                        // visible both times gives a replace or move, visible only before gives a
                        // removal, and visible only after gives an insertion.
                        if (!contains && !passesFilter) {
                            continue;
                        }
                        ChatListEntryHolder newHolder;
                        ChatListEntryHolder oldHolder;
                        if (contains && passesFilter) {
                            int indexOfEntry = controller.indexOfEntry(oldEntry, controller.filteredEntries);
                            int newIndex;
                            // An unchanged full-list index replaces the filtered slot; otherwise
                            // the old copy is removed first, so findInsertIndex works on a list
                            // without it.
                            if (pair.first.unreadCount == pair.second.unreadCount) {
                                controller.filteredEntries.set(indexOfEntry, newEntry);
                                newIndex = indexOfEntry;
                            } else {
                                HistoryChatListEntry prevVisible = controller.previousVisibleEntry(pair.second.unreadCount);
                                HistoryChatListEntry nextVisible = controller.nextVisibleEntry(pair.second.unreadCount);
                                controller.filteredEntries.remove(indexOfEntry);
                                newIndex = controller.findInsertIndex(controller.filteredEntries, prevVisible, nextVisible, 0);
                                controller.filteredEntries.add(newIndex, newEntry);
                                controller.filteredIds.add(conversationId);
                            }
                            // Both filtered indexes are reported, so a moved row carries its old
                            // and new positions.
                            oldHolder = new ChatListEntryHolder(oldEntry, indexOfEntry);
                            newHolder = new ChatListEntryHolder(newEntry, newIndex);
                        } else if (contains) {
                            int indexOfEntry = controller.indexOfEntry(oldEntry, controller.filteredEntries);
                            controller.filteredEntries.remove(indexOfEntry);
                            controller.filteredIds.remove(conversationId);
                            oldHolder = new ChatListEntryHolder(oldEntry, indexOfEntry);
                            newHolder = null;
                        } else {
                            HistoryChatListEntry prevVisible = controller.previousVisibleEntry(pair.second.unreadCount);
                            HistoryChatListEntry nextVisible = controller.nextVisibleEntry(pair.second.unreadCount);
                            int insertIndex = controller.findInsertIndex(controller.filteredEntries, prevVisible, nextVisible, 0);
                            controller.filteredEntries.add(insertIndex, newEntry);
                            controller.filteredIds.add(conversationId);
                            newHolder = new ChatListEntryHolder(newEntry, insertIndex);
                            oldHolder = null;
                        }
                        changes.add(new OptionalPair(oldHolder, newHolder));
                    }
                }
                // The counts include pairs that produced no visible change; time is the batch's
                // elapsed milliseconds.
                UiLog.debug("FilterChatListController", "onEntriesChanged.runnable", "added=" + added + " removed=" + removed + " updated=" + updated + " time=" + (System.currentTimeMillis() - time));

                // Called once per batch, also when changes is empty.
                controller.notifyEntriesChanged(changes);
                return;
                }

            case 1:
                {
                FilterChatListController controller = target;
                List entries = this.entries;
                if (controller.listener != null) {
                    // Populate runs before initialized is set and before pending loads run, so
                    // those loads see the new list.
                    controller.populate(entries);
                    controller.initialized = true;
                    controller.notifyDataSetChanged();
                    controller.processPendingLoads();
                }
                return;
                }

            // Same as type 1, except that no notifyDataSetChanged is sent.
            default:
                {
                FilterChatListController controller = target;
                List entries = this.entries;
                if (controller.listener == null) {
                    return;
                }
                controller.populate(entries);
                controller.initialized = true;
                controller.processPendingLoads();
                }
        }

    }


}
