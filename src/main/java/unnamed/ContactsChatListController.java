/*
 * Keeps the chat history split into three lists by classification: all, first filter and second
 * filter. It answers paged load requests from the list that params.listMode selects. Callbacks
 * from the history manager, contacts, URI cache, chatbots and configuration each only post a
 * WmcTask with the same strand from TAG; the posted runnables do the work. setListener registers
 * for those callbacks and asks for a full load, and pause undoes the registrations and posts a
 * clear. populateEntries rebuilds the lists and the URI-to-type map that findNextEntry and
 * findPreviousEntry read. queryEntries slices the selected list for each request.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;

/**
 * Sorts the chat history into per-filter entry lists and serves chat list load requests.
 */
public class ContactsChatListController implements
        ChatEntryListener,
        CallTypeChangeListener,
        PlaybackCallback,
        ChatbotStateCallback,
        CacheLoadedCallback,
        ConfigurationCache.ConfigChangeListener,
        CacheReadyListener {

    /**
     * pendingRequests is created here, so it exists before any load arrives. An invalid list mode
     * is only logged, not rejected.
     */
    public ContactsChatListController(@NonNull ConversationHistoryManager view,
                                      @NonNull ChatListControllerParams params) {
        this.view = view;
        pendingRequests = new ArrayList<>();
        this.params = params;
        validateListMode(params.listMode);
    }

    public ChatListControllerParams params;

    /**
     * The data set from the last populateEntries, kept in its order. It is null until then, so
     * findNextEntry and findPreviousEntry need populateEntries to have run first.
     */
    public List<HistoryChatListEntry> historyEntries;
    public List<HistoryChatListEntry> allEntries;
    public List<HistoryChatListEntry> firstFilterEntries;
    public List<HistoryChatListEntry> secondFilterEntries;
    /**
     * Snapshot of the contacts-by-URI cache, taken on each populate and used by classifyEntry.
     */
    public Map<URI,Set<Long>> uriCache;
    /**
     * Reset to an empty set on each populate and handed to isEligibleForSync during
     * classification.
     */
    public Set<String> knownNumbers;
    /**
     * Maps a clean URI string to its filter. If two entries share a URI, the later one in the data
     * set overwrites the earlier one.
     */
    public Map<String,Integer> entryTypes;

    /** Pending load requests*/
    public final List<IndexedItem> pendingRequests;
    /**
     * Null while paused. dispatchDataSetChanged and dispatchEntriesChanged then return without
     * doing anything.
     */
    public ChatEntryListener listener;

    public ConversationHistoryManager view;
    public boolean initialized;


    /**
     * Both arguments are ignored. Every config change just posts DeferredActionRunnable2 on this
     * controller's strand.
     */
    @Override
    public void onConfigChanged(
            @NonNull Configuration config,
            boolean isInitial) {
        WmcTask.Builder task = new WmcTask.Builder(TAG + ".onConfigurationUpdated");
        task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        task.setRunnable(new DeferredActionRunnable2(this));

        ThreadManager.execute2(task.build());
    }

    @Override
    public void onStatusChanged(@NonNull String arg0, int arg1,
                                boolean arg2) {
    }

    /**
     * Reverses each registration made in setListener and drops the listener, then posts a clear of
     * the data.
     */
    @Override
    public void pause() {
        ((ConversationHistoryManager) view).listeners.remove(this);
        ContactManager.getInstance().unregisterObserver(this);
        ContactsUriCache.INSTANCE.unsubscribeCacheReady(this);
        ConfigurationCache.INSTANCE.listeners.remove(this);
        listener = null;
        // remove all data from Specified List
        clearEntries();
    }

    @Override
    public void onChatEntriesLoaded(final List<OptionalPair> entries) {
            WmcTask.Builder task = new WmcTask.Builder(TAG + ".onEntriesChanged");
            task.priority = 6;
            task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
            // The entries travel with the runnable, so the work happens on the task thread and not
            // in this callback.
            task.setRunnable(new ChatListUpdateRunnable(this, entries, 0));
        ThreadManager.execute2(new WmcTask(task));
    }

    @Override
    public void onChatEntriesCleared() {
            WmcTask.Builder task = new WmcTask.Builder(TAG + ".onDataSetChanged.1");
            task.priority = 6;
            task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
            task.setRunnable(new ActionRunnable10(this));
        ThreadManager.execute2(task.build());
    }

    @Override
    public void onResult(@NonNull final Chatbot chatbot) {
            WmcTask.Builder task = new WmcTask.Builder(TAG + ".onChatbotChanged");
            task.priority = 6;
            task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
            task.setRunnable(new DispatchRunnable8(this, chatbot));

        ThreadManager.execute2(task.build());
    }

    /**
     * Registers with the history manager, the contact manager and the configuration cache.
     */
    @Override
    public void setListener(@NonNull ChatEntryListener listener) {
        ((ConversationHistoryManager) view).addListener(this);
        ContactManager.getInstance().registerObserver(this);
        ContactsUriCache cache = ContactsUriCache.INSTANCE;
        // The URI cache is subscribed to only while it is not ready yet.
        if (!cache.isReady()) {
            cache.subscribeCacheReady(this);
        }
        ConfigurationCache.INSTANCE.listeners.add(this);
        this.listener = listener;
        ConversationHistoryManager manager = (ConversationHistoryManager) view;
        // Requests the whole history, with limit -1 and offset 0. The result comes back through a
        // UiCallbackDispatcher for this controller.
        manager.handler.onProgress(manager, -1, 0, new UiCallbackDispatcher(this));
    }

    /**
     * Posts a task that clears the data set.
     */
    public final void clearEntries() {
            WmcTask.Builder task = new WmcTask.Builder(TAG + ".clear");
            task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
            // Uses priority 1, while the other tasks here that set a priority use 6.
            task.priority = 1;
            task.setRunnable(new BackPressedAction(this));
            ThreadManager.execute2(task.build());
    }

    @Override
    public void onCacheReady() {
        UiLog.debug(TAG, "onUriCacheReady", "");
        // A ready URI cache is handled the same way as a loaded cache.
        onCacheLoaded();
    }

    @Override
    public void onCacheLoaded() {
            WmcTask.Builder task = new WmcTask.Builder(TAG + ".onCacheLoaded");
            task.priority = 6;
            task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
            task.setRunnable(new SwitchRunnable(this));
        ThreadManager.execute2(task.build());
    }

    @Override
    public void onBackground() {
            WmcTask.Builder task = new WmcTask.Builder(TAG + ".onChatbotsLoaded");
            task.priority = 6;
            task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
            task.setRunnable(new TaskDispatcher(this));
        ThreadManager.execute2(task.build());
    }

    @Override
    public void onProgress(final int limit, final int offset,
                            @NonNull final ChatListLoadedListener source) {
        WmcTask.Builder task = new WmcTask.Builder(TAG + ".loadChatList");
        task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        task.priority = 6;
        // limit and offset are passed on unchanged. source is the listener that later receives the
        // page.
        task.setRunnable(new ChatListLoadTask(this, limit, offset, source));
        ThreadManager.execute2(new WmcTask(task));
    }

    /**
     * Populates entries in different ListFilters by dataSet
     * @param dataSet what is be load into ListFilters.
     */
    public final void populateEntries(@NonNull List<HistoryChatListEntry> dataSet) {
        // The caller's list is kept as is, not copied, and later lookups index into it.
        historyEntries = dataSet;
        uriCache = ContactsUriCache.INSTANCE.getContactsByUri();
        knownNumbers = new HashSet<>(0);
        entryTypes = new HashMap<>(dataSet.size());
        allEntries = new ArrayList<>();
        firstFilterEntries = new ArrayList<>();
        secondFilterEntries = new ArrayList<>();
        // Each entry goes into exactly one of the three lists. For example, with list mode 0,
        // entries classified 0, 2, 0 give allEntries two items and secondFilterEntries one.
        for (HistoryChatListEntry entry : dataSet) {
            int type = classifyEntry(entry);
            getEntryList(type).add(entry);
            // Capabilities are requested only for entries that fall outside the list mode being
            // shown.
            if (type != params.listMode) {
                CapabilitiesManager.getInstance().request(entry.getURI(), null);
            }
            entryTypes.put(UriConversationUtils.toCleanString(entry.getURI()), type);
        }
    }

    /**
     * Returns index of entry in currentList
     * @param entry which index you want to obtain.
     * @param currentList list of entries.
     * @return int index of entry in currentList, or -1 if it is not there
     */
    public final int findEntryIndex(HistoryChatListEntry entry, List<HistoryChatListEntry> currentList) {
        int index = -1;
        for(int i = 0; i < currentList.size(); i++) {
            // Compares by identity (==), so an equal but separate entry object is not found.
            if (currentList.get(i) == entry) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            ChatListLogger.logEntryError(entry, new StringBuilder("Unable to find entry="), TAG, "findEntry");
        }
        return index;
    }

    /**
     * Find index between entry1 & entry2 from startIndex
     * @param list to search indexes in
     * @param entry1 previous entry
     * @param entry2 after entry
     * @param startIndex from which index start search
     * @return int index, which is between entry1 & entry2
     */
    public final int indexBetween(@NonNull List<HistoryChatListEntry> list, @Nullable HistoryChatListEntry entry1, @Nullable HistoryChatListEntry entry2, int startIndex) {
        // An empty list, or no neighbours given at all, means insert at index 0.
        if (list.isEmpty() || (entry1 == null && entry2 == null)) {
            return 0;
        } else if (entry1 == null) {
            // With no previous entry, the position is valid only if entry2 is already the first
            // element.
            if (list.get(0) == entry2) {
                return 0;
            } else {
                return -1;
            }
        } else if (entry2 == null) {
            // With no next entry, the result is list.size() only if entry1 matches the element
            // getFromEnd(list, -1) returns.
            if (ListUtils.getFromEnd(list, -1) == entry1) {
                return list.size();
            } else {
                return -1;
            }
        }

        // Stops one short of the end because it reads i + 1. The first match of entry1 decides the
        // result: for [A, B, C], A and B give 1, while A and C give -1.
        for(int i = startIndex; i < list.size() - 1; i++) {
            if (list.get(i) == entry1) {
                if (list.get(i + 1) == entry2) {
                    return i + 1;
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Return the list of entries for specified filter.
     * @param filter the list of entries.
     */
    @NonNull
    public final List<HistoryChatListEntry> getEntryList(int filter) {
        List<HistoryChatListEntry> out;
        // 0, 1 and 2 select the three lists. Any other value is logged and falls back to
        // allEntries, so callers never get null after populateEntries has run.
        switch (filter) {
            case 0: {
                out = allEntries;
                break;
            }
            case 1: {
                out = firstFilterEntries;
                break;
            }
            case 2: {
                out = secondFilterEntries;
                break;
            }
            default: {
                UiLog.logAssertException(new IllegalStateException("Unknown EntryListFilter = " + filter));
                out = allEntries;
            }
        }
        return out;
    }

    public final int classifyEntry(@NonNull HistoryEntry entry) {
        int listFilter;
        // The junk check comes first, so a junk conversation gets 2 even if it would also qualify
        // as 1. Group chats never get 1.
        if (params.isJunkMessagesFilterEnabled &&
            JunkMessagesManager.INSTANCE.isJunkConversation(entry.getURI())) {
            listFilter = 2;
        } else if (params.isUnknownSendersFilterEnabled && !entry.isGC() &&
            ChatUtils2.isEligibleForSync(entry.getURI(), uriCache, knownNumbers, false)) {
            listFilter = 1;
        } else {
            listFilter = 0;
        }
        return listFilter;
    }


    /**
     * Get the next HistoryEntry by history after startIndex
     * @param filter by which filter need search entry.
     * @param startIndex is start index for finding entry
     * @return HistoryChatListEntry.
     */
    @Nullable
    public final HistoryChatListEntry findNextEntry(int filter, int startIndex) {
        int uriIndex = startIndex;
        // Scans forward from startIndex + 1. For example, with types [0, 1, 0], filter 0 and start
        // 0, index 1 is skipped and the entry at index 2 is returned. Entries whose URI has no
        // recorded type are skipped.
        while (uriIndex < historyEntries.size() - 1){
            uriIndex ++;    // check next entry.
            HistoryEntry entry = historyEntries.get(uriIndex);
            String uri = UriConversationUtils.toCleanString(entry.getURI());
            Integer nextEntryType = entryTypes.get(uri);
            if (nextEntryType != null && nextEntryType == filter) {
                // nextUri is found
                return historyEntries.get(uriIndex);
            }
        }

        return null;
    }

    /**
     * Get the previous HistoryEntry by history before startIndex
     * @param filter by which filter need search entry.
     * @param startIndex is start index for finding entry
     * @return HistoryChatListEntry.
     */
    @Nullable
    public final HistoryChatListEntry findPreviousEntry(int filter, int startIndex) {
        int uriIndex = startIndex;
        // Scans backward from startIndex - 1 down to 0. A startIndex of 0 returns null right away.
        while (uriIndex > 0){
            uriIndex --;    // check previous entry.
            HistoryEntry entry = historyEntries.get(uriIndex);
            String uri = UriConversationUtils.toCleanString(entry.getURI());
            Integer nextEntryType = entryTypes.get(uri);
            if (nextEntryType != null && nextEntryType == filter) {
                // previous uri is found
                return historyEntries.get(uriIndex);
            }
        }

        return null;
    }

    @NonNull
    public final List<HistoryChatListEntry> queryEntries(int limit, int offset) {
        UiLog.debug(TAG, "processChatListLoadRequest",
                    LabelFormatter.concat("processing count=", limit, " offset=", offset));

        List<HistoryChatListEntry> requestedList;
        // Same mapping as getEntryList, but driven by the current list mode. An invalid mode is
        // logged and falls back to allEntries.
        switch (params.listMode) {
            case 0: {
                requestedList = allEntries;
                break;
            }
            case 1: {
                requestedList = firstFilterEntries;
                break;
            }
            case 2: {
                requestedList = secondFilterEntries;
                break;
            }
            default: {
                UiLog.logAssertException(new IllegalStateException("Invalid List Mode: " + params.listMode));
                requestedList = allEntries;
            }
        }

        List<HistoryChatListEntry> entries;
        // Before populateEntries the list is null, and an empty page is returned. An offset past
        // the end also gives an empty page.
        if (requestedList == null || requestedList.size() < offset) {
            entries =  new ArrayList<>(0);
        } else if (limit > 0 && offset + limit <= requestedList.size()) {
            entries = new ArrayList<>(requestedList.subList(offset, offset + limit));
        } else {
            // Covers limit -1 and pages that run past the end. With 10 entries, offset 8 and limit
            // 5 give items 8 and 9, and offset 10 gives an empty page.
            entries = new ArrayList<>(requestedList.subList(offset, requestedList.size()));
        }
        return entries;
    }

    public final void flushPendingLoads() {
        // Each waiting request gets a page cut from its own count and index. The list is cleared
        // only after every request has been answered.
        for (IndexedItem request : pendingRequests) {
            List<HistoryChatListEntry> entries = queryEntries(request.count, request.index);
            request.source.onChatListLoaded(entries);
        }
        pendingRequests.clear();
    }

    public final void dispatchDataSetChanged() {
        if (listener == null) {
            return;
        }

        UiLog.debug(TAG, "sendOnDataSetChanged", "");
        // Tells the registered listener the whole data set changed.
        listener.onChatEntriesCleared();
    }

    public final void dispatchEntriesChanged(List<OptionalPair> entries) {
        // An empty change list is not forwarded.
        if (listener == null || entries.isEmpty()) {
            return;
        }
        UiLog.debug(TAG, "sendOnEntriesChanged", "");
        listener.onChatEntriesLoaded(entries);
    }

    public final boolean isInCurrentList(@NonNull HistoryEntry entry) {
        // For a valid mode, this holds when classifyEntry returns that same mode. An invalid mode
        // is logged and counts as in the list.
        switch (params.listMode) {
            case 0:
                return classifyEntry(entry) == 0;
            case 1:
                return classifyEntry(entry) == 1;
            case 2:
                return classifyEntry(entry) == 2;
            default:
                UiLog.logAssertException(new IllegalArgumentException("Invalid list mode=" + params.listMode));
                return true;
        }
    }

    public final void validateListMode(int listMode) {
        // Only logs an invalid mode. Later lookups fall back to allEntries.
        if (listMode != 0 && listMode != 1 && listMode != 2) {
            UiLog.logAssertException(new IllegalArgumentException("Invalid ListMode=" + listMode));
        }
    }

    @Override
    public void release() {
        // Posts a clear, then asks for the whole history again the same way setListener does.
        clearEntries();
        ConversationHistoryManager manager = (ConversationHistoryManager) view;
        manager.handler.onProgress(manager, -1, 0, new UiCallbackDispatcher(this));
    }

    @Override
    public void attachSource(@NonNull ChatListControllerParams params) {
        // Compares by identity, so passing the same params object again does not post a task.
        if (this.params == params) {
            return;
        }

        validateListMode(params.listMode);

        // The new params are stored at once. The rebuild work runs later in
        // DeferredActionRunnable.
        this.params = params;

        WmcTask.Builder task = new WmcTask.Builder(TAG + ".setParams");
        task.setStrand(ObfuscatedCacheKey.getOrCreate(TAG));
        task.setRunnable(new DeferredActionRunnable(this));

        ThreadManager.execute2(new WmcTask(task));
    }


    @NonNull
    private static final String TAG = "ContactsChatListController";

}
