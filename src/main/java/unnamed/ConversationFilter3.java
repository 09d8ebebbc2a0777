package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

import com.dortatra.wcl.ConversationId;

/**
 * Filter for conversations.
 */
public interface ConversationFilter3 {

    /**
     * Checks whether the given conversation is allowed.
     */
    @AnyThread
    boolean isAllowed(@NonNull ConversationId conversationId);
}
