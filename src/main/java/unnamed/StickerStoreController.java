/*
 * Connects the sticker store screens to two singletons: StoreManager, which handles catalog and
 * package requests, and StickerManagerImpl, which holds install state, cache, progress and My
 * Stickers. Each kind of UI callback has its own lock; its register method stores the callback and
 * adds this controller once to the matching manager listener list, and its paired method removes
 * it and clears the callback. Manager events come in through the implemented listener interfaces,
 * are turned into Identifiable items by StickerItemFactory, and are passed on only while a
 * callback is set. Read methods return cached data when they have it; otherwise they send a server
 * request and return null. Install progress from both managers is merged into one 0–100 value per
 * package in progressByPackage and throttled by updatePackageProgress.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.storelib.StoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

public class StickerStoreController implements ChatService, StringIntCallback, BaseCatalogChangedCallback, StickerPackCallback, ListCallback, PackagesListener, ContactUpdateListener, StickerListener, StoreLoadingCallback, InstallProgressListener, PackageProgressListener, DownloadCallback, CatalogListener {

    /**
     * Each lock below guards only the callback field declared right after it, so events of
     * different kinds never block one another; the register and unregister methods hold the same
     * lock the event handler holds.
     */
    public final Object itemLock = new Object();
    public GroupInfoCallback2 itemCallback;
    public final Object baseCatalogLock = new Object();
    public ThreadListener baseCatalogCallback;
    public final Object labelLock = new Object();
    public MessageCallback3 labelCallback;
    public final Object categoryLock = new Object();
    /**
     * Read by onItemsUpdated and onItemsRemoved under categoryLock, but never assigned in this
     * class; being public, it can be set directly.
     */
    public StoreCategoryFragment categoryCallback;
    public final Object categoriesLock = new Object();
    public ItemsLoadedCallback categoriesCallback;
    public final Object searchLock = new Object();
    public ChatbotListListener2 searchCallback;
    public final Object recommendedLock = new Object();
    public ConversationListener recommendedCallback;
    public final Object installLock = new Object();
    public StoreStateListener installCallback;
    public final Object busyLock = new Object();
    public BusyStateCallback busyCallback;
    public final Object packageLock = new Object();
    public DownloadCallback packageCallback;
    // Map that holds the progress for a package. The long value will be what System.currentTimeMillis() returns
    // That is used to not send a message more than once every 2 seconds with a difference of 15% in progress
    public Map<String, Pair<Integer, Long>> progressByPackage = new ConcurrentHashMap<>();

    /**
     * Seeds progressByPackage with installs that are already running, so a freshly created
     * controller shows their progress at once instead of starting from 0.
     */
    public StickerStoreController() {
        // check if there is progress on sticker handler
        for (Map.Entry<String, Integer> pair : ((StoreManager) StoreManager.getInstance()).failureCounts.entrySet()) {
            UiLog.debug("StoreController", "loadInstallsProgress", "adding " + pair.getKey() + " progress to list");
            int val = (pair.getValue() * 90) / 100;
            progressByPackage.put(pair.getKey(), new Pair<>(val, System.currentTimeMillis()));
        }
        // Sticker manager values run second and use put, so for a package present in both maps
        // this later value replaces the store-side one.
        for (Map.Entry<String, Integer> pair : ((StickerManagerImpl) StickerManager.getInstance()).installProgress.entrySet()) {
            UiLog.debug("StoreController", "loadInstallsProgress", "adding " + pair.getKey() + " progress to list");
            int val;
            if (pair.getValue() == 100){
                val = 100;  // progress is resources + stickers. ensure that the resource finishes with 90%
            }
            else {
                // Integer division maps 0–99 onto 90–99, for example 50 → 5 + 90 = 95 and 99 → 9 +
                // 90 = 99; only an exact 100 reaches 100.
                val  = ((pair.getValue() * 10)/100) + 90;
            }
            progressByPackage.put(pair.getKey(), new Pair<>(val, System.currentTimeMillis()));
        }
    }

    /**
     * Registers the search-result callback and subscribes to StoreManager package events; start()
     * is the matching unregister.
     */
    @Override
    public void addListener(ChatbotListListener2 callback) {
        synchronized (searchLock) {
            searchCallback = callback;
            StoreManager instance = StoreManager.getInstance();
            if (!instance.packagesListeners.contains(this)) {
                instance.packagesListeners.add(this);
            }
        }
    }

    /**
     * The user dragged the My Stickers package packageId from position from to position to: the
     * stored My Stickers order follows, and the package counts as ordered by the user from then on
     * (a new download no longer moves it to the top).
     */
    public void reorderMyStickerPackage(@NonNull String packageId, int from, int to) {
        // Both the list edit and the ordered-set update happen under MyStickersHandler.LOCK, the
        // same lock deleteMessage takes when it touches My Stickers state.
        MyStickersHandler myStickers = ((StickerManagerImpl) StickerManager.getInstance()).myStickers;
        UiLog.debug("MyStickersHandler", "reorderMyStickerPackage", "id = " + packageId + ", from = " + from + ", to = " + to);
        synchronized (MyStickersHandler.LOCK) {
            List<String> ids = myStickers.getMyStickers();
            // Removing first turns this into a move; if packageId was not in the list, the remove
            // does nothing and the id is simply inserted.
            ids.remove(packageId);
            // The target index is clamped to 0..size after removal, for example with [a, b, c],
            // moving a to 5 leaves size 2, min(5, 2) = 2, giving [b, c, a].
            ids.add(Math.max(0, Math.min(to, ids.size())), packageId);
            myStickers.saveMyStickers();
            // saveOrderedPackages runs only when add reports a change, so repeated drags of an
            // already-ordered package skip that write.
            if (myStickers.orderedPackageIds.add(packageId)) {
                myStickers.saveOrderedPackages();
            }
        }
    }

    /**
     * Starts an install for packageId, preferring the sticker cache entry and falling back to the
     * store catalog cache for the package metadata.
     */
    @Override
    public void deleteMessage(@NonNull String packageId) {
        EventRecord store =
                ((StickerManagerImpl) StickerManager.getInstance()).stickerCache.getCachedPackage(packageId);
        StorePackage storePackage = null;
        if (store != null)
            storePackage = store.category;
        else
            storePackage = StoreManager.getInstance().getCachedPackage(packageId);

        // Nothing can be installed without metadata from either cache, so the call ends here.
        if (store == null && storePackage == null) {
            UiLog.error("StoreController", "installItem", "installPackage. Package not found!");
            return;
        }

        // When the package is missing from the sticker cache or only has partial metadata, the
        // metadata is fetched first instead of any resources.
        if (store == null || storePackage == null || !storePackage.isFullPackage) {
            UiLog.debug("StoreController", "installItem", "installPackage. Full package metadata not available, request server");
            StickerManagerImpl stickerManager = (StickerManagerImpl) StickerManager.getInstance();
            // This is reached when the sticker cache entry has no category; with no metadata there
            // is nothing to build the container from.
            if (storePackage == null) {
                UiLog.error("StickerManagerImpl", "createNewPendingInstallContainer", "storePackage is null");
                return;
            } else {
                UiLog.debug("StickerManagerImpl", "createNewPendingInstallContainer", "creating container for (" + storePackage.packageId + ")");
                // A placeholder cache entry in state 3 is created so the package already shows an
                // install state while the metadata request runs.
                EventRecord container = new EventRecord(storePackage.packageId,
                        new StickerCatalog(storePackage), null, null, storePackage.installType, 3,
                        System.currentTimeMillis(), true);
                stickerManager.stickerCache.cachePackage(container);
                stickerManager.setPackageState(container, 3);
            }
            // typeWant 0 asks the store for metadata; the install request below is not made on
            // this path.
            K(storePackage.type, storePackage.packageId, storePackage.version,
                    0, null);
            return;
        }

        // create a tuple left: request type, right: version to update the metadata
        StickerManagerImpl stickerManager = (StickerManagerImpl) StickerManager.getInstance();
        // Looks up the cache entry again, here for its state and sticker catalog, which decide the
        // kind of download.
        EventRecord holder = stickerManager.stickerCache.getCachedPackage(packageId);
        Pair<Integer, String> operationTuple;
        if (holder == null) {
            UiLog.error("StickerManagerImpl", "startInstallProcess", "error. package not found");
            operationTuple = new Pair<>(0, "");
        } else {
            MyStickersHandler myStickers = stickerManager.myStickers;
            UiLog.debug("MyStickersHandler", "addToPendingMyStickers", "id = " + packageId);
            // transientStickerIds is changed under the same lock that guards the other My Stickers
            // collections.
            synchronized (MyStickersHandler.LOCK) {
                myStickers.transientStickerIds.add(packageId);
            }
            StickerCatalog stickerPackage = (StickerCatalog) holder.category;
            int state = holder.priority;
            // Only states 1 and 2 may start an install; any other state yields request type 0,
            // which the switch below discards.
            if (state != 1 && state != 2) {
                UiLog.error("StickerManagerImpl", "startInstallProcess", "installPackage. unable to perform install. state = " + holder.priority);
                operationTuple = new Pair<>(0, "");
            } else {
                UiLog.debug("StickerManagerImpl", "startInstallProcess", "id = " + packageId);
                // The state is set to 3 before the request goes out, so state listeners see the
                // change before any progress arrives.
                stickerManager.setPackageState(holder, 3);
                // A pending update wins and its version is fetched in full; otherwise a package
                // whose stickers are all present needs only resources (3), else a full download
                // (4).
                PendingUpdatesStore.PendingUpdate pendingUpdate = stickerManager.pendingUpdates.pendingUpdates.get(packageId);
                if (pendingUpdate != null) {
                    operationTuple = new Pair<>(4, pendingUpdate.version);
                } else if (StickerUtils.allStickersAvailable(stickerPackage)) {
                    operationTuple = new Pair<>(3, stickerPackage.version);
                } else {
                    operationTuple = new Pair<>(4, stickerPackage.version);
                }
            }
        }

        // Request types 3 and 4 map to typeWant 2 and 3 for K; 0 and anything else end the install
        // with only a log entry.
        switch (operationTuple.first) {
            case 3:
                UiLog.debug("StoreController", "installItem", "installPackage. requesting resources download for " + storePackage.packageId + " version " + operationTuple.second);
                K(storePackage.type, storePackage.packageId, operationTuple.second,
                        2, null);
                break;
            case 4:
                UiLog.debug("StoreController", "installItem", "installPackage. requesting full download for " + storePackage.packageId + " version " + operationTuple.second);
                K(storePackage.type, storePackage.packageId, operationTuple.second,
                        3, null);
                break;
            default:
                UiLog.error("StoreController", "installItem", "installPackage. invalid request type, discarding install");
                break;
        }
    }

    /**
     * Cancels an install: drops tracked progress, moves a state 3 or 4 package to state 7, stops
     * its resource download, and cancels queued store operations for it.
     */
    @Override
    public void markRead(String packageId) {
        UiLog.debug("StoreController", "cancelItemInstall", "id = " + packageId);
        // Progress is removed first, so a later install of the same package starts again from 0 in
        // updatePackageProgress.
        progressByPackage.remove(packageId);
        StickerManagerImpl stickerManager = (StickerManagerImpl) StickerManager.getInstance();
        EventRecord holder = stickerManager.stickerCache.getCachedPackage(packageId);
        if (holder == null) {
            UiLog.error("StickerManagerImpl", "cancelPackageInstall", "ERROR. package not found");
        } else {
            int state = holder.priority;
            if (state != 3 && state != 4) {
                UiLog.error("StickerManagerImpl", "cancelPackageInstall", "(" + packageId + ") invalid state: " + holder.priority);
            } else {
                UiLog.debug("StickerManagerImpl", "cancelPackageInstall", "(" + packageId + ") marking as canceled");
                stickerManager.setPackageState(holder, 7);
                stickerManager.resourceDownloader.cancel(packageId);
            }
        }

        // cancel any pending operation
        OperationsManager operationsManager = StoreManager.getInstance().requestQueue;
        UiLog.debug("OperationsManager", "cancelOperation", "id = " + packageId);
        // Matching is by description string equality with packageId, so every queued operation
        // with that description is cancelled, not only the first one.
        for (StoreOperation operation : operationsManager.operations) {
            if (operation.getDescription().equals(packageId)) {
                operation.cancel();
            }
        }

        // Afterwards the same My Catalog request as removeConversation is sent, with request kind
        // 2 for this package.
        StoreManager.getInstance().requestMyCatalog(2, packageId);

    }

    /**
     * Handles sticker manager progress, which fills the last 10 points of the merged scale, for
     * example 40 → 4 + 90 = 94; an exact 100 stays 100.
     */
    @Override
    public void onResult(@NonNull String message, int progress) {
        synchronized (itemLock) {
            if (itemCallback == null) {
                return;
            }
            // If the throttle rejects the value, no item is rebuilt and the UI is not notified.
            if (!updatePackageProgress(message, progress == 100 ? 100 : ((progress * 10)/ 100) + 90 )){
                return;
            }

            // getPackageDetails may also send a metadata request, and may return null if neither
            // cache has the package.
            StorePackage storePackage = getPackageDetails(message, getCachedVersion(message));

            Identifiable messageModel = StickerItemFactory.createPackageItem(storePackage, this);

            itemCallback.onGroupInfoReady(messageModel);
        }
    }

    /**
     * Subscribes to catalog, sticker manager progress and store progress events for the item
     * callback; stop() undoes all three.
     */
    @Override
    public void setCallback(GroupInfoCallback2 callback) {
        synchronized (itemLock) {
            itemCallback = callback;
            ((StickerManagerImpl) StickerManager.getInstance()).addCatalogListener(this);
            StickerManagerImpl stickerManager = (StickerManagerImpl) StickerManager.getInstance();
            // The contains check keeps this controller from being added twice, which would deliver
            // each event twice.
            if (!stickerManager.progressListeners.contains(this)) {
                stickerManager.progressListeners.add(this);
            }
            StoreManager storeManager = StoreManager.getInstance();
            if (!storeManager.progressListeners.contains(this)) {
                storeManager.progressListeners.add(this);
            }
        }
    }

    /**
     * Returns cached packages for a category label, or null after sending a server request; null
     * means results come later through a listener, not that the label is empty.
     */
    @Nullable
    @Override
    public List<Identifiable> loadMessages(String categoryName, String categoryLabel, int limit, boolean forceRefresh) {
        UiLog.debug("StoreController", "getItemsFromLabel", "type = " + categoryName + "; label = " + categoryLabel + "; limit = " + limit + "; forceRefresh = " + forceRefresh);
        if (forceRefresh) {
            UiLog.debug("StoreController", "getItemsFromLabel", "force refresh. clearing packages from label and " + "requesting server");
            StoreManager instance = StoreManager.getInstance();
            if (instance.ready) {
                // The cache is cleared only when the store is ready, but the server request is
                // sent either way.
                instance.catalogCache.clearListPackages(categoryName, categoryLabel, null, null);
            }
            ((StoreManager) StoreManager.getInstance()).requestCatalogByLabel(categoryName, categoryLabel, 0, limit);
            return null;
        }
        UiLog.debug("StoreController", "getItemsFromLabel", "no force refresh, checking if" + " there are cached packages");
        StoreManager instance = StoreManager.getInstance();
        List<StorePackage> cachedPackages;
        // A store that is not ready counts as a cache miss, so it also leads to a server request.
        if (!instance.ready) {
            cachedPackages = null;
        } else {
            cachedPackages = instance.catalogCache.getListPackages(categoryName, categoryLabel, null, null, limit);
        }
        if (cachedPackages == null) {
            UiLog.debug("StoreController", "getItemsFromLabel", "no cached packages, request server");
            ((StoreManager) StoreManager.getInstance()).requestCatalogByLabel(categoryName, categoryLabel, 0, limit);
            return null;
        }
        // Cached results are returned as they are; no refresh is started on this path.
        return StickerItemFactory.createPackageItems(cachedPackages, this);
    }

    /**
     * Reverses setCallback; the callback is cleared last, so any handler waiting on itemLock sees
     * null once it enters and returns.
     */
    @Override
    public void stop() {
        synchronized (itemLock) {
            ((StickerManagerImpl) StickerManager.getInstance()).removeCatalogListener(this);
            StickerManagerImpl stickerManager = (StickerManagerImpl) StickerManager.getInstance();
            if (stickerManager.progressListeners.contains(this)) {
                stickerManager.progressListeners.remove(this);
            }
            StoreManager storeManager = StoreManager.getInstance();
            if (storeManager.progressListeners.contains(this)) {
                storeManager.progressListeners.remove(this);
            }
            itemCallback = null;
        }
    }

    /**
     * labelCallback must be a StoreListFragment, or the cast throws. A non-null package list is
     * reported as a successful update.
     */
    @Override
    public void onPackagesUpdated(String label, @Nullable List<StorePackage> packages) {
        // we just notify the callers that an update was performed and the results
        UiLog.debug("StoreController", "onLabelPackagesUpdated", "onCatalogLabelUpdated. label = " + label + "; # packages = " + StoreUtils.describeSize(packages));

        synchronized (labelLock) {
            if (labelCallback == null) {
                return;
            }
            // The list, which may be null, goes to the factory unchanged; success is reported
            // separately from packages != null.
            List<Identifiable> results = StickerItemFactory.createPackageItems(
                    packages, this);
            ((StoreListFragment<?>) labelCallback).onItemsRefreshed(packages != null, label, results);
        }
    }

    @Override
    public void onPackagesRefreshed(String label, @Nullable List<StorePackage> packages) {
        UiLog.debug("StoreController", "onLabelPackagesAdded", "onCatalogLabelAdded. label = " + label + "; # packages = " + StoreUtils.describeSize(packages));

        // Unlike onPackagesUpdated, no success flag is passed; the items are handed to
        // onItemsLoaded.
        synchronized (labelLock) {
            if (labelCallback == null) {
                return;
            }
            List<Identifiable> results = StickerItemFactory.createPackageItems(
                    packages, this);
            ((StoreListFragment<?>) labelCallback).onItemsLoaded(label, results);
        }
    }

    /**
     * On an install state change, rebuilds the package item from the current cached details and
     * sends it to the item callback.
     */
    @Override
    public void onResult3(@NonNull String message, int queueId) {
        UiLog.debug("StoreController", "onStateChanged", "id = " + message + "; state = " + StickerUtils.getInstallStateName(queueId));

        synchronized (itemLock) {
            if (itemCallback == null) {
                return;
            }

            Identifiable messageModel = StickerItemFactory.createPackageItem(getPackageDetails(message, getCachedVersion(message)), this);
            itemCallback.onGroupInfoReady(messageModel);
        }
    }


    /**
     * requests the metadata or the resources of a package from the store
     *
     * @param type               type of package
     * @param packageId          identifier for the package
     * @param version            identifier for the version
     * @param typeWant           request type passed to the store
     * @param backgroundCallback optional callback passed to the store request
     */
    public final void K(
            @NonNull String type, @NonNull String packageId, @Nullable String version,
            int typeWant, @Nullable BackgroundCallback backgroundCallback) {
        // requestType is used only for the analytics report: typeWant 1, 2, 3 map to 2, 3, 4, and
        // any other value, including the 0 used for metadata requests, maps to 1.
        int requestType = 1;
        switch (typeWant) {
            case 1:
                requestType = 2;
                break;
            case 2:
                requestType = 3;
                break;
            case 3:
                requestType = 4;
                break;
        }
        AnalyticsEvents.reportPackageRequest(packageId, requestType);
        AnalyticsManager.getInstance();

        // The store gets the original typeWant, not the analytics request type.
        StoreManager.getInstance().
                requestPackage(type, packageId, version, typeWant, 0, false, backgroundCallback);
    }

    /**
     * Returns the user's own packages, or null after asking for a My Catalog refresh when forced
     * or when no list is cached.
     */
    @Nullable
    public List<Identifiable> getOwnItems(boolean forceRefresh) {
        UiLog.debug("StoreController", "getOwnItems", "forceRefresh = " + forceRefresh);
        if (forceRefresh) {
            ((StickerManagerImpl) StickerManager.getInstance()).myStickers.clearCache();
            ((StoreManager) StoreManager.getInstance()).refreshMyCatalog();
            return null;
        }
        List<StorePackage> packages =
                ((StickerManagerImpl) StickerManager.getInstance()).getMyStickers();
        if (packages == null) {
            ((StoreManager) StoreManager.getInstance()).refreshMyCatalog();
            return null;
        }

        // before returning the list, trigger a request of the metadata for the
        // packages that are not active
        for (StorePackage storePackage : packages) {
            // The sticker cache is checked for each package, so metadata is requested only for
            // packages that have no active entry.
            EventRecord holder = ((StickerManagerImpl) StickerManager.getInstance()).stickerCache.getCachedPackage(
                    storePackage.packageId);
            boolean active = holder != null && holder.active;
            if (!active) {
                // These requests run in the background; the list is still built at once from the
                // metadata already at hand.
                K(storePackage.type, storePackage.packageId, storePackage.version,
                        0, null);
            }
        }
        return StickerItemFactory.createPackageItems(packages, this);
    }

    /**
     * helper method to return the details of a package
     */
    @Nullable
    public StorePackage getPackageDetails(@NonNull String message,
                          @NonNull String version) {
        // Looks up the same way as deleteMessage: sticker cache first, then store catalog cache.
        StorePackage foundPackage = null;
        EventRecord store =
                ((StickerManagerImpl) StickerManager.getInstance()).stickerCache.getCachedPackage(message);
        if (store != null)
            foundPackage = store.category;
        else
            foundPackage = StoreManager.getInstance().getCachedPackage(message);
        if (foundPackage == null) {
            UiLog.error("StoreController", "getPackageDetails", "package " + message + " not found on cache");
            return null;
        }

        // The labeled block works out requestVersion, the version to fetch from the server; null
        // or empty means no request.
        StickerManagerImpl stickerManager = (StickerManagerImpl) StickerManager.getInstance();
        String requestVersion;
        resolveVersion:
        {
            // Partial metadata always triggers a request for the cached version, whatever version
            // was asked for.
            if (!foundPackage.isFullPackage) {
                UiLog.debug("StickerManagerImpl", "getRequestPackageVersion", "package is not full, should download metadata");
                requestVersion = foundPackage.version;
            } else {
                String packageId = foundPackage.packageId;
                PendingUpdatesStore.PendingUpdate pendingUpdate =
                        stickerManager.pendingUpdates.getPendingUpdate(packageId);
                try {
                    // Versions are compared as integers; an empty requested version counts as 0,
                    // which is also what a null from getCachedVersion gives.
                    int cachedVersion = Integer.parseInt(foundPackage.version);
                    int requestedVersion;
                    if (TextUtils.isEmpty(version)) {
                        requestedVersion = 0;
                    } else {
                        requestedVersion = Integer.parseInt(version);
                    }
                    int pendingVersion;
                    if (pendingUpdate == null) {
                        pendingVersion = 0;
                    } else {
                        pendingVersion = Integer.parseInt(pendingUpdate.version);
                    }
                    // Starts as the caller's version, so leaving the block through the
                    // requested-version branch requests exactly that version.
                    requestVersion = version;
                    UiLog.debug("StickerManagerImpl", "getRequestPackageVersion", "cached version = " + foundPackage.version + "; requested version = " + version + "; pending update version = " + pendingVersion);
                    // Example: cached 3, pending 5, requested 4 gives 5 > 3 and 5 >= 4, so the
                    // pending update is handled here rather than the requested version.
                    if (pendingVersion > cachedVersion && pendingVersion >= requestedVersion) {
                        StorePackage pendingPackage = pendingUpdate != null ? pendingUpdate.listener : null;
                        // With no pending package data cached, the pending version is fetched.
                        if (pendingPackage == null) {
                            UiLog.debug("StickerManagerImpl", "getRequestPackageVersion", "pending update version is higher than the cached, request it");
                            requestVersion = String.valueOf(pendingVersion);
                            break resolveVersion;
                        }
                        // Pending metadata whose catalog has no stickers still needs its content,
                        // so the pending version is fetched.
                        if (pendingPackage instanceof StickerCatalog
                                && CollectionUtils2.isEmptyCollection(((StickerCatalog) pendingPackage).getAllStickers())) {
                            UiLog.debug("StickerManagerImpl", "getRequestPackageVersion", "cached version was not downloaded");
                            requestVersion = String.valueOf(pendingVersion);
                            break resolveVersion;
                        }
                        UiLog.debug("StickerManagerImpl", "getRequestPackageVersion", "pending update version is higher than the cached and its on cache, alert UI");
                        // A pending update that is fully cached is not requested; a background
                        // task is handed the pending package, and the code falls through to the
                        // active check.
                        WmcTask.Builder builder =
                                new WmcTask.Builder("StickerManagerImpl".concat(".getRequestPackageVersion"));
                        builder.setRunnable(new TaskRunnable3(stickerManager, packageId, pendingPackage));
                        ThreadManager.execute(builder.build());
                    } else if (requestedVersion > cachedVersion) {
                        UiLog.debug("StickerManagerImpl", "getRequestPackageVersion", "requested version is higher than the cached, request it");
                        break resolveVersion;
                    }
                } catch (NumberFormatException e) {
                    UiLog.error("StickerManagerImpl", "getRequestPackageVersion", "Exception parsing version. e = " + e.getMessage());
                }
                // Reached when no version decided the request, including after a parse error: an
                // inactive or missing entry refetches the cached version, and an active one needs
                // nothing.
                EventRecord holder = stickerManager.stickerCache.getCachedPackage(packageId);
                if (!(holder != null && holder.active)) {
                    UiLog.debug("StickerManagerImpl", "getRequestPackageVersion", "current package is invalid, request it");
                    requestVersion = foundPackage.version;
                } else {
                    requestVersion = null;
                }
            }
        }

        // a non-empty request version means the metadata must be requested from the server
        if (!TextUtils.isEmpty(requestVersion)) {
            // The request is sent with typeWant 0, the metadata-only kind used throughout this
            // class.
            UiLog.debug("StoreController", "getPackageDetails", "requesting server metadata for " + message + " version " + requestVersion);
            K(foundPackage.type, foundPackage.packageId, requestVersion,
                    0, null);
        }

        UiLog.debug("StoreController", "getPackageDetails", "returning info for " + message + " with version " + foundPackage.version);
        // The cached package is returned even while a newer version is being requested; it is not
        // the fetched result.
        return foundPackage;
    }

    /**
     * Returns the numeric install state kept by the sticker manager, the same values checked in
     * deleteMessage, markRead and onDownloadComplete.
     */
    public int getPackageState(String messageId) {
        return ((StickerManagerImpl) StickerManager.getInstance()).getPackageState(messageId);
    }

    /**
     * return the sticker cached version
     */
    @Nullable
    public String getCachedVersion(@NonNull String packageStringId) {
        // Only the sticker cache is checked; a package known only to the store catalog gives null.
        EventRecord store =
                ((StickerManagerImpl) StickerManager.getInstance()).stickerCache.getCachedPackage(packageStringId);
        if (store != null) {
            StorePackage storePackage = store.category;
            if (storePackage != null) {
                return storePackage.version;
            }
        }
        return null;
    }

    /**
     * Builds the recommended pack item for packageId from cached packages, asking the server when
     * forced or on a cache miss.
     */
    public Identifiable getRecommendedItem(String type, String packageId, int limit, boolean forceRefresh) {
        UiLog.debug("StoreController", "getRecommendedItem", "packageId = " + packageId + "; limit = " + limit + "; forceRefresh = " + forceRefresh);
        ArrayList<StorePackage> emptyPackages = new ArrayList<>();
        List<StorePackage> cachedPackages = null;
        // A forced refresh clears the recommendations for this package and returns an item with an
        // empty list at once.
        if (forceRefresh) {
            UiLog.debug("StoreController", "getRecommendedItem", "forceRefresh = true. clearing cached recommended packages for package and requesting server");
            StoreManager instance = StoreManager.getInstance();
            if (instance.ready) {
                instance.catalogCache.clearListPackages(type, null, packageId, null);
            }
            StoreManager.getInstance().requestRecommendedCatalog(type, packageId, 0, limit);
            return StickerItemFactory.createPackItem(packageId, emptyPackages, this, "stickers_recommended",
                    WmcApplication.instance.getString(R.string.pack_recommended));
        }
        StoreManager instance = StoreManager.getInstance();
        if (instance.ready) {
            cachedPackages = instance.catalogCache.getListPackages(type, null, packageId, null, limit);
        }
        // The item is still built and returned on a miss, with a null list.
        if (cachedPackages == null) {
            UiLog.debug("StoreController", "getRecommendedItem", "no cached packages, request server");
            StoreManager.getInstance().requestRecommendedCatalog(type, packageId, 0, limit);
        }
        return StickerItemFactory.createPackItem(packageId, cachedPackages, this, "stickers_recommended",
                WmcApplication.instance.getString(R.string.pack_recommended));
    }

    /**
     * Loads the base catalog. Forced loads always clear and reload, and plain loads reload only
     * when nothing is cached; no data is returned.
     */
    @Override
    public void updateStatus(String type, int count, boolean forceRefresh, boolean imposedByUser) {
        UiLog.debug("StoreController", "refreshBaseCatalog", "type = " + type + "; limit = " + count + "; forceRefresh = " + forceRefresh + "; isUserAction = " + imposedByUser);
        if (forceRefresh) {
            UiLog.debug("StoreController", "refreshBaseCatalog", "force refresh. clearing base catalog and requesting server");
            StoreManager instance = StoreManager.getInstance();
            if (instance.ready) {
                instance.catalogCache.clearBaseCatalog();
            }
            StoreManager storeManager = StoreManager.getInstance();
            // A store that is not ready only gets pendingBaseCatalog set; the load itself is not
            // called here.
            if (!storeManager.ready) {
                storeManager.pendingBaseCatalog = true;
            } else {
                storeManager.loadBaseCatalog(type, count, imposedByUser);
            }
            return;
        }
        UiLog.debug("StoreController", "refreshBaseCatalog", "no force refresh, checking if there is a cached base catalog");
        StickerLists cachedBaseCatalog =
                ((StoreManager) StoreManager.getInstance()).getCachedBaseCatalog();
        // A cached base catalog leaves nothing to do; callers read it through getPendingMessages.
        if (cachedBaseCatalog == null) {
            UiLog.debug("StoreController", "refreshBaseCatalog", "no cached base catalog, request server");
            StoreManager instance = StoreManager.getInstance();
            if (!instance.ready) {
                instance.pendingBaseCatalog = true;
            } else {
                instance.loadBaseCatalog(type, count, imposedByUser);
            }
        }
    }

    /**
     * Sends a paged label request with the caller's offset, unlike loadMessages, which always
     * starts at offset 0.
     */
    @Override
    public void sendMessage(String storeType, String label, int offset, int limit) {
        UiLog.debug("StoreController", "fetchItemsFromLabel", "type = " + storeType + "; label = " + label + "; offset = " + offset + "; limit = " + limit);
        ((StoreManager) StoreManager.getInstance()).requestCatalogByLabel(storeType, label, offset, limit);
    }

    /**
     * Registers the label callback; refresh() is the matching unregister.
     */
    @Override
    public void setMessageCallback(MessageCallback3 callback) {
        synchronized (labelLock) {
            labelCallback = callback;
            StoreManager instance = StoreManager.getInstance();
            if (!instance.labelListeners.contains(this)) {
                instance.labelListeners.add(this);
            }
        }
    }

    @Override
    public void refresh() {
        synchronized (labelLock) {
            StoreManager instance = StoreManager.getInstance();
            if (instance.labelListeners.contains(this)) {
                instance.labelListeners.remove(this);
            }
            labelCallback = null;
        }
    }

    /**
     * Uninstalls through the sticker manager, then sends the same My Catalog request as markRead,
     * with request kind 2 for this id.
     */
    @Override
    public void removeConversation(String id) {
        UiLog.debug("StoreController", "uninstallItem", "id = " + id);
        ((StickerManagerImpl) StickerManager.getInstance()).uninstallPackage(id);
        ((StoreManager) StoreManager.getInstance()).requestMyCatalog(2, id);
    }

    /**
     * Registers the categories callback for StoreManager catalog events; clearHistory()
     * unregisters it.
     */
    @Override
    public void setFilter(ItemsLoadedCallback callback) {
        synchronized (categoriesLock) {
            categoriesCallback = callback;
            StoreManager instance = StoreManager.getInstance();
            if (!instance.catalogListeners.contains(this)) {
                instance.catalogListeners.add(this);
            }
        }
    }

    @Override
    public void clearHistory() {
        synchronized (categoriesLock) {
            StoreManager instance = StoreManager.getInstance();
            if (instance.catalogListeners.contains(this)) {
                instance.catalogListeners.remove(this);
            }
            categoriesCallback = null;
        }
    }

    /**
     * Whether the store is available: its manager is set up (ready).
     */
    @Override
    public boolean isConnected() {
        return StoreManager.getInstance().ready;
    }

    /**
     * Builds store sections from the cached base catalog only; null when none is cached, with no
     * server request.
     */
    @Override
    public List<Identifiable> getPendingMessages() {
        UiLog.debug("StoreController", "getBaseCatalogItems", "");
        StickerLists catalog = ((StoreManager) StoreManager.getInstance()).getCachedBaseCatalog();
        if (catalog == null) {
            return null;
        }
        return StickerItemFactory.buildStoreSections(catalog, this);
    }

    /**
     * True when the id is in My Stickers according to the My Stickers handler.
     */
    @Override
    public boolean hasConversation(String id) {
        return ((StickerManagerImpl) StickerManager.getInstance()).myStickers.isInMyStickers(id);
    }

    @Nullable
    @Override
    public List<Identifiable> getConversations(boolean forceRefresh) {
        // A forced refresh clears cached categories and always returns null while the request is
        // pending.
        if (forceRefresh) {
            UiLog.debug("StoreController", "getCategories", "forceRefresh = true. clearing " + "cached categories and requesting server");
            StoreManager instance = StoreManager.getInstance();
            if (instance.ready) {
                instance.catalogCache.clearCategories();
            }
            StoreManager.getInstance().requestCategories();
            return null;
        }
        UiLog.debug("StoreController", "getCategories", "forceRefresh = false, getting cached " + "categories");
        StoreManager instance = StoreManager.getInstance();
        ArrayList<ContactRecord2> categories;
        // The labeled block reads the categories cache under StoreCache.LOCK and leaves with a
        // copy, or falls through to null.
        cachedCategories:
        {
            if (instance.ready) {
                StoreCache cache = instance.catalogCache;
                synchronized (StoreCache.LOCK) {
                    if (cache.categories == null) {
                        UiLog.debug("StoreCache", "getCachedCategories", "no cached categories found");
                    } else {
                        // Entries are valid for listExpiryMillis after categoriesTimestamp; the
                        // ArrayList copy keeps callers from holding the cache's own list.
                        if (System.currentTimeMillis() - cache.categoriesTimestamp < cache.listExpiryMillis) {
                            categories = new ArrayList<>(cache.categories);
                            UiLog.debug("StoreCache", "getCachedCategories", "returning " + categories.size() + " categories");
                            break cachedCategories;
                        }
                        UiLog.debug("StoreCache", "getCachedCategories", "categories cache expired");
                        // Expired entries are dropped from the shared cache itself, so later reads
                        // also miss until the server answers.
                        cache.categories = null;
                    }
                }
            }
            categories = null;
        }
        if (categories == null) {
            UiLog.debug("StoreController", "getCategories", "no cached categories, request server");
            StoreManager.getInstance().requestCategories();
            return null;
        }
        return StickerItemFactory.convertSearchResults(categories);
    }

    /**
     * Registers the base catalog callback; flush() is the matching unregister.
     */
    @Override
    public void addThreadListener(ThreadListener callback) {
        synchronized (baseCatalogLock) {
            baseCatalogCallback = callback;
            StoreManager instance = StoreManager.getInstance();
            if (!instance.baseCatalogListeners.contains(this)) {
                instance.baseCatalogListeners.add(this);
            }
        }
    }

    @Override
    public void flush() {
        synchronized (baseCatalogLock) {
            StoreManager instance = StoreManager.getInstance();
            if (instance.baseCatalogListeners.contains(this)) {
                instance.baseCatalogListeners.remove(this);
            }
            baseCatalogCallback = null;
        }
    }

    /**
     * Base catalog updates; a null catalog is reported as failure and is still passed to
     * buildStoreSections.
     */
    @Override
    public void onResult(@Nullable StickerLists catalog) {
        UiLog.debug("StoreController", "onBaseCatalogUpdate", "");
        synchronized (baseCatalogLock) {
            if (baseCatalogCallback == null) {
                return;
            }
            List<Identifiable> sections = StickerItemFactory.buildStoreSections(catalog, this);
            baseCatalogCallback.onCatalogUpdated(catalog != null, sections);
        }
    }

    /**
     * Recommended packages added for package id; the pack item is rebuilt with the same key and
     * title as getRecommendedItem.
     */
    @Override
    public void onContactsAdded(String id, @Nullable List<StorePackage> packages) {
        UiLog.debug("StoreController", "onRecommendedPackagesAdded", "packageId = " + id + "; # packages = " + StoreUtils.describeSize(packages));

        synchronized (recommendedLock) {
            if (recommendedCallback == null) {
                return;
            }
            Identifiable item = StickerItemFactory.createPackItem(id, packages, this, "stickers_recommended",
                    WmcApplication.instance.getString(R.string.pack_recommended));
            recommendedCallback.onCallStarted(item);
        }
    }

    @Override
    public void onContactsRemoved(String id, @Nullable List<StorePackage> packages) {
        UiLog.debug("StoreController", "onRecommendedPackagesUpdated", "packageId = " + id + "; # packages = " + StoreUtils.describeSize(packages));

        synchronized (recommendedLock) {
            if (recommendedCallback == null) {
                return;
            }
            Identifiable item = StickerItemFactory.createPackItem(id, packages, this, "stickers_recommended",
                    WmcApplication.instance.getString(R.string.pack_recommended));

            // Unlike the added event, this reports success as packages != null.
            recommendedCallback.onCallStateChanged(packages != null, item);
        }
    }

    /**
     * Returns the first categoryCount packages of the cached base catalog as one FilterGroup, or
     * null when there are none.
     */
    @Nullable
    @Override
    public Identifiable getConversation(int categoryCount) {
        UiLog.debug("StoreController", "getBaseCatalogFeaturedItem", "limit = " + categoryCount);
        StoreManager instance = StoreManager.getInstance();
        List<StorePackage> featuredPackages;
        if (!instance.ready) {
            featuredPackages = null;
        } else {
            StoreCache cache = instance.catalogCache;
            ArrayList<StorePackage> allPackages = new ArrayList<>();
            featuredPackages = allPackages;
            // A missing base catalog leaves featuredPackages as the empty list, which becomes null
            // below.
            StickerLists catalog = cache.baseCatalog;
            if (catalog == null) {
                UiLog.warn("StoreCache", "getFeaturedPackages", "base catalog not available");
            } else {
                allPackages.addAll(catalog.getStickers());
                // Example: 10 packages and categoryCount 4 give the first 4; categoryCount 12
                // gives all 10. A negative count is below the size and makes subList throw.
                if (categoryCount < allPackages.size()) {
                    featuredPackages = allPackages.subList(0, categoryCount);
                }
                UiLog.debug("StoreCache", "getFeaturedPackages", "returning " + featuredPackages.size() + " featured packages");
            }
        }
        if (CollectionUtils2.isEmptyCollection(featuredPackages)) {
            return null;
        }
        return new FilterGroup(StickerItemFactory.createPackageItems(featuredPackages, this));
    }

    /**
     * Forwards the store busy or loading flag to the busy callback, if one is set.
     */
    @Override
    public void onResult(boolean b) {
        synchronized (busyLock) {
            if (busyCallback == null) {
                return;
            }
            busyCallback.onStatusChanged(b);
        }
    }

    /**
     * Reverses addListener: unsubscribes from package events and clears the search callback.
     */
    @Override
    public void start() {
        synchronized (searchLock) {
            StoreManager instance = StoreManager.getInstance();
            if (instance.packagesListeners.contains(this)) {
                instance.packagesListeners.remove(this);
            }
            searchCallback = null;
        }
    }

    /**
     * Progress is removed before the callback check, so a failed install drops its tracked
     * progress even when no UI is listening.
     */
    @Override
    public void onOperationInstallFailed(@NonNull String packageId) {
        // removes from current downloading list
        UiLog.debug("StoreController", "onOperationInstallFailed", "id = " + packageId);
        synchronized (installLock) {
            progressByPackage.remove(packageId);
            if (installCallback == null) {
                return;
            }

            // The item is rebuilt from current cached details so the UI shows the package's state
            // after the failure.
            StorePackage storePackage = getPackageDetails(packageId, getCachedVersion(packageId));

            Identifiable messageModel = StickerItemFactory.createPackageItem(storePackage, this);

            installCallback.onPackageClicked(messageModel);
        }
    }

    /**
     * Same flow as a failure, but the item goes to onItemRemoved.
     */
    @Override
    public void onOperationInstallCanceled(@NonNull String packageId) {
        UiLog.debug("StoreController", "onOperationInstallCanceled", "id = " + packageId);
        synchronized (installLock) {
            progressByPackage.remove(packageId);
            if (installCallback == null) {
                return;
            }

            StorePackage storePackage = getPackageDetails(packageId, getCachedVersion(packageId));

            Identifiable messageModel = StickerItemFactory.createPackageItem(storePackage, this);

            installCallback.onItemRemoved(messageModel);
        }
    }

    @Override
    public void onCatalogChanged(List<ContactRecord2> storePackages) {
        UiLog.debug("StoreController", "onCategoriesUpdate", "");

        synchronized (categoriesLock) {
            if (categoriesCallback == null) {
                return;
            }

            List<Identifiable> messages =
                    StickerItemFactory.convertSearchResults(storePackages);
            // totalPages is always 0 for categories; success is packages != null.
            int totalPages = 0;
            categoriesCallback.onItemsLoaded(storePackages != null, messages, totalPages);
        }
    }

    /**
     * Category results go only to a fragment showing this exact category name and label; others
     * are ignored.
     */
    @Override
    public void onItemsUpdated(String storeType, String storeId, @Nullable List<StorePackage> packages) {
        UiLog.debug("StoreController", "onCategoryPackagesUpdated", "category = " + storeType + "; label = " + storeId + "; # packages = " + StoreUtils.describeSize(packages));
        synchronized (categoryLock) {
            if (categoryCallback == null) {
                return;
            }
            List<Identifiable> messages = StickerItemFactory.createPackageItems(packages, this);
            StoreCategoryFragment fragment = categoryCallback;
            if (fragment.categoryName.equals(storeType) && fragment.storeLabel.equals(storeId)) {
                boolean success = packages != null;
                // success is captured before posting, so the lambda runs on the UI thread with a
                // fixed value.
                fragment.runOnUiThread(() -> fragment.onItemsLoaded(success, messages, 0));
            }
        }
    }

    @Override
    public void onItemsRemoved(String storeType, String storeId, @Nullable List<StorePackage> packages) {
        UiLog.debug("StoreController", "onCategoryPackagesAdded", "category = " + storeType + "; label = " + storeId + "; # packages = " + StoreUtils.describeSize(packages));
        synchronized (categoryLock) {
            if (categoryCallback == null) {
                return;
            }
            List<Identifiable> messages = StickerItemFactory.createPackageItems(packages, this);
            StoreCategoryFragment fragment = categoryCallback;
            if (fragment.categoryName.equals(storeType) && fragment.storeLabel.equals(storeId)) {
                // Added packages are posted through TaskRunnable2 with no success flag.
                fragment.runOnUiThread(new TaskRunnable2(fragment, messages));
            }
        }
    }

    /**
     * Search results added; the keyword, which may be null, is passed through unchanged.
     */
    @Override
    public void onSearchResultAdded(@Nullable String keyword, @Nullable List<StorePackage> packages) {
        UiLog.debug("StoreController", "onSearchResultAdded", "searchKeyword = " + keyword + "; # packages = " + StoreUtils.describeSize(packages));
        synchronized (searchLock) {
            if (searchCallback == null) {
                return;
            }
            List<Identifiable> messages =
                    StickerItemFactory.createPackageItems(packages, this);
            searchCallback.onListLoaded(keyword, messages);
        }
    }

    /**
     * registers a callback to receive install failure or cancellation events
     */
    public void registerInstallCallback(StoreStateListener callback) {
        // installCallback receives failure and cancellation events; unregisterInstallCallback
        // reverses this.
        synchronized (installLock) {
            installCallback = callback;
            StickerManagerImpl instance = (StickerManagerImpl) StickerManager.getInstance();
            if (!instance.installListeners.contains(this)) {
                instance.installListeners.add(this);
            }
        }
    }

    public void unregisterInstallCallback() {
        synchronized (installLock) {
            StickerManagerImpl instance = (StickerManagerImpl) StickerManager.getInstance();
            if (instance.installListeners.contains(this)) {
                instance.installListeners.remove(this);
            }
            installCallback = null;
        }
    }

    /**
     * Registers for StoreManager loading events, which reach the callback through
     * onResult(boolean).
     */
    public void registerBusyCallback(BusyStateCallback callback) {
        synchronized (busyLock) {
            busyCallback = callback;
            StoreManager instance = StoreManager.getInstance();
            if (!instance.loadingListeners.contains(this)) {
                instance.loadingListeners.add(this);
            }
        }
    }

    public void unregisterBusyCallback() {
        synchronized (busyLock) {
            StoreManager instance = StoreManager.getInstance();
            if (instance.loadingListeners.contains(this)) {
                instance.loadingListeners.remove(this);
            }
            busyCallback = null;
        }
    }

    /**
     * Registers for recommended-pack events handled by onContactsAdded and onContactsRemoved.
     */
    public void registerRecommendedCallback(ConversationListener callback) {
        synchronized (recommendedLock) {
            recommendedCallback = callback;
            StoreManager instance = StoreManager.getInstance();
            if (!instance.catalogPackageListeners.contains(this)) {
                instance.catalogPackageListeners.add(this);
            }
        }
    }

    public void unregisterRecommendedCallback() {
        synchronized (recommendedLock) {
            StoreManager instance = StoreManager.getInstance();
            if (instance.catalogPackageListeners.contains(this)) {
                instance.catalogPackageListeners.remove(this);
            }
            recommendedCallback = null;
        }
    }

    /**
     * Registers for download completion events, forwarded by onDownloadComplete.
     */
    public void registerPackageCallback(DownloadCallback callback) {
        synchronized (packageLock) {
            packageCallback = callback;
            StickerManagerImpl instance = (StickerManagerImpl) StickerManager.getInstance();
            if (!instance.downloadListeners.contains(this)) {
                instance.downloadListeners.add(this);
            }
        }
    }

    public void unregisterPackageCallback() {
        synchronized (packageLock) {
            StickerManagerImpl instance = (StickerManagerImpl) StickerManager.getInstance();
            if (instance.downloadListeners.contains(this)) {
                instance.downloadListeners.remove(this);
            }
            packageCallback = null;
        }
    }

    /**
     * Search results updated; same conversion as onSearchResultAdded, delivered through
     * onListUpdated.
     */
    @Override
    public void onSearchResultUpdated(@Nullable String keyword, @Nullable List<StorePackage> packages) {
        UiLog.debug("StoreController", "onSearchResultUpdated", "searchKeyword = " + keyword + "; # packages = " + StoreUtils.describeSize(packages));
        synchronized (searchLock) {
            if (searchCallback == null) {
                return;
            }
            List<Identifiable> messages =
                    StickerItemFactory.createPackageItems(packages, this);
            searchCallback.onListUpdated(keyword, messages);
        }
    }

    /**
     * stores the new progress of a package and returns whether listeners should be notified
     */
    public final boolean updatePackageProgress(String packageId, int currentProgress) {
        // Callers pass values already on the merged scale; the stored pair is the last progress
        // notified and when that happened.
        Pair<Integer, Long> stateProgress = progressByPackage.get(packageId);

        // A package seen for the first time is stored as 0, not the incoming value, and always
        // notifies, so the next step is measured from 0.
        if (stateProgress == null) {
            UiLog.debug("StoreController", "updatePackageProgress", packageId + " does not have progress, add as 0%");
            progressByPackage.put(packageId, new Pair<>(0, System.currentTimeMillis()));
            return true;
        }
        int lastProgress = stateProgress.first;

        // Completion always notifies once; a repeated 100 is suppressed.
        if (currentProgress == 100) {
            if (lastProgress == 100){
                return false;
            }
            UiLog.debug("StoreController", "updatePackageProgress", packageId + " progress is 100%");
            progressByPackage.put(packageId, new Pair<>(currentProgress, System.currentTimeMillis()));
            return true;
        }

        // The check is in absolute points; a smaller or falling value is rejected, for example
        // last 30 → 44 is dropped and 45 passes if 2 s have gone by.
        if ((currentProgress - lastProgress) < 15) {
            return false;
        }
        // Rejected values are not stored, so the next value is again compared with the last
        // notified one.
        if (System.currentTimeMillis() < (stateProgress.second + 2000)) {
            return false;
        }
        UiLog.debug("StoreController", "updatePackageProgress", "last progress = " + lastProgress + "; new progress = " + currentProgress);
        progressByPackage.put(packageId, new Pair<>(currentProgress, System.currentTimeMillis()));
        return true;
    }

    /**
     * Forwards the completed download to the package callback, then drops tracked progress when
     * the package has reached state 5.
     */
    @Override
    public void onDownloadComplete(@NonNull String packageId, @NonNull String friendlyId, @NonNull StorePackage storePackage) {
        UiLog.debug("StoreController", "onPackageUpdate", "package id = " + packageId);
        synchronized (packageLock) {
            if (packageCallback == null) {
                return;
            }
            packageCallback.onDownloadComplete(packageId, friendlyId, storePackage);
        }
        // The progress cleanup is skipped when no package callback is registered, because the
        // method returns above.
        synchronized (installLock) {
            if (getPackageState(packageId) == 5){
                progressByPackage.remove(packageId);
            }
        }
    }

    @Override
    public void onProgress(@NonNull String packageId, int progress) {
        synchronized (itemLock) {
            if (itemCallback == null) {
                return;
            }
            // Store download progress takes the first 90 points, for example 50 → 45, leaving
            // 90–100 for the sticker phase handled in onResult.
            progress = (progress * 90) / 100;
            if (!updatePackageProgress(packageId, progress)){
                return;
            }

            StorePackage storePackage = getPackageDetails(packageId, getCachedVersion(packageId));
            Identifiable messageModel = StickerItemFactory.createPackageItem(storePackage, this);

            itemCallback.onGroupInfoReady(messageModel);
        }
    }
}
