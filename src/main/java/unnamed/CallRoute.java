package unnamed;

import androidx.annotation.NonNull;

/**
 * One loudspeaker policy of CallRegistry (Bluetooth headset, wired headset, tablet, default, unknown),
 * for the call techs its ActionHandler serves. Each call event tells it to set the speaker for that
 * moment of the call; the new speaker state goes to the listener.
 */
public interface CallRoute {

    /** True when this policy applies now to calls of the given tech. */
    boolean supportsAction(@CallBase.StateFlag int tech);

    /** True while the speaker is on. */
    boolean isEnabled();

    boolean isLoudSpeakerActionAvailable();

    void startCall(boolean isVideo, @NonNull SpeakerStateListener speakerStateListener);

    void acceptCall(boolean isVideo, @NonNull SpeakerStateListener speakerStateListener);

    void upgradeCall(@NonNull SpeakerStateListener speakerStateListener);

    void downgradeCall(@NonNull SpeakerStateListener speakerStateListener);

    void loudSpeakerAction(boolean turnOn, @NonNull SpeakerStateListener speakerStateListener);

    void endCall(@NonNull SpeakerStateListener speakerStateListener);

    void reset();

    void release();
}
