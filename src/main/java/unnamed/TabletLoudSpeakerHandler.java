package unnamed;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Loudspeaker handler for tablets: the loudspeaker is turned on for calls and turned off
 * when a call ends.
 */
public class TabletLoudSpeakerHandler extends DelegatingFeatureChecker {

  private static final String CLASS_NAME = "DefaultTabletLoudSpeakerHandler";

  public TabletLoudSpeakerHandler(@NonNull ActionHandler actionHandler) {
    super(actionHandler);
  }

  @Override
  public boolean isFeatureAllowed(@CallBase.StateFlag int feature) {
    // On phones this is always false, whatever the handler supports.
    if (!DeviceUtils.isTablet()) {
      return false;
    }
    return actionHandler.supportsAction(feature);
  }

  @Override
  public void onAcceptCall(boolean video, @NonNull SpeakerStateListener callback) {
    LogHelper7.log("isVideo=", video,CLASS_NAME,"acceptCall");
    // The speaker goes on for voice and video alike. The video flag is only logged.
    actionHandler.setState(true, callback);
  }

  @Override
  public void onUpgradeCall(@NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME,"upgradeCall","");
    actionHandler.setState(true, callback);
  }

  @Override
  public void onDowngradeCall(@NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME,"downgradeCall","");
    // Leaves the speaker as it is and only re-announces the current state.
    LoudSpeakerHelper.notifyLoudSpeakerStateChanged(isEnabled());
  }

  @Override
  public void onStartCall(boolean video, @NonNull SpeakerStateListener callback) {
    LogHelper7.log("isVideo=", video,CLASS_NAME,"startCall");
    actionHandler.setState(true, callback);
  }

  @Override
  public void onEndCall(@NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME,"endCall","");
    // Ending a call is the only path here that turns the speaker off.
    actionHandler.setState(false, callback);
  }

  @Override
  public void onResume() {
    //method not implemented
  }

  @Override
  public void onPause() {
    //method not implemented
  }

  @Override
  public boolean isLoudSpeakerActionAvailable() {
    UiLog.debug(CLASS_NAME,"isLoudSpeakerActionAvailable","");
    // Always reports the loudspeaker action as unavailable on tablets.
    return false;
  }

  @Override
  public void onLoudSpeakerAction(boolean enableLoudSpeaker, @NonNull SpeakerStateListener callback) {
    LogHelper7.log("turnOn=", enableLoudSpeaker,CLASS_NAME,"loudSpeakerAction");
    actionHandler.setState(true, callback);
  }
}
