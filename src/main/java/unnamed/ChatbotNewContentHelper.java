/*
 * Holds the operation callback passed at construction in a public final field.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ChatbotNewContentHelper {
    public final OperationCallback callback;

    public ChatbotNewContentHelper(@NonNull OperationCallback callback) {
        this.callback = callback;
    }
}
