/*
 * Holds one static proximity wake lock, which turns the screen off while the proximity sensor is
 * covered during a call. acquireProximityLock runs a chain of checks and returns at the first
 * match: a lock already held, a connected headset, no current call, the call-state loudspeaker
 * check, an incoming voice call, or a holdable video call. Only then is the lock created, if
 * needed, and acquired. removeProximityLock releases the lock and drops the reference, so the next
 * acquisition builds a fresh one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Acquires and releases the proximity wake lock used during calls.
 */
public class ProximityLockUtils {

    /**
     * Proximity wake lock, created on the first acquisition.
     */
    @Nullable
    public static PowerManager.WakeLock wakeLock;

    /**
     * Method in charge of acquiring our custom proximity wake lock.
     */
    @SuppressLint("WakelockTimeout")
    public static void acquireProximityLock() {

        //  if we already have a proximity wake lock we don't acquire another
        if (wakeLock != null && wakeLock.isHeld()) {
            UiLog.debug("ProximityLockUtils", "acquireProximityLock", "[DISCARD] Proximity sensor already held");
            return;
        }

        //  no proximity wake lock while a headset is connected
        if (DeviceUtils.isHeadsetConnected()) {
            UiLog.debug("ProximityLockUtils", "acquireProximityLock", "[DISCARD] Headset connected");
            return;
        }

        // Every remaining check is taken from this call, so without one nothing is acquired.
        @Nullable final CallBase call = CallUtils.getCurrentCall();

        if (call == null) {
            UiLog.debug("ProximityLockUtils", "acquireProximityLock", "[DISCARD] No calls available");
            return;
        }

        final int callState = call.getState();

        // Decided from the call state alone, and a true result skips the lock.
        if (CallRegistry.isLoudSpeakerSupported(callState)) {
            UiLog.debug("ProximityLockUtils", "acquireProximityLock", "[DISCARD] Speakerphone is on");
            return;
        }

        final int callRole = call.getRole();

        // A role 1 call without video is skipped, while a role 1 video call goes on to the video
        // checks below.
        if (callRole == 1 && !call.isVideo()) {
            UiLog.debug("ProximityLockUtils", "acquireProximityLock", "[DISCARD] Incoming pending call");
            return;
        }

        if (call.isVideo()) {
            if (call.isHoldable()) {
                UiLog.debug("ProximityLockUtils", "acquireProximityLock", "[DISCARD] Active video call");
                return;
            }
            // A video call that is not holdable goes on to acquisition after this call.
            CallUtils.getVideoCallUri(call);
        }

        UiLog.debug("ProximityLockUtils", "acquireProximityLock", "[ACQUIRE] Proximity wake lock | value=" + PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK);

        // The lock is built lazily here, and again after removeProximityLock has cleared the
        // reference.
        if (wakeLock == null) {
            final PowerManager powerManager = (PowerManager) COMLibApp.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "sg.caltevia.tpg4gvoice:ProximityWakeLock");
        }

        // No timeout is given, so the lock stays held until removeProximityLock releases it.
        wakeLock.acquire();
    }

    /**
     * Method in charge of releasing our custom proximity wake lock.
     */
    public static void removeProximityLock() {

        if (wakeLock == null || !wakeLock.isHeld()) {
            UiLog.debug("ProximityLockUtils", "removeProximityLock", "[DISCARD] Proximity sensor already held");
            return;
        }

        UiLog.debug("ProximityLockUtils", "removeProximityLock", "[RELEASE] Proximity wake lock");

        try {
            wakeLock.release();
            // Cleared only after a successful release; if release throws, the reference stays and
            // the exception is logged as a warning.
            wakeLock = null;
        } catch (RuntimeException e) {
            UiLog.warn("ProximityLockUtils", "removeProximityLock", e.toString());
        }
    }
}
