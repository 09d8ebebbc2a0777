package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

/**
 * Filters for {@link ConversationId} objects.
 */
public interface ConversationFilter2 {

    /**
     * Called to check a conversation.
     *
     * @param conversationId the conversation identifier
     * @return whether the conversation matches.
     */
    @AnyThread
    boolean matches(@NonNull ConversationId conversationId);
}
