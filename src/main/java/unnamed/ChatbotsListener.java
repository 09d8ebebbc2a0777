package unnamed;

import androidx.annotation.NonNull;

/**
 * Listener of the chatbots: told when a chatbot changed, when the list of chatbots should be
 * refreshed, and (as the chatbot repository's cache-loaded listener) when the chatbots are loaded.
 */
public interface ChatbotsListener extends CacheLoadedCallback {

    void onChatbotChanged(@NonNull Chatbot chatbot);

    void onRefreshRequested();
}
