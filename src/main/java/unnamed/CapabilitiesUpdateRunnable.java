/*
 * Runnable that carries a URI to a calls dialer fragment and, chosen by kind, either refreshes the
 * UI after capabilities change or starts a video call, a chat or the voice action selection for
 * that URI. The fragment and URI are fixed at construction, so one instance performs exactly one
 * of these actions.
 */
package unnamed;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;

public final class CapabilitiesUpdateRunnable implements Runnable {
    public final URI uri;
    public final CallsDialerFragment fragment;

    public final int kind;

    public CapabilitiesUpdateRunnable(CallsDialerFragment fragment, URI uri, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CallsDialerFragment callsDialerFragment1 = fragment;
                URI uri1 = this.uri;
                // Buttons are refreshed first; then at most one open dialog is rebuilt, with the
                // voice action selection checked before the overflow menu, and either is reopened
                // with false.
                callsDialerFragment1.refreshActionButtons();
                if (WmcDialogHelper.isDialogVisible(callsDialerFragment1, "sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION")) {
                    UiLog.debug(callsDialerFragment1.logTag, "updateUiWithNewCapabilities.runOnUiThread", "dialog visible=sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION");
                    callsDialerFragment1.showVoiceActionSelection(uri1, false);
                } else if (WmcDialogHelper.isDialogVisible(callsDialerFragment1, "sg.caltevia.tpg4gvoice.CALLS_CALL_DIALER_OVERFLOW")) {
                    UiLog.debug(callsDialerFragment1.logTag, "updateUiWithNewCapabilities.runOnUiThread", "dialog visible=sg.caltevia.tpg4gvoice.CALLS_CALL_DIALER_OVERFLOW");
                    callsDialerFragment1.showMoreActionOptionsDialog(false);
                }
                return;
            case 1:
                // Kinds 1 and 2 hand the URI straight to the fragment without touching any dialog.
                fragment.doVideoCall(this.uri);
                return;
            case 2:
                fragment.startChatAction(this.uri);
                return;
            // Any kind other than 0..2 shows the voice action selection, with progress while the
            // URI's capabilities are still pending.
            default:
                CallsDialerFragment callsDialerFragment = fragment;
                URI uri = this.uri;
                callsDialerFragment.showVoiceActionSelection(uri, CapabilitiesManager.getInstance().isCached(uri));

        }
    }
}
