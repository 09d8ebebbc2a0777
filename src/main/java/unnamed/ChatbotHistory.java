package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;

/**
 * Receives chatbot message events and history entry updates for the conversation at uri.
 * It keeps the chip list (session) of the chat's latest chatbot message while the user has not
 * answered it yet, and tells chatbotListener whenever that chip list changes.
 */
public final class ChatbotHistory implements ConversationAPI.EventChatbotMessageCallback, HistoryEntriesListener {

    @NonNull
    public URI uri;

    /**
     * The chips of the latest chatbot message, null while there is none to show.
     */
    @Nullable
    public volatile HistoryItem3 session;

    @Nullable
    public final HistoryItem3 getSession() {
        return session;
    }

    /** The chat's latest chatbot message (entry type 256). */
    @NonNull
    public HistoryFilter historyFilter;

    /** The chat's latest message (chat, file or location) from a start time on. */
    @NonNull
    public HistoryFilter messageFilter;

    @Nullable
    public ChatbotChipsListener chatbotListener;

    @Nullable
    public EventSubscription chatbotSubscription;

    public ChatbotHistory(@NonNull URI uri, @Nullable ChatbotChipsListener chatbotListener) {
        this.uri = uri;
        this.chatbotListener = chatbotListener;
        historyFilter = new HistoryFilter();
        historyFilter.setTypes(256);
        historyFilter.setOffset(0L);
        historyFilter.setCount(1L);
        messageFilter = new HistoryFilter();
        messageFilter.setTypes(HistoryEntryFlags.getBasicMask());
        messageFilter.setOffset(0L);
        messageFilter.setCount(1L);
    }

    /**
     * Follows the chat's incoming chatbot messages and its history changes, then looks the
     * current chip list up (DeferredActionRunnable2 kind 17) on a worker.
     */
    public final void subscribe() {
        chatbotSubscription = COMLibApp.comLibInstance().apis().conversation()
                .subscribeFilteredIncomingChatbotMessageEvent(this, uri);
        ((HistoryManagerImpl) HistoryManager.getInstance()).addListener(this);
        refreshChips();
    }

    /**
     * The newest entry of the chat that the filter selects, or null. Blocks until the history
     * answers.
     */
    @WorkerThread
    @Nullable
    public final HistoryEntry queryHistory(HistoryFilter filter) {
        final HistoryEntry[] result = new HistoryEntry[1];
        final CountDownLatch latch = new CountDownLatch(1);
        COMLibApp.comLibCoreInstance().apis().history().loadChat(entries -> {
            if (entries != null && !entries.isEmpty()) {
                result[0] = entries.get(0);
            }
            latch.countDown();
        }, uri, filter, true);
        try {
            if (!latch.await(10, TimeUnit.SECONDS)) {
                UiLog.warn("ChatbotChatChipListHelper", "queryHistory", "No answer from the history");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    public final void unsubscribe() {
        EventSubscription subscription = chatbotSubscription;
        if (subscription != null) {
            COMLibApp.comLibInstance().apis().conversation().unsubscribe(subscription);
            chatbotSubscription = null;
        }
        ((HistoryManagerImpl) HistoryManager.getInstance()).removeListener(this);
    }

    /**
     * A new chatbot message: the chips become the ones it carries.
     */
    @WorkerThread
    @Override
    public final void onEventChatbotMessage(ChatbotMessage chatbotMessage) {
        if (chatbotMessage == null || !uri.equals(chatbotMessage.getPeer())) {
            return;
        }
        deliver(chatbotMessage);
    }

    /**
     * The chips of the message are shown: its suggestions, sent by its bot to this chat.
     */
    @WorkerThread
    public final void deliver(@NonNull ChatbotMessage message) {
        List<PriorityProvider> suggestions = ChatbotChatMessageCache.getInstance().getSuggestions(message);
        if (suggestions == null || suggestions.isEmpty()) {
            complete();
            return;
        }
        HistoryItem3 chipList = new HistoryItem3();
        chipList.sourceUri = message.getBotUri();
        chipList.targetUri = uri;
        chipList.isPending = false;
        chipList.participants = suggestions;
        chipList.historyId = new HistoryID(256, message.getId());
        chipList.direction = message.getIncoming();
        session = chipList;
        notifyListener();
    }

    /**
     * No chips to show (no chatbot message, or the user answered it).
     */
    @WorkerThread
    public final void complete() {
        session = null;
        notifyListener();
    }

    /** The user answered: the chips go away. */
    public final void clearChips() {
        complete();
    }

    /** Entries changed: the chip list is looked up again. */
    public final void refreshChips() {
        WmcTask.Builder builder = new WmcTask.Builder("ChatbotChatChipListHelper.refresh");
        builder.setRunnable(new DeferredActionRunnable2(this));
        ThreadManager.execute(builder.build());
    }

    public final void notifyListener() {
        ChatbotChipsListener listener = chatbotListener;
        if (listener != null) {
            listener.execute();
        }
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> changed, List<HistoryID> removed) {
        WmcTask.Builder builder = new WmcTask.Builder("ChatbotChatChipListHelper.onEventEntriesChanged");
        builder.setRunnable(new DispatchRunnable9(this, added, changed));
        ThreadManager.execute(builder.build());
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
