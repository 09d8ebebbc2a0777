/*
 * Worker-thread callbacks: one delivers a Chatbot result, the other reports a changed state and
 * flag for an ID.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

public interface ChatbotStateCallback {
    @WorkerThread
    void onResult(@NonNull Chatbot chatbot);
    @WorkerThread
    void onStatusChanged(@NonNull String id, int state, boolean value);
}
