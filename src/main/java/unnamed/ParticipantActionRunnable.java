/*
 * Deferred action for the group chat details screen. Kind 0 updates menu item visibility and
 * reports the toolbar info as not visible. Any other kind posts a UI-thread task for
 * add_participant.
 */
package unnamed;

public final class ParticipantActionRunnable
implements Runnable {
    public final GroupChatDetailsFragment fragment;
    public final int kind;

    public ParticipantActionRunnable(GroupChatDetailsFragment groupChatDetailsFragment, int kind) {
        this.kind = kind;
        this.fragment = groupChatDetailsFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                GroupChatDetailsFragment fragment = this.fragment;
                fragment.updateMenuItemVisibility();
                fragment.onToolbarInfoVisibilityChanged(false);
                return;
            }
        }
        GroupChatDetailsFragment groupChatDetailsFragment = this.fragment;
        // The add-participant work is wrapped in a second runnable and posted through
        // runOnUiThread, so it runs on the UI thread wherever this runnable runs.
        groupChatDetailsFragment.runOnUiThread(new UiTaskRunnable(groupChatDetailsFragment, "add_participant"));
    }
}
