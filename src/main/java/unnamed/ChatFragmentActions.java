package unnamed;

/**
 * Runs actions, tasks and events on an open chat fragment (UiActionTask kinds 14, 16 and 17).
 */
public final class ChatFragmentActions {

    private ChatFragmentActions() {
    }

    /** The action carries its own behaviour; it is dispatched for the chat. */
    public static void handleAction(BaseChatFragment fragment, ChatAction action) {
        action.dispatch();
    }

    /** Runs the task for the chat. */
    public static void runAction(BaseChatFragment fragment, Runnable task) {
        task.run();
    }

    /** The event is handled as an external action with its arguments. */
    public static void handleEvent(BaseChatFragment fragment, ChatEvent event) {
        fragment.handleExternalAction(event.action, event.arguments);
    }
}
