/*
 * Receives the outcome of a call action and branches on actionType. A value of 0 only logs the
 * result of silencing an incoming call for the URI. Any other value logs a cancelled call-type
 * change, looks up the call for the URI, resets its modify state with
 * updateModifyOperationState(call, 0) and passes the result and the success flag to onCallResumed.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import java.util.Objects;

public final class CallActionHandler implements CallAPI.CallActionCallback {

    public final int actionType;
    public final IPCallHandler ipCallHandler;

    @Override
    public final void onCallAction(final URI uri, boolean success) {
        switch (actionType){
            default:
                final IPCallHandler ipCallHandler = this.ipCallHandler;
                Objects.requireNonNull(ipCallHandler);
                UiLog.warn("IPCallHandler", "cancelModifyCallType.cancelModifyCall", "Cancel modify call type for uri " + uri + ". Success " + success);
                // callConfig must be a CallsManagerImpl for the cast on the next line to hold; any
                // other type throws ClassCastException.
                final CallBase findCallByUri = ipCallHandler.findCallByUri(uri);
                ((CallsManagerImpl) ipCallHandler.callConfig).onCallResumed(ipCallHandler.updateModifyOperationState(findCallByUri, 0), success);
                break;
            case 0:
                Objects.requireNonNull(this.ipCallHandler);
                UiLog.debug("IPCallHandler", "muteRingtone.muteRingtone", "on silent incoming call: " + uri + " success: " + success);
                break;
        }
    }

    public CallActionHandler(IPCallHandler ipCallHandler, int actionType) {
        this.actionType = actionType;
        this.ipCallHandler = ipCallHandler;
    }
}
