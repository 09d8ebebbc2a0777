/*
 * Runs one deferred UI or manager task per instance, chosen by the constructor that built it. Each
 * public constructor fixes a taskId and stores its main object as target, its second value as
 * argument, and a boolean as flag. run() switches on taskId and casts target and argument back to
 * the types that constructor took, so only instances built through those constructors run their
 * branch correctly. The tasks cover texture upload, crop preview, a backup restore dry run, chat
 * list pin and hidden updates, link preview loading, rebuilding a chat's message list, composer
 * content, reconfiguration and file sharing. Instances hold no other state, so each one only
 * forwards its stored values into the objects it was built with.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri

import androidx.recyclerview.widget.DiffUtil

import com.calmetra.wmc.imagelibrary.gpuimage.GpuImageRenderer
import com.calmetra.wmc.imagelibrary.transformations.ui.WMCImageView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Call
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.backup.RestoreInfo
import com.dortatra.wcl.sdk.platform.PlatformService

import java.net.URL
import java.util.Collections
import java.util.Objects

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils

import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
import sg.caltevia.tpg4gvoice.chats.ui.messages.IsTypingMessage
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigureFlagUtil
import sg.caltevia.tpg4gvoice.reconfigure.ReconfigurePreferences

// Runnable that runs one of several deferred tasks, selected by taskId.
class DispatchRunnable12 private constructor(
    @JvmField val taskId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val flag: Boolean
) : Runnable {

    /**
     * taskId 2. The uri is opened read-only and the passcode and flag go into the restore
     * configuration. Both must be non-null by the time run() casts them.
     */
    constructor(uri: Uri?, passcode: String?, flag: Boolean) : this(2, uri, passcode, flag)

    /**
     * taskId 0. The bitmap is uploaded as the renderer's texture, and flag is passed as the last
     * argument of OpenGlUtils.loadTexture.
     */
    constructor(renderer: GpuImageRenderer?, bitmap: Bitmap?, flag: Boolean) : this(0, renderer, bitmap, flag)

    /**
     * taskId 1. Flag comes before the bitmap here, and it decides whether the crop view itself
     * receives the bitmap.
     */
    constructor(view: WMCImageView<*>?, flag: Boolean, bitmap: Bitmap?) : this(1, view, bitmap, flag)

    /** A call composer arrived while the CS call overlay is shown: its enriched call area is shown. */
    constructor(view: CallCsOverlayView) : this(30, view, null, false)

    /**
     * taskId 29. No branch of run() lists 29, so it is handled by the else branch, which shares
     * processed files.
     */
    constructor(callback: ShareFilesCallback?, flag: Boolean, resources: List<*>?) : this(29, callback, resources, flag)

    /**
     * taskId 25. This is the downloading-dialog toggle for the single chat composer: flag true
     * shows the dialog and false clears it.
     */
    constructor(fragment: SingleChatComposerFragment?, flag: Boolean, callback: DismissableAction?) : this(25, fragment, callback, flag)

    /**
     * taskId 24. The chip's peer is removed when flag is false, and the recipients are then
     * checked and sent.
     */
    constructor(fragment: SingleChatComposerFragment?, flag: Boolean, chip: ComposerRecipientChip?) : this(24, fragment, chip, flag)

    /**
     * taskId 21. A null contentFragment lets flag choose between showing the contacts list and
     * clearing the content area.
     */
    constructor(fragment: ChatComposerFragment?, contentFragment: BaseFragment?, flag: Boolean) : this(21, fragment, contentFragment, flag)

    /**
     * taskId 23. This shares the fragment type with taskId 22 and differs only in taking a URI
     * instead of a chip.
     */
    constructor(fragment: ShareWithComposerFragment?, flag: Boolean, uri: URI?) : this(23, fragment, uri, flag)

    constructor(fragment: ShareWithComposerFragment?, flag: Boolean, chip: ComposerRecipientChip?) : this(22, fragment, chip, flag)

    /**
     * taskId 10. The call and flag are passed unchanged to the conference view update.
     */
    constructor(fragment: CallsOngoingControlFragment?, call: CallBase?, flag: Boolean) : this(10, fragment, call, flag)

    /**
     * taskId 15. The list must hold URL objects, and flag allows a network fetch for URLs missing
     * from the database.
     */
    constructor(manager: LinksManagerImpl?, urls: List<*>?, flag: Boolean) : this(15, manager, urls, flag)

    /**
     * taskId 13. This takes one URI, while the overload below takes a list; that difference is
     * what separates pinning (13) from the hidden-state change (14).
     */
    constructor(manager: ChatListManagerImpl?, uri: URI?, flag: Boolean) : this(13, manager, uri, flag)

    constructor(manager: ChatListManagerImpl?, uris: List<*>?, flag: Boolean) : this(14, manager, uris, flag)

    /**
     * taskId 6. Only the first element of results is read, so the list must not be empty.
     */
    constructor(listener: PhotoFromUriListener?, results: List<*>?, flag: Boolean) : this(6, listener, results, flag)

    /**
     * taskId 7. This is the downloading-dialog toggle for the activity behind the listener.
     */
    constructor(listener: PhotoFromUriListener?, flag: Boolean, callback: DismissableAction?) : this(7, listener, callback, flag)

    /**
     * taskId 12. The uri is required non-null, because it is converted to a service id.
     */
    constructor(manager: ChatbotsManagerImpl?, uri: URI?, flag: Boolean) : this(12, manager, uri, flag)

    /**
     * taskId 11. The uri is stored but not read by the branch.
     */
    constructor(fragment: VideoCallFragment?, flag: Boolean, uri: URI?) : this(11, fragment, uri, flag)

    /**
     * taskId 16. Flag true adds the uri to the revoke list's adapter and false removes it.
     */
    constructor(fragment: BroadcastRevokeParticipantsEntryFragment?, uri: URI?, flag: Boolean) : this(16, fragment, uri, flag)

    /**
     * taskId 17. This forwards a call action on the uri to the chat fragment.
     */
    constructor(fragment: BaseChatFragment?, uri: URI?, flag: Boolean) : this(17, fragment, uri, flag)

    /**
     * taskId 18. The entries rebuild the whole message list, and flag forces the later scroll to
     * treat the view as at the bottom.
     */
    constructor(fragment: BaseChatFragment?, flag: Boolean, entries: List<*>?) : this(18, fragment, entries, flag)

    /**
     * taskId 19. This is the downloading-dialog toggle for the chat fragment.
     */
    constructor(fragment: BaseChatFragment?, flag: Boolean, callback: DismissableAction?) : this(19, fragment, callback, flag)

    /**
     * taskId 5. The call type must be non-null when run() starts the call.
     */
    constructor(fragment: EnrichedCallFragment?, callType: CallDefinitions.CallType?, flag: Boolean) : this(5, fragment, callType, flag)

    /**
     * taskId 8. This forwards a call action on the uri to the calls log.
     */
    constructor(fragment: CallsLogFragment?, uri: URI?, flag: Boolean) : this(8, fragment, uri, flag)

    /**
     * taskId 27. The string selects which reconfiguration to start, and flag changes whether it
     * starts or resumes.
     */
    constructor(manager: ControlManagerImpl?, systemData: String?, flag: Boolean) : this(27, manager, systemData, flag)

    /**
     * taskId 28. This is the downloading-dialog toggle for the external intent activity.
     */
    constructor(activity: ExternalIntentReceiverActivity?, flag: Boolean, callback: DismissableAction?) : this(28, activity, callback, flag)

    /**
     * taskId 4. A null uri is allowed and is passed through to onResult.
     */
    constructor(listener: PeerOperationListener?, uri: URI?, flag: Boolean) : this(4, listener, uri, flag)

    /**
     * taskId 3. The uri must be non-null, since run() casts it to a non-null URI.
     */
    constructor(callback: PeerBlockedCallback?, uri: URI?, flag: Boolean) : this(3, callback, uri, flag)

    /**
     * taskId 20. This is the downloading-dialog toggle for the new group chat screen.
     */
    constructor(fragment: NewGroupChatFragment?, flag: Boolean, callback: DismissableAction?) : this(20, fragment, callback, flag)

    /**
     * taskId 9. Flag true shows the call-transferred dialog and false shows a failure toast.
     */
    constructor(fragment: OngoingCallActionsFragment?, flag: Boolean, call: CallBase?) : this(9, fragment, call, flag)

    /**
     * taskId 26. The dialog is tied to the callback's fragment rather than to the callback itself.
     */
    constructor(photoCallback: PhotoUriCallback?, flag: Boolean, callback: DismissableAction?) : this(26, photoCallback, callback, flag)

    /**
     * Performs the task for taskId. Each branch casts target and argument to the types its
     * constructor accepted; a non-null cast of a value that was null at construction throws before
     * any work is done.
     */
    override fun run() {
        // The constructors produce ids 0 through 30 and every id but 29 has its own branch, so
        // else is reached only by the ShareFilesCallback constructor.
        when (taskId) {
            // This is the only branch that uses neither argument nor flag.
            30 -> (target as CallCsOverlayView).showEnrichedCallArea()
            0 -> {
                val view = target as GpuImageRenderer
                val bitmap = argument as Bitmap
                // These are the original dimensions, which are later reported to the renderer even
                // when the texture is padded.
                val width = bitmap.width
                val height = bitmap.height

                // Round the width up to an even value
                val adjustedWidth = if (width % 2 == 1) width + 1 else width

                // An odd width gets a new ARGB_8888 bitmap one pixel wider with the source drawn
                // at the origin, leaving the extra right column transparent. For example, 101x50
                // becomes 102x50, while 100x50 reuses the source bitmap.
                val paddedBitmap = if (adjustedWidth == width) bitmap else Bitmap.createBitmap(adjustedWidth, height, Bitmap.Config.ARGB_8888).also { Canvas(it).drawBitmap(bitmap, 0f, 0f, null) }
                val oldInfo = view.textureId
                // The previous texture id is handed to loadTexture and replaced by its result.
                view.textureId = OpenGlUtils.loadTexture(paddedBitmap, oldInfo, flag)
                // The unpadded size is stored, so a 101-pixel-wide bitmap still reports width 101
                // over its 102-pixel texture.
                view.width = bitmap.width
                view.height = bitmap.height
                // Refresh runs after both the texture id and the size are set, so it sees the new
                // values together.
                view.refresh()
                return
            }
            1 -> {
                val view = target as WMCImageView<*>
                val bitmap = argument as Bitmap?
                WMCImageView.NO_STATE
                // The crop view's image is replaced only when flag is set; the crop state and
                // preview below are updated either way.
                if (flag) {
                    view.cropImageView.setImageBitmap(bitmap)
                }
                view.setCropState(2)
                // If a listener is present, a null bitmap throws here.
                view.listener?.setPreview(bitmap!!)
                return
            }
            2 -> {
                val uri = target as Uri
                val passcode = argument as String
                val instance = BackupManager
                // A null result means the uri could not be opened. That case is reported to
                // restore listeners with an empty RestoreInfo and code 6, and no dry run starts.
                val pfd = openFileDescriptorSafely(uri, "r")
                if (pfd == null) {
                    UiLog.error("BackupManager", "getAllRestoreThreads.Runnable", "Failed to obtain file descriptor. uri=$uri")
                    instance.notifyRestoreInfoListeners(RestoreInfo(), uri, 6)
                } else {
                    val debugMode = WmcApplication.debugMode
                    val context = COMLibApp.getContext()
                    val fileName = UriHandlerRegistry.getFileName(context, uri)
                    // detachFd hands the raw descriptor to the restore configuration, so pfd stops
                    // owning it. The descriptor is therefore closed by whoever consumes the
                    // configuration, not by pfd.
                    val restoreConfig = instance.getRestoreConfigAllData(pfd.detachFd(), fileName, passcode, flag)
                    val backupApi = instance.backupApi
                    // The listener keeps both the ParcelFileDescriptor and the uri for the dry
                    // run's callbacks.
                    val uriChangeListener = PipInsetsCallback(pfd, uri)
                    // This is a dry run only: it takes the listener and configuration built above,
                    // and the result arrives through the listener.
                    backupApi.restoreDryRun(uriChangeListener, restoreConfig)
                }
                return
            }
            3 -> {
                val callback = target as PeerBlockedCallback
                val uri = argument as URI
                callback.onUriAction(uri, flag)
                return
            }
            4 -> {
                val resultListener = target as PeerOperationListener
                val uri = argument as URI?
                val resultCallbacks = CallbackRegistry.callbacks
                // Null and non-null uris are both forwarded unchanged with the flag.
                resultListener.onResult(uri, flag)
                return
            }
            5 -> {
                val fragment = target as EnrichedCallFragment
                val callType = argument as CallDefinitions.CallType?
                EnrichedCallFragment.DEFAULT_FLAG
                // The non-null assertion makes a null call type throw instead of starting a call.
                fragment.startCall(callType!!, flag)
                return
            }
            6 -> {
                val dest = target as PhotoFromUriListener
                val results = argument as List<SimpleResourceObject>
                // Only the first result's path is used; an empty list throws
                // IndexOutOfBoundsException here.
                val filePath: String = results[0].mResource
                UiLog.debug(dest.activity.logTag, "setPhotoFromUri.onOperationFinish.runOnUiThread", "File path=$filePath")
                // Flag true opens a photo preview for the file with request code 18, so the
                // outcome comes back through onActivityResult. Flag false uploads the file right
                // away as the composer photo.
                if (flag) {
                    val validFilePath = SharedHelperHolder.getHelper().createPhotoPreviewIntent(dest.activity.getActivity(), filePath, 3)
                    dest.activity.startActivityForResult(validFilePath, 18)
                } else {
                    val composer = dest.activity
                    UiLog.debug(composer.logTag, "setPhoto", "set call composer photo: $filePath")
                    composer.uploadPhoto(filePath)
                }
                return
            }
            7 -> {
                val listener = target as PhotoFromUriListener
                val callback = argument as DismissableAction
                // Flag true shows the downloading dialog bound to the callback; false clears the
                // stored downloading callback. Tasks 19, 20, 25, 26 and 28 follow the same rule
                // for their own screens.
                if (flag) {
                    FileOperationHelper.showDownloadingDialog(listener.activity, callback)
                } else {
                    FileOperationHelper.clearDownloadingCallback(listener.activity)
                }
                return
            }
            8 -> {
                val fragment = target as CallsLogFragment
                val uri = argument as URI?
                val message = CallsLogFragment.ZERO
                // The nullable uri and the flag go to the fragment unchanged.
                fragment.handleCallAction(uri, flag)
                return
            }
            9 -> {
                val fragment = target as OngoingCallActionsFragment
                val callBase = argument as CallBase?
                val message = OngoingCallActionsFragment.DEFAULT_FLAGS
                // On success the dialog names the transferred call, so callBase must be non-null
                // here; on failure only a toast appears and the call is not read.
                if (flag) {
                    val text = UiHelper.getCallDisplayName(callBase!!)
                    val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_CALL_TRANSFERRED")
                    builder.setTitle(R.string.calls_transfer_call_label)
                    val debugMode = WmcApplication.debugMode
                    val context = COMLibApp.getContext()
                    // The display name fills the placeholder of the transferred-call message
                    // string.
                    builder.setMessage(context.getString(R.string.call_was_transferred_message, text))

                    val ok = DialogAction.neutral()
                    ok.setTitleRes(R.string.ok)
                    builder.addAction(ok)
                    // The dialog has a single neutral OK action and is shown on top of the
                    // fragment.
                    unnamed.showDialog(fragment, builder.build())
                } else {
                    MissedCallNotifier.showToast(R.string.calls_transfer_call_failed_message)
                }
                return
            }
            10 -> {
                val fragment = target as CallsOngoingControlFragment
                val callBase = argument as CallBase?
                val message = CallsOngoingControlFragment.INITIAL_STATE
                // Null calls are passed through, leaving the fragment to handle them.
                fragment.updateConferenceView(callBase, flag)
                return
            }
            11 -> {
                val fragment = target as VideoCallFragment
                val uri = argument as URI?
                val mContactPhotoSizeDp = VideoCallFragment.DEFAULT_MODE
                // The status text is hidden only when flag is set, while the fade animation below
                // always starts.
                if (flag) {
                    fragment.setStatusTextVisible(false)
                }
                fragment.startViewsAnimation(fragment.createFadeAnimation())
                // This requires the fragment to be attached, because activity!! throws otherwise.
                fragment.activity!!.window.clearFlags(128)
                return
            }
            12 -> {
                val manager = target as ChatbotsManagerImpl
                val uri = argument as URI
                val serviceId = ChatbotsConverter.uriToServiceId(uri)
                // The cached token status for this chatbot's service id is dropped before the
                // anonymization mode change starts with 0 and the flag.
                manager.tokenStatusChangedCache.remove(serviceId)
                manager.startAnonymizationModeChange(uri, 0, flag)
                return
            }
            13 -> {
                val manager = target as ChatListManagerImpl
                val uri = argument as URI
                // Current position of the uri in each list, -1 for inactive lists
                val size = manager.chatLists.size
                // Positions are captured before pinnedIds changes, so recalculateEntryPosition can
                // move each entry from its old position to the new order. For example, with three
                // lists where the second is inactive, the result is [p0, -1, p2].
                val rollNumbers = IntArray(size)
                for (i in 0 until size) {
                    val chatList = manager.chatLists.get(i)
                    if (!chatList.active) {
                        rollNumbers[i] = -1
                    } else {
                        rollNumbers[i] = ChatListProcessor.findUriPosition(chatList.store, uri)
                    }
                }
                val conversationId = UriConversationUtils.toConversationId(uri)
                if (flag) {
                    // Flag true pins the conversation and false unpins it, keyed by the
                    // conversation id derived from the uri.
                    manager.pinnedIds.add(conversationId)
                } else {
                    val list = manager.pinnedIds
                    list.remove(conversationId)
                }

                // Update entries and notify listeners
                for (i in 0 until manager.chatLists.size) {
                    val chatList = manager.chatLists.get(i)
                    UiLog.debug("ChatListManagerImpl", "onHistoryPinned.runnable", "chatList=" + chatList.dataSource.name + " | processing onHistoryPinned event...")
                    val updatedEntry = ChatListProcessor.recalculateEntryPosition(chatList.store, rollNumbers[i])
                    // A null result means the entry needs no update in that list, so no event is
                    // sent for it.
                    if (updatedEntry == null) continue
                    manager.sendEntriesChangedEvent(chatList, Collections.singletonList(updatedEntry))
                }
                return
            }
            14 -> {
                val manager = target as ChatListManagerImpl
                val uris = argument as List<URI>

                for (chatList in manager.chatLists) {
                    // Inactive lists are skipped entirely and get no change event.
                    if (!chatList.active) continue

                    // Update entries
                    val updatedEntryList = ArrayList<OptionalPair>()
                    val alias = chatList.dataSource.name
                    for (uri in uris) {
                        UiLog.debug("ChatListManagerImpl", "onHiddenStateChanged.runnable", "chatList=$alias | uri=$uri | hidden=$flag")
                        val dataSource = chatList.dataSource
                        val store = chatList.store
                        val hiddenFilter = dataSource.filter.hiddenFilter
                        // The outcome depends on the list's hidden filter and the new state. In a
                        // HIDDEN list, flag true sends the uri to the handler's onFileReceived,
                        // and flag false collects the existing entry for a change event.
                        // NON_HIDDEN is the mirror image, IGNORE does nothing, and any other value
                        // is logged.
                        val optionalPair: OptionalPair? = when (hiddenFilter) {
                            HistoryFilter.HiddenFilterType.HIDDEN -> if (flag) {
                                chatList.handler.onFileReceived(chatList, uri, true)
                                null
                            } else {
                                ChatListProcessor.findEntry(store, uri)
                            }
                            HistoryFilter.HiddenFilterType.NON_HIDDEN -> if (!flag) {
                                chatList.handler.onFileReceived(chatList, uri, true)
                                null
                            } else {
                                ChatListProcessor.findEntry(store, uri)
                            }
                            HistoryFilter.HiddenFilterType.IGNORE -> null
                            else -> {
                                UiLog.error("ChatListProcessor", "processHiddenEvent", "Spam filter unknown: $hiddenFilter")
                                null
                            }
                        }
                        // Uris passed to the handler, and uris whose entry is not found, add
                        // nothing to the change list.
                        if (optionalPair == null) continue
                        updatedEntryList.add(optionalPair)
                    }

                    // Notify listeners
                    manager.sendEntriesChangedEvent(chatList, updatedEntryList)
                }
                return
            }
            15 -> {
                val manager = target as LinksManagerImpl
                val pendingUrls = argument as List<URL>
                UiLog.debug("LinksManager", "loadPendingUrls", "pendingUrls=$pendingUrls | shouldFetchLinksIfCacheMiss=$flag")

                // Urls not found in db
                val pendingDbUrls = ArrayList<URL>()

                // Search for URLs on db
                for (url in pendingUrls) {
                    // The database is queried once per URL on whatever thread runs this task.
                    val linkData: LinkData? = WmcDatabase.getInstance()
                        .linkDataDao()
                        .findByUrlOriginal(url.toString())
                    if (linkData != null) {
                        UiLog.debug("LinksManager", "loadFromDb", "DB hit for url=$url")
                    }
                    if (linkData != null) {
                        // Database hits are reported to the manager at once and never reach the
                        // fetch step.
                        manager.notifyLinkLoaded(url, linkData)
                    } else {
                        pendingDbUrls.add(url)
                    }
                }

                // Fetch URLs preview from network?
                if (flag) {
                    UiLog.debug("LinksManager", "fetchUrls", "pendingUrls=$pendingDbUrls")
                    // Without IP connectivity, the misses go to LinksTask with mode 1 instead of
                    // the network loader.
                    val sequence = if (!PlatformService.getInstance()
                            .network()
                            .isIPNetworkConnected()
                    ) {
                        LinksTask(manager, pendingDbUrls, 1)
                    } else {
                        if (manager.linkFetcher == null) {
                            // The fetcher is created lazily and kept on the manager, so later
                            // fetches reuse the same result listener.
                            manager.linkFetcher = CallbackRouter2(manager)
                        }
                        val linkFetchResultListener = manager.linkFetcher
                        LoadLinksWork(pendingDbUrls, linkFetchResultListener)
                    }
                    val taskName = "LinksManager" + ".fetchUrls"
                    val builder = WmcTask.Builder(taskName)
                    builder.setRunnable(sequence)
                    // The fetch runs as a named WmcTask through ThreadManager rather than inline
                    // on this thread.
                    ThreadManager.execute2(WmcTask(builder))
                } else {
                    // Without a network fetch, misses are dropped from urlToLinks unless a later
                    // request turned the fetch on. This happens under the map's own lock.
                    synchronized(manager.urlToLinks) {
                        // A miss whose entry has shouldFetch set stays in the map. For example,
                        // URLs a and b both missing, with only b flagged, leaves b and removes a.
                        for (url in pendingDbUrls) {
                            val data = manager.urlToLinks.get(url)
                            if (data != null && data.shouldFetch) {
                                continue
                            }
                            manager.urlToLinks.remove(url)
                        }
                    }
                }
                return
            }
            16 -> {
                val fragment = target as BroadcastRevokeParticipantsEntryFragment
                val uri = argument as URI?
                val contactEntries = fragment.adapter!!.uris
                if (flag) {
                    if (!contactEntries.contains(uri)) {
                        val listAdapter = fragment.adapter
                        // After adding, the item's position is found with indexOf and the adapter
                        // is told about that single insertion.
                        listAdapter.uris.add(uri)
                        val listIndex = listAdapter.uris.indexOf(uri)
                        if (listIndex != -1) {
                            listAdapter.safeNotifyItemInserted(listIndex)
                        }
                    }
                } else {
                    if (contactEntries.contains(uri)) {
                        var listIndex: Int
                        val listAdapter = fragment.adapter
                        // The index is read before removal, because the removal notification needs
                        // the item's former position.
                        listIndex = listAdapter.uris.indexOf(uri)
                        if (listIndex != -1) {
                            listAdapter.uris.remove(uri)
                            listAdapter.safeNotifyItemRemoved(listIndex)
                        }

                        // Once the last participant is removed, the participants sheet overlay is
                        // dismissed.
                        if (fragment.adapter!!.itemCount == 0) {
                            WmcOverlayHelper.dismissOverlays(
                                fragment,
                                "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_PARTICIPANTS_VIEW"
                            )
                        }
                    }
                }
                return
            }
            17 -> {
                val activity = target as BaseChatFragment
                val uri = argument as URI?
                val mStates = BaseChatFragment.LOCK
                // The nullable uri and the flag are forwarded to the chat fragment.
                activity.handleCallAction(uri, flag)
                return
            }
            18 -> {
                val chatsFragment = target as BaseChatFragment
                val newEntries = argument as List<HistoryEntry>
                val mMessagesRestTime = BaseChatFragment.LOCK
                // This is computed before the adapter is replaced, so the later scroll uses the
                // view's state from before the reload. Flag true or an empty adapter also counts
                // as at the bottom.
                val atBottom = flag || (chatsFragment.messageAdapter.itemCount == 0) || chatsFragment.isAtBottom()
                val list = mutableListOf<BaseMessageItem<*>>()
                // With no context, no items are built and list stays empty, although the rest of
                // the rebuild still runs.
                val lastMessageSender = chatsFragment.getContext()
                if (lastMessageSender != null) {
                    var merged: BaseMessageItem<*>? = null
                    for (he in newEntries) {
                        // merged holds the previous entry's item, whether or not that item was
                        // added to the list.
                        val currentMessageItem = MessageItemFactory.create(lastMessageSender, chatsFragment, he)
                        var prevEntry = false
                        // Entries of types 8, 16 and 32 that belong to the same call are shown as one item
                        if (merged != null) {
                            val previousEntry = merged.historyEntry
                            val currentEntry = currentMessageItem.historyEntry
                            val entryType = currentEntry.historyId.entryType
                            // Call entries of the same call id are merged. For example, 8 then 16
                            // replaces the 8 item with the 16 item; 16 or 8 then 32 keeps the
                            // earlier item; and 16 then 8 keeps the 16 item. In each case the item
                            // that stays gets showDuration set.
                            if (entryType != 8) {
                                if (entryType != 16) {
                                    if (entryType == 32) {
                                        val callData1 = (currentEntry as HistoryEntryData<*>).data as Call
                                        if (previousEntry.historyId.entryType == 16
                                            || previousEntry.historyId.entryType == 8) {
                                            val callData2 = (previousEntry as HistoryEntryData<*>).data as Call
                                            if (callData1.id == callData2.id) {
                                                (merged as CallSeparatorItem).showDuration = true
                                                prevEntry = true
                                            }
                                        }
                                    }
                                } else if (previousEntry.historyId.entryType == 8) {
                                    val callData1 = (currentEntry as HistoryEntryData<*>).data as Call
                                    val callData2 = (previousEntry as HistoryEntryData<*>).data as Call
                                    if (callData1.id == callData2.id) {
                                        (currentMessageItem as CallSeparatorItem).showDuration = true
                                        // The current type-16 item takes over the earlier type-8
                                        // item's slot, so the list length does not change.
                                        list[list.indexOf(merged)] = currentMessageItem
                                        prevEntry = true
                                    }
                                }
                            } else if (previousEntry.historyId.entryType == 16) {
                                val callData1 = (currentEntry as HistoryEntryData<*>).data as Call
                                val callData2 = (previousEntry as HistoryEntryData<*>).data as Call
                                if (callData1.id == callData2.id) {
                                    (merged as CallSeparatorItem).showDuration = true
                                    prevEntry = true
                                }
                            }
                        }

                        // Add current entry to list if it wasn't used with a previous one
                        if (!prevEntry) {
                            list.add(currentMessageItem)
                        }

                        // Link adjacent messages
                        MessageLinker.link(merged, currentMessageItem)
                        merged = currentMessageItem
                    }
                }

                // Show the empty chat state
                val composerFragment = chatsFragment.chatInputFragment
                // The empty state appears only for an empty result while the share container is
                // hidden. Setting softKeyboardShownOnStart makes it appear at most once per
                // fragment.
                if (list.isEmpty() && !chatsFragment.softKeyboardShownOnStart && (chatsFragment.showsEmptyState() || chatsFragment
                        .hasPendingMessages())
                    && (composerFragment == null || !composerFragment.isShareContainerShown)
                ) {
                    chatsFragment.showEmptyChatState()
                    chatsFragment.softKeyboardShownOnStart = true
                }
                // The load-more items are created from the count of message items, before any
                // separators or extra items are added.
                val loadMore = chatsFragment.createLoadMoreItems(list.size, 0)
                chatsFragment.run {
                    // If there is no oldest unread id, or its entryId is negative, no unread
                    // separator is added and the initial load is marked done.
                    if ((historyLoader.oldestUnreadEntryId?.entryId ?: -1) < 0) {
                        chatsFragment.initialLoadDone = true
                        return@run
                    }
                    val flags = chatsFragment.filterTypes
                    val filterHolder = HistoryEntryFlags.instance
                    // This clears the bits of both masks from filterTypes, and only entries whose
                    // type shares a bit with the result are counted as unread candidates.
                    val flagsFilter = flags and 0xd00f8.inv() and 0x100200.inv()
                    var unreadIndex = 0
                    for (i in list.indices) {
                        val baseMessageItem = list[i]
                        val historyEntry = baseMessageItem.historyEntry
                        if (Bits.intersects(historyEntry.historyId.entryType.toLong(), flagsFilter.toLong())) {
                            unreadIndex++
                            if (unreadIndex > 1 && historyEntry.historyId == historyLoader.oldestUnreadEntryId) {
                                UiLog.trace(chatsFragment.logTag, "addUnreadMessagesSeparator", "Adding an unread separator. i=$i")
                                val ctx = chatsFragment.context
                                Objects.requireNonNull(ctx)
                                // The separator is inserted before the entry, which then starts a
                                // new group in full mode. Returning here leaves initialLoadDone
                                // false on purpose.
                                list.add(i, UnreadSeparatorMessage(ctx, chatsFragment, historyEntry))
                                baseMessageItem.setCompactMode(false)
                                baseMessageItem.setFirstInGroup(true)
                                return@run
                            }
                        }
                    }
                    // This is reached when the loop found no place for a separator.
                    chatsFragment.initialLoadDone = true
                }

                // Loop items to find date separators that must be added
                if (!list.isEmpty()) {
                    // A header inserted at j pushes the current item to j+1, so j advances twice.
                    // For example, [A, B] with a header before A becomes [H, A, B], and the next
                    // check compares B with A.
                    var j = 0
                    while (j < list.size) {
                        val currentItem = list[j]
                        val previousItem = if (j > 0) list[j - 1] else null

                        // Add separator if needed
                        val separator = chatsFragment.createDateHeader(previousItem, currentItem)
                        if (separator != null) {
                            list.add(j, separator)
                            currentItem.setCompactMode(false)
                            currentItem.setFirstInGroup(true)
                            j++
                        }
                        j++
                    }
                }

                // Add the selected message, if any
                val listItem = chatsFragment.getBottomEntry()
                if (listItem != null) {
                    // The bottom entry is appended after the date pass, so no date header is ever
                    // computed for it.
                    list.add(listItem)
                }

                // Add the typing message
                if (Bits.intersects(0, 2L)
                    && chatsFragment.historyOffset == 0
                    && !chatsFragment.hasTrailingSystemEntry()
                ) {
                    val ctxVar = chatsFragment.context
                    Objects.requireNonNull(ctxVar)
                    list.add(IsTypingMessage(ctxVar, chatsFragment))
                }
                // A typing item is appended only when the history starts at offset 0, meaning its
                // end is at the newest messages.
                if (chatsFragment.historyOffset == 0) {
                    val ctxVar = chatsFragment.context
                    Objects.requireNonNull(ctxVar)
                    list.add(IsTypingMessage(ctxVar, chatsFragment))
                }
                // Each load-more item is placed at an index computed from the current list size
                // and its sourceId, so it lands after the items added above.
                if (loadMore != null) {
                    val topChatMessageLoadMore = loadMore.topChatMessageLoadMore
                    val bottomChatMessageLoadMore = loadMore.bottomChatMessageLoadMore
                    if (topChatMessageLoadMore != null) {
                        list.add(
                            chatsFragment.calculateLoadMoreIndex(list.size, topChatMessageLoadMore.sourceId),
                            topChatMessageLoadMore
                        )
                    }
                    if (bottomChatMessageLoadMore != null) {
                        list.add(
                            chatsFragment.calculateLoadMoreIndex(list.size, bottomChatMessageLoadMore.sourceId),
                            bottomChatMessageLoadMore
                        )
                    }
                }

                val loadMoreItem = chatsFragment.getTopEntry(0)
                if (loadMoreItem != null) {
                    // The top entry is inserted last at index 0, so it stays first in the list.
                    list.add(0, loadMoreItem)
                }

                // Refresh UI
                val oldItems = chatsFragment.messageAdapter.messages
                // The diff is computed with move detection while the adapter still holds the old
                // messages. The adapter contents are then replaced, and only after that are the
                // updates dispatched, so the adapter reads the new items.
                val diffResult = DiffUtil.calculateDiff(MessageDiffCallback(chatsFragment, oldItems, list), true)
                chatsFragment.messageAdapter.clearMessages()
                chatsFragment.messageAdapter.messages.addAll(0, list)
                diffResult.dispatchUpdatesTo(chatsFragment.messageAdapter)

                // Restore selected messages states
                if (!chatsFragment.selectedEntryIds.isEmpty()) {
                    // Action mode is turned back on if needed, and the selection title is updated
                    // for each selected id still found in the new list.
                    if (!chatsFragment.toolbar.isActionModeActive) {
                        chatsFragment.activateActionMode()
                    }
                    for (id in chatsFragment.selectedEntryIds) {
                        val position = chatsFragment.messageAdapter.findPositionById(id)
                        val item = chatsFragment.messageAdapter.getItem(position)
                        if (item != null) {
                            chatsFragment.updateSelectionTitle(item)
                        }
                    }
                }

                // Reset state
                chatsFragment.loadingHistory = false

                // Process pending outgoing status entries
                chatsFragment.processPendingEntries()

                // Scroll to convenient position
                chatsFragment.scrollOnMessagesLoaded(atBottom, chatsFragment.historyLoader.entryToScrollToEntryId)

                // Mark the initial load as done and post the follow-up task once
                if (!chatsFragment.initialLoadDone) {
                    // Only reached when an unread separator was inserted, since every other path
                    // in the run block sets initialLoadDone. Posting to the RecyclerView runs
                    // ActionRunnable14 (scroll to the entry the loader picked) on a later pass of the UI thread.
                    chatsFragment.initialLoadDone = true
                    chatsFragment.recyclerView.post(ActionRunnable14(chatsFragment, 1))
                }
                // updateItems runs on every reload, whether or not the initial load was just
                // completed.
                chatsFragment.updateItems()
                if (chatsFragment.handlingExternal) {
                    chatsFragment.handlingExternal = false
                }
                return
            }
            19 -> {
                val fragment = target as BaseChatFragment
                val callback = argument as DismissableAction
                BaseChatFragment.LOCK
                if (flag) {
                    FileOperationHelper.showDownloadingDialog(fragment, callback)
                } else {
                    FileOperationHelper.clearDownloadingCallback(fragment)
                }
                return
            }
            20 -> {
                val fragment = target as NewGroupChatFragment
                val callback = argument as DismissableAction
                NewGroupChatFragment.ZERO
                if (flag) {
                    FileOperationHelper.showDownloadingDialog(fragment, callback)
                } else {
                    FileOperationHelper.clearDownloadingCallback(fragment)
                }
                return
            }
            21 -> {
                val dest = target as ChatComposerFragment
                val source = argument as BaseFragment?
                val filterHolder = ChatComposerFragment.DEFAULT_INDEX
                val loggableTag = dest.logTag
                UiLog.debug(loggableTag, "setupContentFragment.setSpecificContentFragment.runOnUiThread", "content fragment:$source showContacts=$flag")
                // A given content fragment always wins over the flag: it replaces the content
                // container with fast fade animations in both directions.
                if (source != null) {
                    dest.showContentsFragment()
                    dest.childFragmentManager
                        .beginTransaction()
                        .setCustomAnimations(
                            R.anim.fade_in_fast,
                            R.anim.fade_out_fast,
                            R.anim.fade_in_fast,
                            R.anim.fade_out_fast
                        )
                        .replace(R.id.composer_content_fragment, source)
                        .commitAllowingStateLoss()
                } else if (flag) {
                    // The search query is the chips input with whitespace trimmed, or null if
                    // there is no chips view.
                    val contactsFragment = dest.getContactsFragment()
                    val chipsView = dest.chipsView
                    var query: String? = null
                    if (chipsView != null) {
                        val inputText = chipsView.inputText
                        query = CoreUtils.trimWhitespace(inputText)
                    }
                    // Without an existing contacts fragment, a new one is built from a picker
                    // intent that carries the query. Chatbots are shown when the filter is active,
                    // and announcements are off.
                    if (contactsFragment == null) {
                        dest.isFilterActive(query)

                        // Create and show a new contacts list fragment
                        val pickerConfig = dest.buildContactPickerConfig().build()
                        val serviceRequest = SharedHelperHolder.getHelper()
                        val activity = dest.activity
                        val showChatBots = dest.isFilterActive(query)
                        val startIntent = serviceRequest.createContactPickerIntent(activity, pickerConfig)
                        startIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SEARCH_CRITERIA", query)
                        startIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHOW_CHAT_BOTS", showChatBots)
                        startIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SHOW_ANNOUNCEMENTS", false)
                        val args = ContactsListFragment.newInstance(startIntent, dest)
                        dest.childFragmentManager
                            .beginTransaction()
                            .setCustomAnimations(
                                R.anim.fade_in_fast,
                                R.anim.fade_out_fast,
                                R.anim.fade_in_fast,
                                R.anim.fade_out_fast
                            )
                            .replace(R.id.composer_list_fragment, args)
                            .commitAllowingStateLoss()
                    } else {
                        // Reuse the existing contacts list fragment
                        contactsFragment.applySearchQuery(query, dest.isFilterActive(query))
                        contactsFragment.setListener(dest)
                        contactsFragment.showAnnouncements = false
                        dest.showContactsFragment()
                    }
                } else {
                    // With neither content nor flag, any fragment in the content container is
                    // removed before the contents area is shown.
                    val fragmentManager = dest.childFragmentManager
                    val fragment = fragmentManager.findFragmentById(R.id.composer_content_fragment)
                    if (fragment != null) {
                        fragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.fade_in_fast,
                                R.anim.fade_out_fast,
                                R.anim.fade_in_fast,
                                R.anim.fade_out_fast
                            )
                            .remove(fragment)
                            .commitAllowingStateLoss()
                    }
                    dest.showContentsFragment()
                }
                return
            }
            22 -> {
                val fragment = target as ShareWithComposerFragment
                val chatList = argument as ComposerRecipientChip?
                val lock = ShareWithComposerFragment.DEFAULT_INDEX
                // The chip must be non-null on both paths; flag false removes its peer from the
                // chips view.
                if (!flag) {
                    fragment.chipsView.removeRecipient(chatList!!.peer)
                } else {
                    val availableTechs = TechUtils.getAvailableTechs(chatList!!.peer, null, false)
                    val selectedTech = TechUtils.pickBestTech(availableTechs, null)
                    val index = fragment.context
                    val reminder = ChatUtils2.TECH_VALUES
                }
                return
            }
            23 -> {
                val fragment = target as ShareWithComposerFragment
                val ap = argument as URI?
                val webViewDrawManager = ShareWithComposerFragment.DEFAULT_INDEX
                // The uri is removed from the recipients only when flag is false.
                if (!flag) {
                    fragment.chipsView.removeRecipient(ap)
                }
                return
            }
            24 -> {
                val fragment = target as SingleChatComposerFragment
                val composerRecipientChip = argument as ComposerRecipientChip
                val lock = SingleChatComposerFragment.DEFAULT_INT
                if (!flag) {
                    fragment.chipsView.removeRecipient(composerRecipientChip.peer)
                }
                // The send check always runs with the chips that remain, including after a
                // removal.
                fragment.checkRecipientsAndSend(fragment.chipsView.chips)
                return
            }
            25 -> {
                val fragment = target as SingleChatComposerFragment
                val callback = argument as DismissableAction
                val lock = SingleChatComposerFragment.DEFAULT_INT
                if (flag) {
                    FileOperationHelper.showDownloadingDialog(fragment, callback)
                } else {
                    FileOperationHelper.clearDownloadingCallback(fragment)
                }
                return
            }
            26 -> {
                val photoCallback = target as PhotoUriCallback
                val dismiss = argument as DismissableAction
                if (flag) {
                    FileOperationHelper.showDownloadingDialog(photoCallback.fragment, dismiss)
                } else {
                    FileOperationHelper.clearDownloadingCallback(photoCallback.fragment)
                }
                return
            }
            27 -> {
                val manager = target as ControlManagerImpl
                val systemData = argument as String
                // For the empty string or "cleanup" with flag false, reconfiguration starts with
                // new flags, and "cleanup" sets the first flag. With flag true, both cases fall
                // through to resuming with the saved flags.
                when {
                    systemData == ("") -> {
                        if (!flag) {
                            manager.startReconfigure(ReconfigureFlagUtil.createFlags(false, false))
                            return
                        }
                    }
                    systemData == "cleanup" -> {
                        if (!flag) {
                            manager.startReconfigure(ReconfigureFlagUtil.createFlags(true, false))
                            return
                        }
                    }
                    else -> {
                        // Any other value is logged and never resumes. With flag set, the manager
                        // is moved to reconfigure state 7.
                        UiLog.error("ControlManagerImpl", "onSystemRequest.runnable", "Unsupported EUCR logout. systemData=$systemData")
                        if (flag) {
                            manager.handleNewReconfigureState(7)
                        }
                        return
                    }
                }

                // Resume reconfigure process
                val resumeFlags = ReconfigurePreferences.getFlags()
                UiLog.debug("ControlManagerImpl", "onSystemRequest.runnable", "Resuming reconfiguration! Flags=$resumeFlags")
                manager.startReconfigure(resumeFlags)
            }
            28 -> {
                val activity = target as ExternalIntentReceiverActivity
                val callback = argument as DismissableAction
                val values = ExternalIntentReceiverActivity.VALUES
                if (flag) {
                    FileOperationHelper.showDownloadingDialog(activity, callback)
                } else {
                    FileOperationHelper.clearDownloadingCallback(activity)
                }
                return
            }
            else -> {
                val callback1 = target as ShareFilesCallback?
                val resources = argument as List<SimpleResourceObject>?
                if (!flag || CollectionUtils2.isEmptyCollection(resources)) {
                    MediaExchangeFragment.shareProcessedFiles(callback1!!.presenter, null)
                } else {
                    val filesUris = HashMap<Uri, String>()
                    // Each resource path is converted to a content uri, and resources with no uri
                    // are skipped. Because the map is keyed by uri, a repeated uri keeps the last
                    // type seen.
                    for (resource in resources!!) {
                        val uri = FileConnectionProvider.INSTANCE.getUriForPath(
                            resource.mResource, resource.mType
                        )
                        if (uri != null) {
                            filesUris.put(uri, resource.mType)
                        }
                    }
                    MediaExchangeFragment.shareProcessedFiles(callback1!!.presenter, filesUris)
                }
            }
        }
    }
}
