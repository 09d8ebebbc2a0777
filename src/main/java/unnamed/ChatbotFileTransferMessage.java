/*
 * Shows an incoming file transfer in a chatbot chat and takes its transfer details from a
 * ChatbotFileTransferDelegate instead of from the base class. bind subscribes this message to the
 * delegate's events before the base binding runs, and unbind unsubscribes after the base
 * unbinding. Delegate callbacks for a completed transfer or a changed chatbot are handed to the UI
 * thread through chatContext.runOnUiThread. The timestamp and the sender area come from the
 * chatbot message held in the history entry.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public final class ChatbotFileTransferMessage extends ChatFileTransferIncomingMessage implements ChatbotFileTransferDelegate.FileTransferListener {
    public static final int BASE_FLAGS;
    /**
     * Created once per message from its history entry and reused across every bind and unbind
     * cycle.
     */
    public ChatbotFileTransferDelegate delegate;

    public ChatbotFileTransferMessage(Context context, BaseChatFragment baseChatFragment, HistoryEntry historyEntry) {
        super(context, baseChatFragment, historyEntry);
        this.logTag = "ChatbotChatMessageFileTransfer";
        this.delegate = new ChatbotFileTransferDelegate(historyEntry, false);
    }

    @Override
    public void unbind(boolean value) {
        super.unbind(value);
        // Undoes the subscription made in bind, so the delegate stops calling back into
        // a released message.
        this.delegate.unsubscribeEvents();
    }

    static {
        BASE_FLAGS = 0;
    }

    @Override
    public FileTransferInfo getFileTransferInfo() {
        // Overrides the base source, so callers of getFileTransferInfo see the delegate's data.
        return this.delegate.getFileTransferInfo();
    }

    @Override
    public void onFileTransferCompleted() {
        chatContext.runOnUiThread(new TaskDispatcher(this));
    }

    @Override
    public void onChatbotChanged(@NonNull Chatbot chatbot) {
        chatContext.runOnUiThread(new DispatchRunnable10(this, chatbot));
    }

    @Override
    public int getLayoutResId() {
        return 105;
    }

    @Override
    public void bind(@NonNull VideoContent videoContent, int listPosition) {
        // Subscribes on every bind. unbind pairs with this by unsubscribing.
        this.delegate.subscribeEvents(this);
        super.bind(videoContent, listPosition);
    }

    @Override
    @NonNull
    public String formatFileTransferTimestamp(@NonNull FileTransferInfo fileTransferInfo) {
        // Ignores the fileTransferInfo argument. The cast needs historyEntry to be a
        // HistoryEntryData whose data is a ChatbotMessage; anything else throws
        // ClassCastException.
        return formatChatbotTimestamp((ChatbotMessage) ((HistoryEntryData) historyEntry).getData());
    }

    @Override
    @UiThread
    public void bindGroupSender(@NonNull ChatMessageBalloonView chatMessageBalloonView, @NonNull ImageView imageView, @NonNull FontTextView textView) {
        // Peer messages hide the avatar and name views, and bot messages have bindBotMessage fill
        // them.
        if (!isBotNotPeer()) {
            imageView.setVisibility(8);
            textView.setVisibility(8);
            return;
        }
        bindBotMessage(imageView, textView);
    }
}
