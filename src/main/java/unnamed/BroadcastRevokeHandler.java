/*
 * Receives the outcome of revoking one broadcast chat entry, reports it, and can then resend the
 * same entry to one recipient. revokeType picks the kind of entry. The value 0 means a message and
 * 1 a file, and any other value means a location. Each kind builds a HistoryID with its own type
 * value and calls its own broadcast resend method. Every outcome is reported to the handler's
 * listener, cast to RevokeWithFallbackManagerImpl, and also to the optional listener. A resend
 * follows only when the revoke succeeded and resend was requested.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

import java.util.Collections;

/**
 * Callback for revoking a broadcast chat entry; on success the entry is resent when requested.
 */
public final class BroadcastRevokeHandler implements BroadcastAPI.RevokeCallback {

    /**
     * Chooses the branch in onRevoked: 0 is a message, 1 is a file, and any other value is a
     * location.
     */
    public final int revokeType;
    /**
     * Supplies the listener that is told of every outcome, and builds the recipient URI for a
     * resend.
     */
    public final  BroadcastChatRevokeHandler handler;
    /**
     * Unboxed with intValue() in onRevoked, so a null id throws a NullPointerException there.
     */
    public final  Integer messageId;
    /**
     * Has effect only together with a successful revoke.
     */
    public final  boolean resend;
    public final  URI fromUri;
    public final  URI conversationUri;
    /**
     * May be null; in that case the per-entry revoke and resend callbacks are skipped.
     */
    public final  ConversationInfo listener;
    /**
     * Passed with conversationUri to buildSmsUri to choose the recipient of a resend.
     */
    public final  int index;

    public BroadcastRevokeHandler(BroadcastChatRevokeHandler handler, Integer messageId, boolean resend, URI fromUri, URI conversationUri, ConversationInfo listener, int index, int revokeType) {
        this.revokeType = revokeType;
        this.handler = handler;
        this.messageId = messageId;
        this.resend = resend;
        this.fromUri = fromUri;
        this.conversationUri = conversationUri;
        this.listener = listener;
        this.index = index;
    }

    @Override
    public void onRevoked(boolean success) {
        switch (revokeType) {
            case 0: {
                UiLog.debug("BroadcastChatRevokeHandler", "revokeBroadcastChatEntriesInternal.revokeMessage",
                        "revoke message id=" + messageId + " revoke success=" + success + " resend=" + resend);
                // Messages use HistoryID type 1; the file branch uses 2 and the location branch
                // uses 16384, each with the same id.
                HistoryID historyId = new HistoryID(1, messageId.intValue());
                ((RevokeWithFallbackManagerImpl) handler.listener).notifyEntryRevoked(fromUri, conversationUri, historyId, success);
                if (listener != null) {
                    listener.onEntryRevoked(fromUri, conversationUri, historyId, success);
                }
                // When the revoke failed or resend is false, handling ends after the reports
                // above.
                if (success && resend) {
                    // The resend goes to a single recipient, wrapped in a one-element set.
                    URI recipient = handler.buildSmsUri(conversationUri, index);
                    // The return value of the resend call is not checked; the update and resend
                    // callbacks that follow always pass true.
                    COMLibApp.comLibInstance().apis().broadcast().resendMessage(messageId, Collections.singleton(recipient));
                    ((RevokeWithFallbackManagerImpl) handler.listener).notifyEntryRevokeUpdated(fromUri, conversationUri, historyId, true);
                    if (listener != null) {
                        listener.onEntryResent(fromUri, conversationUri, historyId, true);
                    }
                }
                break;
            }
            case 1: {
                UiLog.debug("BroadcastChatRevokeHandler", "revokeBroadcastChatEntriesInternal.revokeFile",
                        "revoke file id=" + messageId + " revoke success=" + success + " resend=" + resend);
                HistoryID historyId = new HistoryID(2, messageId.intValue());
                ((RevokeWithFallbackManagerImpl) handler.listener).notifyEntryRevoked(fromUri, conversationUri, historyId, success);
                if (listener != null) {
                    listener.onEntryRevoked(fromUri, conversationUri, historyId, success);
                }
                if (success && resend) {
                    URI recipient = handler.buildSmsUri(conversationUri, index);
                    COMLibApp.comLibInstance().apis().broadcast().resendFile(messageId, Collections.singleton(recipient));
                    ((RevokeWithFallbackManagerImpl) handler.listener).notifyEntryRevokeUpdated(fromUri, conversationUri, historyId, true);
                    if (listener != null) {
                        listener.onEntryResent(fromUri, conversationUri, historyId, true);
                    }
                }
                break;
            }
            // Any revokeType other than 0 or 1 is handled as a location.
            default: {
                UiLog.debug("BroadcastChatRevokeHandler", "revokeBroadcastChatEntriesInternal.revokeLocation",
                        "revoke location id=" + messageId + " revoke success=" + success + " resend=" + resend);
                HistoryID historyId = new HistoryID(16384, messageId.intValue());
                ((RevokeWithFallbackManagerImpl) handler.listener).notifyEntryRevoked(fromUri, conversationUri, historyId, success);
                if (listener != null) {
                    listener.onEntryRevoked(fromUri, conversationUri, historyId, success);
                }
                if (success && resend) {
                    URI recipient = handler.buildSmsUri(conversationUri, index);
                    COMLibApp.comLibInstance().apis().broadcast().resendLocation(messageId, Collections.singleton(recipient));
                    ((RevokeWithFallbackManagerImpl) handler.listener).notifyEntryRevokeUpdated(fromUri, conversationUri, historyId, true);
                    if (listener != null) {
                        listener.onEntryResent(fromUri, conversationUri, historyId, true);
                    }
                }
                break;
            }
        }
    }
}
