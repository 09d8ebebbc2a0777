/*
 * Shows an incoming audio message sent by a chatbot, building on the incoming-audio item and
 * adding a per-item file-transfer delegate. Binding subscribes this item to the delegate before
 * the base class binds. Unbinding unsubscribes after the base class unbinds, so delegate events
 * reach the item only while it is bound. Transfer info comes from the delegate, and the timestamp
 * comes from the chatbot message in the history entry. Chatbot-change and transfer-complete
 * callbacks are posted to the UI thread.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

public final class ChatbotAudioMessage extends IncomingAudioMessageItem implements ChatbotFileTransferDelegate.FileTransferListener {

    public static final int VIEW_TYPE = 0;

    @Override
    public int getLayoutResId() {
        return 109;
    }

    public ChatbotFileTransferDelegate audioController;

    public ChatbotAudioMessage(@NonNull Context context, @NonNull BaseChatFragment fragment, @NonNull HistoryEntry entry) {
        super(context, fragment, entry);
        logTag = "ChatbotChatMessageAudio";
        audioController = new ChatbotFileTransferDelegate(historyEntry, false);
    }

    @Override
    @NonNull
    public String formatFileTransferTimestamp(@NonNull FileTransferInfo info) {
        // The history entry must be a HistoryEntryData whose data is a ChatbotMessage; any other
        // entry fails here with a ClassCastException. The info argument is not consulted.
        ChatbotMessage authorization = (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
        return formatChatbotTimestamp(authorization);
    }

    @Override
    @UiThread
    public void bindGroupSender(@NonNull final ChatMessageBalloonView messageViewHolder, @NonNull ImageView audioView, @NonNull FontTextView audioDurationView) {
        // When the sender is a peer rather than a bot, the audio icon and duration views are
        // hidden instead of bound.
        if (!isBotNotPeer()) {
            audioView.setVisibility(View.GONE);
            audioDurationView.setVisibility(View.GONE);
        } else {
            bindBotMessage(audioView, audioDurationView);
        }
    }

    @Override
    public void bind(@NonNull ViewDataBinding dataBinding, int position) {
        // The binding must be a ChatMessageAudioIncomingBinding. The controller is attached before
        // the base binding runs, just as in bindHolder.
        ChatMessageAudioIncomingBinding chatBinding = (ChatMessageAudioIncomingBinding) dataBinding;
        audioController.subscribeEvents(this);
        // Calls the base bindHolder directly rather than this class's override, so the delegate is
        // subscribed once per bind.
        super.bindHolder(chatBinding, position);
    }

    @Override
    public void unbind(boolean selected) {
        super.unbind(selected);
        // The controller is refreshed after the base class has unbound the item.
        audioController.unsubscribeEvents();
    }

    @Override
    public FileTransferInfo getFileTransferInfo() {
        return audioController.getFileTransferInfo();
    }

    @Override
    public void bindHolder(@NonNull ChatMessageAudioIncomingBinding dataBinding, int position) {
        audioController.subscribeEvents(this);
        super.bindHolder(dataBinding, position);
    }

    @Override
    public void onChatbotChanged(@NonNull Chatbot chatbot) {
        // The change is handed to the UI thread through chatContext instead of being handled on
        // the calling thread.
        chatContext.runOnUiThread(new DispatchRunnable10(this, chatbot));
    }

    @Override
    public void onFileTransferCompleted() {
        chatContext.runOnUiThread(new TaskDispatcher(this));
    }
}
