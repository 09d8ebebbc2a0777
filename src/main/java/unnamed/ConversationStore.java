package unnamed;

import com.dortatra.wcl.ConversationId;

import java.util.List;

/**
 * Loads and saves a conversation's messages, keyed by ConversationId.
 */
public interface ConversationStore {
    @NonNull2
    List<TypedItem> loadMessages(@NonNull2 ConversationId conversationId);
    void saveMessages(@NonNull2 ConversationId conversationId, @NonNull2 List<? extends TypedItem> messages);
}
