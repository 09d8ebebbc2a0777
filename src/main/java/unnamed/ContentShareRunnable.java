/*
 * Runs one of two actions on a ContentSharePageFragment, chosen by the type given at construction.
 */
package unnamed;

public final class ContentShareRunnable implements Runnable {

    public final int type;

    public final ContentSharePageFragment owner;

    @Override
    public final void run() {
        // Type 0 marks the action consumed and then finishes it; any other value, not only 1,
        // refreshes the share state.
        switch (type) {
            case 0:
                owner.actionConsumed = true;
                owner.finishAction();
                return;
            default:
                owner.updateShareState();
                return;
        }
    }

    public ContentShareRunnable(final ContentSharePageFragment owner, final int type) {
        this.type = type;
        this.owner = owner;
    }
}
