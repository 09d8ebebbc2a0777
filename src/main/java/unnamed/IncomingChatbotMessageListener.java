/*
 * Singleton callback for incoming chatbot messages. Only messages whose content entry type is 1
 * are logged and handed, as a ChatbotTransferTask with argument 0, to a named WmcTask run through
 * ThreadManager. Messages with any other entry type are dropped.
 */
package unnamed;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.api.ConversationAPI;

public final class IncomingChatbotMessageListener implements ConversationAPI.EventChatbotMessageCallback {

    public static final IncomingChatbotMessageListener INSTANCE = new IncomingChatbotMessageListener();

    @Override
    public final void onEventChatbotMessage(ChatbotMessage message) {
        if (message.getContent().getEntryType() == 1) {
            UiLog.debug("ChatbotsManager", "subscribeNotifications.subscribeIncomingChatbotMessageEvent", ToStringUtils.describeChatbotMessage(message));
            WmcTask.Builder builder = new WmcTask.Builder("ChatbotsManager.handleChatbotMessageEvent");
            builder.setRunnable(new ChatbotTransferTask(message, 0));
            ThreadManager.execute2(builder.build());
        }
    }
}
