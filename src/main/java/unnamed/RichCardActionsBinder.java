package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;

/**
 * Binds the reply and action buttons of a chatbot rich card, named only by ClickDispatcher kinds
 * 22 (reply) and 23 (action): the chat is uri in fragment, the bot botUri, the card's message
 * messageId; the bot is told of an action only when notifyBot is set.
 */
public abstract class RichCardActionsBinder {
    public final BaseChatFragment fragment;
    public final URI uri;
    public final URI botUri;
    @Nullable
    public final HistoryID messageId;
    public final boolean notifyBot;

    public RichCardActionsBinder(@NonNull BaseChatFragment fragment, @NonNull URI uri, @NonNull URI botUri,
            @Nullable HistoryID messageId, boolean notifyBot) {
        this.fragment = fragment;
        this.uri = uri;
        this.botUri = botUri;
        this.messageId = messageId;
        this.notifyBot = notifyBot;
    }
}
