package unnamed;

import androidx.annotation.NonNull;

/**
 * Result of a chatbot search by nickname: the chatbot found for the name, or that none is known
 * under it.
 */
public interface ChatbotNicknameCallback {

    void onEntryRemoved(@NonNull String name);

    void onEntryUpdated(@NonNull String name, @NonNull Chatbot chatbot);
}
