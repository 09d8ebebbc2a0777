package unnamed;

import androidx.annotation.NonNull;

/**
 * Told when a text message the user sent was handed to the engine, or when its sending was
 * cancelled before that (no recipient, SIM slot not chosen).
 */
public interface MessageSendCallback {

    void onMessageSent(@NonNull String message, int chatType);

    void onMessageCanceled();
}
