/*
 * Speaker control that only logs. isEnabled always returns false, setState does nothing beyond
 * logging the value, and supportsAction accepts only state flags 2 and 4.
 */
package unnamed;

import androidx.annotation.NonNull;

public class DefaultLoudSpeakerControl implements ActionHandler {
    @Override
    public boolean isEnabled() {
        UiLog.debug("LoudSpeakerDefaultCSImpl", "isLoudSpeakerOn", "speakerOn=false");
        return false;
    }

    @Override
    public void setState(boolean z, @NonNull SpeakerStateListener callSession) {
        UiLog.debug("LoudSpeakerDefaultCSImpl", "setLoudSpeakerOn", "value=" + z);
    }

    @Override
    public boolean supportsAction(@CallBase.StateFlag int i) {
        if (i == 2 || i == 4) {
            return true;
        }
        return false;
    }
}
