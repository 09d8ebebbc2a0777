package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;

/**
 * Receives chatbot message events and history entry updates for the conversation at uri.
 */
public final class ChatbotHistory implements ConversationAPI.EventChatbotMessageCallback, HistoryEntriesListener {

    @NonNull
    public URI uri;

    @Nullable
    public final HistoryItem3 getSession() {
        throw null;
    }

    @NonNull
    public HistoryFilter historyFilter;

    @NonNull
    public HistoryFilter messageFilter;

    @Nullable
    public WorkerTask2 chatbotListener;


    public final void subscribe() {
        throw null;
    }

    @WorkerThread
    public final HistoryEntry queryHistory(HistoryFilter filter) {
        throw null;
    }

    public final void unsubscribe() {
        throw null;
    }

    @WorkerThread
    public final void onEventChatbotMessage(ChatbotMessage chatbotMessage) {
        throw null;
    }

}
