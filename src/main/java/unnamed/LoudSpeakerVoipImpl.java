/*
 * Speaker action for VoIP calls that reads and sets speakerphone state through the PlatformService
 * singleton and logs each call.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.PlatformService;

public class LoudSpeakerVoipImpl implements ActionHandler {

    @Override
    public boolean isEnabled() {
        boolean isLoudSpeakerOn = PlatformService.getInstance().isSpeakerphoneOn();
        UiLog.debug("LoudSpeakerVoipImpl", "isLoudSpeakerOn", "isSpeakerOn=" + isLoudSpeakerOn);
        return isLoudSpeakerOn;
    }

    @Override
    public void setState(boolean enable, @NonNull SpeakerStateListener speakerStateListener) {
        UiLog.debug("LoudSpeakerVoipImpl", "setLoudSpeakerOn", "value=" + enable);
        PlatformService.getInstance().setSpeakerphoneOn(enable);
        // The listener gets the state read back after the change, not the requested value.
        speakerStateListener.onSpeakerStateChanged(isEnabled());
    }

    @Override
    public boolean supportsAction(@CallBase.StateFlag int state) {
        // Only state flags 1 and 3 support this action; every other flag returns false.
        return state == 1
                || state == 3;
    }


}
