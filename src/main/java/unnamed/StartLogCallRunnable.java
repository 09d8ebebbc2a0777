/*
 * Runnable that starts a call from the calls log fragment with parameters given at construction.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

public final class StartLogCallRunnable implements Runnable {
    public final CallsLogFragment fragment;
    public final StartCallParams item;

    public final int caseId;

    public StartLogCallRunnable(CallsLogFragment paramCallsLogFragment, StartCallParams paramStartCallParams,
            int id) {
        this.caseId = id;
        this.fragment = paramCallsLogFragment;
        this.item = paramStartCallParams;
    }

    @Override
    public final void run() {
        // Every case, default included, calls startCallWithParams with the same item, so caseId
        // never changes the outcome.
        switch (caseId) {
            case 0:
                this.fragment.startCallWithParams(this.item);
                break;
            case 1:
                this.fragment.startCallWithParams(this.item);
                break;
            case 2:
                this.fragment.startCallWithParams(this.item);
                break;
            case 3:
                this.fragment.startCallWithParams(this.item);
                break;
            default:
                this.fragment.startCallWithParams(this.item);
                break;
        }
    }
}
