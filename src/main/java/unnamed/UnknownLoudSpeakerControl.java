/*
 * Fallback speaker control that always reports the speaker as off: each query or request is
 * logged, requests report false to the listener whatever value was asked for, and only action flag
 * 0 is supported.
 */
package unnamed;

import androidx.annotation.NonNull;

public class UnknownLoudSpeakerControl implements ActionHandler {
    @Override
    public boolean isEnabled() {
        UiLog.debug("LoudSpeakerUnknownImpl", "isLoudSpeakerOn", "value=false");
        return false;
    }

    @Override
    public void setState(boolean value, @NonNull SpeakerStateListener delegate) {
        UiLog.debug("LoudSpeakerUnknownImpl", "setLoudSpeakerOn", "value=false");
        delegate.onSpeakerStateChanged(false);
    }

    @Override
    public boolean supportsAction(@CallBase.StateFlag int flag) {
        return flag == 0;
    }
}
