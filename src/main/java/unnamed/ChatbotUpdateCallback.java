/*
 * Callback that receives a non-null Chatbot on a worker thread.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ChatbotUpdateCallback {

    @WorkerThread
    void onResult2(@NonNull Chatbot chatbot);
}
