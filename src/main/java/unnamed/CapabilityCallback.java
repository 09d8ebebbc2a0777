/*
 * Routes a capabilities-updated callback to one of two owners chosen by the constructor: mode 0
 * goes to a CallsLogFragment and mode 1 to a ChatbotsManagerImpl.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;

public final class CapabilityCallback implements CallbackListener {

    public final int mode;

    public final Object target;

    public CapabilityCallback(ChatbotsManagerImpl someObject) {
        this.mode = 1;
        this.target = someObject;

    }

    public CapabilityCallback(CallsLogFragment target) {
        this.mode = 0;
        this.target = target;

    }

    @Override
    public final void onUriUpdated(URI uri, boolean z) {
        ChatbotsManagerImpl this3;
        // Mode 0 returns inside its case; every other mode falls through to the chatbot path
        // below, which casts target and so relies on the mode-1 constructor.
        switch (this.mode) {
            case 0:
                CallsLogFragment res = (CallsLogFragment) target;
                int HANDLE_CAPABILITIES_CHANGE = CallsLogFragment.ZERO;
                UiLog.debug(res.logTag, "fetchPeerCapabilities.fetchCapabilities", "on capabilities updated: " + uri);
                // With more than one log entry selected, the update is dropped with a warning;
                // otherwise a CallsLogPeerRunnable for the URI is posted to the fragment.
                if (res.selectedEntryIds.size() > 1) {
                    UiLog.warn(res.logTag, "fetchPeerCapabilities.fetchCapabilities", "invalid activity state");
                    return;
                } else {
                    res.postResult(new CallsLogPeerRunnable(res, uri, 1));
                    return;
                }
            default:
            this3 = (ChatbotsManagerImpl) target;

        }

        Objects.requireNonNull(this3);
        TransferInfo info = CapabilitiesManager.getInstance().getEntry(uri);
        // When the lookup for the URI returns null, the chatbot manager gets no change call.
        if (info != null) {
            this3.handleCapabilitiesChange(info);
        }

    }
}
