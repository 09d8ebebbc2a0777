/*
 * Receives the result of one broadcast revoke and reports it to a ConversationInfo listener with
 * the revoked entry's HistoryID. kind chooses the log text and the HistoryID type: 0 gives type 1,
 * 1 gives type 2, and any other value gives type 16384. Example: kind 1 with entryId 42 logs a
 * file revoke and reports HistoryID(2, 42).
 */
package unnamed;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

public final class RevokeMessageCallback implements BroadcastAPI.RevokeCallback {
    public final Integer entryId;
    public final boolean resend;
    public final ConversationInfo listener;
    public final URI fromUri;
    public final URI toUri;
    public final int kind;

    @Override
    public final void onRevoked(boolean success) {
        switch(this.kind) {
            case 0:
                UiLog.debug("RevokeOnlyManagerImpl", "revokeBroadcastChatEntries.revokeMessage",
                        "revoke message id=" + this.entryId + " revoke success=" + success + " resend=" + this.resend);
                // entryId is unboxed here, so a null entryId throws NullPointerException; resend
                // is only logged.
                this.listener.onEntryRevoked(this.fromUri, this.toUri, new HistoryID(1, this.entryId.intValue()), success);
                break;
            case 1:
                UiLog.debug("RevokeOnlyManagerImpl", "revokeBroadcastChatEntries.revokeFile",
                        "revoke file id=" + this.entryId + " revoke success=" + success + " resend=" + this.resend);
                this.listener.onEntryRevoked(this.fromUri, this.toUri, new HistoryID(2, this.entryId.intValue()), success);
                break;
            default:
                UiLog.debug("RevokeOnlyManagerImpl", "revokeBroadcastChatEntries.revokeLocation",
                        "revoke location id=" + this.entryId + " revoke success=" + success + " resend=" + this.resend);
                this.listener.onEntryRevoked(this.fromUri, this.toUri, new HistoryID(16384, this.entryId.intValue()), success);
        }
    }

    public RevokeMessageCallback(Integer entryId, boolean resend, ConversationInfo listener, URI fromUri, URI toUri, int kind) {
        this.kind = kind;
        this.entryId = entryId;
        this.resend = resend;
        this.listener = listener;
        this.fromUri = fromUri;
        this.toUri = toUri;
    }
}
