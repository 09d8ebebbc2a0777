/*
 * Reacts to chatbot message events, but only for messages that are displayed and whose content
 * entry type is 2: it logs the message, then queues an ActionRunnable holding that message. The
 * task is named after the content entry ID and is placed on the strand obtained for the
 * "FileTransferManager" key.
 */
package unnamed;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;

public final class ChatbotMessageUpdateListener implements ConversationAPI.EventChatbotMessageCallback {

    /**
     * Shared instance; the class has no fields of its own.
     */
    public static final ChatbotMessageUpdateListener INSTANCE = new ChatbotMessageUpdateListener();

    @Override
    public final void onEventChatbotMessage(ChatbotMessage chatbotMessage) {
        FileTransferManager listener = FileTransferManager.INSTANCE;
        // Other entry types and undisplayed messages are dropped without logging.
        if (chatbotMessage.getContent().getEntryType() == 2 && chatbotMessage.getDisplayed()) {
            UiLog.debug("FileTransferManager", "subscribeNotifications.subscribeChatbotMessageUpdatedEvent", StringBuilderFactory.builderOf("chatbotMessage=").append(ToStringUtils.describeChatbotMessage(chatbotMessage)).toString());
            WmcTask.Builder taskBuilder = new WmcTask.Builder(chatbotMessage.getContent().getEntryId() + ".handleChatbotMessageUpdatedEvent");
            taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("FileTransferManager"));
            taskBuilder.setRunnable(new ActionRunnable(chatbotMessage));
            ThreadManager.execute(taskBuilder.build());
        }
    }
}
