/*
 * Wraps a ChatOptions so that each callback first takes focus off the owner fragment's input view
 * and then forwards to the wrapped delegate.
 */
package unnamed;

public class FocusAwareDelegate implements ChatOptions {

    public final BaseChatFragment owner;
    public final ChatOptions delegate;

    public FocusAwareDelegate(BaseChatFragment owner, ChatOptions chatOptions2) {
        this.owner = owner;
        this.delegate = chatOptions2;
    }

    @Override
    public void onCancel() {
        dismissFocusedInput();
        delegate.onCancel();
    }

    @Override
    public void onSimSlotSelected(int id) {
        dismissFocusedInput();
        delegate.onSimSlotSelected(id);
    }

    public final void dismissFocusedInput() {
        ChatInputFragment chatInputFragment = owner.getChatInputFragment();
        // Focus is cleared only when the input fragment exists and its input view currently has
        // focus.
        if (chatInputFragment != null && chatInputFragment.inputView.hasFocus()) {
            owner.clearInputFocus();
        }
    }
}
