/*
 * Shows a file-transfer notification once a chatbot lookup finishes, whether it succeeds or fails.
 * Both callbacks turn the lookup result into a display label and pass it to startTransfer.
 * startTransfer loads the history entry for the stored message and finds the entry that matches
 * the message content. It then builds a title from the label and a body text, and hands them with
 * the stored transfer data to FileTransferManager.showNotification.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryEntry;

import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

public class ChatbotFileTransferCallback implements ChatbotRequestListener {
    public final ChatbotMessage message;
    public final FileTransferInfo transferInfo;
    public final boolean retryEnabled;
    public final NotificationContext transferOptions;
    public final List extraItems;

    public ChatbotFileTransferCallback(FileTransferInfo transferInfo, ChatbotMessage message, boolean retryEnabled, NotificationContext transferOptions, List extraItems) {
        this.transferInfo = transferInfo;
        this.message = message;
        this.retryEnabled = retryEnabled;
        this.transferOptions = transferOptions;
        this.extraItems = extraItems;
    }

    @Override
    public void onFailure(@NonNull String str, int i) {
        // A failed lookup only supplies a string, so the label is derived from that string rather
        // than from a Chatbot.
        startTransfer(ChatbotUtils.getChatbotUsernameLabel(str));
    }

    @Override
    public void onSuccess(@NonNull Chatbot chatbot) {
        startTransfer(ChatbotUtils.getChatbotLabel(chatbot));
    }

    public final void startTransfer(@NonNull String chatbotLabel) {

        // True when the transfer peer is a group chat URI; the body formatter receives it as its
        // last argument.
        boolean chatbotIsFrom = GroupChatUtils.isGroupChatURI(transferInfo.getPeer());
        HistoryEntry chatbotEntry = HistoryEntryUtils.loadChatbotMessageWithContent(message);
        HistoryEntry fileTransferHistoryEntry = HistoryEntryUtils.findContentEntry(message.getContent(), chatbotEntry.getEnrichedEntries());
        boolean isChatbotting是否开启 = WmcApplication.debugMode;
        String title = COMLibApp.getContext().getString(2131887594, chatbotLabel);
        // When map preview is disabled, a fixed resource string is used and the matched history
        // entry is not formatted.
        String text = !NotificationUtils.isMapPreviewEnabled() ? COMLibApp.getContext().getString(2131887574) : NotificationUtils.formatHistoryEntry(fileTransferHistoryEntry, chatbotLabel, "", chatbotIsFrom);

        FileTransferManager.showNotification(transferInfo, retryEnabled, transferOptions, extraItems, title, text);
    }
}
