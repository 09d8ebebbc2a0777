package unnamed;

/**
 * Watches a chat screen for changes of its input form: DeferredAction2(this, animate) (kind 5)
 * refreshes the owner's input form, attachment limit and history on the UI thread.
 */
public final class ChatScreenObserver {
    private final BaseChatFragment owner;

    public ChatScreenObserver(BaseChatFragment owner) {
        this.owner = owner;
    }

    public BaseChatFragment getOwner() {
        return owner;
    }
}
