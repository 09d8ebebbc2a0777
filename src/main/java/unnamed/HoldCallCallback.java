package unnamed;

import java.util.Objects;

/**
 * Mode 0 reports the result of a hold; any other mode reports the result of an unhold.
 */
public final class HoldCallCallback implements ResultCallback3 {

    public final NativeConferenceCallHandler owner;
    public final ChatbotSession call;
    public final int mode;

    public HoldCallCallback(NativeConferenceCallHandler owner, ChatbotSession call, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.call = call;
    }

    @Override
    public final void onResult(boolean success, NativeInCall2 nativeInCall2) {
        switch (mode) {
            case 0:
                NativeConferenceCallHandler owner = this.owner;
                ChatbotSession call = this.call;
                Objects.requireNonNull(owner);
                UiLog.debug("NativeCSConferenceCallHandler", "holdCall.holdCall", "Hold call with id=" + call.details.id + ". Success " + success);
                // The hold operation state is reset to 0 whether or not the request succeeded. The
                // listener must be a CallsManagerImpl, and it is told "held" along with the
                // result.
                NativeInCall currentCall = owner.updateHoldOperationState(owner.findCallById(call.details.id), 0);
                ((CallsManagerImpl) owner.listener).onCallConnected(currentCall, true, success);
                break;
            default:
                NativeConferenceCallHandler owner2 = this.owner;
                ChatbotSession call2 = this.call;
                Objects.requireNonNull(owner2);
                UiLog.debug("NativeCSConferenceCallHandler", "unHoldCall.unholdCall", "UnHold call with id " + call2.details.id + ". Success " + success);
                // Same reset as for hold, but the listener is told "not held".
                NativeInCall updatedCall = owner2.updateHoldOperationState(owner2.findCallById(call2.details.id), 0);
                ((CallsManagerImpl) owner2.listener).onCallConnected(updatedCall, false, success);
                break;
        }

    }
}
