package unnamed;

/**
 * The chat composer's hooks that wait for a peer's capabilities (ChatCapabilityCallback kind 2).
 */
public final class ChatComposer {

    private ChatComposer() {
    }

    /** Runs a chat action once the capabilities it depends on are known. */
    public interface ActionHandler {
        void handle(ChatAction action);
    }
}
