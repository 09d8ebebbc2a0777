/*
 * Wakes a thread waiting on a shared lock once a presence update arrives. On each callback it
 * logs, unsubscribes itself from the presence manager and then calls notify on the lock.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.Map;

import sg.caltevia.tpg4gvoice.presence.PresenceManager;

/**
 * Callback of presence fetch completion.
 */
public class PresenceLoadListener implements PresenceUpdateCallback {

    public final Object lock;

    public PresenceLoadListener(Object lock) {
        this.lock = lock;
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> presenceUpdated) {
        UiLog.trace("PresenceUtils", "loadPresencePhoto.onPresenceDataUpdated", "Load complete");
        ((PresenceManager2) PresenceManager.getInstance())
                .unsubscribePresence(this);
        // notify must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException; it wakes at most one waiting thread.
        synchronized (lock) {
            lock.notify();
        }
    }
}
