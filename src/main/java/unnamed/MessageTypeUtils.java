package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatMessage;

/**
 * Maps the engine's message and file transfer states to the one state code the chat rows show
 * (the "instant message state": BaseMessageItem.bindInstantMessageState picks its icon and content
 * description, HistoryEntryUtils.getDeliveryStateIconResId the chat list's icon, ChatMenuBuilder
 * the resend and reply rules), and the engine's state reasons to one reason code.
 */
public final class MessageTypeUtils {

    // Message states. The pairs are the chat and the interworking (SMS) form of the same step.
    public static final int STATE_IDLE = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_SENT_INTERWORKING = 2;
    public static final int STATE_DELIVERED = 3;
    public static final int STATE_DELIVERED_INTERWORKING = 4;
    /** Failed on the server's side (rejected, not allowed, limits). */
    public static final int STATE_REJECTED = 5;
    /** The file's validity ran out before it was fetched. */
    public static final int STATE_EXPIRED = 6;
    public static final int STATE_DISPLAYED = 7;
    /** A group message that some of the participants displayed. */
    public static final int STATE_PARTIALLY_DISPLAYED = 8;
    public static final int STATE_FAILED = 9;
    /** A group message that failed for some of the participants. */
    public static final int STATE_PARTIALLY_FAILED = 10;
    public static final int STATE_SENDING = 11;
    public static final int STATE_RECEIVED = 12;
    public static final int STATE_PENDING = 13;
    public static final int STATE_RECEIVED_DISPLAYED = 14;
    public static final int STATE_CANCELLED = 15;
    public static final int STATE_TIMEOUT = 16;
    public static final int STATE_REVOKED = 17;

    // Reason codes, the same for messages and file transfers.
    public static final int REASON_NONE = 0;
    public static final int REASON_DELIVERY_FAILED = 1;
    public static final int REASON_SERVER_DATA_LIMIT_EXCEEDED = 2;
    public static final int REASON_SERVER_AUTH_FAILED = 3;
    public static final int REASON_MAX_FILE_SIZE_REACHED = 4;
    public static final int REASON_TOO_MANY_PARTICIPANTS = 5;
    public static final int REASON_NOT_ENOUGH_SPACE_AVAILABLE = 6;
    /** Sent through interworking: BaseMessageItem.isDisplayableGroupTarget shows its status whatever the scheme. */
    public static final int REASON_INTERWORKING = 7;
    public static final int REASON_NOT_WHITELISTED = 8;
    public static final int REASON_SERVER_ERROR = 9;
    public static final int REASON_FILETRANSFER_RESUMED = 10;

    private MessageTypeUtils() {
    }

    public static int getMessageType(@NonNull ChatMessage message) {
        if (message.getIncoming()) {
            return message.getDisplayed() ? STATE_RECEIVED_DISPLAYED : STATE_RECEIVED;
        }
        final ChatMessage.TimeoutState timeoutState = message.getTimeoutState();
        if (timeoutState == ChatMessage.TimeoutState.TIMEOUT_STATE_REVOCATION) {
            return STATE_REVOKED;
        }
        if (timeoutState == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT) {
            return STATE_TIMEOUT;
        }
        final boolean interworking = message.getStateReason() == ChatMessage.StateReason.REASON_INTERWORKING;
        switch (message.getState()) {
            case STATE_PENDING:
                return STATE_PENDING;
            case STATE_SENT:
                return interworking ? STATE_SENT_INTERWORKING : STATE_SENT;
            case STATE_DELIVERED:
                return interworking ? STATE_DELIVERED_INTERWORKING : STATE_DELIVERED;
            case STATE_DISPLAYED:
                return STATE_DISPLAYED;
            case STATE_FAILED:
                return isRejectedReason(mapStateReason(message.getStateReason())) ? STATE_REJECTED : STATE_FAILED;
            default:
                return STATE_IDLE;
        }
    }

    /**
     * An outgoing group message: the participants' partial states come first (all or some
     * failed, revoked, timed out, displayed), then the message's own state.
     */
    public static int getGroupMessageType(@NonNull GroupChatMessage message) {
        if (message.getIncoming()) {
            return getMessageType(message);
        }
        if (message.getRevocationPartialState() == GroupChatMessage.PartialState.FULL) {
            return STATE_REVOKED;
        }
        if (message.getTimedoutPartialState() == GroupChatMessage.PartialState.FULL) {
            return STATE_TIMEOUT;
        }
        final GroupChatMessage.PartialState failed = message.getFailPartialState();
        if (failed == GroupChatMessage.PartialState.FULL) {
            return STATE_FAILED;
        }
        if (failed == GroupChatMessage.PartialState.SOME) {
            return STATE_PARTIALLY_FAILED;
        }
        final GroupChatMessage.PartialState displayed = message.getDisplayPartialState();
        if (displayed == GroupChatMessage.PartialState.FULL) {
            return STATE_DISPLAYED;
        }
        if (displayed == GroupChatMessage.PartialState.SOME) {
            return STATE_PARTIALLY_DISPLAYED;
        }
        if (message.getDeliverPartialState() == GroupChatMessage.PartialState.FULL) {
            return STATE_DELIVERED;
        }
        return getMessageType(message);
    }

    /** File transfers, location shares and the transfers inside enriched calling entries. */
    public static int getMessageType(@NonNull FileTransferInfo info) {
        final FileTransferInfo.TimeoutState timeoutState = info.getTimeoutState();
        if (timeoutState == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_REVOCATION) {
            return STATE_REVOKED;
        }
        if (!info.isIncoming() && timeoutState == FileTransferInfo.TimeoutState.FT_TIMEOUT_STATE_TIMEOUT) {
            return STATE_TIMEOUT;
        }
        final FileTransferInfo.State state = info.getState();
        if (state == null) {
            return STATE_IDLE;
        }
        switch (state) {
            case FT_STATE_PENDING_ACCEPT:
                return STATE_IDLE;
            case FT_STATE_IDLE:
            case FT_STATE_PRE_PROCESSING:
            case FT_STATE_PENDING_RESUME:
            case FT_STATE_TRANSFER_QUEUE:
                return STATE_PENDING;
            case FT_STATE_CONNECTING:
            case FT_STATE_TRANSFERRING:
            case FT_STATE_SENDING:
            case FT_STATE_POST_PROCESSING:
                return STATE_SENDING;
            case FT_STATE_TRANSFERRED:
                return getTransferredType(info);
            case FT_STATE_EXPIRED:
                return STATE_EXPIRED;
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
                return STATE_CANCELLED;
            case FT_STATE_FAILED:
                return isRejectedReason(mapStateReason(info.getStateReason())) ? STATE_REJECTED : STATE_FAILED;
            default:
                return STATE_IDLE;
        }
    }

    private static int getTransferredType(@NonNull FileTransferInfo info) {
        if (info.isIncoming()) {
            return STATE_RECEIVED;
        }
        final boolean interworking = info.getTech() == FileTransferInfo.Tech.FT_TECH_XMS
                || info.getStateReason() == FileTransferInfo.STATE_REASON_INTERWORKING;
        final FileTransferInfo.DispositionState disposition = info.getDispositionState();
        if (disposition == FileTransferInfo.DispositionState.DISPOSITION_STATE_DISPLAYED) {
            return STATE_DISPLAYED;
        }
        if (disposition == FileTransferInfo.DispositionState.DISPOSITION_STATE_DELIVERED) {
            return interworking ? STATE_DELIVERED_INTERWORKING : STATE_DELIVERED;
        }
        return interworking ? STATE_SENT_INTERWORKING : STATE_SENT;
    }

    /** A state after which nothing moves any more without the user (actions are offered). */
    public static boolean isTerminal(int state) {
        return state != STATE_IDLE && state != STATE_SENDING && state != STATE_PENDING;
    }

    public static boolean isFailedType(int state) {
        return state == STATE_REJECTED || state == STATE_EXPIRED
                || state == STATE_FAILED || state == STATE_PARTIALLY_FAILED;
    }

    public static int mapStateReason(@NonNull ChatMessage.StateReason reason) {
        switch (reason) {
            case REASON_DELIVERY_FAILED:
                return REASON_DELIVERY_FAILED;
            case REASON_INTERWORKING:
                return REASON_INTERWORKING;
            case REASON_NOT_WHITELISTED:
                return REASON_NOT_WHITELISTED;
            case REASON_SERVER_ERROR:
                return REASON_SERVER_ERROR;
            default:
                return REASON_NONE;
        }
    }

    /** @param reason one of FileTransferInfo's STATE_REASON_* codes */
    public static int mapStateReason(int reason) {
        switch (reason) {
            case FileTransferInfo.STATE_REASON_FILETRANSFER_RESUMED:
                return REASON_FILETRANSFER_RESUMED;
            case FileTransferInfo.STATE_REASON_DELIVERY_FAILED:
                return REASON_DELIVERY_FAILED;
            case FileTransferInfo.STATE_REASON_SERVER_DATA_LIMIT_EXCEEDED:
                return REASON_SERVER_DATA_LIMIT_EXCEEDED;
            case FileTransferInfo.STATE_REASON_SERVER_AUTH_FAILED:
                return REASON_SERVER_AUTH_FAILED;
            case FileTransferInfo.STATE_REASON_MAX_FILE_SIZE_REACHED:
                return REASON_MAX_FILE_SIZE_REACHED;
            case FileTransferInfo.STATE_REASON_TOO_MANY_PARTICIPANTS:
                return REASON_TOO_MANY_PARTICIPANTS;
            case FileTransferInfo.STATE_REASON_NOT_ENOUGH_SPACE_AVAILABLE:
                return REASON_NOT_ENOUGH_SPACE_AVAILABLE;
            case FileTransferInfo.STATE_REASON_INTERWORKING:
                return REASON_INTERWORKING;
            case FileTransferInfo.STATE_REASON_NOT_WHITELISTED:
                return REASON_NOT_WHITELISTED;
            case FileTransferInfo.STATE_REASON_SERVER_ERROR:
                return REASON_SERVER_ERROR;
            default:
                return REASON_NONE;
        }
    }

    private static boolean isRejectedReason(int reason) {
        return reason != REASON_NONE && reason != REASON_DELIVERY_FAILED
                && reason != REASON_INTERWORKING && reason != REASON_FILETRANSFER_RESUMED;
    }

    /**
     * Whether the entry's conversation is pinned (PeerAPI's per-conversation pinned flag, kept by
     * PinnedHistoryTracker); the engine keeps no pin state on single entries.
     */
    public static boolean isPinned(@NonNull com.dortatra.wcl.HistoryEntry entry) {
        return PinnedHistoryTracker.INSTANCE.getPinnedUris().contains(entry.getURI());
    }
}
