/*
 * Deferred step that, when the operation runner executes it, has the fragment send the stored text
 * and type to its recipients, passing true.
 */
package unnamed;

public final class FollowUpAction implements OperationRunner.OperationCallback {
    public final SingleChatComposerFragment fragment;
    public final String text;
    public final int type;

    @Override
    public final void execute() {
        this.fragment.sendMessageToRecipients(this.text, this.type, true);
    }

    public FollowUpAction(SingleChatComposerFragment fragment, String text, int type) {
        this.fragment = fragment;
        this.text = text;
        this.type = type;
    }
}
