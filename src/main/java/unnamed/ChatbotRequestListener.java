package unnamed;

import androidx.annotation.NonNull;

/**
 * The result of one chatbot information request (ChatbotManager.fetchChatbotInternal): the chatbot,
 * or the service id with the reason it failed.
 */
public interface ChatbotRequestListener {

    void onSuccess(@NonNull Chatbot chatbot);

    void onFailure(@NonNull String serviceId, int errorCode);
}
