/*
 * Callback bound to one chatbot service id and a kind, feeding results back into shared
 * collections of ChatbotsManagerImpl. Once a subscribe or unsubscribe message is sent, onMessage
 * records it as pending, maps its message id to the service id in the start or stop map, and
 * schedules a timeout. When loading the last token-status timestamp finishes, the service id
 * leaves the loading set; on success the date is cached and anonymization listeners are notified
 * with the current mode.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.ChatbotAPI;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.Date;

final public class ChatbotSubscribeCallback implements ConversationAPI.MessageCallback, ChatbotAPI.LastTimeTokenStatusChangedCallback {

    final public ChatbotsManagerImpl manager;
    final public String serviceId;

    // 0: START (subscribe) message, otherwise STOP (unsubscribe) message
    final public int kind;


    public ChatbotSubscribeCallback(ChatbotsManagerImpl chatbotsManagerImpl, String serviceId, int kind) {
        this.kind = kind;
        this.manager = chatbotsManagerImpl;
        this.serviceId = serviceId;
    }

    @Override
    public void onMessage(ChatMessage chatMessage) {
        switch (this.kind) {
            case 0:
            {
                UiLog.logDebug("ChatbotsManagerImpl", "startSubscribeChatbot.sendMessage",
                        "onMessage. START message sent for serviceId: " + this.serviceId + " with id: " + chatMessage.getId()
                        + " | Waiting for it to be delivered.");
                // Both branches add the message to pendingStates; only the map differs, with the
                // message id as the key linking it back to serviceId.
                this.manager.pendingStates.add(chatMessage);
                this.manager.startMessageServiceIds.put(chatMessage.getId(), this.serviceId);
                this.manager.scheduleStartMessageTimeout(chatMessage);
                break;
            }
            default:
            {
                UiLog.logDebug("ChatbotsManagerImpl", "startUnsubscribeChatbot.sendMessage",
                        "onMessage. STOP message sent for serviceId: " + this.serviceId + " with id: " + chatMessage.getId()
                        + " | Waiting for it to be delivered.");
                this.manager.pendingStates.add(chatMessage);
                this.manager.stopMessageServiceIds.put(chatMessage.getId(), this.serviceId);
                this.manager.scheduleStartMessageTimeout(chatMessage);
                break;
            }
        }
    }

    @Override
    public void onGetLastTimeTokenStatusChanged(boolean success, Date date) {
        // Removed before checking success, so a failed load also clears the loading mark for this
        // service id.
        this.manager.timestampLoadingServiceIds.remove(this.serviceId);
        if (success) {
            UiLog.logInfo("ChatbotsManagerImpl", "loadLastTimeTokenStatusChanged.getLastTimeTokenStatusChanged",
                    "Token timestamp loaded. ServiceId: " + this.serviceId + " | Date: " + date);
            // The mode is read first, then the date is cached before listeners are notified with
            // that mode.
            int state = this.manager.getAnonymizationModeByServiceId(this.serviceId);
            this.manager.tokenStatusChangedCache.put(this.serviceId, date);
            this.manager.notifyAnonymizationChanged(this.serviceId, state, true, true);
        } else {
            UiLog.logError("ChatbotsManagerImpl", "loadLastTimeTokenStatusChanged.getLastTimeTokenStatusChanged",
                    "Token timestamp cannot be retrieved.");
        }
    }
}
