package unnamed

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.widget.EditText
import android.widget.Toast
import com.calmetra.wmc.uicomponents.font.FontEditText
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.ConferenceCallAPI
import com.dortatra.wcl.api.EnrichedCallingAPI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.PeerAPI
import com.dortatra.wcl.api.backup.RestoreInfo
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

// kind tells which request the shared callbacks answer; owner made it, arg is its data
class PipInsetsCallback private constructor(
    val kind: Int,
    val owner: Any?,
    val arg: Any
) : CallAPI.CallActionCallback,
    ConferenceCallAPI.ConferenceCallActionCallback,
    FontEditText.ActionCallback,
    BackupAPI.RestoreDryRunCallback,
    EnrichedCallingAPI.LoadSharedModuleDataCallback,
    CapabilityAPI.FetchCapabilitiesCallback,
    PeerAPI.PeerListOperationCallback,
    HistoryAPI.DeleteHistoryCallback,
    SizeChangeListener,
    com.calmetra.wmc.uicomponents.font.FontTextView.OnFontTextViewListener,
    com.dortatra.wcl.api.GroupChatAPI.GroupChatUpdatedCallback {

    /** The result of hanging up an IP call. */
    constructor(handler: IPCallHandler, call: CallListItem) : this(0, handler, call)

    /** The result of asking to change an IP call's type. */
    constructor(handler: IPCallHandler, callType: CallDefinitions.ModifyCallType) : this(1, handler, callType)

    /** The result of answering an IP call. */
    constructor(handler: IPCallHandler, answerType: CallDefinitions.AnswerCallType) : this(2, handler, answerType)

    /** The result of asking to change an IP conference's type. */
    constructor(handler: ConferenceCallHandler2, callType: CallDefinitions.ModifyCallType) : this(3, handler, callType)

    /** The camera's answer to hiding or showing the video of a call. */
    constructor(manager: CallsManagerImpl, call: CallBase) : this(4, manager, call)

    /** A text field reached its character limit; the message (none when null) tells the user. */
    constructor(field: EditText, message: String?) : this(5, field, message ?: "")

    /** The restore info of a backup file read by a dry run (DispatchRunnable12 kind 2); the file stays open until it comes. */
    constructor(fileDescriptor: ParcelFileDescriptor, uri: Uri) : this(6, fileDescriptor, uri)

    /** The shared map that SharedMapSessionStarter asked for, once created; the screen is told. */
    constructor(starter: SharedMapSessionStarter, listener: EnrichedCallingDataListener) : this(7, starter, listener)

    /** The shared sketch started from the call screen, once created; the screen is told. */
    constructor(manager: SharedSketchAndMapManagerImpl, listener: EnrichedCallingDataListener) : this(8, manager, listener)

    /** The capabilities fetched for a peer (ActionRunnable9 fetchCapabilities); the caller's listener is told. */
    constructor(manager: CapabilitiesManagerImpl, listener: CallbackListener) : this(9, manager, listener)

    /** A composed MMS file send (ConversationPresenter.sendFile): the message's callback, if any, and its text. */
    constructor(callback: MessageSendCallback?, message: String) : this(10, callback, message)

    /** A composed group MMS send (GroupMmsChatFragment.sendComposedMms): the listener of its transfer. */
    constructor(listener: FileTransferListener) : this(11, listener, "")

    /** The result of blocking a peer (BlackListManagerImpl.blockPeer2): the listener, if any, hears it for that peer. */
    constructor(listener: PeerOperationListener?, peerUri: URI) : this(11, listener, peerUri)

    /** The shared sketch's drawing container, once laid out: the draw area is set up inside it. */
    constructor(fragment: SharedSketchFragment, container: android.widget.FrameLayout) : this(12, fragment, container)

    /** The delete of a resent entry's failed original (ChatActionsController.deleteEntry); arg holds its ids. */
    constructor(controller: ChatActionsController, ids: List<*>) : this(13, controller, ids)

    /**
     * The result of setting a group chat's subject and/or picture (ChatControllerUtils.setGroupChatProfile): owner is the
     * saved copy of the picture given to the API (null when only the subject changes or the copy failed), arg the picture
     * that was passed ("" when none).
     */
    constructor(savedPicture: com.dortatra.wcl.sdk.filestore.FileStorePath?, picture: com.dortatra.wcl.sdk.filestore.FileStorePath?) :
        this(14, savedPicture, picture ?: "")

    /** The chatbot details screen's name label (ChatbotDetailsFragment): arg is the full display name. */
    constructor(fragment: ChatbotDetailsFragment, displayName: String) : this(15, fragment, displayName)

    /** kind 15: whether the name label is cut off with an ellipsis, as the label last reported it. */
    private var nameEllipsized = false

    override fun onEllipsisChanged(newEllipsized: Boolean) {
        if (kind == 15) {
            nameEllipsized = newEllipsized
        }
    }

    /** kind 15: a tap on a cut-off name shows the full display name. */
    override fun onClick(view: android.view.View) {
        if (kind == 15 && nameEllipsized && (owner as ChatbotDetailsFragment).isAdded) {
            Toast.makeText(view.context, arg as String, Toast.LENGTH_SHORT).show()
        }
    }

    /** kind 14: the updated info is cached; a failed update (no info) drops the saved copy of the picture. */
    override fun onGroupChatUpdated(chatInfo: com.dortatra.wcl.GroupChatInfo?) {
        UiLog.debug("ChatControllerUtils", "setGroupChatProfile.onGroupChatUpdated", "picture=$arg saved=$owner info=$chatInfo")
        if (chatInfo == null) {
            val saved = owner as com.dortatra.wcl.sdk.filestore.FileStorePath?
            if (saved != null) {
                java.io.File(com.dortatra.wcl.sdk.filestore.FileStore.fullpath(saved)).delete()
            }
            UiLog.error("ChatControllerUtils", "setGroupChatProfile.onGroupChatUpdated", "Failed to update the group chat profile")
            return
        }
        GroupChatInfoCache.getInstance().cacheInfo(GroupChatInfoCache.getInstance().buildInfo(chatInfo))
    }

    override fun onSizeChanged(width: Int, height: Int) {
        if (kind == 12) {
            (owner as SharedSketchFragment).setupDrawArea(arg as android.widget.FrameLayout)
        }
    }

    override fun onDeleteHistory(success: Boolean) {
        if (kind == 13) {
            val controller = owner as ChatActionsController
            if (success) {
                UiLog.debug(controller.logTag, "deleteEntry.onDeleteHistory", "Deleted entries: $arg")
            } else {
                UiLog.error(controller.logTag, "deleteEntry.onDeleteHistory", "Failed to delete entries: $arg")
            }
        }
    }

    override fun onOperationFinished(uris: List<URI>, success: Boolean) {
        // Only the block request (kind 11) is a peer list operation.
        (owner as PeerOperationListener?)?.onResult(arg as URI, success)
    }

    override fun onCallAction(uri: URI, success: Boolean) {
        val handler = owner as IPCallHandler
        when (kind) {
            0 -> {
                UiLog.debug("IPCallHandler", "endCall.hangupCall", "uri=$uri success=$success")
                if (!success) {
                    UiLog.error("IPCallHandler", "endCall.hangupCall", "Unable to end call $arg")
                }
            }
            1 -> {
                val callType = arg as CallDefinitions.ModifyCallType
                UiLog.debug("IPCallHandler", "modifyCallType.modifyCall", "uri=$uri type=$callType success=$success")
                val call = handler.findCallByUri(uri) ?: return
                // A request sent waits for the peer (2); a failed one is over (0).
                val updatedCall = handler.updateModifyOperationState(call, if (success) 2 else 0)
                (handler.callConfig as CallsManagerImpl).onCallModified(updatedCall, callType, success)
            }
            else -> {
                UiLog.debug("IPCallHandler", "answerCall.answerCall", "uri=$uri type=$arg success=$success")
                val call = handler.findCallByUri(uri) ?: return
                handler.updateAnswerOperationState(call, 0)
            }
        }
    }

    override fun onConferenceCallAction(uri: URI, success: Boolean) {
        val handler = owner as ConferenceCallHandler2
        val callType = arg as CallDefinitions.ModifyCallType
        UiLog.debug("ConferenceCallHandler", "modifyCallType.modifyConferenceCall", "confUri=$uri type=$callType success=$success")
        val call = handler.findConferenceCall(uri) ?: return
        val updatedCall = handler.updateModifyOperationState(call, if (success) 2 else 0)
        (handler.listener as CallsManagerImpl).onCallModified(updatedCall, callType, success)
    }

    /** kind 4: the video of the call is now hidden (or not); success is the camera's result. */
    fun notifyCallUpdate(hidden: Boolean, success: Boolean) {
        (owner as CallsManagerImpl).onCallMuted(arg as CallBase, hidden, success)
    }

    /** kind 5: shows the field's limit message, if it has one. */
    override fun onAction() {
        val message = arg as String
        if (message.isNotEmpty()) {
            Toast.makeText((owner as EditText).context, message, Toast.LENGTH_SHORT).show()
        }
    }

    /** kind 6: the file is closed and the restore info listeners get what the dry run read (an empty info when none). */
    override fun onRestoreDryRun(result: Int, restoreInfo: RestoreInfo?) {
        AppUtils.closeQuietly(owner as ParcelFileDescriptor)
        BackupManager.notifyRestoreInfoListeners(restoreInfo ?: RestoreInfo(), arg as Uri, result)
    }

    /** kinds 7/8: the started session becomes the current one until its state events follow. */
    override fun onSharedModuleDataLoaded(data: EnrichedCallingSharedModuleData) {
        val manager = if (kind == 7) (owner as SharedMapSessionStarter).sharedSession else owner as SharedSketchAndMapManagerImpl
        UiLog.debug("SharedSketchAndMapManager", "onSharedSessionStarted", ToStringUtils.describeEnrichedCallingData(data))
        manager.currentSession = data
        (arg as EnrichedCallingDataListener).onDataChanged(data)
    }

    /**
     * kind 9: the fetched capabilities are cached under their peer, which is no longer pending
     * (CallbackRouter's fetch without a listener does the same), then the caller's listener is told.
     */
    override fun onCapabilities(capabilities: Capabilities, isNetworkFetch: Boolean) {
        val manager = owner as CapabilitiesManagerImpl
        UiLog.debug(manager.tag, "fetchCapabilities.runnable.fetchCapabilities",
            ToStringUtils.describeCapabilities(capabilities) + " isNetworkFetch=" + isNetworkFetch)
        manager.clearPendingUri(capabilities.uri)
        manager.capabilitiesByUri.put(capabilities.uri, CapabilitiesWrapper(capabilities))
        (arg as CallbackListener).onUriUpdated(capabilities.uri, isNetworkFetch)
    }

    /**
     * kind 10: the MMS of a transfer was sent, so the message counts as sent over MMS (level 2, as
     * SmsBroadcastPresenter reports it). A null transfer is a change not tied to one transfer and
     * is only logged.
     */
    fun onFileTransferUpdate(info: FileTransferInfo?) {
        if (kind == 11) {
            // kind 11: the sent transfer goes to the listener; the end of the send (no transfer)
            // finishes it.
            val listener = owner as FileTransferListener
            if (info != null) listener.onFileTransfer(info) else listener.onFinished()
            return
        }
        val message = arg as String
        if (info == null) {
            UiLog.debug("ConversationPresenter", "sendFile.onFileTransferUpdate", "no file transfer")
            return
        }
        UiLog.debug("ConversationPresenter", "sendFile.onFileTransferUpdate", "id=" + info.id)
        (owner as MessageSendCallback?)?.onMessageSent(message, 2)
    }
}
