/*
 * Runnable bound to a call log fragment and a peer URI, whose action code picks the work done.
 * Action 0 deselects the entries for that one URI. Any other action starts a call to the URI, but
 * only while the call-from-call-log dialog is still visible.
 */
package unnamed;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;

public final class CallsLogPeerRunnable implements Runnable {
    public final CallsLogFragment fragment;
    public final URI uri;
    public final int action;

    public CallsLogPeerRunnable(CallsLogFragment fragment, URI uri, int action) {
        this.action = action;
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
            switch (this.action) {
                case 0: {
                    CallsLogFragment which = fragment;
                    URI uri = this.uri;
                    int f = CallsLogFragment.ZERO;
                    which.deselectEntriesForUris(CollectionUtils2.singletonHashSet(uri));
                    break;
                }
                default: {
                    CallsLogFragment fragment = this.fragment;
                    URI uri = this.uri;
                    int f = CallsLogFragment.ZERO;
                    // If the dialog is gone, only a debug line is logged and no call action is
                    // taken. The false argument is passed through to handleCallAction as given.
                    if (!WmcDialogHelper.isDialogVisible(fragment, "sg.caltevia.tpg4gvoice.CALLS_CALL_FROM_CALL_LOG")) {
                        UiLog.debug(fragment.logTag, "fetchPeerCapabilities.fetchCapabilities.runOnUiThread", "dialog already dismissed");
                    } else {
                        fragment.handleCallAction(uri, false);
                    }
                    break;
                }
            }
        }

}
