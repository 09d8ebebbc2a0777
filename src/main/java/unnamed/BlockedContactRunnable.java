/*
 * Lets either blocked-contact reaction of a ChatbotChatFragment be posted as a Runnable: kind and
 * fragment are fixed at construction, and run() branches on kind, using the fragment's own log tag
 * when it logs.
 */
package unnamed;

public final class BlockedContactRunnable implements Runnable {
    public final int kind;
    public final ChatbotChatFragment fragment;

    @Override
    public final void run() {
        // Kind 0 refreshes the blocked state. Any other kind shows the blocked dialog.
        switch (kind) {
            case 0:
                fragment.updateBlockedState();
                break;
            default:
                UiLog.info(fragment.logTag, "handleBlackListed.runOnUiThread", "The contact has been blocked remotely");
                ChatbotUtils.showBlacklistedDialog(fragment);
                break;
        }
    }

    public BlockedContactRunnable(ChatbotChatFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
