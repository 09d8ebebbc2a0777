/*
 * Speaker policy built on the inherited actionHandler: starting, accepting or upgrading a call and
 * the loudspeaker action all pass true to setState, and ending a call passes false. reset and
 * release do nothing, and the loudspeaker action is always reported unavailable. Downgrading only
 * reports the inherited isEnabled() value to CallRegistry.
 */
package unnamed;

import androidx.annotation.NonNull;

public class UnknownLoudSpeakerHandler extends DelegatingFeatureChecker {

  public UnknownLoudSpeakerHandler(@NonNull ActionHandler actionHandler) {
    super(actionHandler);
  }

  @Override
  public void reset() {
    // Intentionally left blank
  }

  @Override
  public void startCall(boolean isVideoCall, @NonNull SpeakerStateListener speakerStateListener) {
    LogHelper.log(
        "isVideo=", isVideoCall, "UnknownLoudSpeakerHandler", "startCall");
    actionHandler.setState(true, speakerStateListener);
  }

  @Override
  public void acceptCall(boolean isVideoAccepted, @NonNull SpeakerStateListener speakerStateListener) {
    LogHelper.log(
        "isVideo=", isVideoAccepted, "UnknownLoudSpeakerHandler", "acceptCall");
    actionHandler.setState(true, speakerStateListener);
  }

  @Override
  public void endCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug(
        "UnknownLoudSpeakerHandler", "endCall", "");
    actionHandler.setState(false, speakerStateListener);
  }

  @Override
  public void release() {
    // Intentionally left blank
  }

  @Override
  public void upgradeCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug(
        "UnknownLoudSpeakerHandler",
        "upgradeCall",
        "");
    actionHandler.setState(true, speakerStateListener);
  }

  @Override
  public boolean isLoudSpeakerActionAvailable() {
    // Fixed at false; the debug log records that same value.
    boolean isLoudSpeakerEnabled = false;

    UiLog.debug(
        "UnknownLoudSpeakerHandler",
        "isLoudSpeakerActionAvailable",
        String.valueOf(isLoudSpeakerEnabled));
    return isLoudSpeakerEnabled;
  }

  @Override
  public void downgradeCall(@NonNull SpeakerStateListener speakerStateListener) {
    UiLog.debug(
        "UnknownLoudSpeakerHandler",
        "downgradeCall",
        "");
    // Unlike the other call events this never calls setState, so no state change is requested
    // here.
    CallRegistry.notifyLoudSpeakerStateChanged(isEnabled());
  }

  @Override
  public void loudSpeakerAction(boolean toggle, @NonNull SpeakerStateListener speakerStateListener) {
    // The toggle argument is only logged; setState receives true whichever way it is set.
    LogHelper.log(
        "turnOn=", toggle, "UnknownLoudSpeakerHandler", "loudSpeakerAction");
    actionHandler.setState(true, speakerStateListener);
  }
}
