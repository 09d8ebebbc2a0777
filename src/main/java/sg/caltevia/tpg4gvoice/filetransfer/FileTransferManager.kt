/*
 * Builds, tracks and removes file transfer notifications for single and group chats, and holds the
 * lazily created file transfer service. Events enter through handleFileTransferEvent, which passes
 * them to eventDispatcher and then either removes the notification or subscribes a
 * LocationNotificationFunction to the verifier's result; showNotification builds the notification
 * and postNotification posts it. postNotification records each transfer whose notification was not
 * yet displayed in sSingleChatFileTransfers, and isStateUnchanged compares against that record to
 * skip repeated notifications. Each of the three tracking maps is guarded by its own lock object,
 * and subscribeNotifications registers the COMLib, MMS cache and history listeners.
 */
package sg.caltevia.tpg4gvoice.filetransfer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.collection.SparseArrayCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.sdk.filestore.FileStore
import com.calmetra.libs.notifications.callbacks.IValidator
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager
import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils
import sg.caltevia.tpg4gvoice.notifications.NotificationDefaults
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.StringFormatter
import unnamed.BaseChatNotification2
import unnamed.ChatFileTransferUtils
import unnamed.ChatbotFileTransferListener
import unnamed.ChatbotMessageUpdateListener
import unnamed.CollectionUtils2
import unnamed.ContactCallbacks
import unnamed.ContactDisplayNameFormatter
import unnamed.DebugFlags
import unnamed.DefaultFactory
import unnamed.DeferredValue
import unnamed.FileNotificationsVerifier
import unnamed.FileTransferChangedListener
import unnamed.FileTransferErrorNotification
import unnamed.ConfigValue
import unnamed.FileTransferManagerImpl
import unnamed.FileTransferNotification
import unnamed.FileTransferNotifier
import unnamed.FileTransferOperationHandler
import unnamed.FileTransferPeerMapper
import unnamed.FileTransferService
import unnamed.FileTransferStateListener
import unnamed.GroupChatInfoCache
import unnamed.GroupChatInfoCallback2
import unnamed.HistoryEntriesListener
import unnamed.HistoryManagerImpl
import unnamed.ItemFactory
import androidx.annotation.Keep
import unnamed.LocationNotificationFunction
import unnamed.MediaTypes
import unnamed.MmsCache
import unnamed.MmsCacheListener
import unnamed.MmsUtils
import unnamed.NotificationContext
import unnamed.NotificationFilter
import unnamed.NotificationRetrieveCallback
import unnamed.NotificationUtils
import unnamed.NotificationValidator2
import unnamed.NotificationVerifier
import unnamed.Observable3
import unnamed.OperationStateHandler
import unnamed.SharedHelperHolder
import unnamed.SilentNotificationApplier
import unnamed.StorageUtils
import unnamed.ObfuscatedCacheKey
import unnamed.ThemeNames
import unnamed.ThreadManager
import unnamed.ToStringUtils
import unnamed.UiLog
import unnamed.WmcTask

/**
 * A Kotlin object, so every field below is process-wide and shared by every thread that reaches
 * these static entry points.
 */
@Keep
object FileTransferManager {
    /**
     * Written only inside getInstance under the class lock; being volatile lets the unlocked first
     * read in getInstance and the history listener see the published instance without taking that
     * lock.
     */
    @Volatile
    @JvmField
    var componentFileTransferManager: FileTransferService? = null
    /**
     * Transfers whose notification was posted while not yet displayed, keyed by transfer id.
     * postNotification adds them, isStateUnchanged reads them, and removeTransfer and the history
     * listener drop them; every access holds lockSingle.
     */
    @JvmField
    var sSingleChatFileTransfers: SparseArrayCompat<FileTransferInfo> = SparseArrayCompat<FileTransferInfo>()
    /**
     * Monitor for sSingleChatFileTransfers; Kotlin's synchronized is reentrant, so the history
     * listener can call removeTransfer while already holding it.
     */
    @JvmField
    val lockSingle = Any()
    /**
     * In this object the group map is only ever removed from, in removeTransfer, always under
     * lockGroup.
     */
    @JvmField
    var sGroupChatFileTransfers: SparseArrayCompat<FileTransferInfo> = SparseArrayCompat<FileTransferInfo>()
    /**
     * When taken together with lockSingle, this object always takes lockSingle first and lockGroup
     * second.
     */
    @JvmField
    val lockGroup = Any()
    /**
     * Failed transfers that have an error notification, keyed by transfer id. When it becomes
     * empty in handleFileTransferEvent, the shared error notification is dismissed.
     */
    @JvmField
    var sDisplayedFileTransfers: SparseArrayCompat<FileTransferInfo> = SparseArrayCompat<FileTransferInfo>()
    /**
     * Guards sDisplayedFileTransfers; showErrorNotification holds it for the whole build and post
     * so the peer scan sees a stable set.
     */
    @JvmField
    val lockError = Any()

    /** Dispatcher to delegate to file notifications validators. */
    @JvmField
    val eventDispatcher =
        FileNotificationsVerifier(FileTransferPeerMapper())

    // region UI Parts in FileTransferManager

    /**
     * Show a file transfer notification with the specified parameters (single chat or group chat).
     *
     * @param fileTransfer        The file transfer associated with the notification.
     * @param displayed           Whether the file transfer has already been displayed.
     * @param notificationContext Whether this notification is related to a chatbot.
     * @param messageLines        The list of lines for the notification.
     */
    @JvmStatic
    fun showNotification(fileTransfer: FileTransferInfo, displayed: Boolean,
        notificationContext: NotificationContext?, messageLines: List<String>, ticker: String, text:String) {
        // vCard transfers get no notification here
        if (MediaTypes.isVcardType(fileTransfer.fileType) ||
            MediaTypes.isVcardFile(FileStore.filename(fileTransfer.filePath))) {
            // Both the MIME type and the file name are checked, so a vCard sent with a generic
            // type is still caught by its file name.
            return
        }

        // Sticker branch: it follows the general flow but adds no MMS text, big text or thumbnail,
        // passes 2 instead of 0 to FileTransferNotifier, and always returns afterwards.
        if (MediaTypes.isStickerType(fileTransfer.fileType)) {
            // Notifies when the transfer was not yet displayed, or when its state differs from the
            // tracked copy. Example: displayed with tracked state TRANSFERRING and new state
            // TRANSFERRED gives isStateUnchanged false, so it notifies; with the same state it
            // stays silent.
            if (!displayed || !isStateUnchanged(fileTransfer)) {
                // Group chats are handed to the cache callback, which builds the notification once
                // the group info is available; nothing is posted here on that path.
                if (GroupChatUtils.isGroupChatURI(fileTransfer.peer)) {
                    // Group chat notifications need the group chat info first.
                    GroupChatInfoCache.getInstance().getGroupChatInfo2(fileTransfer.peer,
                        FileTransferNotifier(
                            fileTransfer, messageLines, ticker, text, displayed, notificationContext,
                            2))
                } else {
                    // Single chat path: the notification is built synchronously and then passed to
                    // postNotification.
                    UiLog.debug("FileTransferManager", "showStickerSingleChatNotification",
                        ToStringUtils.describeFileTransferInfo(fileTransfer))
                    // Create notification intent
                    val displayNameParams = ContactDisplayNameFormatter.DisplayNameParams()
                    displayNameParams.peer = fileTransfer.peer
                    // The display name is derived from the peer only and feeds the default ticker
                    // below.
                    val name = ContactDisplayNameFormatter.formatDisplayName(displayNameParams).toString()
                    // The chat intent carries the peer and the transfer id, so tapping the
                    // notification opens that transfer's conversation.
                    val intent = NotificationUtils.createChatIntent(fileTransfer.peer, 2,
                        fileTransfer.id)
                    // A non-empty caller ticker always wins; otherwise a string resource is
                    // formatted with the contact's display name.
                    val tickerText: String = if (ticker.isEmpty()) {
                        val debugMode = WmcApplication.debugMode
                        COMLibApp.getContext().getString(2131887596, name)
                    } else {
                        ticker
                    }
                    // An empty caller text falls back to the transfer's formatted description with
                    // an empty suffix.
                    val notificationText: String = if (text.isEmpty()) {
                        NotificationUtils.formatFileTransferText(fileTransfer, "")
                    } else {
                        text
                    }

                    // Create and post notification
                    val notification = FileTransferNotification(
                        5,
                            NotificationUtils.getUriHash(fileTransfer.peer),
                            fileTransfer)
                    // The icon is resolved through a theme attribute, so the drawable follows the
                    // active theme.
                    notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705))
                    notification.setTicker(tickerText)
                    notification.setText(notificationText)
                    notification.contentIntent = intent
                    notification.soundMode = NotificationUtils.getSoundBehavior()
                    notification.setTimeStamp(fileTransfer.historyTimestamp.time)
                    // The caller's message lines become the notification's lines as given; an
                    // empty list adds none.
                    notification.lines = messageLines

                    // Add notification actions
                    ChatNotificationUtils.addNotificationActions(notification)

                    // Post the notification
                    postNotification(fileTransfer, notification, displayed, notificationContext)
                }
            }
            return
        }

        // Same skip rule as the sticker branch: post only if the transfer is new to the user or
        // its tracked state changed.
        if (!displayed || !isStateUnchanged(fileTransfer)) {
            if (GroupChatUtils.isGroupChatURI(fileTransfer.peer)) {
                // Group chat notifications need the group chat info first.
                GroupChatInfoCache.getInstance().getGroupChatInfo2(fileTransfer.peer,
                    FileTransferNotifier(
                        fileTransfer, messageLines, ticker, text, displayed, notificationContext,
                        0))
            } else {
                // Single chat path for regular files and MMS.
                UiLog.debug("FileTransferManager", "showSingleChatFileTransferNotification",
                    ToStringUtils.describeFileTransferInfo(fileTransfer))
                // Create notification intent
                val params = ContactDisplayNameFormatter.DisplayNameParams()
                params.peer = fileTransfer.peer
                val displayName = ContactDisplayNameFormatter.formatDisplayName(params).toString()
                // MMS and other files get different default ticker strings, both formatted with
                // the display name.
                val isMms = MediaTypes.isMmsType(fileTransfer.fileType)

                val tickerText: String = if (ticker.isEmpty()) {
                    if (isMms) {
                        val debugMode = WmcApplication.debugMode
                        COMLibApp.getContext().getString(2131887598, displayName)
                    } else {
                        val debugMode = WmcApplication.debugMode
                        COMLibApp.getContext().getString(2131887594, displayName)
                    }
                } else {
                    ticker
                }
                // bigText stays empty unless a cached, transferred MMS supplies a subject and
                // parts; the later check then leaves the big text style off.
                var bigText: CharSequence = ""
                val textLine: String
                // Text priority: caller text first, then for an MMS with map preview enabled the
                // cached subject, otherwise the formatted transfer description.
                if (text.isEmpty()) {
                    if(NotificationUtils.isMapPreviewEnabled() &&
                        MediaTypes.isMmsType(fileTransfer.fileType)) {
                        // A null entry means the MMS is not cached yet; that case requests a load
                        // and may skip the notification.
                        val mmsMessage = MmsCache.getInstance().getValidatedEntry(fileTransfer.id)
                        if(mmsMessage != null) {
                            // The subject becomes the text line, or a default chosen by the
                            // transfer's direction.
                            textLine = NotificationUtils.getFileNameOrDefault(mmsMessage!!.subject,
                                fileTransfer.isIncoming)
                            // Only transferred MMS contribute parts. The subject is set in bold
                            // and, if the parts have plain text, followed by a newline and that
                            // text; otherwise the bold subject alone.
                            if (mmsMessage!!.isFtTransferred) {
                                val mmsPartsText = MmsUtils.extractPlainText(mmsMessage!!.parts, false, false)
                                bigText = if (!TextUtils.isEmpty(mmsPartsText)) {
                                    TextUtils.concat(StringFormatter.toBold(textLine), "\n", mmsPartsText)
                                } else {
                                    StringFormatter.toBold(textLine)
                                }
                            }
                        } else {
                            // MMS details are not cached yet, so request them. Only transfers
                            // pending acceptance get a notification now.
                            MmsCache.getInstance().loadMms(fileTransfer)

                            // While the MMS details load, every state except pending acceptance
                            // returns here without any notification.
                            if (fileTransfer.state != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT) {
                                return
                            }

                            // Pending transfers fall back to the generic description because no
                            // subject is available yet.
                            textLine = NotificationUtils.formatFileTransferText(fileTransfer, "")
                        }
                    } else {
                        textLine = NotificationUtils.formatFileTransferText(fileTransfer, "")
                    }
                } else {
                    textLine = text
                }

                // Create and post notification
                // Create notification intent
                val intent = NotificationUtils.createChatIntent(fileTransfer.peer, 2, fileTransfer.id)

                // Posted under id 5 with the peer's URI hash as tag, the same pair removeTransfer
                // dismisses, so each peer's transfer notification can be replaced or removed by
                // that pair.
                val baseChatNotification = FileTransferNotification(
                    5,
                        NotificationUtils.getUriHash(fileTransfer.peer),
                        fileTransfer)
                baseChatNotification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968705))
                baseChatNotification.setTicker(tickerText)
                // textLine has been assigned on every path that reaches this point; the uncached
                // non-pending MMS path returned above.
                baseChatNotification.setText(textLine)
                baseChatNotification.contentIntent = intent
                baseChatNotification.soundMode = NotificationUtils.getSoundBehavior()
                baseChatNotification.lines = messageLines

                // The big text is attached only when the MMS branch produced one, keeping other
                // notifications in their plain layout.
                if(!TextUtils.isEmpty(bigText)) {
                    baseChatNotification.setBigText(bigText)
                }

                // With map preview enabled, the transfer thumbnail becomes a big picture.
                // BitmapFactory.decodeFile returns null for a missing or undecodable file, and
                // then no picture is set.
                if(NotificationUtils.isMapPreviewEnabled()) {
                    val pathThumb = FileStore.fullpath(fileTransfer.thumbnailPath)
                    var bitmap: Bitmap? = null
                    if (pathThumb != null) {
                        bitmap = BitmapFactory.decodeFile(pathThumb)
                    }
                    if (bitmap != null) {
                        baseChatNotification.setBigPictureStyle(bitmap)
                    }
                }


                // Add notification actions
                ChatNotificationUtils.addNotificationActions(baseChatNotification)

                // Post the notification
                postNotification(fileTransfer, baseChatNotification, displayed, notificationContext)
            }
        }
    }

    /**
     * Removes the specified transfer in notification center
     *
     * @param fileTransferInfo the information to identify the transfer to be removed
     */
    @JvmStatic
    fun removeTransfer(fileTransferInfo: FileTransferInfo) {
        // remove from active single or group file transfers
        synchronized(lockSingle) {
            // Removed from both maps because callers need not know whether the transfer belongs to
            // a single or a group chat; removing an absent id leaves the map unchanged.
            sSingleChatFileTransfers.remove(fileTransferInfo.id)
        }
        synchronized(lockGroup) {
            // lockGroup is taken after lockSingle has been released here, but callers that already
            // hold lockSingle nest the two in that order.
            sGroupChatFileTransfers.remove(fileTransferInfo.id)
        }

        // finally remove notification from notification center
        NotificationHelper.getController().dismissNotification(5,
            NotificationUtils.getUriHash(fileTransferInfo.peer), NotificationFilter(fileTransferInfo))
    }

    /**
     * Shows the notification for a file transfer that failed, pointing to its chat when all
     * failed transfers share one peer.
     *
     * @param fileTransferInfo the failed file transfer
     */
    @JvmStatic
    fun showErrorNotification(fileTransferInfo: FileTransferInfo) {
        // Recording the failure, scanning peers and posting happen under one lock, so concurrent
        // failures cannot interleave between the scan and the post.
        synchronized(lockError) {
            // Keyed by transfer id, so a repeated failure of the same transfer replaces its entry
            // instead of adding one.
            sDisplayedFileTransfers.put(fileTransferInfo.id, fileTransferInfo)
            val stateReason = fileTransferInfo.stateReason
            val notification = FileTransferErrorNotification(stateReason)
            // Only stateReason 7 is accepted; any other value raises IllegalArgumentException.
            if (stateReason != 7) {
                throw IllegalArgumentException("The flag parameter has an unsupported value $stateReason")
            }
            val debugMode = WmcApplication.debugMode
            notification.setTitle(COMLibApp.getContext().getString(2131886981))
            notification.setText(COMLibApp.getContext().getString(2131886980))
            notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704))
            notification.soundMode = NotificationUtils.getSoundBehavior()
            ChatNotificationUtils.addNotificationActions(notification)
            // The first entry's peer is the reference. Example: entries for peers A, A, B differ
            // at index 2, so the notification opens the app; entries for A, A only lead to A's
            // chat.
            val peer = sDisplayedFileTransfers.valueAt(0).peer
            var i = 1
            while (i < sDisplayedFileTransfers.size()) {
                if (peer != sDisplayedFileTransfers.valueAt(i).peer) {
                    // Failed transfers from several peers: open the app instead of one chat
                    val intentHelper = SharedHelperHolder.getHelper()
                    val debugModeForIntent = WmcApplication.debugMode
                    // A launch intent replaces the chat intent because no single conversation
                    // matches every failure.
                    notification.contentIntent = intentHelper.createLaunchIntent(COMLibApp.getContext())
                    NotificationHelper.getController().createNotification(notification)
                    return
                }
                i++
            }
            // Group peers are posted asynchronously by the group info callback, which receives the
            // prepared notification.
            if (GroupChatUtils.isGroupChatURI(peer)) {
                GroupChatInfoCache.getInstance().getGroupChatInfo2(fileTransferInfo.peer,
                    GroupChatInfoCallback2(fileTransferInfo, notification))
            } else {
                // A single peer gets a chat intent for this transfer's id and is posted at once.
                notification.contentIntent = NotificationUtils.createChatIntent(peer, 2, fileTransferInfo.id)
                NotificationHelper.getController().createNotification(notification)
            }
            return
        }
    }

    // endregion

    // region Settings binding @Keep marked methods

    /**
     * Binds the settings managed for file transfers.
     */
    @Keep
    @JvmStatic
    fun bindSettings() {
        (SettingsManager.getInstance() as SettingsManagerImpl?)!!.bindSetting(
            "setting_ft_auto_accept_wifi")
        (SettingsManager.getInstance() as SettingsManagerImpl?)!!.bindSetting(
            "setting_ft_auto_accept_network")
        (SettingsManager.getInstance() as SettingsManagerImpl?)!!.bindSetting(
            "setting_ft_auto_accept_roaming")
        (SettingsManager.getInstance() as SettingsManagerImpl?)!!.bindSetting(
            "setting_auto_save_media")
        (SettingsManager.getInstance() as SettingsManagerImpl?)!!.bindSetting(
            "setting_resize_size")
        (SettingsManager.getInstance() as SettingsManagerImpl?)!!.bindSetting(
            "setting_video_resize_size")
        (SettingsManager.getInstance() as SettingsManagerImpl?)!!.bindSetting(
            "setting_ft_to_non_rcs_users")
    }

    // endregion

    // region @Keep marked methods

    /**
     * Returns the file transfer component, creating it on first use.
     */
    @Keep
    @JvmStatic
    fun getInstance(): FileTransferService =
        componentFileTransferManager ?:
        synchronized(FileTransferManager::class.java) {
            // Second check under the lock, so two threads racing past the first null check create
            // only one instance.
            componentFileTransferManager ?:
            run {
                // The item factory module is initialised before the implementation is constructed.
                ItemFactory.initModule(DefaultFactory.INSTANCE)
                FileTransferManagerImpl().also {
                    // Stored first, and then the two operation handlers are added in this order.
                    componentFileTransferManager = it
                    val themeNames = ThemeNames.themeKeys
                    DebugFlags.enabled = false
                    it.operationHandlers.add(OperationStateHandler())
                    it.operationHandlers.add(FileTransferOperationHandler())
                }
            }
        }

    /**
     * Starts listening for relevant status changes by requesting COMLib
     * to subscribe for events.
     */
    @Keep
    @JvmStatic
    fun subscribeNotifications() {
        // Registers for incoming file transfers with ContactCallbacks.MODE_1.
        COMLibApp.comLibInstance().apis().conversation().subscribeIncomingFileTransferEvent(ContactCallbacks.MODE_1)
        // State changes and other changes to transfers reach the two listener singletons.
        COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferStateChangedEvent(
            FileTransferStateListener.INSTANCE)
        COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferChangedEvent(
            FileTransferChangedListener.instance)

        // The MMS cache listener gets notified of cache changes, including loads requested from
        // showNotification.
        MmsCache.getInstance().addListener(MmsCacheListener.INSTANCE)

        // Each call registers a new history listener, so this method is meant to run once.
        val historyManager = HistoryManager.getInstance()
        // Drops tracked transfers whose history entries were deleted
        val historyListener = object : HistoryEntriesListener {

            // Only deletedIds are used; entries and updatedGroups are ignored. Each deleted id
            // leaves the failed set, and entries of type 2 are also untracked, with their
            // notification dismissed.
            override fun onEventEntriesChanged(entries: List<HistoryEntry>,
                                                              updatedGroups: List<HistoryEntry>,
                                                              deletedIds: List<HistoryID>?) {
                val manager = componentFileTransferManager
                if (!CollectionUtils2.isEmptyCollection(deletedIds)) {
                    for (historyId in deletedIds!!) {
                        synchronized(lockError) {
                            sDisplayedFileTransfers.remove(historyId.entryId)
                        }
                        // Entries of other types end here after the failed-set removal.
                        if (historyId.entryType != 2) {
                            continue
                        }
                        synchronized(lockSingle) {
                            // Held under lockSingle while removeTransfer takes lockSingle again
                            // (reentrant) and then lockGroup, keeping the single-then-group lock
                            // order.
                            val fileTransferInfo = sSingleChatFileTransfers[historyId.entryId]
                            if (fileTransferInfo != null) {
                                removeTransfer(fileTransferInfo)
                            }
                        }
                    }
                    return
                }
            }

            // Fixed priority 0 for this history listener.
            override fun getPriority() = 0
        }
        // Registered on the shared HistoryManager instance.
        historyManager.addListener(historyListener)

        // Listen for incoming FT from chatbot APIs
        COMLibApp.comLibInstance().apis().conversation().subscribeIncomingChatbotMessageEvent(
            ChatbotFileTransferListener.INSTANCE)

        // Listen for chatbot message updates
        COMLibApp.comLibInstance().apis().conversation().subscribeChatbotMessageUpdatedEvent(
            ChatbotMessageUpdateListener.INSTANCE)
    }

    // endregion

    // region Private methods

    /**
     * Runs the given work as a task in the file transfer task group.
     *
     * @param name     The task name.
     * @param runnable The work to run.
     */
    @JvmStatic
    fun executeTask(name: String, runnable: Runnable) {
        // Every task gets priority 1 and the same strand key, so all file transfer work shares one
        // strand.
        val builder = WmcTask.Builder(name)
        builder.priority = 1
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("FileTransferManager"))
        builder.setRunnable(runnable)
        // The task is queued on ThreadManager; the runnable runs there, not on the calling thread.
        ThreadManager.execute(WmcTask(builder))
    }

    /**
     * Handle a file transfer event using its current displayed state.
     *
     * @param fileTransferInfo The file transfer associated with the event.
     * @param error            The error flag of the event.
     */
    @JvmStatic
    fun notifyFileTransferEvent(fileTransferInfo: FileTransferInfo, error: Boolean) {
        // Shortcut that takes displayed from the transfer itself, with no subscription flag, no
        // missed call, no notification context and an empty line list.
        handleFileTransferEvent(fileTransferInfo, fileTransferInfo.isDisplayed, error, false, false, null,
            ArrayList(0))
    }

    /**
     * Handle a file transfer event, coupled by the type of error produced (if any).
     *
     * @param fileTransferInfo        The file transfer associated with the event.
     * @param displayed               Whether the file transfer has already been displayed.
     * @param notificationContext     Whether this notification is related to a chatbot.
     * @param messageLines            The list of lines for the notification.
     */
    @JvmStatic
    fun handleFileTransferEvent(fileTransferInfo: FileTransferInfo, displayed: Boolean,
        error: Boolean, subscribeEventReceived: Boolean, justMissedCall: Boolean,
        notificationContext: NotificationContext?, messageLines: List<String>) {
        // Let the dispatcher check every file transfer event first.
        eventDispatcher.junkController.processInfo(
            ConfigValue(
                fileTransferInfo,
                error,
                subscribeEventReceived,
                notificationContext,
                displayed,
                null))

        // A second ConfigValue for verification; it matches the dispatcher's copy except that the
        // last argument is false instead of null.
        val eventData = ConfigValue(
            fileTransferInfo, error, subscribeEventReceived, notificationContext, displayed, false)

        // A completed incoming file is passed to scanFile using its full path.
        if (fileTransferInfo.isIncoming &&
            fileTransferInfo.state == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
            StorageUtils.scanFile(FileStore.fullpath(fileTransferInfo.filePath))
        }

        // Remove the incoming file transfer from the failed list once it completes, finishes,
        // is transferring again or has been displayed.
        if (fileTransferInfo.isIncoming && (ChatFileTransferUtils.isCompleted(fileTransferInfo) ||
                ChatFileTransferUtils.isFinished(fileTransferInfo) ||
                fileTransferInfo.state == FileTransferInfo.State.FT_STATE_CONNECTING ||
                fileTransferInfo.state == FileTransferInfo.State.FT_STATE_TRANSFERRING ||
                fileTransferInfo.isDisplayed)) {
            // An incoming transfer that completed, finished, restarted or was displayed is no
            // longer failed, so it leaves the failed set.
            UiLog.trace("FileTransferManager", "handleFileTransferEvent", "remove fileTransfer = $fileTransferInfo")
            synchronized(lockError) {
                sDisplayedFileTransfers.remove(fileTransferInfo.id)
                // When no failed transfers remain, the notification with id 27 and tag 1922723883
                // is dismissed.
                if (sDisplayedFileTransfers.size() == 0) {
                    NotificationHelper.getController().dismissNotification(
                        27, 1922723883)
                }
            }
        }

        // An incoming transfer the user has seen loses its notification. Otherwise the verifier's
        // deferred result decides, through LocationNotificationFunction, what to show.
        if (fileTransferInfo.isIncoming && displayed) {
            // Remove the FileTransfer notification.
            removeTransfer(fileTransferInfo)
        } else {
            val observable: Observable3<NotificationVerifier.VerifyResult> =
                eventDispatcher.verify(eventData)
            (observable as DeferredValue<NotificationVerifier.VerifyResult>).subscribe(
                LocationNotificationFunction(
                    fileTransferInfo, error, justMissedCall, notificationContext, messageLines))
        }
    }

    /**
     * Checks whether any of the state-ful attributes of the file transfer has changed.
     *
     * @param fileTransfer the file transfer to be checked
     */
    @JvmStatic
    fun isStateUnchanged(fileTransfer: FileTransferInfo): Boolean {
        // True only when the transfer is tracked and its state matches; an untracked transfer
        // gives false, so it is notified.
        synchronized(lockSingle) {
            val matching = sSingleChatFileTransfers[fileTransfer.id]
            return matching != null && matching.state == fileTransfer.state
        }
    }

    /**
     * Posts a file transfer notification. Displayed transfers are posted with a delay and a
     * history validator; new ones are reset, tracked, and may be taken over by the notification
     * context's interceptor.
     */
    @JvmStatic
    fun postNotification(fileTransfer: FileTransferInfo, notification: BaseChatNotification2,
        displayed: Boolean, chatbotHandler: NotificationContext?) {
        if(displayed) {
            // The delay equals the animation duration clamped at zero, e.g. 300 stays 300 and a
            // negative value becomes 0.
            notification.setDisplayDelay(Math.max(NotificationDefaults.animDuration, 0))
            NotificationHelper.notifyWithHistory(notification, NotificationValidator2(fileTransfer, notification))
        } else {
            // reset the notification number
            notification.setNumber(1)
            // A notification that has not been displayed yet posts at once, counted as one.
            notification.setDisplayDelay(0)
            // remember the notified transfer
            synchronized(lockSingle) {
                // Tracking here is what lets isStateUnchanged suppress the same state later; it is
                // stored by reference under the transfer id.
                sSingleChatFileTransfers.put(fileTransfer.id, fileTransfer)
            }
            // With a notification context, its silent settings are applied before the interceptor
            // is asked.
            if(chatbotHandler != null) {
                val debugMode = WmcApplication.debugMode
                SilentNotificationApplier.applySilentSettings(COMLibApp.getContext(), notification, chatbotHandler)
                val handler: NotificationRetrieveCallback = chatbotHandler.interceptor
                val validator: IValidator = NotificationHelper.createValidator(notification, fileTransfer.peer)
                // The interceptor of the notification context may take over posting the notification
                if(handler.onRetrieve(notification, validator)) {
                    // A true result from the interceptor means it handled the notification, so
                    // nothing is posted here.
                    return
                }
            }
            // Default posting, with a validator built from the notification and the peer.
            NotificationHelper.notifyWithHistory(notification, NotificationHelper.createValidator(notification,
                fileTransfer.peer))
        }
    }

    // endregion
}
