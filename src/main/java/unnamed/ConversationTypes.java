package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

/**
 * Kinds of conversation a URI addresses. DEFAULT is the one-to-one conversation with a person:
 * neither a group chat nor a chatbot.
 */
public enum ConversationTypes {
    DEFAULT;

    /**
     * @return whether the given URI addresses a conversation of this kind; null never matches.
     */
    public boolean matches(@Nullable URI uri) {
        return uri != null && !GroupChatUtils.isGroupChatURI(uri) && !ChatbotUtils.isChatbot(uri);
    }
}
