/*
 * Worker-thread callbacks that report either a loaded Chatbot or a tagged result with an int
 * reason.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ChatbotCallback
{
    @WorkerThread
    void onResult(@NonNull String tag, int reason);

    @WorkerThread
    void onChatbotLoaded(@NonNull Chatbot chatbot);
}
