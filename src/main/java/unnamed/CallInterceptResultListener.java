package unnamed;

import androidx.annotation.NonNull;

/**
 * Listeners of InCallInterceptor (its pendingIntercepts): a native call to take over as a VoIP call
 * at once, one held back until the user decides, and that decision.
 */
public interface CallInterceptResultListener {

    /** True when the listener took the call over. */
    boolean onCallIntercept(@NonNull NativeInCall call);

    void onCallPendingIntercept(@NonNull NativeInCall call);

    void onResolvePendingIntercept(@NonNull NativeInCall call, boolean intercept);
}
