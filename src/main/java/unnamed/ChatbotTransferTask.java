/*
 * Runs one of two chatbot message actions, chosen by an integer type, as a Runnable. Type 0 hands
 * the message to the chatbot notification path. Any other value treats the message's history entry
 * as a file transfer and forwards it with the message's displayed state, whether it comes from a
 * bot rather than a peer, and its text replies.
 */
package unnamed;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntryData;

import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

/**
 * Runs a chatbot message action selected by its type
 */
public final class ChatbotTransferTask implements Runnable
{
    public final int type;
    public final ChatbotMessage message;

    /**
     * Creates a new task
     *
     * @param message the message to handle
     * @param type the type of action to perform
     */
    public ChatbotTransferTask(ChatbotMessage message, int type)
    {
        this.type = type;
        this.message = message;
    }

    @Override
    public final void run()
    {
        switch (type)
        {
            // Only 0 is matched here, so every other value, including negatives, falls through to
            // the file-transfer branch.
            case 0:
                ChatbotsManager.notifyChatbotMessage(this.message, null, false);
                return;
            default:
            {
                ChatbotMessage message = this.message;
                FileTransferService companion = FileTransferManager.componentFileTransferManager;
                boolean supported = ChatbotUtils.isBotNotPeer(message);
                // The history entry's data is cast to FileTransferInfo, so this branch needs a
                // message whose entry holds file-transfer data; any other data type fails with a
                // ClassCastException.
                FileTransferManager.handleFileTransferEvent((FileTransferInfo) ((HistoryEntryData) HistoryEntryUtils.getChatbotMessageEntry(message)).getData(),
                        message.getDisplayed(), false, true, supported, null, ChatbotUtils.getChatbotTextReplies(message));
                return;
            }
        }
    }
}
