/*
 * Runnable that acts on a calls log fragment in one of two ways chosen by type: type 0 reloads the
 * call log and may move to the calls tab, and any other type asks the fragment's adapter to redraw
 * one item.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

public final class CallsLogRunnable implements Runnable {
    public final int type;
    public final CallsLogFragment fragment;
    public final int position;

    /**
     * The second argument is the position and the third is the type, which is the reverse of the
     * field order.
     */
    public CallsLogRunnable(CallsLogFragment callsLogFragment, int i, int i2) {
        this.type = i2;
        this.fragment = callsLogFragment;
        this.position = i;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                CallsLogFragment callsLogFragment = this.fragment;
                int i = this.position;
                int i2 = CallsLogFragment.ZERO;
                callsLogFragment.loadCallLog();
                // Position -1 never matches; on a match currentUriId is reset to -1, so this
                // navigation happens only once per stored id.
                if (i != -1 && i == callsLogFragment.currentUriId) {
                    callsLogFragment.currentUriId = -1;
                    callsLogFragment.navigateToCallsTab();
                    return;
                }
                return;
            default:
                CallsLogFragment callsLogFragment2 = this.fragment;
                int i3 = this.position;
                UiThreadSafeAdapter uiThreadSafeAdapter = callsLogFragment2.adapter;
                if (uiThreadSafeAdapter != null) {
                    uiThreadSafeAdapter.safeNotifyItemChanged(i3);
                    return;
                }
                return;
        }
    }
}
