/*
 * Receives the result of unblocking a peer and routes it by type to the object held in target. The
 * chat fragment only logs the result. The settings provider posts a UI task for the peer on
 * success. The report fragment dismisses its dialogs and posts a deferred action with the result.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.ActionButtonsSettingProvider;

public final class UnblockCallback implements PeerOperationListener {

    /**
     * Picks the branch in onResult and the class target is cast to: 0 SingleChatFragment, 1
     * ActionButtonsSettingProvider, 2 ReportContactFragment.
     */
    public final int type;
    /**
     * Held as Object and cast in onResult; its runtime class must match type, or the cast throws
     * ClassCastException.
     */
    public final Object target;

    public UnblockCallback(SingleChatFragment target) {
        type = 0;
        this.target = target;
    }

    public UnblockCallback(ReportContactFragment target) {
        type = 2;
        this.target = target;
    }

    @Override
    public final void onResult(URI uri, boolean success) {
        switch (type) {
            case 0:
                SingleChatFragment singleChatFragment = (SingleChatFragment) target;
                UiLog.debug(singleChatFragment.logTag, "isSendComposeMmsAvailable.showBlockedServiceDialog", "peer unblock sucess=" + success);
                break;
            case 1:
                ActionButtonsSettingProvider actionButtonsSettingProvider = (ActionButtonsSettingProvider) target;
                Capability[] images = ActionButtonsSettingProvider.actionTypes;
                Objects.requireNonNull(actionButtonsSettingProvider);
                if (success) {
                    // Failures are ignored; on success the task for uri runs on the fragment's UI
                    // thread.
                    actionButtonsSettingProvider.fragment.runOnUiThread(new UiTaskRunnable(actionButtonsSettingProvider, uri));
                }
                break;
            // Any type other than 0 and 1 is treated as the report fragment.
            default:
                ReportContactFragment reportContactFragment = (ReportContactFragment) target;
                int defaultValue = ReportContactFragment.DEFAULT_VALUE;
                Objects.requireNonNull(reportContactFragment);
                // The report dialogs are dismissed first, before the action that handles the
                // result is queued for the UI thread.
                WmcDialogHelper.dismissDialogs(reportContactFragment, "sg.caltevia.tpg4gvoice.REPORT_CONTACT_SUCCESS");
                reportContactFragment.runOnUiThread(new DeferredAction2(reportContactFragment, success));
                break;
        }
    }

}
