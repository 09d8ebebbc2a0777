package unnamed;

import androidx.annotation.NonNull;

/**
 * Sets speaker state straight through the delegate. Video calls start and are accepted with the
 * speaker on, voice calls with it off, and ending a call turns it off.
 */
public class DefaultLoudSpeakerHandler extends DelegatingFeatureChecker {

  public DefaultLoudSpeakerHandler(@NonNull ActionHandler nonLoudSpeakerActionInterface) {
    super(nonLoudSpeakerActionInterface);
  }

  @Override
  public boolean isFeatureAllowed(@CallActions.StateFlag int action) {
    return delegate.supportsAction(action);
  }

  @Override
  public void acceptCall(boolean isVideo, @NonNull SpeakerStateListener speakerStateListener) {
    BooleanLogUtils.logWithPrefix(
        "isVideo=", isVideo, "DefaultLoudSpeakerHandler", "acceptCall");
    delegate.setState(isVideo, speakerStateListener);
  }

  @Override
  public void upgradeCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "upgradeCall", "");
    delegate.setState(true, speakerStateListener);
  }

  @Override
  public boolean isLoudSpeakerActionAvailable() {
    UiLog.debug("DefaultLoudSpeakerHandler", "isLoudSpeakerActionAvailable", "");
    // The speaker action is always reported as available.
    return true;
  }

  @Override
  public void reset() {
  }

  /**
   * A downgrade leaves the speaker unchanged and only re-announces its current state.
   */
  @Override
  public void downgradeCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "downgradeCall", "");
    LoudSpeakerHelper.notifyLoudSpeakerStateChanged(isEnabled());
  }

  @Override
  public void loudSpeakerAction(boolean turnOn, @NonNull SpeakerStateListener speakerStateListener) {
    BooleanLogUtils.logWithPrefix("turnOn=", turnOn, "DefaultLoudSpeakerHandler", "loudSpeakerAction");
    delegate.setState(turnOn, speakerStateListener);
  }

  @Override
  public void release() {
  }

  @Override
  public void endCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug("DefaultLoudSpeakerHandler", "endCall", "");
    delegate.setState(false, speakerStateListener);
  }

  @Override
  public void startCall(boolean isVideo, @NonNull SpeakerStateListener speakerStateListener) {
    BooleanLogUtils.logWithPrefix(
        "isVideo=", isVideo, "DefaultLoudSpeakerHandler", "startCall");
    delegate.setState(isVideo, speakerStateListener);
  }
}
