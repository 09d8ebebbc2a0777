/*
 * Two static lookups turn an engine delivery state into a delivery-list row state. One handles
 * chat messages and one handles file-transfer dispositions. A null state or any constant not
 * listed maps to STATE_IDLE, so callers always get a usable row state.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;

/**
 * Maps one group chat participant's delivery state, as the engine reports it for a message or a
 * file transfer, to the row states of the delivery info list (MessageTypeUtils.STATE_*).
 */
public final class ParticipantStateMapper {

    /**
     * Only static lookups; there is nothing to instantiate.
     */
    private ParticipantStateMapper() {
    }

    public static int fromMessageState(@Nullable ChatMessage.State state) {
        // The null check must come before the switch, because switching on a null enum throws
        // NullPointerException.
        if (state == null) {
            return MessageTypeUtils.STATE_IDLE;
        }
        // Five message states map one to one by name, for example STATE_DISPLAYED gives
        // MessageTypeUtils.STATE_DISPLAYED.
        switch (state) {
            case STATE_PENDING:
                return MessageTypeUtils.STATE_PENDING;
            case STATE_SENT:
                return MessageTypeUtils.STATE_SENT;
            case STATE_DELIVERED:
                return MessageTypeUtils.STATE_DELIVERED;
            case STATE_DISPLAYED:
                return MessageTypeUtils.STATE_DISPLAYED;
            case STATE_FAILED:
                return MessageTypeUtils.STATE_FAILED;
            default:
                return MessageTypeUtils.STATE_IDLE;
        }
    }

    public static int fromFileTransferState(@Nullable FileTransferInfo.DispositionState state) {
        // Same null guard as for messages, for the same reason.
        if (state == null) {
            return MessageTypeUtils.STATE_IDLE;
        }
        // Dispositions have no pending case, so a transfer reaches STATE_PENDING only through no
        // constant here; unlisted ones fall to idle.
        switch (state) {
            case DISPOSITION_STATE_SENT:
                return MessageTypeUtils.STATE_SENT;
            case DISPOSITION_STATE_FAILED:
                return MessageTypeUtils.STATE_FAILED;
            case DISPOSITION_STATE_DELIVERED:
                return MessageTypeUtils.STATE_DELIVERED;
            case DISPOSITION_STATE_DISPLAYED:
                return MessageTypeUtils.STATE_DISPLAYED;
            default:
                return MessageTypeUtils.STATE_IDLE;
        }
    }
}
