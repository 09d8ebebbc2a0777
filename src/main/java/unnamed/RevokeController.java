package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager;

/**
 * Revokes the entries of one conversation. Subclasses send the revoke of a message, a file
 * transfer or a location; the UI helpers keep the chosen revoke options here and start the revoke
 * of all pending entries. Registered per URI with the revoke manager, it hands the revoke types
 * that still need the user (bit 1 messages, bit 2 files) to its index listener.
 */
public abstract class RevokeController implements UriProgressListener {

    /**
     * Result of one revoke request.
     */
    public interface Callback {
        void onComplete(boolean success);
    }

    public String logTag = "RevokeController";

    public final URI uri;
    public final ConversationId conversationId;
    public final IndexListener listener;

    /* Revoke options of the conversation, saved by ChatActionsController.saveRevokeState */
    public int revokeTypeOption;
    public int fileRevokeTypeOption;

    public RevokeController(@NonNull URI uri, @Nullable Bundle savedState, @NonNull IndexListener listener) {
        this.uri = uri;
        this.listener = listener;
        this.conversationId = UriConversationUtils.toConversationId(uri);
        if (savedState != null && savedState.containsKey("revoke.type.option")) {
            revokeTypeOption = savedState.getInt("revoke.type.option");
            fileRevokeTypeOption = savedState.getInt("revoke.file.type.option");
        } else {
            revokeTypeOption = RevokeUtils.getRevocationTypeOption(conversationId);
            fileRevokeTypeOption = RevokeUtils.getRevokeFileTypeOption(conversationId);
        }
    }

    public abstract void revokeMessage(int messageId, @Nullable Callback callback);

    public abstract void revokeFileTransfer(int fileTransferId, @Nullable Callback callback);

    public abstract void revokeLocation(int locationId, @Nullable Callback callback);

    /**
     * Revokes every pending entry of the given types (1 messages, 2 files) and resends them.
     */
    public void startRevoke(int revokeType) {
        UiLog.debug(logTag, "startRevoke", "uri=" + uri + " revokeType=" + revokeType);
        RevokeManager.getInstance().setUnreadCount(uri, revokeType);
    }

    @Override
    public void onProgress(@NonNull URI chatUri, int revokeChatState, int revokeTypeNotHandled) {
        UiLog.debug(logTag, "onRevokeStatusChanged", "uri=" + chatUri + " state=" + revokeChatState
                + " notHandled=" + revokeTypeNotHandled);
        if (revokeTypeNotHandled != 0) {
            listener.onIndexChanged(revokeTypeNotHandled);
        }
    }
}
