package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

/**
 * Accepts the conversations with a chatbot (ChatbotUtils.isChatbot of the conversation's URI);
 * the chatbot notification ringtone reset clears only their ringtones.
 */
public final class ChatbotConversationFilter implements ConversationFilter {

    public static final ChatbotConversationFilter INSTANCE = new ChatbotConversationFilter();

    private ChatbotConversationFilter() {
    }

    @Override
    public boolean accepts(@NonNull ConversationId conversationId) {
        return ChatbotUtils.isChatbot(PhoneHelperHolder.getUriHelper().newUriBuilder(conversationId.getId()).build());
    }
}
