/*
 * Call participant that also holds two int states for a conference member. The fields are public
 * and mutable, and toString reports the peer and both states for logging.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ConferenceParticipant extends CallParticipant {

    public int participantState;
    public int audioState;

    /**
     * Both state values are stored exactly as given; nothing here checks their range.
     */
    public ConferenceParticipant(@NonNull Peer peer, int participantState,
                                 int audioState) {
        super(peer);
        this.participantState = participantState;
        this.audioState = audioState;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("WmcConferenceParticipant{")
               .append("mPeer=").append(peer)
               .append(", mParticipantState=").append(participantState)
               .append(", mAudioState=").append(audioState)
               .append('}');
        return builder.toString();
    }
}
