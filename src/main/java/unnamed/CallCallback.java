package unnamed;

public final class CallCallback implements ResultCallback3 {
    public final int type;

    public final NativeCSCallHandler handler;
    public final CallData call;

    public CallCallback(NativeCSCallHandler handler, CallData call, int type) {
        this.type = type;
        this.handler = handler;
        this.call = call;
    }

    @Override
    public final void onResult(boolean success, NativeInCall2 inCall) {
        switch (type) {
            case 0:
                if (!success) {
                    UiLog.error("NativeCSCallHandler", "endCall.hangupCall", "Unable to end call with id " + call.info.id);
                }
                return;
            case 1:
                UiLog.debug("NativeCSCallHandler", "rejectCall.rejectCall",
                        "Reject call with id " + call.info.id + ". Success " + success);
                return;
            case 2: {
                UiLog.debug("NativeCSCallHandler", "holdCall.holdCall", "Hold call with id " + call.info.id + ". Success " + success);
                CallState callState = handler.buildCallState(handler.getCallById(call.info.id), 0);
                ((CallEventDispatcher) handler.eventListener).notifyHoldChanged(callState, true, success);
                return;
            }
            case 3: {
                UiLog.debug("NativeCSCallHandler", "unHoldCall.unholdCall",
                        "Unhold call with id " + call.info.id + ". Success " + success);
                CallState callState = handler.buildCallState(handler.getCallById(call.info.id), 0);
                ((CallEventDispatcher) handler.eventListener).notifyHoldChanged(callState, false, success);
                return;
            }
            default:
                UiLog.debug("NativeCSCallHandler", "", "Dial DTMF request callId=" + call.info.id + ": " + success);
        }
    }
}
