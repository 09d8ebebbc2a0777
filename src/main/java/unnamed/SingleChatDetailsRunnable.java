/*
 * Runs a deferred update on a single chat details fragment: type 0 hides the toolbar info, and any
 * other type refreshes the header and then the toolbar title.
 */
package unnamed;

public final class SingleChatDetailsRunnable implements Runnable {

    public final int type;

    public final SingleChatDetailsFragment owner;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                owner.onToolbarInfoVisibilityChanged(false);
                return;
            default:
                owner.updateHeader();
                owner.updateToolbarTitle();
                return;
        }
    }

    public SingleChatDetailsRunnable(final SingleChatDetailsFragment owner, final int type) {
        this.type = type;
        this.owner = owner;
    }
}
