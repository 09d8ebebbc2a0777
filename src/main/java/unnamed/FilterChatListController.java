/*
 * Keeps a filtered view of a conversation history list. populate stores the full entry list and
 * copies into filteredEntries and filteredIds, in the same order, those entries whose history
 * filter flags match params.filterConversationMask; it also records in capableIds each
 * conversation whose capability entry is marked sent. The capability, configuration, history, load
 * and chatbot callbacks do not change the lists themselves: each posts a WmcTask with the same
 * "FilterChatListController" strand key to ThreadManager. Incremental changes keep filteredEntries
 * in the same relative order as entries and report each one to the registered listener as a
 * removal or insertion pair that carries the entry's position. Load requests are answered with
 * copied slices of filteredEntries.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

public class FilterChatListController implements PlaybackCallback, ChatEntryListener, ChatbotStateCallback, CacheLoadedCallback, ConfigurationCache.ConfigChangeListener, ChatEventListener {
    public ConversationHistoryManager source;
    public ChatListControllerParams params;
    /**
     * The full list passed to populate, kept by reference. Its order is the reference order for
     * placing inserted entries.
     */
    public List<HistoryChatListEntry> entries;
    /**
     * The visible subset, in the same relative order as entries. Indexes passed to removeEntry and
     * positions sent to the listener refer to this list.
     */
    public List<HistoryChatListEntry> filteredEntries;
    /**
     * Holds the conversation id of every entry in filteredEntries, so membership checks need no
     * list scan. removeEntry and insertEntry update it together with filteredEntries so the two
     * stay in step.
     */
    public Set<ConversationId> filteredIds;
    @Nullable
    public List<ConversationId> capableIds;
    /**
     * An input to the filter flag computation; populate resets it to an empty set.
     */
    public Set<String> selectedKeys;
    public ChatEntryListener listener;
    /**
     * Load requests waiting for an answer; processPendingLoads answers each one with a slice and
     * then empties the list.
     */
    public final List<IndexedItem> pendingLoads;
    /**
     * onCapabilitiesChanged ignores every change while this is false.
     */
    public boolean initialized;

    /**
     * Only the source and params are stored here; the entry lists stay null until populate runs,
     * so methods that read them must not run before it.
     */
    public FilterChatListController(@NonNull final ConversationHistoryManager source, @NonNull final ChatListControllerParams params) {
        this.source = source;
        this.pendingLoads = new ArrayList<IndexedItem>();
        this.params = params;
        final StringBuilder sb = new StringBuilder();
        sb.append("filter: ");
        sb.append(this.params.filterConversationMask);
        UiLog.debug("FilterChatListController", "FilterChatListController", sb.toString());
    }

    /**
     * Rebuilds all derived state from scratch. For each entry, capableIds is updated before
     * passesFilter runs, so the entry's own capability counts in its filter check. Entries that
     * fail the filter still affect capableIds.
     */
    public final void populate(final List<HistoryChatListEntry> list) {
        this.entries = list;
        this.filteredEntries = new ArrayList<HistoryChatListEntry>();
        this.filteredIds = new HashSet<ConversationId>();
        this.capableIds = new ArrayList<ConversationId>();
        this.selectedKeys = new HashSet<String>(0);
        for (final HistoryChatListEntry historyChatListEntry : list) {
            final TransferInfo capabilities = CapabilitiesManager.getInstance().getEntry(historyChatListEntry.getURI());
            // capable is 1 only when a capability entry exists and reports isSent; a missing entry
            // counts as not capable.
            final int capable = (capabilities != null && capabilities.isSent()) ? 1 : 0;
            final ConversationId conversationId = UriConversationUtils.toConversationId(historyChatListEntry.getURI());
            if (capable != 0) {
                this.capableIds.add(conversationId);
            }
            if (!this.passesFilter(historyChatListEntry)) {
                continue;
            }
            this.filteredEntries.add(historyChatListEntry);
            this.filteredIds.add(conversationId);
        }
    }

    /**
     * For each changed URI that appears in entries, a capable conversation is added to capableIds
     * once, and a repeat is skipped. A conversation that is not capable is removed from capableIds
     * and its entry is filtered again: a hidden entry that now passes is inserted, a shown entry
     * that now fails is removed, and any other case is left as it is. URIs that are not in entries
     * are skipped.
     */
    public final void onCapabilitiesChanged(final Set<URI> set) {
        if (this.initialized && this.listener != null) {
            for (final URI uri : set) {
                final int indexOfUri = this.indexOfUri(uri, this.entries);
                if (indexOfUri < 0) {
                    continue;
                }
                final TransferInfo capabilities = CapabilitiesManager.getInstance().getEntry(uri);
                final int capable = (capabilities != null && capabilities.isSent()) ? 1 : 0;
                final ConversationId conversationId = UriConversationUtils.toConversationId(uri);
                if (capable != 0) {
                    if (this.capableIds.contains(conversationId)) {
                        continue;
                    }
                    this.capableIds.add(conversationId);
                }
                else {
                    this.capableIds.remove(conversationId);
                    final boolean passesFilter = this.passesFilter(this.entries.get(indexOfUri));
                    final boolean contains = this.filteredIds.contains(conversationId);
                    if (passesFilter && !contains) {
                        // indexOfUri is the position in entries, which insertEntry expects. For
                        // example, the entry at entries index 3 that now passes and is not shown
                        // leads to insertEntry(3).
                        this.insertEntry(indexOfUri);
                    }
                    else {
                        if (passesFilter || !contains) {
                            continue;
                        }
                        // The entry's position in filteredEntries generally differs from its
                        // position in entries, so it is looked up again in the filtered list
                        // before removal.
                        final int indexOfUri2 = this.indexOfUri(uri, this.filteredEntries);
                        this.removeEntry(indexOfUri2);
                    }
                }
            }
        }
    }

    /**
     * n is an index into filteredEntries. The listener gets a pair whose first side holds the
     * removed entry and its old index n, and whose second side is null.
     */
    public final void removeEntry(final int n) {
        final HistoryChatListEntry historyChatListEntry = this.filteredEntries.remove(n);
        this.filteredIds.remove(UriConversationUtils.toConversationId(historyChatListEntry.getURI()));
        this.notifyEntriesChanged(Collections.singletonList(new OptionalPair(new ChatListEntryHolder(historyChatListEntry, n), null)));
    }

    /**
     * n is an index into entries. The new entry goes between its nearest shown neighbours, which
     * come from entries and filteredIds. For example, with entries [A,B,C] and filteredEntries
     * [A,C], insertEntry(1) finds A before and C after, findInsertIndex gives 1, and
     * filteredEntries becomes [A,B,C]. The listener gets a pair whose first side is null and whose
     * second side holds the entry at insertIndex.
     */
    public final void insertEntry(final int n) {
        final HistoryChatListEntry previousVisibleEntry = this.previousVisibleEntry(n);
        final HistoryChatListEntry nextVisibleEntry = this.nextVisibleEntry(n);
        final HistoryChatListEntry historyChatListEntry = this.entries.get(n);
        final int insertIndex = this.findInsertIndex(this.filteredEntries, previousVisibleEntry, nextVisibleEntry, 0);
        final ConversationId conversationId = UriConversationUtils.toConversationId(historyChatListEntry.getURI());
        this.filteredEntries.add(insertIndex, historyChatListEntry);
        this.filteredIds.add(conversationId);
        this.notifyEntriesChanged(Collections.singletonList(new OptionalPair(null, new ChatListEntryHolder(historyChatListEntry, insertIndex))));
    }

    public final void clearState() {
        // The clear itself runs in a task posted with priority 1 on the shared strand, not on the
        // calling thread.
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.clear");
        builder.priority = 1;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new ActionRunnable10(this));
        ThreadManager.execute(builder.build());
    }

    public final void notifyDataSetChanged() {
        // The field is read once into a local, so a listener cleared by pause in the meantime is
        // not dereferenced halfway through.
        final ChatEntryListener listener = this.listener;
        if (listener == null) {
            return;
        }
        UiLog.debug("FilterChatListController", "sendOnDataSetChanged", "");
        listener.onChatEntriesCleared();
    }

    public final void notifyEntriesChanged(final List<OptionalPair> list) {
        final ChatEntryListener listener = this.listener;
        if (listener != null) {
            // Empty change lists are dropped, so the listener never receives a call with nothing
            // in it.
            if (list.isEmpty()) {
                return;
            }
            UiLog.debug("FilterChatListController", "sendOnEntriesChanged", "");
            listener.onChatEntriesLoaded(list);
        }
    }

    public final int indexOfEntry(final HistoryChatListEntry historyChatListEntry, final List<HistoryChatListEntry> list) {
        for (int i = 0; i < list.size(); ++i) {
            // Entries are compared by identity, not with equals, so only the same object instance
            // matches.
            if (list.get(i) == historyChatListEntry) {
                return i;
            }
        }
        return -1;
    }

    // Returns the position between the two neighbours, or -1 when they are not adjacent in the list.
    public final int findInsertIndex(final List<HistoryChatListEntry> list, final HistoryChatListEntry historyChatListEntry, final HistoryChatListEntry historyChatListEntry2, final int n) {
        // An empty list, or two null neighbours, gives 0. With no previous neighbour the result is
        // 0 only if the next neighbour is the head of the list. With no next neighbour the result
        // is size only if the previous neighbour matches the element that ListUtils.getFromEnd
        // returns.
        if (!list.isEmpty() && (historyChatListEntry != null || historyChatListEntry2 != null)) {
            if (historyChatListEntry == null) {
                if (list.get(0) == historyChatListEntry2) {
                    return 0;
                }
                return -1;
            }
            else {
                if (historyChatListEntry2 == null) {
                    if (ListUtils.getFromEnd(list, -1) == historyChatListEntry) {
                        return list.size();
                    }
                    return -1;
                }
                else {
                    // The scan starts at n and stops before the last element, and the first
                    // occurrence of the previous neighbour decides the result. For example, with
                    // [A,C], previous A and next C, i=0 matches A, list[1] is C, and the result is
                    // 1.
                    for (int i = n; i < list.size() - 1; ++i) {
                        if (list.get(i) == historyChatListEntry) {
                            if (list.get(i + 1) == historyChatListEntry2) {
                                return i + 1;
                            }
                            return -1;
                        }
                    }
                    return -1;
                }
            }
        }
        return 0;
    }

    public final int indexOfUri(final URI uri, final List<HistoryChatListEntry> list) {
        // The URI is converted once, and then each entry's URI is tested against that id with
        // idMatchesUri. The result is the first match, or -1 when nothing matches.
        final ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        for (int i = 0; i < list.size(); ++i) {
            if (UriConversationUtils.idMatchesUri(conversationId, list.get(i).getURI())) {
                return i;
            }
        }
        return -1;
    }

    public final HistoryChatListEntry nextVisibleEntry(int i) {
        // The scan starts just after i, so i itself is excluded. The result is the first later
        // entry whose conversation is currently shown, or null when there is none.
        while (++i < this.entries.size()) {
            final HistoryChatListEntry historyChatListEntry = this.entries.get(i);
            if (this.filteredIds.contains(UriConversationUtils.toConversationId(historyChatListEntry.getURI()))) {
                return historyChatListEntry;
            }
        }
        return null;
    }

    public final HistoryChatListEntry previousVisibleEntry(int i) {
        // The mirror of nextVisibleEntry: it scans downward from i-1 and returns null when no
        // earlier entry is shown.
        --i;
        while (i >= 0) {
            final HistoryChatListEntry historyChatListEntry = this.entries.get(i);
            if (this.filteredIds.contains(UriConversationUtils.toConversationId(historyChatListEntry.getURI()))) {
                return historyChatListEntry;
            }
            --i;
        }
        return null;
    }

    /**
     * i is a count and n is an offset into filteredEntries. A null list, or an offset beyond its
     * size, gives an empty list. When the count is not positive or reaches past the end, the slice
     * runs to the end. With 10 entries, count 3 and offset 2 gives [2,5), and count 4 and offset 8
     * gives [8,10). The result is always a fresh ArrayList, so callers can change it without
     * affecting filteredEntries.
     */
    public final List<HistoryChatListEntry> sliceEntries(final int i, final int n) {
        UiLog.debug("FilterChatListController", "processChatListLoadRequest", "processing count=" + i + " offset=" + n);
        final List<HistoryChatListEntry> filteredEntries = this.filteredEntries;
        if (filteredEntries != null && filteredEntries.size() >= n) {
            List<HistoryChatListEntry> list;
            if (i > 0 && i + n <= filteredEntries.size()) {
                list = filteredEntries.subList(n, i + n);
            }
            else {
                list = filteredEntries.subList(n, filteredEntries.size());
            }
            return new ArrayList<HistoryChatListEntry>(list);
        }
        return new ArrayList<HistoryChatListEntry>(0);
    }

    public final void processPendingLoads() {
        for (final IndexedItem pendingLoad : this.pendingLoads) {
            final List<HistoryChatListEntry> list = this.sliceEntries(pendingLoad.count, pendingLoad.index);
            // Each request is answered with its own count and index, through the load listener it
            // carries.
            pendingLoad.source.onChatListLoaded(list);
        }
        // The list is emptied only after the loop. A load callback that adds to pendingLoads
        // during the loop would break the iteration.
        this.pendingLoads.clear();
    }

    public final boolean passesFilter(@NonNull final HistoryChatListEntry historyChatListEntry) {
        // An entry passes when Bits.intersects holds for its history filter flags and the
        // configured mask. The flags depend on its URI, its group chat context, capableIds and
        // selectedKeys.
        return Bits.intersects(GroupChatContextUtils.getHistoryFilterFlags(historyChatListEntry.getURI(), GroupChatContextUtils.getGroupChatContext(historyChatListEntry), this.capableIds, this.selectedKeys), this.params.filterConversationMask);
    }

    @Override
    public void onCapabilitiesListUpdate(@NonNull final Set<URI> set) {
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.onCapabilitiesListUpdate");
        // Capability updates, configuration changes and clearState use priority 1. Entry changes,
        // list loads, params changes and chatbot callbacks use priority 6.
        builder.priority = 1;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new DispatchRunnable8(this, set));
        ThreadManager.execute(new WmcTask(builder));
    }

    @Override
    public void onConfigChanged(@NonNull final Configuration configuration, final boolean b) {
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.onConfigurationUpdated");
        builder.priority = 1;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new DeferredActionRunnable(this));
        ThreadManager.execute(builder.build());
    }

    @Override
    public void setListener(@NonNull final ChatEntryListener listener) {
        ((ConversationHistoryManager)this.source).addListener(this);
        ConfigurationCache.INSTANCE.listeners.add(this);
        CapabilitiesManager.getInstance().hasListener(this);
        // Registration happens before the listener is stored, and the listener is stored before
        // the source is asked to load through the dispatcher. Change notifications are dropped
        // while the listener is null.
        this.listener = listener;
        final ConversationHistoryManager manager = (ConversationHistoryManager) this.source;
        manager.handler.onProgress(manager, -1, 0, new UiCallbackDispatcher(this));
    }

    @Override
    public void attachSource(@NonNull final ChatListControllerParams params) {
        // Params are compared by reference, so setting the same instance again posts no task,
        // while an equal but different instance does.
        if (this.params == params) {
            return;
        }
        this.params = params;
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.setParams");
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new SwitchRunnable(this));
        ThreadManager.execute(new WmcTask(builder));
    }

    @Override
    public void pause() {
        ((ConversationHistoryManager)this.source).listeners.remove(this);
        ConfigurationCache.INSTANCE.listeners.remove(this);
        CapabilitiesManager.getInstance().addChatListener(this);
        // With the listener null, notifyDataSetChanged and notifyEntriesChanged drop every later
        // change until setListener runs again.
        this.listener = null;
        this.clearState();
    }

    @Override
    public void release() {
        // The posted clear task comes before the new request to the source; both go through the
        // controller's task and callback paths, not the caller's thread.
        this.clearState();
        final ConversationHistoryManager manager = (ConversationHistoryManager) this.source;
        manager.handler.onProgress(manager, -1, 0, new UiCallbackDispatcher(this));
    }

    @Override
    public void onChatEntriesLoaded(final List<OptionalPair> list) {
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.onEntriesChanged");
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new ChatListUpdateTask(this, list, 0));
        ThreadManager.execute(new WmcTask(builder));
    }

    @Override
    public void onChatEntriesCleared() {
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.onDataSetChanged.1");
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new DeferredActionRunnable(this));
        ThreadManager.execute(builder.build());
    }

    @Override
    public void onCapabilitiesUpdate(@NonNull final URI uri, final boolean b) {
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.onCapabilitiesUpdate");
        builder.priority = 1;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new DispatchRunnable8(this, uri));
        ThreadManager.execute(builder.build());
    }

    @Override
    public void onStatusChanged(@NonNull final String s, final int n, final boolean b) {
    }

    @Override
    public void onProgress(final int count, final int n, @NonNull final ChatListLoadedListener chatListLoadedListener) {
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.loadChatList");
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        // The requested count and offset travel with the listener in the posted load task, not
        // served on the calling thread.
        builder.setRunnable(new ChatListLoadTask(this, count, n, chatListLoadedListener));
        ThreadManager.execute(new WmcTask(builder));
    }

    @Override
    public void onResult(@NonNull final Chatbot chatbot) {
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.onChatbotChanged");
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new DispatchRunnable8(this, chatbot));
        ThreadManager.execute(builder.build());
    }

    @Override
    public void onBackground() {
        final WmcTask.Builder builder = new WmcTask.Builder("FilterChatListController.onChatbotsLoaded");
        builder.priority = 6;
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FilterChatListController"));
        builder.setRunnable(new TaskDispatcher(this));
        ThreadManager.execute(builder.build());
    }
}
