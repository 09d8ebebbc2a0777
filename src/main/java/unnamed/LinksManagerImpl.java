/*
 * Manages link previews for chat history. An OkHttp client with a disk cache does the fetching, an
 * LRU holds previews for up to 50 URLs, and urlToLinks tracks URLs still being fetched.
 * loadLinksData returns cached previews at once and queues the misses on a background strand. When
 * a fetch ends, notifyLinkLoaded or notifyLinkFailed clears the pending entry and calls that
 * request's listeners, then the global ones. spanLinks strips old link spans and schedules a scan
 * unless cacheByKey already holds the spans for that entry and suffix.
 */
package unnamed;

import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryID;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager;
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;

public class LinksManagerImpl implements LinksManagerApi, LinksConfig, HistoryEntriesListener {
    public UrlCallback previewLoader;
    /** Turns the pages LoadLinksWork fetched into link previews; made on the first fetch. */
    public UrlCallback linkFetcher;
    /**
     * Pending fetches by URL. This map's lock also covers the memoryCache checks in loadLinksData
     * and the put in notifyLinkLoaded, so a URL is either cached or pending, never queued twice
     * for the same fetch mode.
     */
    public final Map<URL, PendingLinkRequest> urlToLinks = new HashMap<>();
    /**
     * Global listeners told of every load or failure. They are copied under the lock before the
     * callbacks, so a listener may add or remove listeners while it is being called.
     */
    public final List<LinkActionListener> listeners = new ArrayList<>();
    /**
     * Copy-on-write, so notifyLinksLoaded iterates without a lock while other threads add
     * listeners.
     */
    public final List<HistoryLoadListener> activeListeners = new CopyOnWriteArrayList<>();
    public OkHttpClient requestQueue;
    /**
     * sizeOf returns 1, so the limit of 50 counts URLs, not bytes.
     */
    public LruCache<URL, LinkData> memoryCache;
    /**
     * Span lists keyed by buildCacheKey. The LruCache default sizeOf counts entries, so at most 50
     * keys are kept.
     */
    public LruCache<String, List<UrlSpan>> cacheByKey;
    /**
     * Suffixes recorded per history entry. removeCachedEntry drops one suffix and removes the
     * entry's set once it is empty.
     */
    public final HashMap<HistoryID, Set<String>> suffixesByEntry;
    /**
     * Read by getCount, where a missing key counts as 0.
     */
    public HashMap<String, Integer> countsByKey;

    public LinksManagerImpl() {
        OkHttpClient.Builder queueBuilder = OkHttpClientBuilderFactory.INSTANCE.createDefaultBuilder(new PinningOptions("Links", false, "", false, ""));
        boolean debugMode = WmcApplication.debugMode;
        File cacheDir = COMLibApp.getContext().getCacheDir();
        // 10485760 bytes is a 10 MiB HTTP response cache in the app cache directory.
        queueBuilder.cache(new Cache(cacheDir, 10485760L));
        queueBuilder.retryOnConnectionFailure(true);
        this.requestQueue = queueBuilder.build();
        GlobalStateHolder.setInstance(this);
        LinksLoggerHolder.setInstance(LogBridge.INSTANCE);
        this.memoryCache = new LruCache<URL, LinkData>(50) {
            @Override
            public int sizeOf(URL url, LinkData linkData) {
                return 1;
            }
        };
        this.cacheByKey = new LruCache<>(50);
        this.suffixesByEntry = new HashMap<>();
        this.countsByKey = new HashMap<>();
        String taskName = "LinksManager".concat(".clearOldLinks");
        WmcTask.Builder cleanupBuilder = new WmcTask.Builder(taskName);
        TaskLauncher.submitTask("LinksManager", ".db", cleanupBuilder);
        cleanupBuilder.priority = 6;
        // Runs ExpiredEntryCleaner once in the background at priority 6 each time a manager is
        // built.
        cleanupBuilder.setRunnable(ExpiredEntryCleaner.INSTANCE);
        ThreadManager.execute2(new WmcTask(cleanupBuilder));
        // Registered last, so history change events reach this instance only after its caches
        // exist.
        HistoryManager.getInstance().addListener(this);
    }

    @Override
    public int getSpanHeight() {
        return WmcApplication.instance.getResources().getDimensionPixelSize(R.dimen.msg_bubble_max_width);
    }

    @Override
    public int getDensity() {
        // Density is truncated to an int and held at least 1: 0.75 gives 1, and 2.625 gives 2.
        return Math.max(1, (int) WmcApplication.instance.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getMaxPreviewHeight() {
        return WmcApplication.instance.getResources().getDimensionPixelSize(R.dimen.item_base_icon_size);
    }

    public int getCount(@NonNull HistoryID historyID, @Nullable String str) {
        String buildCacheKey = buildCacheKey(historyID, str);
        // A key that was never stored, or was stored as null, gives 0.
        if (this.countsByKey.get(buildCacheKey) != null) {
            return this.countsByKey.get(buildCacheKey).intValue();
        }
        return 0;
    }

    public void spanLinks(@NonNull HistoryID historyID, @Nullable String str, @NonNull CharSequence charSequence, int i) {
        String buildCacheKey = buildCacheKey(historyID, str);
        List<UrlSpan> list = this.cacheByKey.get(buildCacheKey);
        // On a cache hit the spans go to listeners at once on the calling thread, without
        // rescanning the text.
        if (list != null) {
            notifyLinksLoaded(historyID, str, list);
            return;
        }
        // Text that is not Spannable is copied into a SpannableString, while a Spannable argument
        // is edited in place.
        Spannable spannable = charSequence instanceof Spannable ? (Spannable) charSequence : SpannableString.valueOf(charSequence);
        LinkSpan[] linkSpanArr = spannable.getSpans(0, spannable.length(), LinkSpan.class);
        // Old LinkSpans and then SpanWatchers are removed, last to first, before the background
        // scan. The scan starts without old link spans, and the removed watchers get no callbacks
        // for later span changes.
        for (int length = linkSpanArr.length - 1; length >= 0; length--) {
            spannable.removeSpan(linkSpanArr[length]);
        }
        SpanWatcher[] spanWatcherArr = spannable.getSpans(0, spannable.length(), SpanWatcher.class);
        for (int length2 = spanWatcherArr.length - 1; length2 >= 0; length2--) {
            spannable.removeSpan(spanWatcherArr[length2]);
        }
        WmcTask.Builder builder = new WmcTask.Builder("LinksManager.loadLinkObjects");
        builder.priority = 6;
        // LinkTask gets the key built here, along with the text, the int argument, the suffix and
        // the history id.
        builder.setRunnable(new LinkTask(this, spannable, i, str, historyID, buildCacheKey));
        ThreadManager.execute2(builder.build());
    }

    public void addListener(@NonNull LinkActionListener linkActionListener) {
        synchronized (this.listeners) {
            // Adding the same listener twice keeps a single entry.
            if (!this.listeners.contains(linkActionListener)) {
                this.listeners.add(linkActionListener);
            }
        }
    }

    public void removeListener(@NonNull LinkActionListener linkActionListener) {
        synchronized (this.listeners) {
            this.listeners.remove(linkActionListener);
        }
    }

    @NonNull
    public List<LinkData> loadLinksData(@NonNull Collection<URL> collection, boolean z, @Nullable LinkActionListener linkActionListener) {
        // An empty collection returns a new empty list and schedules nothing.
        if (CollectionUtils2.isEmptyCollection(collection)) {
            UiLog.error("LinksManager", "loadLinksData", "urlsList is empty");
            return new ArrayList<>(0);
        }
        ArrayList arrayList = new ArrayList(collection.size());
        ArrayList arrayList2 = new ArrayList(collection.size());
        for (URL url : collection) {
            synchronized (this.urlToLinks) {
                LinkData linkData = this.memoryCache.get(url);
                // For each URL, a cached preview goes straight into the result, and an unknown URL
                // gets a new pending request and is queued. A pending URL is queued again only if
                // this call fetches and the earlier one did not. So a call with z false, then one
                // with z true, queues the URL twice.
                if (linkData != null) {
                    arrayList.add(linkData);
                } else {
                    PendingLinkRequest pendingLinkRequest = this.urlToLinks.get(url);
                    if (pendingLinkRequest == null) {
                        PendingLinkRequest newRequest = new PendingLinkRequest();
                        newRequest.shouldFetch = z;
                        this.urlToLinks.put(url, newRequest);
                        arrayList2.add(url);
                    } else if (!pendingLinkRequest.shouldFetch && z) {
                        pendingLinkRequest.shouldFetch = true;
                        arrayList2.add(url);
                    }
                }
            }
        }
        UiLog.debug("LinksManager", "loadLinksData", "cache hits=" + arrayList + " | pendingUrls=" + arrayList2 + " | shouldFetchLinksIfCacheMiss=" + z);
        // The result holds only cache hits. URLs pending from earlier calls are left out and
        // arrive later through listener callbacks.
        if (arrayList2.isEmpty()) {
            return arrayList;
        }
        DispatchRunnable12 dispatchRunnable12 = new DispatchRunnable12(this, arrayList2, z);
        WmcTask.Builder builder = new WmcTask.Builder("LinksManager".concat(".loadPendingUrls"));
        // Every pending-URL batch is given the same LinksManager strand.
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("LinksManager"));
        builder.setRunnable(dispatchRunnable12);
        ThreadManager.execute2(new WmcTask(builder));
        return arrayList;
    }

    public boolean isLinkCachedInMemory(@NonNull URL url) {
        // LruCache.get also marks the URL as most recently used.
        if (this.memoryCache.get(url) != null) {
            UiLog.debug("LinksManager", "isLinkCachedInMemory", "cache hit for url=" + url);
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public OkHttpClient getRequestQueue() {
        return this.requestQueue;
    }

    public final void removeCachedEntry(@NonNull HistoryID historyID, @Nullable String str, boolean z) {
        // The span cache entry is always dropped. The suffix record is dropped only when z is true
        // and a suffix is given.
        this.cacheByKey.remove(buildCacheKey(historyID, str));
        if (!z || str == null) {
            return;
        }
        synchronized (this.suffixesByEntry) {
            Set<String> set = this.suffixesByEntry.get(historyID);
            if (set != null && set.contains(str)) {
                set.remove(str);
                if (set.isEmpty()) {
                    this.suffixesByEntry.remove(historyID);
                }
            }
        }
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> list, List<HistoryEntry> list2, List<HistoryID> list3) {
        // Only the id list is passed on, and an empty one schedules nothing.
        if (CollectionUtils2.isEmptyCollection(list3)) {
            return;
        }
        WmcTask.Builder builder = new WmcTask.Builder("LinksManager".concat(".onEventEntriesChanged"));
        builder.setRunnable(new LinksTask(this, list3, 0));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @UiThread
    public final void notifyLinksLoaded(@NonNull HistoryID historyID, @Nullable String str, @NonNull List<UrlSpan> list) {
        // Iterates a snapshot of the copy-on-write list, so listeners added during dispatch are
        // not called this round.
        for (HistoryLoadListener historyLoadListener : this.activeListeners) {
            historyLoadListener.onHistoryLoaded(historyID, str, list);
        }
    }

    @NonNull
    public final String buildCacheKey(@NonNull HistoryID historyID, @Nullable String str) {
        // The key format is type-id, plus -suffix when a suffix is given. Type 3, id 42 and suffix
        // "a" give "3-42-a", and a null suffix gives "3-42".
        StringBuilder sb = new StringBuilder();
        sb.append(historyID.getEntryType());
        sb.append("-");
        sb.append(historyID.getEntryId());
        if (str != null) {
            sb.append("-");
            sb.append(str);
        }
        return sb.toString();
    }

    public final void notifyLinkFailed(@NonNull URL url, int i) {
        List<LinkActionListener> list;
        synchronized (this.urlToLinks) {
            // Removing the pending request lets a later loadLinksData call queue the URL again. A
            // failure is not stored in memoryCache.
            PendingLinkRequest remove = this.urlToLinks.remove(url);
            list = remove != null ? remove.listeners : null;
        }
        if (list != null) {
            // Request listeners run first, outside the lock, then a snapshot of the global list,
            // so a listener on both lists is called twice.
            for (LinkActionListener linkActionListener : list) {
                linkActionListener.onUrlAction(url, i);
            }
        }
        ArrayList<LinkActionListener> arrayList;
        synchronized (this.listeners) {
            arrayList = new ArrayList<>(this.listeners);
        }
        for (LinkActionListener linkActionListener : arrayList) {
            linkActionListener.onUrlAction(url, i);
        }
    }

    public final void notifyLinkLoaded(@NonNull URL url, LinkData linkData) {
        List<LinkActionListener> list;
        synchronized (this.urlToLinks) {
            // The preview is cached and the pending entry removed under one lock, so loadLinksData
            // never finds the URL neither cached nor pending in between.
            this.memoryCache.put(url, linkData);
            PendingLinkRequest remove = this.urlToLinks.remove(url);
            list = remove != null ? remove.listeners : null;
        }
        if (list != null) {
            for (LinkActionListener linkActionListener : list) {
                linkActionListener.onLinkSelected(linkData);
            }
        }
        ArrayList<LinkActionListener> arrayList;
        synchronized (this.listeners) {
            arrayList = new ArrayList<>(this.listeners);
        }
        for (LinkActionListener linkActionListener : arrayList) {
            linkActionListener.onLinkSelected(linkData);
        }
    }

    @Override
    @NonNull
    public String getApiKey() {
        return EnumValues.getGoogleMapsApiKey(1);
    }

    @Override
    public int getLinkType() {
        return 0;
    }

    @Override
    public int getPriority() {
        // Same fixed priority as the other history listeners.
        return 0;
    }

    /**
     * Kept only in source, so the annotation is absent at runtime and cannot be read by
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarker {
    }
}
