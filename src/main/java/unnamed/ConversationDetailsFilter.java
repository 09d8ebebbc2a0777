package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatUtils;

/**
 * Accepts the conversations with a single peer (a person or a chatbot), the ones whose
 * conversation details offer blocking the peer; group chats are refused.
 */
public final class ConversationDetailsFilter implements ConversationFilter {

    public static final ConversationDetailsFilter INSTANCE = new ConversationDetailsFilter();

    private ConversationDetailsFilter() {
    }

    @Override
    public boolean accepts(@NonNull ConversationId conversationId) {
        return !GroupChatUtils.isGroupChatURI(PhoneHelperHolder.getUriHelper().newUriBuilder(conversationId.getId()).build());
    }
}
