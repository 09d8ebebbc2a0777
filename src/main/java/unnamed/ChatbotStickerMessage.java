/*
 * Incoming sticker row for chatbot conversations. It hands its file-transfer state to a
 * ChatbotFileTransferDelegate built from the history entry. Each bind subscribes this row to the
 * delegate's events before the parent binds the view, and unbind unsubscribes after the parent has
 * unbound. The bot-change and transfer-complete callbacks post their work to the UI thread through
 * chatContext, and timestamps come from the ChatbotMessage inside the history entry.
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

public final class ChatbotStickerMessage extends ChatStickerIncomingItem implements ChatbotFileTransferDelegate.FileTransferListener {

    /**
     * Created in the constructor with false as its second argument; both bind paths subscribe to
     * it and unbind releases it.
     */
    public ChatbotFileTransferDelegate stickerHelper;

    public static final int VIEW_FLAG = 0;

    @Override
    @NonNull
    public String formatFileTransferTimestamp(@NonNull FileTransferInfo fileTransferInfo) {
        // Ignores the argument and casts historyEntry to HistoryEntryData and its data to
        // ChatbotMessage, so an entry of any other shape throws ClassCastException.
        return formatChatbotTimestamp((ChatbotMessage) ((HistoryEntryData) historyEntry).getData());
    }

    @Override
    @UiThread
    public void bindGroupSender(@NonNull ChatMessageBalloonView contentLayout, @NonNull ImageView sticker, @NonNull FontTextView text) {
        // When isBotNotPeer is false, both the sticker and the text view are hidden and no bot
        // data is bound.
        if (!isBotNotPeer()) {
            sticker.setVisibility(View.GONE);
            text.setVisibility(View.GONE);
            return;
        }

        bindBotMessage(sticker, text);
    }

    @Override
    public void bind(@NonNull ViewDataBinding viewBinding, int adapterPosition) {
        // This overload only accepts ChatMessageStickerIncomingBinding. Any other binding type throws
        // ClassCastException.
        ChatMessageStickerIncomingBinding chatRowBinding = (ChatMessageStickerIncomingBinding) viewBinding;
        // Subscribes before the parent binds, in the same order as the bindView override below.
        stickerHelper.subscribeEvents(this);
        super.bindView(chatRowBinding, adapterPosition);
    }

    @Override
    public void unbind(boolean shown) {
        super.unbind(shown);
        // Unsubscribes on every unbind, whatever the flag. The next bindView subscribes again.
        stickerHelper.unsubscribeEvents();
    }

    @Override
    @NonNull
    public FileTransferInfo getFileTransferInfo() {
        return stickerHelper.getFileTransferInfo();
    }

    public ChatbotStickerMessage(Context context, BaseChatFragment chatFragment, HistoryEntry entry) {
        super(context, chatFragment, entry);
        // Set after the super constructor, so it replaces whatever tag the parent assigned.
        logTag = "ChatbotChatMessageSticker";
        // Built after super(...) returns, so historyEntry is already set when the delegate
        // receives it.
        stickerHelper = new ChatbotFileTransferDelegate(this.historyEntry, false);
    }

    @Override
    public void bindView(@NonNull ChatMessageStickerIncomingBinding chatRowBinding, int position) {
        stickerHelper.subscribeEvents(this);
        super.bindView(chatRowBinding, position);
    }

    @Override
    public void onChatbotChanged(@NonNull Chatbot updatedChatbot) {
        // DispatchRunnable10 carries this row and the updated bot onto the UI thread.
        chatContext.runOnUiThread(new DispatchRunnable10(this, updatedChatbot));
    }

    @Override
    public void onFileTransferCompleted() {
        // Refreshes the row on the UI thread through the parent's updateContent.
        chatContext.runOnUiThread(() -> ChatbotStickerMessage.super.updateContent());
    }

    @Override
    public int getLayoutResId() {
        return 110;
    }
}
