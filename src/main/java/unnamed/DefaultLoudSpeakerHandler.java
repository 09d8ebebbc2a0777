/*
 * Speaker-state handler that passes each call event to the wrapped actionHandler as one on/off
 * setState call and does no device checks of its own. supportsAction defers to that same handler.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Sets speaker state straight through the actionHandler. Video calls start and are accepted with the
 * speaker on, voice calls with it off, and ending a call turns it off.
 */
public class DefaultLoudSpeakerHandler extends DelegatingFeatureChecker {

  public DefaultLoudSpeakerHandler(@NonNull ActionHandler nonLoudSpeakerActionInterface) {
    super(nonLoudSpeakerActionInterface);
  }

  @Override
  public boolean supportsAction(@CallBase.StateFlag int action) {
    return actionHandler.supportsAction(action);
  }

  @Override
  public void acceptCall(boolean isVideo, @NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "acceptCall", "isVideo=" + isVideo);
    actionHandler.setState(isVideo, speakerStateListener);
  }

  @Override
  public void upgradeCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "upgradeCall", "");
    actionHandler.setState(true, speakerStateListener);
  }

  @Override
  public boolean isLoudSpeakerActionAvailable() {
    UiLog.debug("DefaultLoudSpeakerHandler", "isLoudSpeakerActionAvailable", "");
    // Returns true unconditionally, so the speaker action is offered wherever this handler is
    // used.
    return true;
  }

  /**
   * Empty, like release: the class keeps no state of its own to clear.
   */
  @Override
  public void reset() {
  }

  @Override
  public void downgradeCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "downgradeCall", "");
    // Unlike the other events, a downgrade does not call setState. It only publishes the current
    // isEnabled() value to CallRegistry, so the speaker stays as it was and the listener is not
    // used here.
    CallRegistry.notifyLoudSpeakerStateChanged(isEnabled());
  }

  @Override
  public void loudSpeakerAction(boolean turnOn, @NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "loudSpeakerAction", "turnOn=" + turnOn);
    actionHandler.setState(turnOn, speakerStateListener);
  }

  @Override
  public void release() {
  }

  @Override
  public void endCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "endCall", "");
    actionHandler.setState(false, speakerStateListener);
  }

  @Override
  public void startCall(boolean isVideo, @NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "startCall", "isVideo=" + isVideo);
    actionHandler.setState(isVideo, speakerStateListener);
  }
}
