/*
 * Logs the outcome of answering a native call, then has the handler update the answer operation of
 * that call, found again by its id.
 */
package unnamed;

import com.dortatra.wcl.CallDefinitions;

/**
 * Result of answering a native call: the answer operation is over whatever the result.
 */
public final class AnswerCallback implements InCallActionCallback {

    public final NativeCsCallHandler handler;
    public final CallData call;
    public final CallDefinitions.AnswerCallType answerType;

    public AnswerCallback(NativeCsCallHandler handler, CallData call, CallDefinitions.AnswerCallType answerType) {
        this.handler = handler;
        this.call = call;
        this.answerType = answerType;
    }

    @Override
    public void onResult(boolean success, NativeInCall2 inCall) {
        String callId = call.call.getId();
        UiLog.debug("NativeCSCallHandler", "answerCall.answerCall",
                "Answer call with id " + callId + " and type " + answerType + ". Success " + success);
        // The same state, 0, is set whether or not success is true, and the call passed is the one
        // findCallById returns for the id.
        handler.updateAnswerOperationState(handler.findCallById(callId), 0);
    }
}
