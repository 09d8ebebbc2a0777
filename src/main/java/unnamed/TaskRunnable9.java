/*
 * Carries one target object and a kind code, both fixed by the constructor used, and run picks one
 * of five jobs from that code. Kind 0 replays queued store delete, uninstall and request records
 * once the store is ready. Kind 1 calls a store tab's showEmptyState2, and kind 2 reloads the
 * recent stickers grid. Kind 3 looks up addresses for located network ratings on the calling
 * thread, waits for all the lookups, then reports the whole rating table. Kind 4 checks Wi-Fi and
 * may start a connectivity task over configured URLs.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.google.android.gms.maps.model.LatLng;
import com.dortatra.wcl.Session;
import com.calmetra.storelib.StoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.store.ui.stickersstore.StoreTabNavFragment;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class TaskRunnable9 implements Runnable {

    /**
     * Selects the job in run: 0 store configuration, 1 store tab, 2 recent stickers, 3 address
     * lookup, 4 Wi-Fi check.
     */
    public final int kind;

    /**
     * Declared as Object so that one field serves all five constructors.
     */
    public final Object target;

    /**
     * Kind 2: run reloads this fragment's recent stickers into its adapter.
     */
    public TaskRunnable9(RecentStickersTabFragment target) {
        this.kind = 2;
        this.target = target;
    }

    /**
     * Kind 1: run calls showEmptyState2 on this fragment.
     */
    public TaskRunnable9(StoreTabNavFragment target) {
        this.kind = 1;
        this.target = target;
    }

    /**
     * Kind 0: run flushes store pending requests, given a full configuration and a store manager
     * this target can initialise.
     */
    public TaskRunnable9(StoreConfigurationImpl target) {
        this.kind = 0;
        this.target = target;
    }

    /**
     * Kind 3: this listener receives the rating table after the address lookups.
     */
    public TaskRunnable9(ValueReadyListener target) {
        this.kind = 3;
        this.target = target;
    }

    /**
     * Kind 4: run checks Wi-Fi and updates this manager's state.
     */
    public TaskRunnable9(WifiConnectivityManagerImpl target) {
        this.kind = 4;
        this.target = target;
    }


    @Override
    public final void run() {
        // Each case casts target to the type its constructor stored. Kind 4 and any other value
        // fall to default and are treated as WifiConnectivityManagerImpl.
        switch (this.kind) {
            case 0: {
                StoreConfigurationImpl b = (StoreConfigurationImpl) this.target;
                runStorePendingRequests(b);
                break;
            }
            case 1: {
                StoreTabNavFragment b = (StoreTabNavFragment) this.target;
                refreshStoreTab(b);
                break;
            }
            case 2: {
                RecentStickersTabFragment b = (RecentStickersTabFragment) this.target;
                refreshRecentStickers(b);
                break;
            }
            case 3: {
                ValueReadyListener delegate = (ValueReadyListener) this.target;
                loadNetworkAddresses(delegate);
                break;
            }
            default: {
                WifiConnectivityManagerImpl b = (WifiConnectivityManagerImpl) this.target;
                checkWifiConnectivity(b);
            }
        }
    }

    /**
     * Does nothing unless the configuration cache holds the full configuration, initStoreManager
     * returns true and the StoreManager reports ready. It then sends a my-catalog request with
     * code 1 for each pending delete and code 2 for each pending uninstall, submits each queued
     * MessageRecord, and finally refreshes the my catalog if a refresh was flagged as pending.
     */
    private void runStorePendingRequests(StoreConfigurationImpl storeConfiguration) {
        if (!ConfigurationCache.INSTANCE.hasFullConfig) {
            UiLog.debug("StoreConfigurationImpl", "initOrRunStorePendingRequests.runnable", "Full config is not available, discard events.");
        } else if (storeConfiguration.initStoreManager()) {
            final StoreManager storeManagerInstance = StoreManager.getInstance();
            if (storeManagerInstance.ready) {
                final PendingRequestsHandler pendingRequestsHandler = storeManagerInstance.downloadStore;
                // Iterating, clearing and saving the delete list all happen under deleteLock, so
                // they form one step for any other code that synchronizes on that lock.
                synchronized (PendingRequestsHandler.deleteLock) {
                    if (!pendingRequestsHandler.pendingDeletePackages.isEmpty()) {
                        for (String packageName : pendingRequestsHandler.pendingDeletePackages) {
                            LogSink.logger.logVerbose("PendingRequestsHandler", "runDeleteRequests", "request my catalog delete for " + packageName);
                            StoreManager.getInstance().requestMyCatalog(1, packageName);
                        }
                        LogSink.logger.logVerbose("PendingRequestsHandler", "runDeleteRequests", "clearing pending delete requests");
                        // The list is cleared before it is passed to setDeletedStorePackages, so
                        // the stored deleted set is replaced by this same, now empty, list.
                        pendingRequestsHandler.pendingDeletePackages.clear();
                        ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).setDeletedStorePackages(pendingRequestsHandler.pendingDeletePackages);
                    }
                }
                // Same pattern as the delete block, using uninstallLock, request code 2 and
                // setUninstalledStorePackages.
                synchronized (PendingRequestsHandler.uninstallLock) {
                    if (!pendingRequestsHandler.pendingUninstallPackages.isEmpty()) {
                        for (String packageName2 : pendingRequestsHandler.pendingUninstallPackages) {
                            LogSink.logger.logVerbose("PendingRequestsHandler", "runUninstallRequests", "request my catalog uninstall for " + packageName2);
                            StoreManager.getInstance().requestMyCatalog(2, packageName2);
                        }
                        LogSink.logger.logVerbose("PendingRequestsHandler", "runUninstallRequests", "clearing pending uninstall requests");
                        pendingRequestsHandler.pendingUninstallPackages.clear();
                        ((StoreConfigurationImpl) SharedHelperHolder.stateHolder).setUninstalledStorePackages(pendingRequestsHandler.pendingUninstallPackages);
                    }
                }
                // Readiness is checked again for each record. A record met while the manager is
                // not ready is not submitted, and the clear below removes it along with the
                // submitted ones.
                for (final MessageRecord runnable : pendingRequestsHandler.listeners) {
                    final StoreManager currentStoreManager = StoreManager.getInstance();
                    if (!currentStoreManager.ready) {
                        continue;
                    }
                    currentStoreManager.requestQueue.submit(runnable);
                }
                pendingRequestsHandler.listeners.clear();
                // A my-catalog refresh flagged through pendingMyCatalog runs last, after the
                // queued records are submitted.
                if (storeManagerInstance.pendingMyCatalog) {
                    LogSink.logger.logVerbose("StoreManager", "runPendingRequests", "executing my catalog packages request");
                    storeManagerInstance.refreshMyCatalog();
                }
            }
        }
    }

    private void refreshStoreTab(StoreTabNavFragment fragment) {
        int initialTabIndex = StoreTabNavFragment.INITIAL_TAB_INDEX;
        fragment.showEmptyState2();
    }

    /**
     * Kind 2 job: the fragment's current recent stickers replace the adapter items with animation
     * off, and then the fragment updates its empty state.
     */
    private void refreshRecentStickers(RecentStickersTabFragment fragment) {
        final GridAdapter adapter = fragment.adapter;
        final List<Sticker> recentStickers = fragment.getRecentStickers();
        final boolean animate = false;
        adapter.updateItems(recentStickers, animate);
        fragment.updateEmptyState();
    }

    /**
     * Kind 3 job, which blocks the calling thread. It loads ratings that have a location but no
     * address and requests an address for each coordinate pair. It waits on a latch sized to the
     * request count, then reads every rating row and passes that list to the listener.
     */
    private void loadNetworkAddresses(ValueReadyListener delegate) {
        final HistoryDao linkDataDao = WmcDatabase.getInstance().networkRatingDao();
        final NetworkRatingDaoImpl linkDataDaoImpl = (NetworkRatingDaoImpl) linkDataDao;
        Objects.requireNonNull(linkDataDaoImpl);
        // The 0 is the bind-argument count, since the SQL has no placeholders. The pooled query
        // must be released after use, which the finally block does.
        final RoomSQLiteQuery pendingQuery = RoomSQLiteQuery.acquire("SELECT * FROM NETWORK_RATING WHERE has_location=1 AND address IS NULL", 0);
        linkDataDaoImpl.__db.assertNotSuspendingTransaction();
        final Cursor pendingCursor = DBUtil.query(linkDataDaoImpl.__db, pendingQuery, false, null);
        ArrayList<NetworkRating> withoutAddress;
        try {
            // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws if
            // the result lacks a column.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "_id");
            final int ssidIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "ssid");
            final int latitudeIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "latitude");
            final int longitudeIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "longitude");
            final int hasLocationIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "has_location");
            final int whitelistedIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "whitelisted");
            final int ratingIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "rating");
            final int successiveCallCountIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "successive_call_count");
            final int mosMeasuredAtIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "mos_measured_at");
            final int mosMeasuredIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "mos_measured");
            final int addressIndex = CursorUtil.getColumnIndexOrThrow(pendingCursor, "address");
            // Sized to the cursor's row count, so the list does not grow while rows are added.
            final ArrayList<NetworkRating> rows = new ArrayList<>(pendingCursor.getCount());
            while (pendingCursor.moveToNext()) {
                final NetworkRating networkRating = new NetworkRating();
                // A NULL _id is kept as a null id instead of being read with getLong.
                if (pendingCursor.isNull(idIndex)) {
                    networkRating.id = null;
                }
                else {
                    networkRating.id = pendingCursor.getLong(idIndex);
                }
                networkRating.setSsid(pendingCursor.getString(ssidIndex));
                networkRating.setLatitude(pendingCursor.getDouble(latitudeIndex));
                networkRating.setLongitude(pendingCursor.getDouble(longitudeIndex));
                // Integer columns become booleans by comparing with 0, so a stored 1 gives true
                // and 0 gives false.
                networkRating.hasLocation = pendingCursor.getInt(hasLocationIndex) != 0;
                networkRating.whitelisted = (pendingCursor.getInt(whitelistedIndex) != 0);
                networkRating.setRating(pendingCursor.getFloat(ratingIndex));
                networkRating.successiveCallCount = pendingCursor.getInt(successiveCallCountIndex);
                // A NULL mos_measured_at passes null to DateConverter.toDate. Otherwise the stored
                // long is boxed and converted.
                networkRating.mosMeasuredAt = DateConverter.toDate(pendingCursor.isNull(mosMeasuredAtIndex) ? null : Long.valueOf(pendingCursor.getLong(mosMeasuredAtIndex)));
                networkRating.mosMeasured = pendingCursor.getFloat(mosMeasuredIndex);
                networkRating.address = pendingCursor.getString(addressIndex);
                rows.add(networkRating);
            }
            withoutAddress = rows;
        }
        finally {
            // Runs even when a column lookup or a row read throws, so the cursor and the pooled
            // query are closed on every path.
            pendingCursor.close();
            pendingQuery.release();
        }
        // One LatLng per rating, in query order. Only the coordinates are kept.
        final LinkedList<LatLng> list = new LinkedList<>();
        for (final NetworkRating element : withoutAddress) {
            list.add(new LatLng(element.getLatitude(), element.getLongitude()));
        }
        final AddressProvider instance = LocationManager.getInstance();
        // Wraps the listener, and the final report below reads it back from this wrapper.
        final ProfileDelegate profileDelegate = new ProfileDelegate(delegate);

        final LocationManager2 locationManager = (LocationManager2) instance;
        Objects.requireNonNull(locationManager);
        // The count equals the number of lookups. With three located rows it starts at 3; with
        // none it starts at 0 and await returns at once.
        final CountDownLatch countDownLatch = new CountDownLatch(list.size());
        for (final LatLng element2 : list) {
            // Each lookup gets its coordinates and the shared latch through its
            // CallRatingAddressCallback, the only place the latch is handed out.
            locationManager.loadAddress(element2.latitude, element2.longitude, new CallRatingAddressCallback(profileDelegate, element2, countDownLatch));
        }
        try {
            UiLog.trace("LocationManager", "getAddressList", "Locking the execution.");
            // Blocks this thread until the latch count reaches zero.
            countDownLatch.await();
        }
        catch (InterruptedException ex) {
            UiLog.error("LocationManager", "getAddressList", "Failed locking the execution: " + ex.getMessage());
            // Restores the interrupt flag that InterruptedException cleared, then returns without
            // reading the table or notifying the listener.
            Thread.currentThread().interrupt();
            return;
        }
        UiLog.trace("LocationManager", "getAddressList", "Thread unlocked");
        final HistoryDao networkRatingDao = WmcDatabase.getInstance().networkRatingDao();
        final NetworkRatingDaoImpl networkRatingDaoImpl = (NetworkRatingDaoImpl) networkRatingDao;
        Objects.requireNonNull(networkRatingDaoImpl);
        // This second query has no WHERE clause, so the listener receives every rating, not only
        // the ones just looked up.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM NETWORK_RATING", 0);
        networkRatingDaoImpl.__db.assertNotSuspendingTransaction();
        final Cursor query = DBUtil.query(networkRatingDaoImpl.__db, acquire, false, null);
        ArrayList<NetworkRating> list2;
        try {
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "_id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "ssid");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "latitude");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "longitude");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "has_location");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "whitelisted");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "rating");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "successive_call_count");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "mos_measured_at");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "mos_measured");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "address");
            // Same column-by-column mapping as the first query.
            final ArrayList<NetworkRating> rows = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                final NetworkRating networkRating = new NetworkRating();
                if (query.isNull(columnIndexOrThrow)) {
                    networkRating.id = null;
                }
                else {
                    networkRating.id = query.getLong(columnIndexOrThrow);
                }
                networkRating.setSsid(query.getString(columnIndexOrThrow2));
                networkRating.setLatitude(query.getDouble(columnIndexOrThrow3));
                networkRating.setLongitude(query.getDouble(columnIndexOrThrow4));
                networkRating.hasLocation = query.getInt(columnIndexOrThrow5) != 0;
                networkRating.whitelisted = (query.getInt(columnIndexOrThrow6) != 0);
                networkRating.setRating(query.getFloat(columnIndexOrThrow7));
                networkRating.successiveCallCount = query.getInt(columnIndexOrThrow8);
                networkRating.mosMeasuredAt = DateConverter.toDate(query.isNull(columnIndexOrThrow9) ? null : Long.valueOf(query.getLong(columnIndexOrThrow9)));
                networkRating.mosMeasured = query.getFloat(columnIndexOrThrow10);
                networkRating.address = query.getString(columnIndexOrThrow11);
                rows.add(networkRating);
            }
            list2 = rows;
        }
        finally {
            query.close();
            acquire.release();
        }
        final ValueReadyListener delegate2 = profileDelegate.delegate;
        // The listener is read back from the wrapper and skipped when null.
        if (delegate2 != null) {
            delegate2.onValueReady(list2);
        }
    }

    /**
     * Kind 4 job. Without Wi-Fi the manager goes to state 0, and with Wi-Fi and a registered
     * session it goes to state 1. Otherwise a URL connectivity task starts, unless registered is
     * already set.
     */
    private void checkWifiConnectivity(WifiConnectivityManagerImpl manager) {
        final boolean wifiConnected = DeviceUtils.isWifiConnected();
        UiLog.debug("WifiConnectivityManager", "checkWifiConnectivity.runnable", "Is connected to wifi=" + wifiConnected);
        if (!wifiConnected) {
            manager.setState(0);
        }
        else {
            if (manager.sessionState == Session.SessionState.REG_STATE_REGISTERED) {
                manager.setState(1);
            }
            else if (manager.registered) {
                UiLog.debug("WifiConnectivityManager", "checkWifiConnectivity.runnable", "Is checkConnectivity already running");
            }
            else {
                // Set before the task starts, so a repeat call that finds it true only logs
                // instead of starting a second task.
                manager.registered = true;
                final ConfigurationCache instance = ConfigurationCache.INSTANCE;
                final String key = "/application/serviceproviderext/captiveportal/urllist/url";
                Objects.requireNonNull(instance);
                // A single one-element array is passed to every cleanUrl call, so all URLs share
                // the same slot.
                final int[] array = {0};
                final List<String> list = instance.getStringList(key);
                List<String> list2;
                // An empty configured list skips cleaning and gives an empty list, which the
                // fallback below then replaces.
                if (list.isEmpty()) {
                    list2 = Collections.emptyList();
                }
                else {
                    final ArrayList<String> list3 = new ArrayList<>(list.size());
                    for (final String next : list) {
                        final String s = instance.cleanUrl(next, array);
                        list3.add(s);
                    }
                    list2 = list3;
                }
                if (list2.isEmpty()) {
                    // With no configured URLs the task checks one fixed fallback URL, so it never
                    // runs with an empty list.
                    list2 = Collections.singletonList("https://www.google.com/");
                }
                UiLog.debug("WifiConnectivityManager", "checkUrlConnectivity", "urls size=" + list2.size());
                // The task receives the URL list and a CallbackAdapter2 built around the manager.
                new WifiConnectivityTask(new CallbackAdapter2(manager), list2).execute(new Void[0]);
            }
        }
    }


}
