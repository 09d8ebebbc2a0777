package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;

/**
 * Runnable that delivers a file transfer participant state change to the target.
 */
public final class UpdateParticipantStateRunnable implements Runnable {

    public final BroadcastParticipantsStatesCache target;
    public final int flags;
    public final URI uri;
    public final FileTransferInfo.ParticipantState participantState;
    public final int mode;

    /**
     * Constructor.
     *
     * @param mode Execution mode.
     * @param target Target callback where to deliver params.
     * @param flags Operation flags.
     * @param uri URI.
     * @param participantState Participant state.
     */
    public UpdateParticipantStateRunnable(final BroadcastParticipantsStatesCache target, final int flags, final URI uri, final FileTransferInfo.ParticipantState participantState, final int mode) {
        this.mode = mode;
        this.target = target;
        this.flags = flags;
        this.uri = uri;
        this.participantState = participantState;
    }

    /**
     * Mode 0 delivers with the constant 2. Any other mode, including negative values, delivers
     * with 16384. All other arguments pass through unchanged.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                target.onFileTransferParticipantsStateChanged(flags, 2, uri, participantState);
                break;
            default:
                target.onFileTransferParticipantsStateChanged(flags, 16384, uri, participantState);
                break;
        }
    }
}
