package com.dortatra.wcl.sdk.push;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the pushes the application received while the engine was not running (its push
 * notifications, as data maps) to the engine, once the engine says it is ready for them.
 */
public final class PushSyncProvider {
    private static PushSyncProvider sInstance;

    /**
     * The engine is ready to take pushes.
     */
    public interface IsReadyCallback {
        void onIsReady();
    }

    private native long jniSubscribeOnIsReady(IsReadyCallback callback);

    private native void jniUnsubscribeOnIsReady(long subscriptionId);

    private final HashMap<IsReadyCallback, Long> isReadySubscriptions = new HashMap<IsReadyCallback, Long>();

    private PushSyncProvider() {
    }

    public static synchronized PushSyncProvider getInstance() {
        if (sInstance == null) {
            sInstance = new PushSyncProvider();
        }
        return sInstance;
    }

    /**
     * A callback that is already subscribed is not subscribed again.
     */
    public void subscribeOnIsReady(IsReadyCallback callback) {
        synchronized (isReadySubscriptions) {
            if (isReadySubscriptions.containsKey(callback))
                return;
            Long subscriptionId = jniSubscribeOnIsReady(callback);
            isReadySubscriptions.put(callback, subscriptionId);
        }
    }

    public void unsubscribe(IsReadyCallback callback) {
        synchronized (isReadySubscriptions) {
            Long subscriptionId = isReadySubscriptions.remove(callback);
            if (subscriptionId == null)
                return;
            jniUnsubscribeOnIsReady(subscriptionId);
        }
    }

    /**
     * @param pushes the data of each push, oldest first
     * @return whether the engine took them
     */
    public native boolean syncPush(List<Map<String, String>> pushes);
}
