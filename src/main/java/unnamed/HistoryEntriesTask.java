/*
 * A Runnable fixed at construction to a kind, a host fragment and two lists; run() branches on the
 * kind alone. Kinds other than 2 change the host's EntryAdapter and reset its loading flag. They
 * then queue a follow-up task on a strand keyed by the host's log tag.
 */
package unnamed;

/**
 * Runs one of two list updates on a MediaExchangeFragment: kind 0 replaces the adapter's entries,
 * and any other kind but 2 appends to them. Kind 2 reports added history entries (AdjustManager).
 */
public final class HistoryEntriesTask implements java.lang.Runnable {
    public final int kind;
    public final MediaExchangeFragment host;
    /**
     * The entries fed to the adapter, or for kind 2 the history entries to report.
     */
    public final java.util.List entries;
    /**
     * Only the size of this list is used, to set or add to the host's entryCount.
     */
    public final java.util.List items;

    public HistoryEntriesTask(MediaExchangeFragment host, java.util.List entries, java.util.List items, int kind) {
        this.kind = kind;
        this.host = host;
        this.entries = entries;
        this.items = items;
    }

    /**
     * Kind 2 (AdjustManager): the history entries just added are reported as the conversation
     * events they stand for, on the "AdjustManager" strand.
     */
    public HistoryEntriesTask(java.util.List entries) {
        this(null, entries, null, 2);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                // In kind 2, host and items are null and only entries is read. Each element must
                // be a HistoryEntry or the cast throws.
                for (Object item : this.entries) {
                    com.dortatra.wcl.HistoryEntry entry = (com.dortatra.wcl.HistoryEntry) item;
                    String eventName = ConversationEventsHelper.INSTANCE.getEventName(entry);
                    UiLog.debug("AdjustManager", "onEventEntriesChanged.Runnable", entry.getHistoryId() + " + event=" + eventName);
                    // Entries whose event name is empty are skipped without a lookup.
                    if (eventName.isEmpty()) {
                        continue;
                    }
                    // The event ids come from the same table as the file transfer events
                    // (ActionRunnable10), which this build leaves empty.
                    String eventId = new java.util.HashMap<String, String>().get(eventName);
                    // A null or blank id is only logged. Otherwise the id is reported through the
                    // shared Adjust API instance.
                    if (eventId == null || eventId.trim().isEmpty()) {
                        UiLog.debug("AdjustManager", "internalReportEvent", "eventName=" + eventName + " is not available");
                    } else {
                        UiLog.debug("AdjustManager", "internalReportEvent", "report eventName=" + eventName + " with eventId=" + eventId);
                        AdjustApiHolder.adjustApiInstance.reportEvent(eventId);
                    }
                }
                return;
            }
            case 0: {
                MediaExchangeFragment host = this.host;
                java.util.List entries = this.entries;
                java.util.List items = this.items;
                // With no adapter yet, only the layout visibility is changed: historyLoading stays
                // as it was and no follow-up task is queued.
                if (host.adapter == null) {
                    host.setLayoutVisibility(true);
                } else {
                    host.removeDefaultHeader();
                    EntryAdapter adapter = host.adapter;
                    // The adapter's items are cleared before the append, so the adapter then holds
                    // just these entries.
                    adapter.items.clear();
                    adapter.appendItems(entries);
                    adapter.refreshEmptyState();
                    // entryCount comes from items, not entries: with 20 items it is set to 20
                    // whatever entries holds.
                    host.entryCount = items.size();
                    // A fresh HistoryItem2 is appended after a non-empty load. Its position is
                    // found by its historyId so the insert can be notified at that index.
                    if (!entries.isEmpty()) {
                        EntryAdapter adapter1 = host.adapter;
                        HistoryItem2 historyItem2 = new HistoryItem2();
                        adapter1.items.add(historyItem2);
                        adapter1.safeNotifyItemInserted(adapter1.indexOfHistoryId(historyItem2.historyId));
                    }
                    host.adapter.refreshEmptyState();
                    if (!entries.isEmpty()) {
                        EntryAdapter adapter2 = host.adapter;
                        // After the list is rebuilt, the host's selected ids are applied to the
                        // new items and the action mode is refreshed.
                        java.util.List<com.dortatra.wcl.HistoryID> set = host.selectedIds;
                        adapter2.markItemsAsSeen(set);
                        host.updateActionMode();
                    }
                    // The loading flag is cleared before the follow-up task is queued.
                    host.historyLoading = false;

                    WmcTask.Builder builder = new WmcTask.Builder(host.logTag.concat(".processHistoryEntries.run"));
                    builder.setStrand(ObfuscatedCacheKey.getOrCreate(host.logTag));
                    builder.setRunnable(new ActionRunnable(host));
                    ThreadManager.execute2(new WmcTask(builder));
                }
                return;
            }
            // Appends rather than replaces. This branch does not check host.adapter, so it needs
            // the adapter to be set.
            default: {
                MediaExchangeFragment host2 = this.host;
                java.util.List entries2 = this.entries;
                java.util.List items2 = this.items;
                host2.removeDefaultHeader();
                host2.adapter.appendItems(entries2);
                int i = host2.entryCount;
                // The count grows by the size of items: 20 existing plus 10 new gives 30.
                host2.entryCount = items2.size() + i;
                if (!entries2.isEmpty()) {
                    EntryAdapter adapter3 = host2.adapter;
                    HistoryItem2 historyItem22 = new HistoryItem2();
                    adapter3.items.add(historyItem22);
                    adapter3.safeNotifyItemInserted(adapter3.indexOfHistoryId(historyItem22.historyId));
                }
                host2.adapter.refreshEmptyState();
                if (!entries2.isEmpty()) {
                    EntryAdapter adapter4 = host2.adapter;
                    java.util.List<com.dortatra.wcl.HistoryID> selectedIds = host2.selectedIds;
                    adapter4.markItemsAsSeen(selectedIds);
                    host2.updateActionMode();
                }
                host2.historyLoading = false;

                // Same follow-up pattern as kind 0, but named ".addHistoryEntries.run" and running
                // RunnableDispatcher2.
                WmcTask.Builder builder2 = new WmcTask.Builder(host2.logTag.concat(".addHistoryEntries.run"));
                builder2.setStrand(ObfuscatedCacheKey.getOrCreate(host2.logTag));
                builder2.setRunnable(new RunnableDispatcher2(host2));
                ThreadManager.execute2(new WmcTask(builder2));
                return;
            }
        }
    }
}
