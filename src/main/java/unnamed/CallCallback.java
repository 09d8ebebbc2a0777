/*
 * Turns the outcome of one in-call action into logging and call-state updates, with the action
 * fixed by the type given at construction. Type 0 logs only a failed hang-up and type 1 logs a
 * reject. Types 2 and 3 log a hold or unhold and then report it to the calls manager. Any other
 * value logs a DTMF result.
 */
package unnamed;

public final class CallCallback implements InCallActionCallback {
    public final int type;

    public final NativeCsCallHandler handler;
    public final CallData call;

    public CallCallback(NativeCsCallHandler handler, CallData call, int type) {
        this.type = type;
        this.handler = handler;
        this.call = call;
    }

    @Override
    public final void onResult(boolean success, NativeInCall2 inCall) {
        switch (type) {
            case 0:
                if (!success) {
                    UiLog.error("NativeCsCallHandler", "endCall.hangupCall", "Unable to end call with id " + call.call.getId());
                }
                return;
            case 1:
                UiLog.debug("NativeCsCallHandler", "rejectCall.rejectCall",
                        "Reject call with id " + call.call.getId() + ". Success " + success);
                return;
            case 2: {
                UiLog.debug("NativeCsCallHandler", "holdCall.holdCall", "Hold call with id " + call.call.getId() + ". Success " + success);
                // The call is found again by id through the handler and passed to
                // updateHoldOperationState with 0, and the manager receives the state that call
                // returns. getConfig must return a CallsManagerImpl or the cast throws. The
                // boolean is true for hold and false for unhold.
                CallBase callState = handler.updateHoldOperationState(handler.findCallById(call.call.getId()), 0);
                ((CallsManagerImpl) handler.getConfig()).onCallConnected(callState, true, success);
                return;
            }
            case 3: {
                UiLog.debug("NativeCsCallHandler", "unHoldCall.unholdCall",
                        "Unhold call with id " + call.call.getId() + ". Success " + success);
                CallBase callState = handler.updateHoldOperationState(handler.findCallById(call.call.getId()), 0);
                ((CallsManagerImpl) handler.getConfig()).onCallConnected(callState, false, success);
                return;
            }
            default:
                UiLog.debug("NativeCsCallHandler", "", "Dial DTMF request callId=" + call.call.getId() + ": " + success);
        }
    }
}
