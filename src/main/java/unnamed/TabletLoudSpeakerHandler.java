/*
 * Call audio handler for tablets that passes speaker state requests to the wrapped action handler.
 * Accepting, starting or upgrading a call requests the on state, and ending a call requests off.
 * Downgrading only reports the current enabled state to CallRegistry. Actions count as supported
 * only on tablets, and then only when the wrapped handler supports them.
 */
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
  public boolean supportsAction(@CallBase.StateFlag int feature) {
    // Phones get false without the wrapped handler being asked.
    if (!DeviceUtils.isTablet()) {
      return false;
    }
    return actionHandler.supportsAction(feature);
  }

  @Override
  public void acceptCall(boolean video, @NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME, "acceptCall", "isVideo=" + video);
    actionHandler.setState(true, callback);
  }

  @Override
  public void upgradeCall(@NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME,"upgradeCall","");
    actionHandler.setState(true, callback);
  }

  @Override
  public void downgradeCall(@NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME,"downgradeCall","");
    // Unlike the other call events this does not call setState, so the speaker keeps its state and
    // the callback goes unused.
    CallRegistry.notifyLoudSpeakerStateChanged(isEnabled());
  }

  @Override
  public void startCall(boolean video, @NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME, "startCall", "isVideo=" + video);
    actionHandler.setState(true, callback);
  }

  @Override
  public void endCall(@NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME,"endCall","");
    actionHandler.setState(false, callback);
  }

  @Override
  public void reset() {
    //method not implemented
  }

  @Override
  public void release() {
    //method not implemented
  }

  @Override
  public boolean isLoudSpeakerActionAvailable() {
    UiLog.debug(CLASS_NAME,"isLoudSpeakerActionAvailable","");
    // Always false, so this handler never offers a loudspeaker action.
    return false;
  }

  @Override
  public void loudSpeakerAction(boolean enableLoudSpeaker, @NonNull SpeakerStateListener callback) {
    UiLog.debug(CLASS_NAME, "loudSpeakerAction", "turnOn=" + enableLoudSpeaker);
    actionHandler.setState(true, callback);
  }
}
