package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PresenceAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.presence.OwnPresenceHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

/**
 * General-purpose subscription to presence updates pushed by the stack
 *
 */
public abstract class PresenceManager2
    implements PresenceListener, PresenceAPI.EventPresenceDataUpdatedCallback,
        LowMemoryListener, CacheReadyListener, ConfigurationCache.ConfigChangeListener {

    /**
     * Current time truncated to int, taken when the class is loaded
     */
    public static final int sessionId = (int) System.currentTimeMillis();

    /**
     * The cache is measured in bytes, so maxSize is a byte budget, not an entry count.
     */
    public static class BitmapCache extends NullValueLruCache<URI, Bitmap> {
        public BitmapCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public int sizeOfValue(@NonNull Bitmap bitmap) {
            return BitmapUtils.getByteSize(bitmap);
        }
    }

    public static class PresenceCache extends NullValueLruCache<URI, PresenceData> {
        public PresenceCache(int maxSize) {
            super(maxSize);
        }

        @Override
        public int sizeOfValue(@NonNull PresenceData value) {
            // Each entry counts as one
            return 1;
        }
    }

    /**
     * Special thread-safe Handler to accumulate requests for presence or pictures
     */
    public static class PresenceRetrieveHandler extends Handler {
        private static final int RETRIEVE_WHAT = 1;

        private static final int RETRIEVE_DELAY = 500;

        public PresenceAPI.PresenceDataListCallback retrieveCallback;
        public List<URI> pendingUris = new CopyOnWriteArrayList<>();
        public long lastScheduledTime = 0;

        public PresenceRetrieveHandler(Looper looper, PresenceAPI.PresenceDataListCallback retrieveCallback) {
            super(looper);
            this.retrieveCallback = retrieveCallback;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RETRIEVE_WHAT:
                    // This can fire with nothing queued, for example after an earlier run already
                    // drained the list.
                    if (pendingUris.isEmpty()) {
                        break;
                    }

                    // Work on a copy, since other threads may keep adding URIs
                    List<URI> pendingUris = new ArrayList<>(this.pendingUris);
                    this.pendingUris.removeAll(pendingUris);
                    // Every URI queued during the delay window goes out in a single batched
                    // request.
                    COMLibApp.comLibInstance().apis().presence().retrievePresenceDataList(retrieveCallback, pendingUris);
                    break;
            }
        }

        /**
         * Push retrieval message to the queue and mark the time for next scheduling
         *
         * @return Value in milliseconds relative to the earliest possible scheduled presence retrieve
         */
        public final long scheduleRetrieve() {
            // At most one retrieve is pending. Calls during the 500 ms window join the same batch,
            // so many cache misses lead to one request.
            if (!hasMessages(RETRIEVE_WHAT)) {
                sendEmptyMessageDelayed(RETRIEVE_WHAT, RETRIEVE_DELAY);
                lastScheduledTime = System.currentTimeMillis() + RETRIEVE_DELAY;
                return RETRIEVE_DELAY;
            } else {
                // Already scheduled: return the time left until it runs
                return lastScheduledTime - System.currentTimeMillis();
            }
        }
    }

    public final String name;
    public Set<PresenceUpdateCallback> presenceListeners;

    public PresenceCache presenceCache;
    public BitmapCache bitmapCache;

    public PresenceRetrieveHandler retrieveHandler;

    /**
     * List of {@link PresenceDataListener} -s that should be notified when own presence is changed
     */
    public List<PresenceDataListener> ownPresenceListeners;

    /**
     * Maps {@link PresenceUpdateCallback}s to specific list of {@link URI}s they subscribed for presence update callbacks
     */
    public ConcurrentHashMap<PresenceUpdateCallback, List<URI>> uriSubscriptions;

    /**
     * Total count of presence updates that we are waiting for
     */
    public int updateCount;

    /**
     * Max cache size for bitmaps (1/20 of the memory class)
     */
    public static final int maxBitmapCacheBytes = AppUtils.getMemoryClassMb() * 1024 * 1024 / 20;

    /**
     * Cache size for PresenceData objects.
     *
     * This is the number of users we store presence for.
     */
    private static final int maxPresenceCacheSize = 2000;

    public PresenceManager2(@NonNull String name) {
        this.name = name;
        bitmapCache = new BitmapCache(maxBitmapCacheBytes);
        presenceCache = new PresenceCache(maxPresenceCacheSize);
        ownPresenceListeners = new CopyOnWriteArrayList<>();
        presenceListeners = CollectionUtils2.newConcurrentSet();
        uriSubscriptions = new ConcurrentHashMap<>();
        updateCount = 0;

        // Perform presence data list retrieve from a special background thread
        HandlerThread handlerThread = new HandlerThread(name + " thread");
        // Each manager owns its own thread, named from name, so retrieves never run on the
        // caller's thread.
        handlerThread.start();

        retrieveHandler = new PresenceRetrieveHandler(handlerThread.getLooper(),
                new CallbackRouter2(this));

        COMLibApp.comLibInstance().apis().presence().subscribePresenceDataUpdatedEvent(this);
        ConfigurationCache.INSTANCE.listeners.add(this);

        // If contact URIs are already loaded, listener subscription runs now as a task. Otherwise
        // onCacheReady is called once the load finishes.
        if(ContactsUriCache.isReady()) {
            WmcTask.Builder taskBuilder = new WmcTask.Builder(name + ".subscribeListeners");
            taskBuilder.setRunnable(new RunnableDispatcher2(this));
            ThreadManager.execute2(new WmcTask(taskBuilder));
        } else {
            ContactsUriCache.INSTANCE.subscribeCacheReady(this);
        }

        WmcApplication application = WmcApplication.instance;
        // Guards against registering twice for low memory events.
        if (!application.lowMemoryListeners.contains(this)) {
            application.lowMemoryListeners.add(this);
        }

        // Initialise own presence from a background task
        OwnPresenceHelper ownPresenceHelper = OwnPresenceHelper.INSTANCE;
        // The init state is reset before the init task is queued, so the task starts from state 0.
        OwnPresenceHelper.initState = 0;
        WmcTask.Builder initBuilder = new WmcTask.Builder("OwnPresenceHelper.init");
        initBuilder.priority = 1;
        initBuilder.setRunnable(new DispatchRunnable(ownPresenceHelper));
        ThreadManager.execute2(new WmcTask(initBuilder));
    }

    /**
     * Update presence caches and notify the listeners
     */
    public final void updatePresenceCaches(URI uri, PresenceData data, Bitmap bitmap) {
        // The previous value is read before the put, so listeners get an (old, new) pair. old is
        // null if the URI was not cached.
        PresenceData old = presenceCache.get(uri);
        presenceCache.put(uri, data);
        bitmapCache.put(uri, bitmap);

        notifyPresenceUpdated(Collections.singletonMap(uri, new Pair<>(old, data)));
    }

    /**
     * Handle completion of uri cache load by requesting presence for all our contacts
     */
    @WorkerThread
    @Override
    public void onCacheReady() {
        // Unsubscribing first makes the preload run only once per subscription.
        ContactsUriCache.INSTANCE.unsubscribeCacheReady(this);

        // Make sure no duplicates are performed
        Set<ParcelablePhoneNumber> numbers = ContactUtils.wrapContactPoints(
            ContactManager.getInstance().getAccounts());
        List<URI> uris = new ArrayList<>();
        // Phone numbers with no known URI are skipped rather than queued.
        for (PhoneNumber phoneNumber : (HashSet<PhoneNumber>) (HashSet) numbers) {
            URI uri = ContactsUriCache.INSTANCE.uriForPhoneNumber(phoneNumber);
            if (uri != null) {
                uris.add(uri);
            }
        }

        UiLog.debug(name, "onUriCacheReady", "Preloading presence data for " + uris.size() + " numbers");

        retrieveHandler.pendingUris.addAll(uris);
        retrieveHandler.scheduleRetrieve();
    }

    /**
     * Decode scaled bitmap from a local file
     *
     * @param picturePath Path to bitmap
     * @return Scaled bitmap, or null in case of error
     */
    public final Bitmap decodePicture(FileStorePath picturePath) {
        // A missing or empty path gives null, so the caller caches no picture.
        if (picturePath == null || TextUtils.isEmpty(picturePath.getPath())) {
            return null;
        }

        final String path = FileStore.fullpath(picturePath);
        // Decode at most 240x240
        Bitmap decoded = BitmapUtils.decodeScaled(path, 240, 240);
        if (decoded == null) {
            return null;
        }
        // Handle non-cropped pics
        if (decoded.getWidth() != decoded.getHeight()) {
            // Pictures that are not square are made square, so every cached avatar has equal
            // sides.
            decoded = BitmapUtils.cropToSquare(decoded);
        }

        return decoded;
    }

    @Override
    public PresenceData getOwnPresenceData() {
        return COMLibApp.comLibInstance().apis().presence().getOwnPresenceData();
    }

    /**
     * Get our picture path from own presence data
     *
     * @return Picture path string, or null
     */
    public String getOwnPicturePath() {
        PresenceData refreshedPresence = getOwnPresenceData();
        FileStorePath path = refreshedPresence != null ? refreshedPresence.getPicture() : null;
        return path != null ? path.getPath() : null;
    }

    /**
     * Either returns presence from cache or schedules its retrieval
     *
     * @return Cached presence for a given uri, or null if it is not cached yet
     */
    public PresenceData getPresenceData(URI uri) {
        // On a miss the URI is queued and null is returned now. The real value shows up later
        // through notifyPresenceUpdated.
        if(!presenceCache.containsKey(uri)) {
            retrieveHandler.pendingUris.add(uri);
            retrieveHandler.scheduleRetrieve();
        }

        return presenceCache.get(uri);
    }

    /**
     * Either returns the picture from cache or schedules its retrieval
     *
     * @return Cached bitmap for a given uri, or null if it is not cached yet
     */
    public Bitmap getBitmap(URI uri) {
        if(!bitmapCache.containsKey(uri)) {
            retrieveHandler.pendingUris.add(uri);
            retrieveHandler.scheduleRetrieve();
        }

        return bitmapCache.get(uri);
    }

    /**
     * Update pending presence count (internal stat)
     */
    public final synchronized void adjustUpdateCount(boolean up) {
        if (up) {
            updateCount++;
        } else {
            updateCount--;
        }

        // Underflow is logged as an assertion and clamped to 0, so hasPendingUpdates never sees a
        // negative count.
        if (updateCount < 0) {
            UiLog.logAssertException(new RuntimeException("Invalid updates=" + updateCount));
            updateCount = 0;
        }
    }

    /**
     * @return True if any pending presence updates are there
     */
    public synchronized boolean hasPendingUpdates() {
        return updateCount > 0;
    }

    /**
     * Propagate presence update info to the listeners
     */
    public final void notifyPresenceUpdated(Map<URI, Pair<PresenceData, PresenceData>> uriPresenceMap) {
        // A callback receives only the URIs it subscribed to. It is still called with an empty map
        // when none of them match.
        for (Map.Entry<PresenceUpdateCallback, List<URI>> subscription : uriSubscriptions.entrySet()) {
            // Filter map for current callback
            Map<URI, Pair<PresenceData, PresenceData>> partition = new HashMap<>();
            for (URI uri : uriPresenceMap.keySet()) {
                if (subscription.getValue().contains(uri)) {
                    partition.put(uri, uriPresenceMap.get(uri));
                }
            }

            subscription.getKey().onPresenceUpdated(partition);
        }

        // Also notify caller-wide subscribers
        for (PresenceUpdateCallback listener : presenceListeners) {
            listener.onPresenceUpdated(uriPresenceMap);
        }
    }

    public void addOwnPresenceListener(@NonNull PresenceDataListener listener) {
        if (ownPresenceListeners.contains(listener)) {
            UiLog.warn(name, "subscribeOwnPresenceDataUpdateResult", "Avoid subscribe the same listener! Listener=" + listener);
            return;
        }

        ownPresenceListeners.add(listener);
    }

    /**
     * Subscribes a caller-wide listener: it hears every presence update, whatever the URI.
     */
    public void addPresenceListener(@NonNull PresenceUpdateCallback callback) {
        presenceListeners.add(callback);
    }

    public void subscribePresence(URI uri, PresenceUpdateCallback callback) {
        // Retrieve the list of uris subscribed by this callback
        List<URI> subscription = uriSubscriptions.get(callback);
        if (subscription != null) {
            subscription.add(uri);
        } else {
            // This holds a single URI at first. Later subscribes append, and duplicates are kept.
            subscription = CollectionUtils2.singletonCopyOnWriteList(uri);
            uriSubscriptions.put(callback, subscription);
        }
    }

    public void unsubscribePresence(PresenceUpdateCallback callback) {
        // A null callback is ignored. Otherwise the callback is removed from both the per-URI and
        // the caller-wide listeners.
        if (callback == null) {
            return;
        }

        // Unsubscribe callback completely
        uriSubscriptions.remove(callback);
        presenceListeners.remove(callback);
    }

    @Override
    public void onEventPresenceDataUpdated(PresenceData presenceData, int cause) {
        UiLog.debug(name, "onEventPresenceDataUpdated", ToStringUtils.describePresenceData(presenceData) + "; reason=" + cause);

        WmcTask.Builder taskBuilder = new WmcTask.Builder(name + ".onEventPresenceDataUpdated");
        // Run the updates on this manager's strand
        taskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate(name));
        taskBuilder.setRunnable(new RunnableDispatcher(this, presenceData));
        ThreadManager.execute2(taskBuilder.build());
    }

    /**
     * Clear all cached photos. Should be called only on low memory since this will trigger a presence re-fetch
     */
    @Override
    public void onLowMemory() {
        int totalSize = bitmapCache.size() + presenceCache.size();

        UiLog.info(name, "onLowMemory", "Cleaning photos and presence caches: "
            + totalSize + " bytes will be released");
        // Both caches are emptied, so every later lookup misses and queues a retrieve again.
        bitmapCache.clear();
        presenceCache.clear();
    }

    /**
     * Sends presence update request to the stack, keeping track of state.
     *
     * @param presenceData Updated presence to set
     * @param stateListener Listener that will be notified when the presence has been changing
     */
    public void updateOwnPresence(PresenceData presenceData, PresenceUpdateListener stateListener) {
        COMLibApp.comLibInstance().apis()
            .presence().updateOwnPresenceData(
                new CallbackDispatcher5(this, presenceData, stateListener), presenceData);
    }

    @Override
    public void onConfigChanged(@NonNull Configuration configuration, boolean saved) {
        // The image cache is invalidated on any change, whether or not it was saved.
        ImageCache2.invalidate();
    }
}
