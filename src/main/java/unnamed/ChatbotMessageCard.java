/*
 * A chat card for an incoming chatbot message that carries a file transfer. It builds on
 * GroupFragment and hands the file-transfer work to a ChatbotFileTransferDelegate made for the
 * same history entry. bind subscribes the card to the delegate's events before the base binding
 * runs, and unbind unsubscribes after the base unbinding. Delegate callbacks arrive as
 * onChatbotChanged and onFileTransferCompleted. The sender row is hidden when the status is not
 * visible; otherwise it is filled from the bot's details.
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

public final class ChatbotMessageCard extends GroupFragment implements ChatbotFileTransferDelegate.FileTransferListener {
    public static final int DEFAULT_VALUE = 0;

    public ChatbotMessageCard(Context context, BaseChatFragment baseChatFragment, HistoryEntry historyEntry) {
        super(context, baseChatFragment, historyEntry);
        logTag = "ChatbotChatMessageVCard";
        // Each card owns its own delegate, built from the same history entry that the base class
        // receives.
        bindingHelper = new ChatbotFileTransferDelegate(historyEntry, false);
    }

    public ChatbotFileTransferDelegate bindingHelper;

    @Override
    public void bind(@NonNull ChatMessageVcardIncomingBinding chatBalloonBinding, int i) {
        // Subscribing first means the card is already listening while the base class binds.
        bindingHelper.subscribeEvents(this);
        super.bind(chatBalloonBinding, i);
    }

    @Override
    @NonNull
    public FileTransferInfo getFileTransferInfo() {
        return bindingHelper.getFileTransferInfo();
    }

    @Override
    public void onChatbotChanged(@NonNull Chatbot chatbot) {
        // Both delegate events are passed to the UI thread through chatContext before any view is touched.
        chatContext.runOnUiThread(new DispatchRunnable10(this, chatbot));
    }

    @Override
    @UiThread
    public void bindGroupSender(@NonNull ChatMessageBalloonView chatMessageBalloonView, @NonNull ImageView imageView, @NonNull FontTextView fontTextView) {
        // When the status is not shown, the avatar and the name are both removed from layout with
        // GONE, not INVISIBLE, and no bot data is bound.
        if (!isStatusVisible()) {
            imageView.setVisibility(View.GONE);
            fontTextView.setVisibility(View.GONE);
            return;
        }
        bindBotMessage(imageView, fontTextView);
    }

    @Override
    public void unbind(boolean z) {
        super.unbind(z);
        // This reverses bind's order, so the delegate stops sending events once the base class has
        // released the views.
        this.bindingHelper.unsubscribeEvents();
    }

    @Override
    public void bind(@NonNull ViewDataBinding viewDataBinding, int i) {
        // The generic bind casts to the incoming-vCard binding; a binding of any other type throws
        // ClassCastException.
        bind((ChatMessageVcardIncomingBinding) viewDataBinding, i);
    }

    @Override
    public void onFileTransferCompleted() {
        chatContext.runOnUiThread(new DeferredActionRunnable(this));
    }

    @NonNull
    @Override
    public String getFileTransferText(@NonNull FileTransferInfo fileTransferInfo) {
        // The passed transfer info is ignored. The text comes from the chatbot message stored in
        // the history entry, so that entry must be a HistoryEntryData holding a ChatbotMessage, or
        // the casts throw.
        return formatChatbotTimestamp((ChatbotMessage) ((HistoryEntryData) historyEntry).getData());
    }

    @Override
    public int getViewType() {
        // A constant view-type id returned for every instance of this card.
        return 108;
    }
}
