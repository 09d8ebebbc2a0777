/*
 * Updates the ongoing-call actions fragment for a shared sketch, with behaviour chosen by
 * actionType. Type 0 shows the request only for an incoming sketch and sets
 * showSharedPendingRequest. Every other type reacts to the sketch's current state. Ending states
 * show any status message, close overlays and restore the action bar. Pending or idle states
 * re-show or dismiss a request the fragment had flagged. The active state shows the shared
 * fragment and keeps the screen on.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;

public final class SharedSketchAction implements Runnable {

    /**
     * 0 handles a newly received sketch. Any other value handles a state change.
     */
    public final int actionType;

    public final OngoingCallActionsFragment fragment;

    public final EnrichedCallingSharedSketch sketch;

    @Override
    public final void run() {
        switch (actionType) {
        case 0:
            {
                final OngoingCallActionsFragment ongoingCallActionsFragment = this.fragment;
                final EnrichedCallingSharedSketch sketch = this.sketch;
                Objects.requireNonNull(ongoingCallActionsFragment);
                if (sketch.isIncoming()) {
                    ongoingCallActionsFragment.showShareSketchRequest(sketch, true);
                    ongoingCallActionsFragment.showSharedPendingRequest = true;
                }
            }
            break;
        default:
            {
                final OngoingCallActionsFragment ongoingCallActionsFragment2 = this.fragment;
                final EnrichedCallingSharedSketch sketch2 = this.sketch;
                Objects.requireNonNull(ongoingCallActionsFragment2);
                final EnrichedCallingSharedModuleData.State state = sketch2.getState();
                switch (state) {
                case STATE_CANCELLED:
                case STATE_FAILED:
                case STATE_CLOSED:
                case STATE_CLOSING:
                    // An outgoing sketch that was cancelled shows the cancelled message. An
                    // incoming cancelled sketch or any failed one shows the failed message. Closed
                    // and closing sketches show no message.
                    if (state == EnrichedCallingSharedModuleData.State.STATE_CANCELLED && !sketch2.isIncoming()) {
                        ongoingCallActionsFragment2.showStatusMessage(R.string.calls_share_sketch_cancelled_msg);
                    } else if (state == EnrichedCallingSharedModuleData.State.STATE_CANCELLED || state == EnrichedCallingSharedModuleData.State.STATE_FAILED) {
                        ongoingCallActionsFragment2.showStatusMessage(R.string.calls_share_sketch_failed_msg);
                    }
                    ongoingCallActionsFragment2.showSharedPendingRequest = true;
                    // While the dialog with this tag is visible, startSharedMap is called before
                    // the sketch overlay is dismissed.
                    if (WmcDialogHelper.isDialogVisible(ongoingCallActionsFragment2, "sg.caltevia.tpg4gvoice.CALLS_SHARE_SKETCH_WARNING")) {
                        ongoingCallActionsFragment2.startSharedMap();
                    }
                    ongoingCallActionsFragment2.dismissShareSketchOverlay();
                    final EnrichedCallingSharedModuleData currentSession = ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).currentSession;
                    // The shared fragment is removed and keep-screen-on released only when the
                    // manager has no current session or that session is not active, so a live
                    // session keeps its view.
                    if (currentSession == null || currentSession.getState() != EnrichedCallingSharedModuleData.State.STATE_ACTIVE) {
                        ongoingCallActionsFragment2.removeSharedFragment();
                        ongoingCallActionsFragment2.setKeepScreenOn(false);
                    }
                    ongoingCallActionsFragment2.clearActionBar();
                    ongoingCallActionsFragment2.updateActionBar();
                    break;
                case STATE_PENDING_ACCEPT:
                case STATE_IDLE:
                    // When the flag is false, nothing changes. When it is true, the incoming
                    // request is shown again with false as its second argument, while type 0
                    // passes true. An outgoing sketch dismisses the session instead.
                    if (ongoingCallActionsFragment2.showSharedPendingRequest) {
                        ongoingCallActionsFragment2.removeSharedFragment();
                        if (sketch2.isIncoming()) {
                            ongoingCallActionsFragment2.showShareSketchRequest(sketch2, false);
                            break;
                        }
                        ongoingCallActionsFragment2.dismissSharedSession();
                        break;
                    } else {
                        break;
                    }
                case STATE_ACTIVE:
                    ongoingCallActionsFragment2.showSharedPendingRequest = true;
                    ongoingCallActionsFragment2.dismissShareSketchOverlay();
                    ongoingCallActionsFragment2.dismissShareMapOverlay();
                    UiLog.debug(ongoingCallActionsFragment2.logTag, "setSharedSketchFragment", "");
                    final Fragment parentFragment = ongoingCallActionsFragment2.getParentFragment();
                    // The shared map fragment is shown only when the parent is a
                    // VideoCallFragment. Keep-screen-on and the action bar update happen in either
                    // case.
                    if (parentFragment instanceof VideoCallFragment) {
                        ((VideoCallFragment)parentFragment).showSharedMapFragment();
                    }
                    ongoingCallActionsFragment2.setKeepScreenOn(true);
                    ongoingCallActionsFragment2.clearActionBar();
                    ongoingCallActionsFragment2.updateActionBar();
                    break;
                default:
                    break;
                }
            }
            break;
        }
    }

    public SharedSketchAction(final OngoingCallActionsFragment fragment, final EnrichedCallingSharedSketch sketch, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
        this.sketch = sketch;
    }
}
