/*
 * Runnable that serves one chat list load request for count entries starting at offset. When the
 * shared ConversationHistoryManager is not active, the request is queued on its items list and the
 * method returns. When it is active, the manager slices the entries from the state's store, and a
 * second task built for the event strand key hands that slice to the callback, so the listener is
 * not called from this task.
 */
package unnamed;

import com.dortatra.wcl.HistoryChatListEntry;

import java.util.List;
import java.util.Objects;

public final /* synthetic */ class ChatListLoadTask2 implements Runnable
{
    public final /* synthetic */ ChatListManagerImpl manager;
    public final /* synthetic */ ConversationHistoryManager state;
    public final /* synthetic */ int count;
    public final /* synthetic */ int offset;
    public final /* synthetic */ ChatListLoadedListener callback;
    public final /* synthetic */ String chatListId;

    @Override
    public final void run()
    {
        final ChatListManagerImpl manager = this.manager;
        final ConversationHistoryManager state = this.state;
        final int count = this.count;
        final int offset = this.offset;
        final ChatListLoadedListener callback = this.callback;
        final String chatListId = this.chatListId;
        // Fails with NullPointerException when manager is null, before the state is read or
        // anything is queued.
        Objects.requireNonNull(manager);
        ChatListIndex store = state.store;
        // The queued IndexedItem keeps count, offset and callback but not chatListId, which this
        // code uses only for the log line.
        if (!state.active) {
            state.items.add(new IndexedItem(count, offset, callback));
            return;
        }

        UiLog.debug("ChatListManagerImpl", "loadChatList.runnable", "chatList=" + chatListId + " | requested count=" + count + " offset=" + offset);
        List<HistoryChatListEntry> sliceEntries = manager.sliceEntries(store, count, offset);
        WmcTask.Builder builder = new WmcTask.Builder("ChatListManagerImpl".concat(".loadChatList.2"));
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("ChatListManagerImpl".concat(".event")));
        builder.setRunnable(new DispatchRunnable8(callback, sliceEntries));
        ThreadManager.execute2(builder.build());
    }

    public ChatListLoadTask2(final ChatListManagerImpl manager, final ConversationHistoryManager state, final int count, final int offset, final ChatListLoadedListener callback, final String chatListId)
    {
        this.manager = manager;
        this.state = state;
        this.count = count;
        this.offset = offset;
        this.callback = callback;
        this.chatListId = chatListId;
    }
}
