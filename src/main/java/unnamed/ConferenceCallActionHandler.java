/*
 * Receives the outcome of a conference call action and branches on the mode chosen at
 * construction. Mode 0 only logs the result of inviting participants. Any other mode logs the
 * answer attempt and, on failure, tells the handler's call view that the conference call found for
 * the URI has ended.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;

/**
 * Conference call action callback.
 */
public final class ConferenceCallActionHandler implements ConferenceCallAPI.ConferenceCallActionCallback {
    public final int mode;
    public final ConferenceCallHandler2 handler;

    public ConferenceCallActionHandler(ConferenceCallHandler2 conferenceCallHandler, int i) {
        this.mode = i;
        this.handler = conferenceCallHandler;
    }

    @Override
    public final void onConferenceCallAction(URI conferenceUri, boolean success) {
        switch (this.mode) {
            case 0:
                UiLog.debug("ConferenceCallHandler2", "addParticipant.inviteParticipants", "success=" + success);
                return;
            default:
                ConferenceCallHandler2 handler = this.handler;
                UiLog.debug("ConferenceCallHandler2", "answerCall.acceptConferenceCall", "confUri=" + conferenceUri + " | success=" + success);
                // A successful accept needs no further step here. Only a failure is reported as an
                // ended call, through a cast of callView to CallsManagerImpl.
                if (!success) {
                    ((CallsManagerImpl) handler.callView).onCallEnded(handler.findConferenceCall(conferenceUri));
                    return;
                }
                return;
        }
    }

}
