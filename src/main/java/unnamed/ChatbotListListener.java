package unnamed;

import androidx.annotation.NonNull;

/**
 * The subscribed chatbots list (MyBotsFragment) as the chatbot store controller holds it.
 */
public interface ChatbotListListener {

    void onItemAdded(@NonNull Identifiable item);
}
