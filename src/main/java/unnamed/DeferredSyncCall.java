/*
 * Captures every argument of one SyncManager2.performSync call, so the call can be queued or
 * posted as a Runnable and executed later on whatever thread runs it.
 */
package unnamed;

import android.os.Bundle;

/**
 * A runnable that forwards its bound arguments to {@link SyncManager2} when run.
 */
public final class DeferredSyncCall implements Runnable {
    public final SyncManager2 owner;
    public final String key;
    public final String tag;
    public final long timestampMillis;
    public final Bundle extras;
    public final boolean skipCache;
    public final boolean forceRefresh;
    public final boolean notifyUser;
    public final String source;

    /**
     * Parameter order is owner, tag, key, while the fields declare key before tag. Callers must
     * pass tag first; the constructor and run keep that order, so neither value is swapped.
     */
    public DeferredSyncCall(SyncManager2 owner,
                            String tag,
                            String key,
                            long timestampMillis,
                            Bundle extras,
                            boolean skipCache,
                            boolean forceRefresh,
                            boolean notifyUser,
                            String source) {
        this.owner = owner;
        this.tag = tag;
        this.key = key;
        this.timestampMillis = timestampMillis;
        this.extras = extras;
        this.skipCache = skipCache;
        this.forceRefresh = forceRefresh;
        this.notifyUser = notifyUser;
        this.source = source;
    }

    @Override
    public final void run() {
        // The same stored values are sent on every run, so running the object twice repeats the
        // identical sync call. The Bundle forwarded is the one given to the constructor, so any
        // changes made to it after construction are included.
        owner.performSync(tag, key, timestampMillis, extras, skipCache, forceRefresh, notifyUser, source);
    }
}
