package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

/**
 * A data source for a conversation, which can be a single or a group conversation.
 */
public interface ConversationSource {
    /**
     * @return The id of this conversation.
     */
    @NonNull
    ConversationId getConversationId();

    /**
     * @return If this is a group conversation.
     */
    boolean isGroup();
}
