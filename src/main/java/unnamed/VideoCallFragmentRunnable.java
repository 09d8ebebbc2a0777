/*
 * A single Runnable type whose action code chooses a UI update on a video call fragment for one
 * call. Each code maps to one fragment method or a short sequence of them. Code 0 only re-posts a
 * code-1 instance to the fragment's UI thread. Some codes check the call or the fragment's state
 * before acting. The constructor stores the same two references whatever the code.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager;

public final class VideoCallFragmentRunnable implements Runnable {
    /**
     * Meaning of each code: 0 hops to the UI thread, 1 fades views, 2 and 4 refresh the enriched
     * call view, 3 shows the upgrade overlay, 5 tears down, 6 does a full set-up, 7 handles
     * conferences, 8 sets components, 9 resets. Any other value resets only while the fragment is
     * alive.
     */
    public final int action;
    public final VideoCallFragment manager;
    public final CallBase call;

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VideoCallFragment videoCallFragment = this.manager;
                CallBase callBase  = call;
                // The fade check and the fade itself happen in the code-1 instance on the
                // fragment's UI thread, not in this run.
                videoCallFragment.runOnUiThread(new VideoCallFragmentRunnable(videoCallFragment, callBase, 1));
                return;
            case 1:
                videoCallFragment = this.manager;
                // Fades only for a video call and only when no animation is running, so a fade
                // never starts over an animation already in progress.
                if (videoCallFragment.isVideoCall(call) && !videoCallFragment.getAnimating()) {
                    videoCallFragment.fadeOutViews();
                    return;
                }
                return;
            case 2:
                this.manager.updateEnrichedCallView(call);
                return;
            case 3:
                this.manager.showVideoUpgradeOverlay(call);
                return;
            case 4:
                // Does the same work as code 2.
                this.manager.updateEnrichedCallView(call);
                return;
            case 5:
                videoCallFragment = this.manager;
                callBase  = call;
                // Order of steps: the shared sketch and map fragment is removed, then the
                // components are disabled for the call, then the proximity lock is released.
                videoCallFragment.removeSharedSketchAndMapFragment();
                videoCallFragment.setUIComponentsDisabled(callBase);
                ProximityLockUtils.removeProximityLock();
                return;
            case 6:
                videoCallFragment = this.manager;
                callBase  = call;
                videoCallFragment.setUIComponents(callBase);
                videoCallFragment.updateEnrichedCallView(callBase);
                // The click listener is set only when the call state is 3.
                if (callBase.getState() == 3) {
                    videoCallFragment.setViewClickListener();
                }
                // When call flag 15 is set, the fragment subscribes to content-share state for the
                // call's video URI and keeps the shared sketch and map fragment. A null URI skips
                // the subscription. Without the flag, that fragment is removed.
                if (CallsManager.getInstance().hasCallFlag(callBase, 15)) {
                    URI videoCallUri = CallUtils.getVideoCallUri(callBase);
                    if (videoCallUri != null) {
                        ((ContentShareManagerImpl) ContentShareManager.getInstance()).subscribeStateListener(videoCallUri, videoCallFragment);
                        return;
                    }
                    return;
                }
                videoCallFragment.removeSharedSketchAndMapFragment();
                return;
            case 7:
                this.manager.setConferenceCallUiComponents(call);
                return;
            case 8:
                this.manager.setUIComponents(call);
                return;
            case 9:
                videoCallFragment = this.manager;
                callBase  = call;
                // The same removal and reset as the default case, but done unconditionally.
                videoCallFragment.removeSharedSketchAndMapFragment();
                videoCallFragment.setUIComponents(callBase);
                return;
            default:
                videoCallFragment = this.manager;
                callBase  = call;
                // Throws NullPointerException for a null fragment before the liveness check. A
                // fragment that is no longer alive is left untouched.
                Objects.requireNonNull(videoCallFragment);
                if (CompatUtils.isFragmentAlive(videoCallFragment)) {
                    videoCallFragment.removeSharedSketchAndMapFragment();
                    videoCallFragment.setUIComponents(callBase);
                    return;
                }
                return;
        }
    }

    /**
     * Every branch assigns the same two fields, so the action value matters only in run. Any int
     * is accepted, and values outside 0 to 9 take run's default path.
     */
    public VideoCallFragmentRunnable(VideoCallFragment manager, CallBase CallBase , int action) {
        this.action = action;
        switch (this.action) {
            case 1:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 2:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 3:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 4:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 5:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 6:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 7:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 8:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 9:
                this.manager = manager;
                this.call = CallBase;
                break;
            case 10:
                this.manager = manager;
                this.call = CallBase;
                break;
            default:
                this.manager = manager;
                this.call = CallBase;
                break;
        }
    }
}
