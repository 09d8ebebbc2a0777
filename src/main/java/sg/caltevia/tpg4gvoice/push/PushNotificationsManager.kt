package sg.caltevia.tpg4gvoice.push

import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.sdk.push.PushSyncProvider
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import unnamed.CollectionUtils2
import unnamed.GcInviteComparator
import androidx.annotation.Keep
import unnamed.KnownGroupChatsSynchronizer
import unnamed.ObservableValue
import unnamed.PushNotificationConfigCache
import unnamed.PushTokenController
import unnamed.SyncPushData
import unnamed.UiLog
import unnamed.hasText
import unnamed.launchTask

@Keep
object PushNotificationsManager : PushSyncProvider.IsReadyCallback {

    /**
     * State of syncing the push database with COMLib.
     */
    val syncState = ObservableValue(PushSyncState.IDLE)

    // Listener for push token state changes.
    private val tokenStateListener = PushTokenController()

    // Map of syncId to callbacks which need to be run once its messageId is known.
    val pendingCallbacks = ConcurrentHashMap<String, MutableList<(Int) -> Unit>>()

    // Map of syncIds to messageIds.
    val messageIdsBySyncId = ConcurrentHashMap<String, Int>()

    // Set of syncIds that are skipped when syncing with COMLib.
    val handledSyncIds = CollectionUtils2.newConcurrentSet<String>()

    init {
        UiLog.debug(TAG, "PushNotificationsManager", "init")

        // Make sure these singletons are initialized.
        KnownGroupChatsSynchronizer
        PushNotificationConfigCache

        // Subscribed last, so onIsReady can only run after the two objects above are initialized.
        PushSyncProvider.getInstance().subscribeOnIsReady(this)
    }

    @Keep
    @JvmStatic
    fun getInstance(): PushNotificationsManager = this

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    @Keep
    @JvmStatic
    fun subscribeNotifications() {
        UiLog.debug("PushNotificationsTokenController", "onCOMLibReady", "subscribeTokenState")
        COMLibApp.comLibInstance().plugins().push().subscribeTokenStateChangedEvent(tokenStateListener)

        // Fall back to the default retry delays when reading them from COMLib fails.
        PushNotificationConfigCache.tokenRegRetryFirstDelay = runCatching {
            COMLibApp.comLibCoreInstance().configLocal().getInt("/wcl/push/httpfirstretrydelay")
        }.getOrDefault(60)
        PushNotificationConfigCache.tokenRegRetrySecondDelay = runCatching {
            COMLibApp.comLibCoreInstance().configLocal().getInt("/wcl/push/httpsecondretrydelay")
        }.getOrDefault(120)
    }

    /**
     * Any state but IDLE counts, including SYNCED. syncPushDatabaseWithComlib therefore runs only
     * once onIsReady has left IDLE.
     */
    fun isSyncInProgress(): Boolean {
        return when (syncState.value) {
            PushSyncState.IDLE -> {
                false
            }
            else -> {
                true
            }
        }
    }

    /**
     * Waits for the syncIds of each bucket to be fully synced, one bucket after the other, and marks the sync as
     * finished once the last bucket is done.
     */
    fun listenForFullSync(buckets: List<List<SyncPushData>>, currentIndex: Int) {
        // Throws if currentIndex is out of range. An empty bucket would register no callback, so
        // neither the next bucket nor SYNCED would be reached. chunked never yields one.
        val bucket = buckets[currentIndex]

        // Keep track of the syncIds that are yet to be fully synced.
        val requiredForFullSync = CollectionUtils2.newConcurrentSet<String>().apply { addAll(bucket.map { it.syncId }) }

        // Register a callback for each syncId of the bucket.
        for (asdp in bucket) {

            // May run at once under the lock or later from another thread. The concurrent set lets
            // removals race safely, and only the removal that empties the bucket advances the
            // chain.
            val tempCallback = { messageId: Int ->
                UiLog.trace(TAG, "listenForFullSync.forEach.getMessageIdForSyncId", "${asdp.syncId} fully synced, ${requiredForFullSync.size} still to go")

                requiredForFullSync.remove(asdp.syncId)

                if (requiredForFullSync.isEmpty()) {
                    if (currentIndex == buckets.lastIndex) {
                        // We get here if we have no more pending callbacks.
                        UiLog.debug(TAG, "listenForFullSync.forEach.getMessageIdForSyncId", "Sync finished")
                        syncState.setValue(PushSyncState.SYNCED)
                    }
                    else {
                        // We get here if we have finished the callbacks for the current bucket.
                        listenForFullSync(buckets, currentIndex + 1)
                    }
                }
            }

            // Lookup and registration share one lock so a messageId stored in between is not
            // missed, as long as writers take the same lock.
            synchronized(messageIdsBySyncId) {
                val messageId = messageIdsBySyncId[asdp.syncId]
                if (messageId == null) {
                    UiLog.debug(TAG, "getMessageIdForSyncId.synchronized", "Saving callback to call when we get the messageId for syncId=${asdp.syncId}")
                    val listOfCallbacks: MutableList<(Int) -> Unit>? = pendingCallbacks[asdp.syncId]
                    if (listOfCallbacks == null) {
                        pendingCallbacks[asdp.syncId] = mutableListOf(tempCallback)
                    }
                    else {
                        listOfCallbacks.add(tempCallback)
                    }
                }
                else {
                    UiLog.debug(TAG, "getMessageIdForSyncId.synchronized.let", "We already have the messageId for syncId=${asdp.syncId}! Calling callback")
                    // Runs while holding the lock. If this finishes the bucket, the next
                    // listenForFullSync call re-enters the same monitor, which JVM locks allow.
                    tempCallback(messageId)
                }
            }
        }
    }

    /**
     * Builds the push data for COMLib from [incomingPushData], adding the opaque tag and the ack flag.
     */
    fun buildPushData(incomingPushData: Map<String, String>, syncId: String?, requiresAck: Boolean): Map<String, String> {
        // Copied, so the caller's map is left unchanged.
        val pushData = incomingPushData.toMutableMap()
        val tagContents = try {
            JSONObject().apply {
                // Example: syncId "a" gives {"syncId":"a","fileTransferSource":0}. Without text,
                // only fileTransferSource is written.
                if (syncId.hasText()) put("syncId", syncId)
                put("fileTransferSource", 0)
            }.toString()
        }
        catch (t: JSONException) {
            UiLog.warn("OpaqueTag", "toString", "Unable to create tag. e=${t.message}")
            ""
        }
        pushData["opaqueTag"] = tagContents
        pushData["ackDelivered"] = if (requiresAck) "1" else "0"
        return pushData
    }

    /**
     * Returns the stored push data of [syncId], or null when none is stored.
     */
    @WorkerThread
    fun getBySyncId(syncId: String): SyncPushData? = WmcDatabase.getInstance().notificationDao().getById(syncId)

    fun getMessageIdBySyncId(syncId: String): Int? = messageIdsBySyncId[syncId]

    /**
     * Stores the messageId of [syncId] and runs the callbacks that listenForFullSync saved for it, under the same lock.
     */
    fun setMessageIdForSyncId(syncId: String, messageId: Int) {
        synchronized(messageIdsBySyncId) {
            messageIdsBySyncId[syncId] = messageId
            pendingCallbacks.remove(syncId)?.forEach { it(messageId) }
        }
    }

    /**
     * Skips [syncId] in the next syncs with COMLib.
     */
    fun onSyncIdHandled(syncId: String) {
        handledSyncIds += syncId
    }

    /**
     * Deletes the stored push data of [syncId] and removes it from the handled syncIds.
     */
    @WorkerThread
    fun deleteBySyncId(syncId: String) {
        WmcDatabase.getInstance().notificationDao().deleteById(syncId)
        // Removed together with the row so that a reused syncId is not filtered out by the next
        // sync.
        handledSyncIds -= syncId
    }

    /**
     * Syncs the stored push notifications that are not synced yet with COMLib.
     */
    @Synchronized
    @WorkerThread
    fun syncPushDatabaseWithComlib() {
        // State is SYNCING only after onIsReady has set it.
        if (!isSyncInProgress()) return

        val allUnsynced = WmcDatabase.getInstance().notificationDao().unsynced

        val unhandled = allUnsynced.filterNot { it.syncId in handledSyncIds }
        if (unhandled.isEmpty()) {
            // apply only orders the update after the log. With nothing to wait for, the state goes
            // straight to SYNCED.
            UiLog.debug(TAG, "syncPushDatabaseWithComlib", "We had nothing to sync").apply { syncState.setValue(PushSyncState.SYNCED) }
            return
        }
        // Sorting before chunking decides which pushes fall into the earlier buckets.
        val unhandledSorted = unhandled.sortedWith(GcInviteComparator)
        val unhandledSyncIds = unhandledSorted.map { it.syncId }.toTypedArray().contentToString()
        UiLog.debug(TAG, "syncPushDatabaseWithComlib", "Syncing $unhandledSyncIds push notifications with COMLib")

        // Callbacks are registered before syncPush, so a messageId reported during the call finds
        // its callback. Example: 23 pushes give buckets of 10, 10 and 3, and SYNCED follows the
        // third.
        listenForFullSync(buckets = unhandledSorted.chunked(10), currentIndex = 0)

        // Rows are marked synced only when syncPush returns true. Otherwise they stay unsynced in
        // the database.
        if (unhandledSorted.isNotEmpty() && PushSyncProvider.getInstance().syncPush(unhandledSorted.map { it.data })) {
            // Mark the pushes as synced
            val update = unhandledSorted.map { it.run { SyncPushData(syncId, data, true, creationTime) } }.toTypedArray()
            WmcDatabase.getInstance().notificationDao().update(*update)
        }
    }

    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    override fun onIsReady() {
        // Runs off the callback thread because the sync and the deletion are @WorkerThread
        // database work.
        launchTask(id = "$TAG.onIsReady") {
            // Must come before the sync, which returns early while IDLE.
            syncState.setValue(PushSyncState.SYNCING)

            // Only sync once
            PushSyncProvider.getInstance().unsubscribe(this)
            syncPushDatabaseWithComlib()
            // 3 × 86,400,000 ms = 259,200,000 ms before now.
            val remoteExpiryTime = System.currentTimeMillis() - 259_200_000L // 3 days

            // with returns deleteOlder's result, which is logged as the number removed.
            with(WmcDatabase.getInstance().notificationDao()) { deleteOlder(remoteExpiryTime) }.let {
                UiLog.debug(TAG, "deleteDeprecatedPushSyncData", "Removed $it deprecated push notifications")
            }
        }
    }

    private const val TAG = "PushNotificationsManager"
}
