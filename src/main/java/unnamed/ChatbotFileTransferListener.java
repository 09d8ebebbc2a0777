/*
 * Receives chatbot message events through one shared listener instance and ignores any message
 * whose content entry type is not 2. Each remaining message is logged and wrapped in a task named
 * after its entry id. The task is placed on the strand obtained for the name "FileTransferManager"
 * and runs off the calling thread.
 */
package unnamed;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

public final class ChatbotFileTransferListener implements ConversationAPI.EventChatbotMessageCallback {

    public static final ChatbotFileTransferListener INSTANCE = new ChatbotFileTransferListener();

    @Override
    public final void onEventChatbotMessage(ChatbotMessage message) {
        FileTransferManager companion = FileTransferManager.INSTANCE;
        // only file transfer entries are handled
        if (message.getContent().getEntryType() != 2)
            return;

        UiLog.debug("FileTransferManager", "subscribeNotifications.subscribeIncomingChatbotMessageEvent", ToStringUtils.describeChatbotMessage(message));
        ObfuscatedCacheKey strand = ObfuscatedCacheKey.getOrCreate("FileTransferManager");
        // The task name is the entry id plus a fixed suffix, so tasks for different entries get
        // distinct names.
        WmcTask task = new WmcTask.Builder(message.getContent().getEntryId() + ".handleIncomingChatbotFileTransfer")
                .setStrand(strand)
                .setRunnable(new ChatbotTransferTask(message, 1))
                .build();
        ThreadManager.execute2(task);
    }
}
