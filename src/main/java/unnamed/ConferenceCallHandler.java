/*
 * Receives two kinds of conference call results from the calling library and hands them to the
 * wrapped ConferenceCallHandler2.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;

import java.util.Objects;

public final class ConferenceCallHandler implements ConferenceCallAPI.ConferenceCallActionCallback, ConferenceCallAPI.ConferenceCallParticipantActionCallback {
    public final ConferenceCallHandler2 handler;

    @Override // com.dortatra.wcl.api.ConferenceCallAPI.ConferenceCallActionCallback
    public final void onConferenceCallAction(URI uri, boolean success) {
        ConferenceCallHandler2 callHandler = this.handler;
        // Fails fast with NullPointerException if the handler was constructed as null.
        Objects.requireNonNull(callHandler);
        // Only the URI's user part goes into the warning.
        UiLog.warn("ConferenceCallHandler", "rejectModifyCallType.rejectModifyConferenceCall", "Reject modify call type for uri " + UriUtils3.getUserPart(uri) + ". Success " + success);
        // Sets modify operation state 1 on the conference call found for uri, then passes the
        // updated call and the success flag to the listener's onCallRinging. The listener must be
        // a CallsManagerImpl, or the cast throws.
        CallBase updateModifyOperationState = callHandler.updateModifyOperationState(callHandler.findConferenceCall(uri), 1);
        ((CallsManagerImpl) callHandler.listener).onCallRinging(updateModifyOperationState, success);
    }

    @Override // com.dortatra.wcl.api.ConferenceCallAPI.ConferenceCallParticipantActionCallback
    public final void onConferenceCallParticipantAction(URI uri, URI uri2, boolean success) {
        Objects.requireNonNull(this.handler);
        // The participant result is only logged; no call state changes.
        UiLog.debug("ConferenceCallHandler", "attachCall.attachCall", "success=" + success);
    }

    public ConferenceCallHandler(ConferenceCallHandler2 handler, int i) {
        this.handler = handler;
    }
}
