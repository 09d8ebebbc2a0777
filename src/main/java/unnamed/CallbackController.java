package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.HistoryEntry;

/**
 * The screen side of ChatActionsController: the resend and send-as-SMS actions ask it whether a tech
 * can be used, tell it about a resent message and take the callbacks of a resent file from it.
 */
public interface CallbackController {

    /** A failed message was sent again (resent true). Nothing to do by default. */
    default void notifyMessageResent(boolean resent) {
    }

    /** Whether the screen can send with the given tech (1 = SMS); nothing is sent when false. */
    boolean canSendWithTech(int tech);

    /** Called right before a file is sent again as SMS. Nothing to prepare by default. */
    default void prepareSendAsSms() {
    }

    /** The callbacks of the file transfer that resends the given entry. */
    @NonNull
    ChatViewCallbacks createFileEventCallbacks(@NonNull HistoryEntry entry);
}
