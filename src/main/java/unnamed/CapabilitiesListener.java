/*
 * Receives capability updates for a peer URI, logs the URI under the fragment's log tag and hands
 * it to the fragment on the UI thread through a DispatchRunnable10.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class CapabilitiesListener implements CallbackListener {
    public final OngoingCallActionsFragment fragment;

    public CapabilitiesListener(OngoingCallActionsFragment ongoingCallActionsFragment) {
        this.fragment = ongoingCallActionsFragment;
    }

    @Override
    public final void onUriUpdated(URI uri, boolean changed) {
        OngoingCallActionsFragment ongoingCallActionsFragment = this.fragment;
        UiLog.debug(ongoingCallActionsFragment.logTag, "fetchPeerCapabilities.fetchCapabilities", "on capabilities updated: ".concat(String.valueOf(uri)));
        ongoingCallActionsFragment.runOnUiThread(new DispatchRunnable10(ongoingCallActionsFragment, uri));
    }
}
