/*
 * Runnable bound to the ongoing call actions fragment, with an action code selecting the work.
 * Actions 0 and 1 do the same thing: close both overlays and rebuild the action bar from the
 * current audio state. Action 2 ends the shared session. Any other action accepts a pending shared
 * map session only when Google Play services are available; otherwise it warns and shows a long
 * toast.
 */
package unnamed;

import android.widget.Toast;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public final class OverlayPermissionRunnable implements Runnable {
    public final OngoingCallActionsFragment owner;
    public final int action;

    public OverlayPermissionRunnable(OngoingCallActionsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
            switch (this.action) {
                case 0: {
                    OngoingCallActionsFragment actionsFragment = this.owner;
                    actionsFragment.dismissConferenceOverlay();
                    actionsFragment.dismissEnrichCallOverlay();
                    // The bar is cleared before the audio state is refreshed and the bar is
                    // rebuilt, so the rebuilt bar starts from an empty state.
                    actionsFragment.clearActionBar();
                    actionsFragment.updateCallAudioState();
                    actionsFragment.updateActionBar();
                    break;
                }
                case 1: {
                    OngoingCallActionsFragment actionsFragment2 = this.owner;
                    actionsFragment2.dismissConferenceOverlay();
                    actionsFragment2.dismissEnrichCallOverlay();
                    actionsFragment2.clearActionBar();
                    actionsFragment2.updateCallAudioState();
                    actionsFragment2.updateActionBar();
                    break;
                }
                case 2: {
                    this.owner.dismissSharedSession();
                    break;
                }
                default: {
                    OngoingCallActionsFragment actionsFragment3 = this.owner;
                    boolean isDebug = WmcApplication.debugMode;
                    // Play services are checked first because the map session is only accepted
                    // when they are available; without them the pending-request flag stays
                    // unchanged.
                    if (AppUtils.isGooglePlayServicesAvailable(COMLibApp.getContext())) {
                        // Clears the pending-request flag before accepting, and casts the manager
                        // instance to its implementation type to reach the accept call.
                        actionsFragment3.showSharedPendingRequest = false;
                        ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).acceptSharedMapSession();
                    } else {
                        UiLog.warn(actionsFragment3.logTag, "processOnOverlayResult.requestPermission", "Accept. Google Play services are not installed");
                        // A toast duration of 1 is Toast.LENGTH_LONG.
                        Toast.makeText(COMLibApp.getContext(), 2131887398, 1).show();
                    }
                    break;
                }
            }
        }

}
