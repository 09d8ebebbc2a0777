/*
 * Callback interface, meant to run on a worker thread, that reports status changes and message
 * list changes for a chat id.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface ChatUpdateListener2 {

    @WorkerThread
    void onStatusChanged(@NonNull String id, int status);

    @WorkerThread
    void onMessagesChanged(@NonNull List<Chatbot> messages, @NonNull String id, int updateType);

}
