// Stand-in for the messaging engine library "wcl" that is not here: shadow of ChatbotAPI's native methods (chatbot tokens, reports and conversations).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatbotAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Date;
import java.util.List;

/**
 * What the chatbot platform has to do (tokens, reports, conversation requests) fails, as the
 * platform is out of reach: the operations end with a status other than 4 (done), the token
 * status is unknown (0) and was never changed. The engine knows of no blacklisted or critical
 * chatbot. Event names: chatbot.tokenStatus, chatbot.listChanged.
 */
@Implements(ChatbotAPI.class)
public class ShadowChatbotAPI {
    static final int OPERATION_FAILED = 0;

    private static void failed(ChatbotAPI.ChatbotOperationCallback callback) {
        if (callback != null) {
            Engine.get().post(() -> callback.onChatbotOperationFinished(OPERATION_FAILED));
        }
    }

    @Implementation
    protected void deleteToken(ChatbotAPI.ChatbotOperationCallback callback, URI uri) {
        failed(callback);
    }

    @Implementation
    protected void linkToken(ChatbotAPI.ChatbotOperationCallback callback, URI uri) {
        failed(callback);
    }

    @Implementation
    protected void reportBot(ChatbotAPI.ChatbotOperationCallback callback, URI chatbotURI, int reason, List<HistoryID> historyIDs, String comment) {
        failed(callback);
    }

    @Implementation
    protected void requestConversation(ChatbotAPI.ChatbotOperationCallback callback, URI uri, boolean directMessage) {
        failed(callback);
    }

    @Implementation
    protected void getTokenStatus(ChatbotAPI.ChatbotTokenStatusCallback callback, URI uri) {
        Engine.get().post(() -> callback.onTokenStatus(0));
    }

    @Implementation
    protected void getLastTimeTokenStatusChanged(ChatbotAPI.LastTimeTokenStatusChangedCallback callback, ConversationId conversationId) {
        Engine.get().post(() -> callback.onGetLastTimeTokenStatusChanged(false, new Date(0)));
    }

    @Implementation
    protected boolean isBlacklistedChatbot(URI chatbotURI) {
        return false;
    }

    @Implementation
    protected boolean isCriticalChatbot(URI uri) {
        return false;
    }

    @Implementation
    protected EventSubscription subscribeBotTokenStatusChanged(ChatbotAPI.EventBotTokenStatusChangedCallback callback) {
        return Engine.get().subscription("chatbot.tokenStatus", callback, null);
    }

    @Implementation
    protected EventSubscription subscribeChatbotListChanged(ChatbotAPI.EventChatbotListChangedCallback callback) {
        return Engine.get().subscription("chatbot.listChanged", callback, null);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}
