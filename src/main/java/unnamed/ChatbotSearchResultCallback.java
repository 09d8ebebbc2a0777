/*
 * Receives the outcome of a chatbot search on a worker thread: either a failure with an optional
 * error, or the results as a non-null list.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ChatbotSearchResultCallback
{
    @WorkerThread
    void onFailure(@Nullable String error);

    @WorkerThread
    void onResults(@Nullable String error, @NonNull List<Chatbot> chatbots);
}
