/*
 * Carries one of six deferred jobs in a single Runnable. Each constructor stores a fixed operation
 * code and packs its inputs into the untyped slots arg0 to arg3 plus the boolean arg. run()
 * switches on that code and casts the slots back to the types that constructor took. The jobs are:
 * opening a backup screen for an external intent, fetching peer capabilities, reporting a revoke
 * update, passing revoke entry lists or maps to RevokeManager, and converting an MMS file into an
 * MmsCache entry. The casts in run() depend on each constructor's slot layout, so a constructor
 * and its branch must change together.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CapabilitiesDefinitions
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.mms.util.MmsConverter
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.Timer
import sg.caltevia.tpg4gvoice.backup.api.receiver.ExternalIntentBackupReceiverActivity
import sg.caltevia.tpg4gvoice.backup.ui.ProgressActivity
import sg.caltevia.tpg4gvoice.backup.ui.RestoreActivity
import sg.caltevia.tpg4gvoice.chats.revoke.RevokeManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache

class ActionRunnable9 : Runnable {
    /**
     * Selects the branch in run(): 0 backup intent, 1 capabilities, 2 revoke update, 3 revoke
     * lists, 4 revoke maps; any other value, in practice 5, takes the MMS branch.
     */
    val operation: Int
    /**
     * arg0 holds the object each job acts on (activity, manager, handler, fragment or cache) in
     * all six constructors; the meaning of arg1 to arg3 differs per operation and is set by the
     * matching constructor.
     */
    val arg0: Any?
    val arg1: Any?
    val arg2: Any?
    val arg: Boolean
    val arg3: Any?

    /** Opens the activity for a backup action received by [ExternalIntentBackupReceiverActivity]. */
    constructor(isValid: Boolean, receiverActivity: ExternalIntentBackupReceiverActivity, action: String, extras: Bundle, triggeredBy: String) {
        operation = 0
        arg = isValid
        arg0 = receiverActivity
        arg1 = action
        arg3 = extras
        // triggeredBy goes into arg2 and extras into arg3, not in argument order; run() reads them
        // back from those same slots.
        arg2 = triggeredBy
    }

    /** Notifies the revoke update of [entryId] for [peer]. */
    constructor(handler: SingleChatRevokeHandler, peer: URI, entryId: HistoryID, isGroupUpdated: Boolean, chatListener: ConversationInfo?) {
        operation = 2
        arg0 = handler
        arg1 = peer
        arg2 = entryId
        arg = isGroupUpdated
        arg3 = chatListener
    }

    /** Forwards the revoke entry lists of [fragment] to [RevokeManager]. */
    constructor(fragment: ChatRevokeHostFragment, doDeletion: Boolean, entryIds: List<*>, changedEntryIds: List<*>, smsEntryIds: List<*>) {
        operation = 3
        arg0 = fragment
        arg = doDeletion
        arg1 = entryIds
        arg2 = changedEntryIds
        arg3 = smsEntryIds
    }

    /** Forwards the grouped revoke entry maps of [fragment] to [RevokeManager]. */
    constructor(fragment: ChatRevokeHostFragment, groupEntryIds: Map<*, *>, groupChangedEntryIds: Map<*, *>, groupSmsEntryIds: Map<*, *>, doDeletion: Boolean) {
        operation = 4
        arg0 = fragment
        arg1 = groupEntryIds
        arg2 = groupChangedEntryIds
        arg3 = groupSmsEntryIds
        arg = doDeletion
    }

    /**
     * Fetches capabilities for [peer]. Listeners are notified directly when the configuration
     * is not complete or the peer is a mailto URI.
     */
    constructor(manager: CapabilitiesManagerImpl, peer: URI, listener: CallbackListener?, force: Boolean, reason: CapabilitiesDefinitions.CapabilitiesReason) {
        operation = 1
        arg0 = manager
        arg1 = peer
        arg2 = listener
        arg = force
        arg3 = reason
    }

    /** Converts the MMS file at [path] and stores the result in [mmsCache]. */
    constructor(mmsCache: MmsCache, path: String, entryId: HistoryID, timeStamp: Date, isIncomingDate: Boolean) {
        // Code 5 is not named in run() and reaches the else branch, so a new operation needs its
        // own branch placed before else.
        operation = 5
        arg0 = mmsCache
        arg1 = path
        arg2 = entryId
        arg3 = timeStamp
        arg = isIncomingDate
    }

    override fun run() {
        // Each branch reads its inputs back from the slots its constructor filled, so a runnable
        // only makes sense for the branch its constructor chose.
        when (operation) {
            0 -> {
                val isValid = arg
                val activity = this@ActionRunnable9.arg0 as ExternalIntentBackupReceiverActivity
                val action = arg1 as String
                val extras = arg3 as Bundle
                val triggeredBy = arg2 as String
                // Every path ends in finish(): an invalid intent only finishes, and a valid one is
                // handled first and then finished, so the receiver activity does not stay open.
                if (isValid) {
                    UiLog.debug(activity.tag, "handleValidIntent", "Opening activity! action=$action, triggeredBy=$triggeredBy")
                    // The start-backup action starts a service instead of an activity, and only on
                    // API level 31 or higher; below that an error is logged and the activity is
                    // finished early.
                    if (BackupConstants.ACTION_START_BACKUP_SERVICE == action) {
                        if (CompatUtils.isSdkAtLeast(31)) {
                            val serviceAction = extras.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_SERVICE_ACTION")
                            // Only these two service actions are forwarded; any other value,
                            // including a missing extra read as null, is only logged.
                            if ("show_backup_notification" == serviceAction || "show_restore_notification" == serviceAction) {
                                UiLog.debug(activity.tag, "startBackupService", "action=$serviceAction")
                                BackupNotificationManager.instance.startBackupService(serviceAction, triggeredBy)
                            } else {
                                UiLog.debug(activity.tag, "startBackupService", "Invalid action=$serviceAction")
                            }
                        } else {
                            UiLog.error(activity.tag, "startBackupService", "Invalid api level!")
                            activity.finish()
                        }
                    } else {
                        // intent stays null for an unknown action, which is reported through
                        // logAssertException, so nothing is started.
                        var intent: Intent? = null
                        when (action) {
                            BackupConstants.ACTION_OPEN_BACKUP -> {
                                intent = SharedHelperHolder.getHelper().openBackup(activity)
                            }
                            BackupConstants.ACTION_OPEN_RESTORE -> {
                                intent = Intent(activity, RestoreActivity::class.java)
                            }
                            BackupConstants.ACTION_OPEN_BACKUP_LIST -> {
                                intent = SharedHelperHolder.getHelper().createBackupListIntent(activity)
                            }
                            BackupConstants.ACTION_OPEN_PASSCODE -> {
                                intent = SharedHelperHolder.getHelper().openPasscode(activity)
                            }
                            BackupConstants.ACTION_OPEN_DOWNLOAD_PROGRESS -> {
                                intent = Intent(activity, ProgressActivity::class.java)
                                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS",
                                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PROGRESS_DOWNLOAD_ACTION")
                            }
                            else -> {
                                UiLog.logAssertException(RuntimeException("Invalid action=$action!"))
                            }
                        }
                        if (intent != null) {
                            // The incoming extras are copied after the progress extra, so a key of
                            // the same name in the external bundle replaces the value set above.
                            intent.putExtras(extras)
                            activity.startActivity(intent)
                        }
                    }
                    activity.finish()
                } else {
                    activity.finish()
                }
            }

            1 -> {
                val manager = this@ActionRunnable9.arg0 as CapabilitiesManagerImpl
                val peer = arg1 as URI
                val listener = arg2 as CallbackListener?
                val forceFetch = arg
                val reason = arg3 as CapabilitiesDefinitions.CapabilitiesReason
                // Without full configuration no fetch is made; the caller's listener and every
                // registered listener are told the peer was not updated (false).
                if (!ConfigurationCache.INSTANCE.hasFullConfig) {
                    listener?.onUriUpdated(peer, false)
                    // The listener collection is walked while holding
                    // CapabilitiesManagerImpl.listenerLock.
                    synchronized(CapabilitiesManagerImpl.listenerLock) {
                        for (tempListener in manager.listeners) {
                            tempListener.onCapabilitiesUpdate(peer, false)
                        }
                    }
                } else if (UriUtils3.isMailtoUri(peer)) {
                    val item = NullStoreItemInfo(peer)
                    manager!!.capabilitiesByUri!!.put(peer, item)
                    listener?.onUriUpdated(peer, false)
                    manager.notifySubscribers(peer, item, false)
                    manager.notifyListeners(Collections.singleton(peer))
                } else {
                    UiLog.debug(manager.tag, "fetchCapabilities.runnable",
                            "peer=$peer;force=$forceFetch;reason=$reason;pending=${manager.pendingUris.size}")
                    // add returns false when the peer is already pending, so callbacks are
                    // notified only for a newly pending peer; the fetch below is issued in both
                    // cases.
                    if (manager!!.pendingUris.add(peer)) {
                        manager.notifyCallbacksUriUpdated(peer)
                    }
                    // Without a caller listener the result is routed through CallbackRouter for
                    // the manager; with one, PipInsetsCallback is built from both the manager and
                    // the listener.
                    if (listener == null) {
                        COMLibApp.comLibInstance().apis().capability().fetchCapabilities(CallbackRouter(manager), peer, forceFetch, reason)
                    } else {
                        COMLibApp.comLibInstance().apis().capability().fetchCapabilities(PipInsetsCallback(manager, listener), peer, forceFetch, reason)
                    }
                }
            }

            2 -> {
                val handler = this@ActionRunnable9.arg0 as SingleChatRevokeHandler
                val peer = arg1 as URI
                val entryId = arg2 as HistoryID
                val isGroupUpdated = arg
                val chatListener = arg3 as ConversationInfo?
                (handler.callback as RevokeWithFallbackManagerImpl).notifyEntryRevokeUpdated(peer, null, entryId, isGroupUpdated)
                chatListener?.onEntryResent(peer, null, entryId, isGroupUpdated)
            }

            3 -> {
                val fragment = this@ActionRunnable9.arg0 as ChatRevokeHostFragment
                val doDeletion = arg
                val entryIds = arg1 as List<HistoryID>
                val changedEntryIds = arg2 as List<HistoryID>
                val smsEntryIds = arg3 as List<HistoryID>
                // doDeletion chooses deleteHistory or fetchHistory for the fragment's chat, and
                // both get the same three id lists.
                if (doDeletion) {
                    RevokeManager.getInstance().deleteHistory(fragment.chatUri, entryIds, changedEntryIds, smsEntryIds, null)
                } else {
                    RevokeManager.getInstance().fetchHistory(fragment.chatUri, entryIds, changedEntryIds, smsEntryIds, false, null)
                }
            }

            4 -> {
                val fragment = this@ActionRunnable9.arg0 as ChatRevokeHostFragment
                val groupEntryIds = arg1 as Map<Int, List<URI>>
                val groupChangedEntryIds = arg2 as Map<Int, List<URI>>
                val groupSmsEntryIds = arg3 as Map<Int, List<URI>>
                val doDeletion = arg
                // Unlike operation 3, doDeletion does not choose the method here; it is passed
                // through to fetchGroupHistory.
                RevokeManager.getInstance().fetchGroupHistory(fragment.chatUri, groupEntryIds, groupChangedEntryIds, groupSmsEntryIds, doDeletion, null)
            }

            else -> {
                val mmsCache = this@ActionRunnable9.arg0 as MmsCache
                val filePath = arg1 as String
                val messageId = arg2 as HistoryID
                val timeStamp = arg3 as Date
                val isIncoming = arg
                val warningClass = "MmsCache"
                var mmsMessage: MmsMessage
                // A null PDU means the file could not be converted; that case splits on whether
                // the file is in the private or received folder.
                val pdu = MmsConverter.fileToPdu(COMLibApp.getContext(), filePath)
                if (pdu == null) {
                    // A file in those folders is treated as moved by storage migration, so nothing
                    // is cached now and the reload decision is made under the cache's lock.
                    if (MmsUtils.isInPrivateOrReceivedFolder(filePath)) {
                        UiLog.info(warningClass, "put.runnable", "MMS was meanwhile migrated, discarding add to cache and schedule re-load. filePath=$filePath")
                        synchronized(mmsCache) { // Using synchronized for all timer, IDs and reload operations.
                            if (mmsCache!!.timer == null) { // Lazy initialization.
                                mmsCache.timer = Timer()
                                mmsCache.pendingIds = ArrayList()
                            }
                            // While migration is not flagged done, a HistoryEntryTask retries
                            // after 20000 ms. Once it is done, the first reload for an entry is
                            // requested unless the cache has marked migration. Otherwise a VALID
                            // cached copy is kept, or else an INVALID_MIGRATION placeholder
                            // replaces it.
                            val isStorageMigrated = PreferencesManager.getDefaultInstance().preferences.getBoolean("is_storage_migrated", false)
                            if (!isStorageMigrated) {
                                UiLog.debug(warningClass, "handleMmsReload", "Failed to parse MMS during migration. Reschedule load. entryId=" + messageId.entryId)
                                mmsCache.timer!!.schedule(HistoryEntryTask(mmsCache, messageId), 20000L)
                            } else if (!mmsCache.storageMigrated && !mmsCache.pendingIds.contains(messageId.entryId)) {
                                UiLog.debug(warningClass, "handleMmsReload", "No reload made yet. Reload MMS. entryId=" + messageId.entryId)
                                mmsCache.pendingIds.add(messageId.entryId)
                                mmsCache.reloadMms(messageId.entryId)
                            } else {
                                val cachedMms = mmsCache.mmsCache[messageId.entryId]
                                if (cachedMms != null && cachedMms.mmsContentState === ValidationResult.VALID) {
                                    UiLog.debug(warningClass, "handleMmsReload", "MMS already cached.")
                                } else {
                                    UiLog.debug(warningClass, "handleMmsReload", "Reload not required. Discard load. entryId=" + messageId.entryId)
                                    // The placeholder has empty text, no parts and zero for both
                                    // longs; the entry leaves loadingIds and listeners receive the
                                    // placeholder.
                                    val invalidMessage = MmsMessage("", ArrayList(), isIncoming, ValidationResult.INVALID_MIGRATION, 0L, 0L)
                                    mmsCache.mmsCache.put(messageId.entryId, invalidMessage)
                                    mmsCache.loadingIds.remove(messageId.entryId)
                                    mmsCache.notifyListeners(messageId, timeStamp, invalidMessage, true)
                                }
                            }
                        }
                    } else {
                        UiLog.warn(warningClass, "put.runnable", "Failed to convert file to pdu. filePath=$filePath")
                        // A conversion failure outside those folders is not retried; an
                        // INVALID_CONTENT placeholder is cached and reported.
                        val invalidMessage = MmsMessage("", ArrayList(), isIncoming, ValidationResult.INVALID_CONTENT, 0L, 0L)
                        mmsCache.mmsCache.put(messageId.entryId, invalidMessage)
                        mmsCache.loadingIds.remove(messageId.entryId)
                        mmsCache.notifyListeners(messageId, timeStamp, invalidMessage, true)
                    }
                } else {
                    // The parsed message replaces any earlier entry for this id, and the id is
                    // cleared from retriedIds.
                    mmsMessage = MmsParser.parseMms(pdu, messageId.entryId, isIncoming, timeStamp.time)
                    mmsCache.retriedIds.remove(messageId.entryId)
                    mmsCache.mmsCache.put(messageId.entryId, mmsMessage)
                    // Text and audio parts get their text cached; for SMIL parts getVCards is
                    // called on the part's file path, and its result is not kept here.
                    for (part in mmsMessage.parts) {
                        if (part.isPlainTextContent() || part.isAudioContent()) {
                            mmsCache.cachePartText(part)
                        } else if (part.isSmilContent()) {
                            (VCardLoaderProvider.getInstance() as VCardManager).getVCards(part.filePath)
                        }
                    }
                    UiLog.debug(warningClass, "put.runnable", "all data read. filePath=$filePath")
                    // loadingIds is cleared before listeners are notified on each path that stores
                    // a result; the reschedule and reload paths leave the entry in loadingIds.
                    mmsCache.loadingIds.remove(messageId.entryId)
                    mmsCache.notifyListeners(messageId, timeStamp, mmsMessage, true)
                }
            }
        }
    }
}
