package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Receives the chatbots that can be called into a group chat ("call a bot"), or the failure of
 * their search.
 */
public interface CallABotListener {
    void onChatbotsLoaded(@NonNull List<Chatbot> chatbots);

    void onFailure();
}
