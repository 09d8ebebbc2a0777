/*
 * Speaker handler for while a wired headset is plugged in, wrapping another ActionHandler.
 * Starting, accepting and ending a call pass false to the wrapped handler's setState, an explicit
 * speaker action passes the requested state on, and upgrades or downgrades only broadcast the
 * current enabled state. Reset and release do nothing.
 */
package unnamed;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Handler for when wired headset is connected
 */
public class WiredHeadsetLoudSpeakerHandler extends DelegatingFeatureChecker {

    public WiredHeadsetLoudSpeakerHandler(@NonNull ActionHandler wrapped) {
        super(wrapped);
    }

    @Override
    public boolean supportsAction(@CallBase.StateFlag int feature) {
        // The headset check comes first, so with no headset every feature is refused without
        // asking the wrapped handler.
        if(!DeviceUtils.isWiredHeadsetConnected()) {
            return false;
        }
        return actionHandler.supportsAction(feature);
    }

    @Override
    public void acceptCall(boolean video, @NonNull SpeakerStateListener listener) {
        UiLog.debug("WiredHeadsetConnectedLoudSpeakerHandler", "acceptCall", "isVideo=" + video);
        // Audio and video calls are accepted the same way, with false passed on.
        actionHandler.setState(false, listener);
    }

    @Override
    public void upgradeCall(@NonNull SpeakerStateListener listener) {
        UiLog.debug("WiredHeadsetConnectedLoudSpeakerHandler", "upgradeCall", "");
        CallRegistry.notifyLoudSpeakerStateChanged(isEnabled());
    }

    @Override
    public boolean isLoudSpeakerActionAvailable() {
        UiLog.debug("WiredHeadsetConnectedLoudSpeakerHandler", "isLoudSpeakerActionAvailable", "");
        return true;
    }

    @Override
    public void downgradeCall(@NonNull SpeakerStateListener listener) {
        UiLog.debug("WiredHeadsetConnectedLoudSpeakerHandler", "downgradeCall", "");
        CallRegistry.notifyLoudSpeakerStateChanged(isEnabled());
    }

    @Override
    public void loudSpeakerAction(boolean enable, @NonNull SpeakerStateListener listener) {
        UiLog.debug("WiredHeadsetConnectedLoudSpeakerHandler", "loudSpeakerAction", "turnOn=" + enable);
        actionHandler.setState(enable, listener);
    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {

    }

    @Override
    public void endCall(@NonNull SpeakerStateListener listener) {
        UiLog.debug("WiredHeadsetConnectedLoudSpeakerHandler", "endCall", "");
        actionHandler.setState(false, listener);
    }

    @Override
    public void startCall(boolean video, @NonNull SpeakerStateListener listener) {
        UiLog.debug("WiredHeadsetConnectedLoudSpeakerHandler", "startCall", "isVideo=" + video);
        actionHandler.setState(false, listener);
    }
}
