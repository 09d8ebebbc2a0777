/*
 * Applies a shared-map update to an ongoing-call actions fragment in one of two modes fixed at
 * construction. Mode 0 reacts to the map's state: pending or idle maps reopen an incoming request
 * or resume the session, finished maps show status and tear down, and an active map shows the
 * shared sketch fragment and keeps the screen on. Any other mode only shows an incoming request.
 * The fragment's showSharedPendingRequest flag links the calls, because mode 0 acts on pending or
 * idle states only while the flag is set.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;

public final class SharedMapStateRunnable implements Runnable {
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final OngoingCallActionsFragment fragment = this.fragment;
                EnrichedCallingSharedMap sharedMapParam = this.sharedMap;
                Objects.requireNonNull(fragment);
                Fragment fragment2;
                EnrichedCallingSharedModuleData.State state = sharedMapParam.getState();
                switch (state) {
                    case STATE_PENDING_ACCEPT:
                    case STATE_IDLE:
                        // Pending or idle states are ignored unless the flag is set. The old
                        // shared fragment is removed before the incoming request or resumed
                        // session takes its place.
                        if (!fragment.showSharedPendingRequest) {
                            break;
                        }

                        fragment.removeSharedFragment();

                        if (sharedMapParam.isIncoming()) {
                            fragment.showShareMapRequest(sharedMapParam, false);
                        } else {
                            fragment.resumeSharedSession();
                        }
                        break;
                    case STATE_CLOSING:
                    case STATE_CLOSED:
                    case STATE_FAILED:
                    case STATE_CANCELLED:
                        EnrichedCallingSharedModuleData.State finishedState = state;
                        // A cancelled outgoing map gets one message, a cancelled incoming or
                        // failed map gets another, and closing or closed maps get none.
                        if (finishedState == EnrichedCallingSharedModuleData.State.STATE_CANCELLED && !sharedMapParam.isIncoming()) {
                            fragment.showStatusMessage(2131887354);
                        } else if (finishedState == EnrichedCallingSharedModuleData.State.STATE_CANCELLED
                                || finishedState == EnrichedCallingSharedModuleData.State.STATE_FAILED) {
                            fragment.showStatusMessage(2131887353);
                        }
                        fragment.showSharedPendingRequest = true;

                        // startSharedSketch runs only when the map warning dialog is currently
                        // visible.
                        boolean dialogVisible = WmcDialogHelper.isDialogVisible(fragment, "sg.caltevia.tpg4gvoice.CALLS_SHARE_MAP_WARNING");
                        if (dialogVisible) {
                            fragment.startSharedSketch();
                        }
                        fragment.dismissShareMapOverlay();
                        EnrichedCallingSharedModuleData sessionParam = ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).currentSession;
                        // The shared fragment and the keep-screen-on flag stay only while the
                        // manager's current session is active; a null session or any other state
                        // removes both.
                        if (sessionParam == null || sessionParam.getState() != EnrichedCallingSharedModuleData.State.STATE_ACTIVE) {
                            fragment.removeSharedFragment();
                            fragment.setKeepScreenOn(false);
                        }

                        fragment.clearActionBar();
                        fragment.updateActionBar();
                        break;
                    case STATE_ACTIVE:
                        fragment.showSharedPendingRequest = true;
                        fragment.dismissShareMapOverlay();
                        fragment.dismissShareSketchOverlay();
                        UiLog.debug(fragment.logTag, "setSharedMapFragment", "");
                        fragment2 = fragment.getParentFragment();
                        // Only a VideoCallFragment parent shows the shared sketch fragment; with
                        // any other parent the screen is still kept on and the action bar
                        // refreshed.
                        if (fragment2 instanceof VideoCallFragment) {
                            ((VideoCallFragment) fragment2).showSharedSketchFragment();
                        }

                        fragment.setKeepScreenOn(true);
                        fragment.clearActionBar();
                        fragment.updateActionBar();
                        break;

                    default:
                        break;
                }
                break;
            }
            default: {
                final OngoingCallActionsFragment fragment3 = this.fragment;
                EnrichedCallingSharedMap sharedMapParam = this.sharedMap;
                Objects.requireNonNull(fragment3);

                // Outgoing maps are ignored here. An incoming one shows the request with the
                // second argument true and sets the flag.
                if (sharedMapParam.isIncoming()) {
                    fragment3.showShareMapRequest(sharedMapParam, true);
                    fragment3.showSharedPendingRequest = true;
                }
            }
        }
    }

    public final OngoingCallActionsFragment fragment;
    public final EnrichedCallingSharedMap sharedMap;
    public final int mode;

    public SharedMapStateRunnable(final OngoingCallActionsFragment fragment, final EnrichedCallingSharedMap map, final int showMode) {
        this.mode = showMode;
        this.fragment = fragment;
        this.sharedMap = map;
    }
}
