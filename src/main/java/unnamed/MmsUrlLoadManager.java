package unnamed;

import android.util.LruCache;

import androidx.core.util.Pair;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The URL cache keeps at most 30 entries and evicts the least recently used first.
 */
public class MmsUrlLoadManager implements UrlLoadManager {
    private static final String TAG = "MmsUrlLoadManagerImpl";

    /** Max number of threads to use for loading */
    public final int mMaxThreads;
    /** LRU cache of loaded items */
    public LruCache<String, Pair<ArrayList<URL>, Boolean>> pairCache = new LruCache<>(30);
    /** Registered listeners */
    public final List<UrlListListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Example: a pool size of 5 gives ceil(2.5) = 3, 4 gives 2, 1 gives 1, and 6 or more is capped
     * at 3.
     */
    public MmsUrlLoadManager() {
        // Half the background executor's maximum pool size, at most 3
        mMaxThreads = Math.min((int) Math.ceil(ThreadManager.getBackgroundExecutor().getMaximumPoolSize() / 2.0f), 3);
        UiLog.debug(TAG, TAG, "Starting mMaxThreads=" + mMaxThreads);
    }
}
