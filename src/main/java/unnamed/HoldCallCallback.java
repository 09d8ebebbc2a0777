/*
 * Handles the result of holding (mode 0) or unholding (any other mode) a native conference call.
 * It logs the outcome, resets the hold operation state of the matching call and reports that call
 * to the handler's listener.
 */
package unnamed;

import java.util.Objects;

public final class HoldCallCallback implements InCallActionCallback {

    public final NativeCSConferenceCallHandler owner;
    public final WmcNativeConferenceCall call;
    public final int mode;

    public HoldCallCallback(NativeCSConferenceCallHandler owner, WmcNativeConferenceCall call, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.call = call;
    }

    @Override
    public final void onResult(boolean success, NativeInCall2 nativeInCall2) {
        // Both branches differ only in their log text and in the held flag passed to
        // onCallConnected: true for hold, false for unhold; success is passed on unchanged.
        switch (mode) {
            case 0:
                NativeCSConferenceCallHandler owner = this.owner;
                WmcNativeConferenceCall call = this.call;
                Objects.requireNonNull(owner);
                UiLog.debug("NativeCSConferenceCallHandler", "holdCall.holdCall", "Hold call with id=" + call.conference.getId() + ". Success " + success);
                // The call is looked up again by its conference id, and its hold operation state
                // is set to 0 whether or not the operation succeeded.
                CallBase currentCall = owner.updateHoldOperationState(owner.findCallById(call.conference.getId()), 0);
                ((CallsManagerImpl) owner.getListener()).onCallConnected(currentCall, true, success);
                break;
            default:
                NativeCSConferenceCallHandler owner2 = this.owner;
                WmcNativeConferenceCall call2 = this.call;
                Objects.requireNonNull(owner2);
                UiLog.debug("NativeCSConferenceCallHandler", "unHoldCall.unholdCall", "UnHold call with id " + call2.conference.getId() + ". Success " + success);
                CallBase updatedCall = owner2.updateHoldOperationState(owner2.findCallById(call2.conference.getId()), 0);
                ((CallsManagerImpl) owner2.getListener()).onCallConnected(updatedCall, false, success);
                break;
        }

    }
}
