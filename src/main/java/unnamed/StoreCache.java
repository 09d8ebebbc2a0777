/*
 * Keeps the sticker store's data in memory: a base catalog backed by a file, a flat list of
 * packages unique by packageId, the user's catalog packages, categories, and package lists cached
 * per query key. The constructor reloads the base catalog file if its last request time, stored in
 * user preferences, is within the configured TTL, and deletes the file otherwise. saveBaseCatalog
 * writes the file, records the time and fills the memory cache. cacheBaseCatalog and savePackages
 * pass every package they see into the flat list through savePackage.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StoreCache {
    /**
     * Held by clearCategories and setMyCatalogPackages. The other fields rely on concurrent
     * collections or take no lock.
     */
    public static final Object LOCK = new Object();

    public StickerLists baseCatalog;
    public List<ContactRecord2> categories;

    /**
     * Copy-on-write, so the loop in findPackage works on a snapshot while savePackage removes and
     * adds entries.
     */
    public List<StorePackage> packages = new CopyOnWriteArrayList<>();

    public List<StorePackage> myCatalogPackages;

    /**
     * Keyed by buildCacheKey over category, filter, culture and version.
     */
    public Map<String, CachedPackageList> listCache = new ConcurrentHashMap<>();

    /**
     * Both are in milliseconds. A list saved at time t is served while now - t < 600000.
     */
    public long listExpiryMillis;
    public long baseCatalogExpiryMillis;

    public long categoriesTimestamp;
    /**
     * Epoch milliseconds of the last base catalog download, read from preferences in the
     * constructor. A missing preference gives 0, so the catalog counts as expired unless the TTL
     * is larger than the current time.
     */
    public long baseCatalogLastRequest;

    public StoreCache() {
        // Casts the shared state holder, which must be a StoreConfigurationImpl or the cast throws
        // ClassCastException.
        StoreConfigurationImpl storeConfig = (StoreConfigurationImpl) SharedHelperHolder.stateHolder;
        // cached package lists expire after ten minutes
        listExpiryMillis = 600000L;
        baseCatalogExpiryMillis = storeConfig.getBaseCatalogTtl();

        // load base catalog from disk to memory
        File baseCatalog = new File(storeConfig.getBaseCatalogFilePath());
        if (!baseCatalog.exists()) {
            LogSink.logger.logDebug("StoreCache", "loadBaseCatalog", "no base catalog downloaded, load process finished");
        } else {
            // check if current downloaded file is not expired
            baseCatalogLastRequest = PreferencesManager.getUserInstance(true).getLong("base_catalog_last_request", 0L);

            // Example: with a TTL of 86400000 and a request 90000000 ms ago, the catalog is
            // expired, so the file is deleted and nothing is loaded.
            if (isBaseCatalogExpired()) {
                LogSink.logger.logDebug("StoreCache", "loadBaseCatalog", "current downloaded base catalog is expired, deleting");
                baseCatalog.delete();
            } else {
                LogSink.logger.logDebug("StoreCache", "loadBaseCatalog", "parsing downloaded base catalog to memory cache");
                String downloadedString = StoreLibUtils.readFileToString(baseCatalog);
                // An empty or unreadable file is deleted. If the parse returns null, the file is
                // kept but the memory cache stays empty.
                if (TextUtils.isEmpty(downloadedString)) {
                    LogSink.logger.logError("StoreCache", "loadBaseCatalog", "unable to parse downloaded json file to string");
                    baseCatalog.delete();
                } else {
                    StickerLists stickerLists = PackageParser.parseBaseCatalog(downloadedString);
                    if (stickerLists != null) {
                        cacheBaseCatalog(stickerLists);
                    }
                }
            }
        }
    }

    /**
     * Deletes the file and clears the memory caches, but myCatalogPackages is kept.
     */
    public void clearAll() {
        LogSink.logger.logDebug("StoreCache", "clearAll", "");
        clearBaseCatalog();
        clearCategories();
        listCache.clear();
        packages.clear();
    }

    public void clearCategories() {
        synchronized (LOCK) {
            categories = null;
            LogSink.logger.logDebug("StoreCache", "clearCategories", "categories cleared");
        }
    }

    public void clearListPackages(@NonNull String categoryId, @Nullable String filter, @Nullable String culture, @Nullable String version) {
        String key = buildCacheKey(categoryId, filter, culture, version);
        // Removes the whole entry, unlike expiry in getListPackages, which only sets its list to
        // null.
        listCache.remove(key);
        LogSink.logger.logDebug("StoreCache", "clearListPackages", "cache cleared for key = " +  key);
    }

    @Nullable
    public StorePackage findPackage(String packageId) {
        // A linear scan by packageId. Stored packages need a non-null packageId, or equals throws.
        for (StorePackage pack : packages) {
            if (pack.packageId.equals(packageId)) {
                return pack;
            }
        }

        return null;
    }

    @Nullable
    public List<StorePackage> getListPackages(@NonNull String categoryId, @Nullable String filter, @Nullable String culture, @Nullable String version, int limit) {
        String key = buildCacheKey(categoryId, filter, culture, version);
        CachedPackageList cachedList = listCache.get(key);

        // Returns null for a missing, cleared or expired entry, so callers can tell "not cached"
        // apart from a cached empty list.
        if (cachedList == null || cachedList.packages == null) {
            LogSink.logger.logDebug("StoreCache", "getListPackages", "no cached packages for key = " + key);
            return null;
        }

        long now = System.currentTimeMillis();
        // Example: a list saved at 1000 and read at 601000 gives 600000 >= 600000, so it is
        // expired. Its list is dropped, but the entry stays in the map.
        if (now - cachedList.timestamp >= listExpiryMillis) {
            LogSink.logger.logDebug("StoreCache", "getListPackages", "cache for key " + key + " expired");
            cachedList.packages = null;
            return null;
        }

        // Returns a copy, so trimming or changing the result leaves the cache intact. For example,
        // a limit of 3 on 5 packages returns the first 3, while a negative limit makes subList
        // throw.
        List<StorePackage> retPackages = new ArrayList<>(cachedList.packages);
        if (limit < retPackages.size()) {
            retPackages = retPackages.subList(0, limit);
        }

        LogSink.logger.logDebug("StoreCache", "getListPackages", "returning " + retPackages.size() + " packages for key = " + key);
        return retPackages;
    }

    /**
     * Replaces the file, stamps the request time in memory and in preferences, then caches the
     * parsed lists. A write failure is only logged, and the time and cache are still updated.
     */
    public void saveBaseCatalog(byte[] file, @NonNull StickerLists stickerLists) {
        String filePath = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getBaseCatalogFilePath();
        File baseCatalog = new File(filePath);

        if (baseCatalog.exists()) {
            baseCatalog.delete();
        }

        try {
            baseCatalog.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(baseCatalog)) {
                fos.write(file);
            }
            LogSink.logger.logDebug("StoreLib.Utils", "storeFile", "file saved on " + filePath);
        } catch (IOException e) {
            LogSink.logger.logError("StoreLib.Utils", "storeFile", "IOException. e = " + e.getMessage());
        }

        this.baseCatalogLastRequest = System.currentTimeMillis();
        PreferencesManager.getUserInstance(true).putLong("base_catalog_last_request", this.baseCatalogLastRequest);

        // cache the downloaded base catalog
        cacheBaseCatalog(stickerLists);

        LogSink.logger.logDebug("StoreCache", "saveBaseCatalog", "base catalog file saved on disk and cache updated");
    }

    public void saveListPackages(@NonNull String categoryId, @Nullable String filter, @Nullable String culture, @Nullable String version, List<StorePackage> packages) {
        String key = buildCacheKey(categoryId, filter, culture, version);
        // Stores the given list itself with the current time, so the caller should not change it
        // afterward.
        CachedPackageList cachedList = new CachedPackageList(packages, System.currentTimeMillis());
        listCache.put(key, cachedList);

        LogSink.logger.logDebug("StoreCache", "saveListPackages", "saved " + packages.size() + " packages on key " + key);
    }

    public void savePackage(StorePackage storePackage) {
        if (storePackage == null) {
            LogSink.logger.logError("StoreCache", "savePackage", "package is null");
            return;
        }

        // Replaces any package with the same id, so the list holds one entry per id, with the
        // newest at the end.
        StorePackage iPackage = findPackage(storePackage.packageId);
        if (iPackage != null) {
            packages.remove(iPackage);
        }

        packages.add(storePackage);
    }

    /**
     * The packages of the user's catalog, as the last my catalog request returned them.
     */
    public void setMyCatalogPackages(@NonNull List<StorePackage> packages) {
        synchronized (LOCK) {
            // Keeps a copy under the lock, then also merges each package into the flat list.
            myCatalogPackages = new ArrayList<>(packages);
        }
        savePackages(packages);
    }

    public void savePackages(List<StorePackage> packages) {
        if (packages == null) {
            LogSink.logger.logError("StoreCache", "savePackages", "packages are null");
            return;
        }

        for (StorePackage storePackage : packages) {
            savePackage(storePackage);
        }
    }

    /**
     * Joins the four parts, each prefixed by its length and ":", and uses "_" for null or empty
     * parts. For example, ("c1", null, "en", "2") gives "2:c1_2:en1:2".
     */
    public final String buildCacheKey(@NonNull String categoryId, @Nullable String filter, @Nullable String culture, @Nullable String version) {
        // The length prefixes keep parts from running together. For example, ("ab", "c") gives
        // "2:ab1:c__" and ("a", "bc") gives "1:a2:bc__".
        String key = "";
        key += TextUtils.isEmpty(categoryId) ? "_" : categoryId.length() + ":" + categoryId;
        key += TextUtils.isEmpty(filter) ? "_" : filter.length() + ":" + filter;
        key += TextUtils.isEmpty(culture) ? "_" : culture.length() + ":" + culture;
        key += TextUtils.isEmpty(version) ? "_" : version.length() + ":" + version;
        return key;
    }

    /**
     * Sets the in-memory catalog and merges packages from stickers, keywords, popular, banners and
     * emoji, in that order, so a later list's package wins for a repeated id. Null keywords,
     * banners or emoji lists count as empty.
     */
    public final void cacheBaseCatalog(@NonNull StickerLists stickerLists) {
        // store base catalog on memory cache
        this.baseCatalog = stickerLists;

        // store packages on memory/disk cache
        for (StorePackage storePackage : stickerLists.getStickers()) {
            savePackage(storePackage);
        }

        List<StorePackage> lista = stickerLists.keywords;
        if (lista == null) lista = new ArrayList<>();

        for (StorePackage storePackage : lista) {
            savePackage(storePackage);
        }

        for (StorePackage storePackage : stickerLists.getPopular()) {
            savePackage(storePackage);
        }

        lista = stickerLists.banners;
        if (lista == null) lista = new ArrayList<>();

        for (StorePackage storePackage : lista) {
            savePackage(storePackage);
        }

        lista = stickerLists.emoji;
        if (lista == null) lista = new ArrayList<>();

        for (StorePackage storePackage : lista) {
            savePackage(storePackage);
        }
    }

    public final boolean isBaseCatalogExpired() {
        long now = System.currentTimeMillis();
        // A TTL of 0 or less makes the catalog count as expired, unless the stored time lies in
        // the future.
        return now - baseCatalogLastRequest >= baseCatalogExpiryMillis;
    }

    /**
     * Leaves the stored request time and any packages already merged from the catalog in place.
     */
    public void clearBaseCatalog() {
        String filePath = ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).getBaseCatalogFilePath();
        File baseCatalog = new File(filePath);

        if (baseCatalog.exists()) {
            baseCatalog.delete();
        }

        this.baseCatalog = null;

        LogSink.logger.logDebug("StoreCache", "clearBaseCatalog", "base catalog cache and file deleted");
    }

    /**
     * One listCache entry. Its packages field is set to null on expiry, and timestamp is the save
     * time in epoch milliseconds.
     */
    public static class CachedPackageList {
        public CachedPackageList(List<StorePackage> packages, long timestamp) {
            this.packages = packages;
            this.timestamp = timestamp;
        }

        public List<StorePackage> packages;
        public long timestamp;
    }
}
