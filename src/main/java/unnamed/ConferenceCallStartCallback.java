/*
 * Passes the result of a conference call request to the handler's call view as a ConferenceCall
 * model. The handler, the call type and the mode are fixed at construction and only read when the
 * library invokes onStartConferenceCall.
 */
package unnamed;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.api.ConferenceCallAPI;

/**
 * mode only changes the log text: 0 adds an existing call, 1 starts a call, and any other value
 * merges calls. Every mode builds the model the same way and reports ended calls through
 * onCallEnded, others through onCallStarted (as onEventIncomingConferenceCall does).
 */
public final class ConferenceCallStartCallback implements ConferenceCallAPI.StartConferenceCallCallback {
    /**
     * Values 0 and 1 select their own branches. Every other value, negatives included, falls to
     * the merge branch.
     */
    public final int mode;
    public final ConferenceCallHandler2 handler;
    public final CallDefinitions.CallType callType;

    @Override
    public final void onStartConferenceCall(ConferenceCallInfo conferenceCallInfo) {
        switch (this.mode) {
            case 0: {
                UiLog.debug("ConferenceCallHandler2", "addExistingCall.startConferenceCallWithCall",
                        "state=" + conferenceCallInfo.getState());
                // The model takes the call type stored at construction, not one from the info,
                // together with the value of the info timestamp's getTime().
                ConferenceCall call = new ConferenceCall(conferenceCallInfo, conferenceCallInfo.getTimestamp().getTime(), this.callType);
                // isConference() on the new model alone decides whether the view hears
                // onCallStarted or onCallEnded.
                if (call.isConference()) {
                    this.handler.callView.onCallStarted(call);
                } else {
                    this.handler.callView.onCallEnded(call);
                }
                // This return keeps case 0 from falling through into the start-call branch, which
                // would build and report the call a second time.
                return;
            }
            case 1: {
                UiLog.debug("ConferenceCallHandler2", "startCall.startConferenceCall",
                        "startConferenceCall | onConferenceCallUpdated | state=" + conferenceCallInfo.getState());
                ConferenceCall call = new ConferenceCall(conferenceCallInfo, conferenceCallInfo.getTimestamp().getTime(), this.callType);
                if (call.isConference()) {
                    this.handler.callView.onCallStarted(call);
                } else {
                    this.handler.callView.onCallEnded(call);
                }
                return;
            }
            default: {
                UiLog.debug("ConferenceCallHandler2", "mergeCalls.startConferenceCallMergingCalls",
                        "state=" + conferenceCallInfo.getState());
                ConferenceCall call = new ConferenceCall(conferenceCallInfo, conferenceCallInfo.getTimestamp().getTime(), this.callType);
                if (call.isConference()) {
                    this.handler.callView.onCallStarted(call);
                } else {
                    this.handler.callView.onCallEnded(call);
                }
            }
        }
    }

    public ConferenceCallStartCallback(ConferenceCallHandler2 handler, CallDefinitions.CallType callType, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.callType = callType;
    }
}
