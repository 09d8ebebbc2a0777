package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.presence.PresenceManager;

/**
 * Blocking presence loads for callers off the main thread: each returns once the presence data
 * (or the presence photo) of a URI is in PresenceManager2's caches, so the next cache read finds
 * it.
 */
public final class PresenceUtils {
    /**
     * How long a load waits for the presence update before it gives up.
     */
    public static final long LOAD_TIMEOUT_MS = 5000L;

    /**
     * Waits until the presence data of the URI is cached.
     */
    @WorkerThread
    public static void checkUri(@NonNull URI uri) {
        PresenceManager2 manager = (PresenceManager2) PresenceManager.getInstance();
        if (manager.presenceCache.containsKey(uri)) {
            return;
        }
        UiLog.trace("PresenceUtils", "checkUri", "Waiting for presence. uri=" + uri);
        waitForUpdate(manager, uri);
    }

    /**
     * Waits until the presence photo of the URI is cached.
     */
    @WorkerThread
    public static void loadPresencePhoto(@NonNull URI uri) {
        PresenceManager2 manager = (PresenceManager2) PresenceManager.getInstance();
        if (manager.bitmapCache.containsKey(uri)) {
            return;
        }
        UiLog.trace("PresenceUtils", "loadPresencePhoto", "Waiting for presence photo. uri=" + uri);
        waitForUpdate(manager, uri);
    }

    /**
     * Subscribes a {@link PresenceLoadListener} to the URI, schedules its retrieval and waits for
     * the listener's notify (it unsubscribes itself then) or the timeout.
     */
    private static void waitForUpdate(@NonNull PresenceManager2 manager, @NonNull URI uri) {
        Object lock = new Object();
        PresenceLoadListener listener = new PresenceLoadListener(lock);
        synchronized (lock) {
            manager.subscribePresence(uri, listener);
            manager.getPresenceData(uri);
            try {
                lock.wait(LOAD_TIMEOUT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        manager.unsubscribePresence(listener);
    }

    private PresenceUtils() {
    }
}
