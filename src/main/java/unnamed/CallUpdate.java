package unnamed;

import androidx.annotation.NonNull;

/**
 * Native conference events from InCallApi (its pendingUpdates): the conference call itself changed,
 * or one of its participants did.
 */
public interface CallUpdate {

    void onConferenceCallUpdated(@NonNull NativeInConferenceCall conference);

    void onConferenceParticipantUpdated(@NonNull NativeInConferenceCall conference);
}
