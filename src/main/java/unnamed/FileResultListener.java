/*
 * Callback contract for worker-thread results: a non-null chatbot list for a query and request id,
 * and a possibly null file path with an int result.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.util.List;

public interface FileResultListener {
    @WorkerThread
    void onChatbotsResult(@NonNull List<Chatbot> chatbots, @NonNull String query, int requestId);

    @WorkerThread
    void onFileResult(@Nullable String path, int result);
}
