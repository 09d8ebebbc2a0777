/*
 * Deferred refresh for a single-chat screen. Kind 0 updates toolbar actions, the subtitle when
 * attached, call settings and the bottom panel. Any other kind only syncs the chat state.
 */
package unnamed;

public final class FragmentRefreshRunnable
implements Runnable {
    public final SingleChatFragment fragment;
    public final int kind;

    public FragmentRefreshRunnable(SingleChatFragment singleChatFragment, int kind) {
        this.kind = kind;
        this.fragment = singleChatFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                SingleChatFragment fragment = this.fragment;
                fragment.updateToolbarActions();
                // getActivity is null once the fragment is detached. Only the subtitle is skipped
                // then; the other refreshes still run.
                if (fragment.getActivity() != null) {
                    fragment.updateSubtitle();
                }
                CallSettings.refresh();
                fragment.bottomPanelController.update();
                return;
            }
        }
        this.fragment.syncChatState();
    }
}
