/*
 * Runnable that finishes a file transfer in one of two ways chosen by type: 0 hands the transfer
 * info to the sticker manager, and any other value looks up the transfer's chatbot history entry
 * and, when one exists, forwards the event to FileTransferManager with that message's displayed
 * state, mute flag and text replies.
 */
package unnamed;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

public final class FinishFileTransferRunnable implements Runnable
{
    public final int type;
    public final FileTransferInfo fileTransferInfo;

    /**
     * Constructs the task.
     *
     * @param fileTransferInfo the file transfer info associated with the file transfer
     * @param type selects the action performed by {@link #run()}
     */
    public FinishFileTransferRunnable(FileTransferInfo fileTransferInfo, int type)
    {
        this.type = type;
        this.fileTransferInfo = fileTransferInfo;
    }

    @Override
    public final void run()
    {
        switch (type) {
            case 0:{
                FileTransferInfo fileTransferInfo = this.fileTransferInfo;
                // The cast needs StickerManager.getInstance to return a StickerManagerImpl; any
                // other type throws ClassCastException.
                StickerManagerImpl stickerManager = (StickerManagerImpl)StickerManager.getInstance();
                stickerManager.handleTransferredSticker(fileTransferInfo);
                return;
            }
            default:
                FileTransferInfo info = this.fileTransferInfo;
                FileTransferService service = FileTransferManager.componentFileTransferManager;
                // The history ID is built from the transfer's ID, and with no matching chatbot
                // entry the run ends without handling the event.
                HistoryEntry historyEntry = HistoryEntryUtils.loadChatbotEntry(new HistoryID(2, info.getId()));
                if(historyEntry != null){
                    ChatbotMessage chatbotMessage = (ChatbotMessage) ((HistoryEntryData) historyEntry).getData();
                    // The mute argument is the result of isBotNotPeer for the loaded message.
                    boolean isMuted = ChatbotUtils.isBotNotPeer(chatbotMessage);
                    FileTransferManager.handleFileTransferEvent(info, chatbotMessage.getDisplayed(), true, true, isMuted, null,
                            ChatbotUtils.getChatbotTextReplies(chatbotMessage));
                    return;
                }
                return;
        }
    }
}
