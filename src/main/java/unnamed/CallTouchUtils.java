package unnamed;

import android.os.SystemClock;

/**
 * Touches on the in-call screen. The call screen forwards every touch action here while a call
 * exists, so the time of the user's last touch during a call is known.
 */
public final class CallTouchUtils {
    private static final String TAG = "CallTouchUtils";

    /**
     * Id of the call the last touch happened in, and when (elapsed realtime, ms).
     */
    public static volatile String lastTouchedCallId;
    public static volatile long lastTouchTime;

    private CallTouchUtils() {
    }

    public static void handleTouch(CallBase call) {
        lastTouchedCallId = call.getCallId();
        lastTouchTime = SystemClock.elapsedRealtime();
        UiLog.trace(TAG, "handleTouch", "touch on call " + lastTouchedCallId);
    }
}
