package unnamed

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import com.dortatra.wcl.NABDefinitions
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.ConferenceCallAPI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.api.NABAPI
import sg.caltevia.tpg4gvoice.utils.AppUtils

// kind tells which request the shared callbacks answer; target is the owner of that request
class CallbackDispatcher private constructor(
    val kind: Int,
    val target: Any
) : CallAPI.CallActionCallback,
    ConferenceCallAPI.ConferenceCallActionCallback,
    InCallActionCallback,
    ChatComposerFragment.Callback,
    BroadcastAPI.EventEntryRevocationStateChangedCallback,
    NABAPI.ContactRemovedCallback,
    BackupAPI.RestoreCheckEncryptionCallback,
    IntCallback,
    ViewClickListener,
    HistoryAPI.ChatLoadedCallback {

    /** The result of rejecting a request to change an IP call's type. */
    constructor(handler: IPCallHandler) : this(0, handler)

    /** The result of holding an IP conference. */
    constructor(handler: ConferenceCallHandler2) : this(1, handler)

    /** The result of hanging up a native conference. */
    constructor(handler: NativeCSConferenceCallHandler) : this(2, handler)

    /** The chat composer's content pane, once the composer is ready. */
    constructor(fragment: ChatComposerFragment) : this(3, fragment)

    /**
     * A running file-processing operation, by its id (the key of FileProcessor.runningOperations):
     * the size-option answer reads it back as target to stop the run.
     */
    constructor(operationId: String) : this(4, operationId)

    /** The revoke states of a broadcast's shared locations, for the broadcast revoke handler. */
    constructor(handler: BroadcastChatRevokeHandler) : this(5, handler)

    /** The revoke states of a broadcast's shared locations, for the broadcast revoke screen. */
    constructor(fragment: BroadcastRevokeFragment) : this(6, fragment)

    /** The network address book's removal of the last contact of a link group. */
    constructor(task: DeleteContactTask) : this(7, task)

    /** The crop ratio chosen in the sketch editor's crop toolbox. */
    constructor(fragment: SketchFragment) : this(9, fragment)

    /** The blocked contacts list's add-blocked FAB (ContactsListFragment in ManageBlockedActivity). */
    constructor(fragment: sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment) : this(10, fragment)

    /** The separate one-entry load of a pinned chat (ChatListLoadCallback), by the chat's URI. */
    constructor(pinnedChatUri: URI) : this(11, pinnedChatUri)

    /** The backup file at restoreUri (open as the target descriptor) whose passphrase is checked. */
    private var restoreUri: Uri? = null
    private var restoreListener: OnItemSelectedListener? = null

    /** The passphrase check of a backup file to restore: the listener gets the check's result. */
    constructor(fileDescriptor: ParcelFileDescriptor, uri: Uri, listener: OnItemSelectedListener) : this(8, fileDescriptor) {
        restoreUri = uri
        restoreListener = listener
    }

    /**
     * Shows the given content fragment in the composer, or with none the contacts list (showContacts
     * true) or an empty pane, on the UI thread.
     */
    fun postTaskToHandler(contentFragment: BaseFragment?, showContacts: Boolean) {
        val fragment = target as ChatComposerFragment
        fragment.runOnUiThread(DispatchRunnable12(fragment, contentFragment, showContacts))
    }

    override fun onCallAction(uri: URI, success: Boolean) {
        val handler = target as IPCallHandler
        UiLog.debug("IPCallHandler", "rejectModifyCallType.rejectModifyCall",
            "Reject modify call type for uri $uri. Success $success")
        val call = handler.findCallByUri(uri) ?: return
        val updatedCall = handler.updateModifyOperationState(call, 0)
        (handler.callConfig as CallsManagerImpl).onCallRinging(updatedCall, success)
    }

    override fun onConferenceCallAction(uri: URI, success: Boolean) {
        val handler = target as ConferenceCallHandler2
        UiLog.debug("ConferenceCallHandler", "holdCall.holdConferenceCall", "confUri=$uri | success=$success")
        val call = handler.findConferenceCall(uri) ?: return
        val updatedCall = handler.updateHoldOperationState(call, 0)
        (handler.listener as CallsManagerImpl).onCallConnected(updatedCall, true, success)
    }

    /**
     * A shared location of a broadcast was revoked (or not) for one recipient: the handler applies
     * it to the history and the notification on its strand, the screen updates its location row on
     * the UI thread (the location twins of the message and file revocation callbacks).
     */
    override fun onEntryRevocationStateChanged(broadcastUri: URI, entryId: Int, recipient: URI, revoked: Boolean) {
        if (kind == 5) {
            val handler = target as BroadcastChatRevokeHandler
            UiLog.debug("BroadcastChatRevokeHandler", "subscribe.subscribeEventLocationRevocationStateChanged",
                UriLogBuilder.appendUriParams(
                    StringBuilder().append("onLocationEntryReadyToRevoke. location id=").append(entryId)
                        .append(" broadcast uri=").append(broadcastUri).append(" participant="),
                    recipient, " revoke state=", revoked
                )
            )
            val builder = WmcTask.Builder("BroadcastChatRevokeHandler" + ".subscribe.onEntryRevocationStateChanged.3")
            builder.priority = 6
            builder.setStrand(ObfuscatedCacheKey.getOrCreate("BroadcastChatRevokeHandler"))
            builder.setConstraints(OptionalValueChecker(handler))
            builder.setRunnable(EntryRevocationTask(handler, broadcastUri, entryId, recipient, revoked, 1))
            ThreadManager.execute(WmcTask(builder))
        } else {
            val fragment = target as BroadcastRevokeFragment
            UiLog.verbose(fragment.logTag, "getLocationRevocationStateChangedCallback",
                UriLogBuilder.appendUriParams(
                    MessageBuilder.buildMessage("broadcastUri = ", broadcastUri, " locationId: ", entryId, " participantURI: "),
                    recipient, " revoke:", revoked
                )
            )
            fragment.runOnUiThread(RevokeEntryUpdater(fragment, recipient, entryId, revoked, 1))
        }
    }

    /**
     * The contact left the network address book: its link record is deleted and the task finishes
     * on a worker thread; after a failure the record stays and the task finishes.
     */
    override fun onContactRemoved(error: NABDefinitions.NABError, contactId: Int) {
        val task = target as DeleteContactTask
        UiLog.debug(task.taskName, "handleOnContactRemoved", "error=$error | contactId=$contactId")
        if (error != NABDefinitions.NABError.ERROR_NONE) {
            UiLog.error(task.taskName, "handleOnContactRemoved", "Unable to remove the contact. contactId=" + task.contactId)
            task.taskFinishedHandler.onAction()
            return
        }
        val builder = WmcTask.Builder(task.taskName + ".handleOnContactRemoved")
        builder.setRunnable(ActionRunnable(task))
        ThreadManager.execute(WmcTask(builder))
    }

    /**
     * The tapped crop ratio becomes the crop mode and the selected row, and the crop view takes its
     * aspect ratio (as SketchFragment.stopCrop does with the zoom level).
     */
    override fun onValue(value: Int) {
        val fragment = target as SketchFragment
        fragment.sketchController.cropMode = value
        fragment.cropAdapter.setSelectedPosition(value)
        fragment.updateCropAspectRatio()
    }

    /** The file is closed once checked, and the check's result goes to the listener. */
    override fun onRestoreCheckEncryption(result: Int) {
        UiLog.debug("BackupManager", "unlockRestoreFile.restoreCheckEncryption", "uri=$restoreUri result=$result")
        AppUtils.closeQuietly(target as ParcelFileDescriptor)
        restoreListener!!.onItemSelected(result)
    }

    override fun onResult(success: Boolean, resource: NativeInCall2?) {
        UiLog.debug("NativeCSConferenceCallHandler", "endCall.hangupCall", "success=$success conference=$resource")
        if (!success) {
            UiLog.error("NativeCSConferenceCallHandler", "endCall.hangupCall", "Unable to end the conference")
        }
    }

    /**
     * The add-blocked FAB: picks one contact point (a listed or typed number) to block. The pick goes
     * to the host activity with request code 72, which ManageBlockedActivity answers by blocking it.
     */
    override fun onClick(view: View) {
        val fragment = target as sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
        val activity = fragment.activity ?: return
        // Built as the other pickers are, with the builder's empty lists that the picker reads
        val listData = ListItemModel.Builder(ContactPickerType.PICK_CONTACT_POINT).apply {
            items.add(ContactEntry.ALL); count = 2; position = 1 }.build()
        activity.startActivityForResult(SharedHelperHolder.getHelper().createContactPickerIntent(activity, listData), 72)
    }

    /** The last entry of the pinned chat [target] is loaded: the load is only logged. */
    override fun onChatLoaded(entries: List<HistoryEntry>) {
        UiLog.debug("ChatListBaseFragment", "loadChatList.loadPinnedChat", "uri=$target entries=${entries.size}")
    }
}
