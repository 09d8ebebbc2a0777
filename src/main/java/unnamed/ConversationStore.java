/*
 * Loads and saves the message list for a conversation id; every argument is non-null, and loading
 * is annotated to return a non-null list.
 */
package unnamed;

import com.dortatra.wcl.ConversationId;

import java.util.List;

public interface ConversationStore {
    @androidx.annotation.NonNull
    List<TypedItem> loadMessages(@androidx.annotation.NonNull ConversationId conversationId);
    void saveMessages(@androidx.annotation.NonNull ConversationId conversationId, @androidx.annotation.NonNull List<? extends TypedItem> messages);
}
