/*
 * Runnable that runs one of two UI actions on a SingleChatComposerFragment, chosen by action.
 * Action 0 reveals the composer's subject field or expands the bottom panel; any other value shows
 * a toast through FileOperationHelper.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class FragmentActionRunnable2 implements Runnable {
    public final SingleChatComposerFragment fragment;
    // Selects which task run() performs
    public final int action;

    public FragmentActionRunnable2(final SingleChatComposerFragment fragment, final int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            default: {
                FileOperationHelper.showToast(this.fragment.getActivity());
                break;
            }
            case 0: {
                // Portrait devices and tablets use the composer's subject field, while a phone in
                // landscape expands the bottom panel instead. Each target is skipped when it is
                // absent, and the composer is also skipped when it is no longer alive.
                if (CoreUtils.isDevicePortrait(fragment.getContext()) || DeviceUtils.isTablet()) {
                    final ChatInputFragment composerFragment = fragment.getComposerFragment();
                    if (composerFragment != null && CompatUtils.isFragmentAlive(composerFragment)) {
                        composerFragment.showSubjectField();
                    }
                }
                else {
                    final DraggableContentHelper bottomPanelController = this.fragment.bottomPanelController;
                    if (bottomPanelController != null) {
                        bottomPanelController.expand(true);
                    }
                }
                break;
            }
        }
    }
}
