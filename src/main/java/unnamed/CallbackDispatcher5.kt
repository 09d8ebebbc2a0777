package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.PresenceDefinitions
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.PresenceAPI
import com.dortatra.wcl.api.SettingsAPI
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse
import com.dortatra.wcl.api.settings.Settings
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import sg.caltevia.tpg4gvoice.utils.AppUtils
import java.util.concurrent.CountDownLatch

// kind tells which step of a transfer the callback answers (0, 1), or which owner it answers for:
// 2 a call barring toggle's stored setting, 3 the quick share screen's layout, 4 an own presence update,
// 5 a chat list lookup for a chatbot, 6 the delete of a revoked entry, 7 a saved chat history export,
// 8 the delete of an entry whose file was sent again
class CallbackDispatcher5 private constructor(
    val kind: Int,
    val owner: Any,
    val first: Any,
    val second: Any?
) : CallAPI.CallActionCallback, SettingsAPI.SetAsyncSettingCallback, SizeChangeListener,
    PresenceAPI.UpdateOwnPresenceDataCallback, HistoryAPI.ChatListLoadedCallback,
    HistoryAPI.DeleteHistoryCallback, HistoryAPI.HistorySavedCallback, HistoryAPI.ChatLoadedCallback {

    /** The hold that has to come before the call is transferred to transferUri. */
    constructor(handler: IPCallHandler, call: CallListItem, transferUri: URI) : this(0, handler, call, transferUri)

    /** The result of transferring callUri to transferUri. */
    constructor(handler: IPCallHandler, transferUri: URI, callUri: URI) : this(1, handler, transferUri, callUri)

    /**
     * The result of storing a call barring toggle (OutgoingCallBarringItem, CallBarringItem,
     * RoamingCallBarringItem, CallBarringUnconditionalItem) shown by fragment in adapter.
     */
    constructor(action: ForwardingToggleSetting.ToggleAction, fragment: BaseFragment, adapter: RecyclerView.Adapter<*>) :
        this(2, action, fragment, adapter)

    /** The quick share screen's layout, with the screen locations of its root and touch target. */
    constructor(fragment: BaseQuickShareFragment, rootLocation: IntArray, targetLocation: IntArray) :
        this(3, fragment, rootLocation, targetLocation)

    /** The result of publishing presenceData as the own presence; stateListener may be null. */
    constructor(manager: PresenceManager2, presenceData: PresenceData, stateListener: PresenceUpdateListener?) :
        this(4, manager, presenceData, stateListener)

    /**
     * kind 5: whether the chat list holds the chat of chatbotUri. found gets the answer, then latch
     * releases the thread that waits for it.
     */
    constructor(chatbotUri: URI, found: CameraIdHolder<Any?>, latch: CountDownLatch) : this(5, chatbotUri, found, latch)

    /** kind 6: the revoked entry historyId of chatUri has been deleted (ChatOperationCallback); info is told. */
    constructor(info: ConversationInfo, chatUri: URI, historyId: HistoryID) : this(6, info, chatUri, historyId)

    /** kind 7: the chat history export of fragment (TaskRunnable4) into the zip and text files. */
    constructor(fragment: ChatBaseFragment, zipFilePath: FileStorePath, txtFilePath: FileStorePath) :
        this(7, fragment, zipFilePath, txtFilePath)

    /** kind 8: the entry whose file was sent again as fileInfo has been deleted (ChatActionsController.deleteResendFile). */
    constructor(controller: ChatActionsController, fileInfo: FileTransferInfo, entry: HistoryEntry) :
        this(8, controller, fileInfo, entry)

    /**
     * kind 9: a reverse geocoding request (LocationManager2.loadAddress) for the rounded location;
     * ReverseGeocodingWork hands its result to the manager's listeners for that location.
     */
    constructor(manager: LocationManager2, location: com.google.android.gms.maps.model.LatLng, listener: AddressListener) :
        this(9, manager, location, listener)

    /**
     * kind 10: the entries of chatUri whose revoke state changed (SingleChatRevokeHandler.revokeAndResendSingleChatInternal),
     * loaded to be sent again as SMS/MMS; selection, if any, hears each result with the handler.
     */
    constructor(handler: SingleChatRevokeHandler, chatUri: URI, selection: ConversationInfo?) : this(10, handler, chatUri, selection)

    /**
     * kind 10: each loaded entry goes out again through the SMS fallback: a text as an SMS (SingleChatSendCallback), a
     * location through LocationUtils, a file as MMS (SingleChatFileTransferListener). Other entry types are skipped.
     */
    override fun onChatLoaded(entries: List<HistoryEntry>) {
        if (kind != 10) {
            return
        }
        val handler = owner as SingleChatRevokeHandler
        val chatUri = first as URI
        val selection = second as ConversationInfo?
        UiLog.debug("SingleChatRevokeHandler", "revokeAndResendSingleChatInternal.onChatLoaded", "uri=$chatUri entries=${entries.size}")
        for (entry in entries) {
            val data = (entry as com.dortatra.wcl.HistoryEntryData<*>).data
            when (data) {
                is com.dortatra.wcl.ChatMessage ->
                    ChatUtils2.sendTextWithDefaultType(chatUri, data.content, true, -1,
                        SingleChatSendCallback(handler, chatUri, entry, selection))
                is com.dortatra.wcl.Location -> LocationUtils.resendLocation(chatUri, data)
                is FileTransferInfo -> {
                    val path = FileStore.fullpath(data.filePath)
                    if (path.isNullOrEmpty() || !java.io.File(path).exists()) {
                        UiLog.error("SingleChatRevokeHandler", "revokeAndResendSingleChatInternal", "File not found! id=${data.id}")
                        continue
                    }
                    val params = FileTransferStartState.Builder(0, ChatMediaExchangeFragment.DEFAULT_CHAT_TYPE)
                    params.recipientUris = CollectionUtils2.singletonArrayList(chatUri)
                    params.outputDataType = 7
                    // Tech 4 (MMS), as ChatActionsController.resendFile uses for xMS transfers.
                    params.predefinedTech = 4
                    params.baseResources = ResourceFactory.createSimpleResources(
                        CollectionUtils2.singletonArrayList(SimpleResourceObject(path, data.fileName, data.fileType.toString(2))))
                    sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager.getInstance().startFileTransfer(params.build(),
                        SingleChatFileTransferListener(handler, chatUri, entry.historyId, selection))
                }
                else -> UiLog.debug("SingleChatRevokeHandler", "revokeAndResendSingleChatInternal", "entry not resent: ${entry.historyId}")
            }
        }
    }

    override fun onCallAction(uri: URI, success: Boolean) {
        when (kind) {
            0 -> {
                val call = first as CallListItem
                UiLog.debug("IPCallHandler", "startCallTransfer.holdCall", "uri=$uri success=$success")
                if (!success) {
                    UiLog.error("IPCallHandler", "startCallTransfer.holdCall", "unable to hold the call to transfer")
                    return
                }
                val callUri = call.uri
                val transferUri = second as URI
                COMLibApp.comLibInstance().apis().call()
                    .transferCall(CallbackDispatcher5(owner as IPCallHandler, transferUri, callUri), callUri, transferUri)
            }
            else -> {
                UiLog.debug("IPCallHandler", "startCallTransfer.transferCall",
                    "call=$second target=$first success=$success")
                if (!success) {
                    UiLog.error("IPCallHandler", "startCallTransfer.transferCall", "unable to transfer the call")
                }
            }
        }
    }

    /** As SettingChangeCallback's call barring cases: a false handleResult rebinds the whole list. */
    override fun onAsyncSettingSet(settingId: Settings.SettingId, response: AsyncSettingActionResponse) {
        val action = owner as ForwardingToggleSetting.ToggleAction
        UiLog.debug("SettingsInitializerImpl", "setCallBarring.onStateChanged.setValue",
            "onStateChanged. AsyncToggleSettingAction | " + action.label + " |  onAsyncSettingSet " + response.result)
        if (!action.handleResult(response.result, first as BaseFragment, true)) {
            (second as UiThreadSafeAdapter<*>).safeNotifyDataSetChanged()
        }
    }

    /** Places the quick share button over the touch target, in the root's coordinates, and shows it. */
    override fun onSizeChanged(width: Int, height: Int) {
        val fragment = owner as BaseQuickShareFragment
        val rootLocation = first as IntArray
        val targetLocation = second as IntArray
        val item = fragment.quickShareItem ?: return
        item.x = (targetLocation[0] - rootLocation[0]).toFloat()
        item.y = (targetLocation[1] - rootLocation[1]).toFloat()
        item.visibility = View.VISIBLE
    }

    /**
     * kind 4: the own presence listeners get the data with the outcome, then the state listener
     * gets the success flag.
     */
    override fun onOwnPresenceDataUpdated(success: Boolean) {
        val manager = owner as PresenceManager2
        val presenceData = first as PresenceData
        UiLog.debug(manager.name, "updateOwnPresence.onOwnPresenceDataUpdated", "success=$success")
        val result = if (success) PresenceDefinitions.PresenceDataResult.RESULT_SUCCESS
            else PresenceDefinitions.PresenceDataResult.RESULT_FAILURE
        for (listener in manager.ownPresenceListeners) {
            listener.onPresenceDataResult(presenceData, result, false)
        }
        (second as PresenceUpdateListener?)?.onStateChanged(success)
    }

    /** kind 5: found is true when an entry of the chat list is the chatbot's chat. */
    override fun onChatListLoaded(entries: List<HistoryChatListEntry>) {
        val chatbotUri = owner as URI
        @Suppress("UNCHECKED_CAST")
        val found = first as CameraIdHolder<Any?>
        found.value = entries.any { URIUtils.compare(it.getURI(), chatbotUri) }
        (second as CountDownLatch).countDown()
    }

    /**
     * kind 6: a single chat's revoke ends once the revoked entry has left the history
     * (ConversationInfo.onEntryRevoked). kind 8: the old entry of a file sent again is gone; the
     * file stays registered for the new transfer, so only the outcome is logged.
     */
    override fun onDeleteHistory(success: Boolean) {
        when (kind) {
            6 -> (owner as ConversationInfo).onEntryRevoked(first as URI, null, second as HistoryID, success)
            else -> {
                val controller = owner as ChatActionsController
                UiLog.debug(controller.logTag, "handleResendEntryDelete.onDeleteHistory",
                    "success=" + success + " | " + ToStringUtils.describeFileTransferInfo(first as FileTransferInfo))
                if (!success) {
                    UiLog.error(controller.logTag, "handleResendEntryDelete.onDeleteHistory",
                        "Unable to delete " + ToStringUtils.describeHistoryEntry(second as HistoryEntry))
                }
            }
        }
    }

    /**
     * kind 7: the compressing dialog that exportConversationHistory showed goes away; the saved zip
     * is offered to the share sheet, a failure shows the error toast. The export's callers hand the
     * names as X.txt then X.zip, so the zip is the second path.
     */
    override fun onHistorySaved(success: Boolean) {
        val fragment = owner as ChatBaseFragment
        val zipFilePath = second as FileStorePath
        UiLog.debug(fragment.logTag, "exportConversationHistory.onHistorySaved", "success=$success")
        fragment.runOnUiThread(Runnable {
            dismissDialogs(fragment, "sg.caltevia.tpg4gvoice.CHAT_DETAILS_COMPRESSING_DATA")
            val uri = if (success) FileConnectionProvider.INSTANCE.getUriForPath(FileStore.fullpath(zipFilePath), "application/zip") else null
            if (uri == null) {
                AppUtils.showToast(fragment.activity, 2131886111, 0)
                return@Runnable
            }
            val intent = SharedHelperHolder.getHelper().createShareIntent(uri, "application/zip")
            if (!AppUtils.safeStartFragmentActivity(fragment, intent)) {
                UiLog.warn(fragment.logTag, "exportConversationHistory", "No application to handle intent. $intent")
                AppUtils.showToast(fragment.activity, 2131886111, 0)
            }
        })
    }
}
