package unnamed;

import android.os.Bundle;

/**
 * An action sent to an open chat, with its arguments (the chat's handleExternalAction takes it).
 */
public final class ChatEvent {

    public final String action;

    public final Bundle arguments;

    public ChatEvent(String action, Bundle arguments) {
        this.action = action;
        this.arguments = arguments;
    }
}
