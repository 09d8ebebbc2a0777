/*
 * Callbacks for chatbot message outcomes: sent (with channel, SIM slot and a failure flag),
 * failed, or received together with the chatbot. Each one carries the request id, message id and
 * conversation id.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

/**
 * Callbacks for message events, invoked on a worker thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ChatbotMessageCallback {

    @WorkerThread
    void onMessageSent(@NonNull String requestId, int channel,
                       @NonNull String messageId, long conversationId,
                       int simSlotId, boolean sendFailure);

    @WorkerThread
    void onMessageFailed(@NonNull String requestId, @NonNull String messageId, long conversationId);

    /**
     * All three run on a worker thread, so view updates must be moved to the UI thread.
     */
    @WorkerThread
    void onMessageReceived(@NonNull String requestId, @NonNull Chatbot chatbot,
                           @NonNull String messageId, long conversationId);
}
