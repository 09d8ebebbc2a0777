package unnamed

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.widget.EditText
import android.widget.Toast
import com.calmetra.wmc.uicomponents.font.FontEditText
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BackupAPI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.CapabilityAPI
import com.dortatra.wcl.api.ConferenceCallAPI
import com.dortatra.wcl.api.EnrichedCallingAPI
import com.dortatra.wcl.api.backup.RestoreInfo
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

// kind tells which request the shared callbacks answer; owner made it, arg is its data
class PipInsetsCallback private constructor(
    val kind: Int,
    val owner: Any,
    val arg: Any
) : CallAPI.CallActionCallback,
    ConferenceCallAPI.ConferenceCallActionCallback,
    FontEditText.ActionCallback,
    BackupAPI.RestoreDryRunCallback,
    EnrichedCallingAPI.LoadSharedModuleDataCallback,
    CapabilityAPI.FetchCapabilitiesCallback {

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
    constructor(manager: SharedSketchAndMapManager2, listener: EnrichedCallingDataListener) : this(8, manager, listener)

    /** The capabilities fetched for a peer (ActionRunnable9 fetchCapabilities); the caller's listener is told. */
    constructor(manager: CapabilitiesManager2, listener: CallbackListener) : this(9, manager, listener)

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
        val manager = if (kind == 7) (owner as SharedMapSessionStarter).sharedSession else owner as SharedSketchAndMapManager2
        UiLog.debug("SharedSketchAndMapManager", "onSharedSessionStarted", ToStringUtils.describeEnrichedCallingData(data))
        manager.currentSession = data
        (arg as EnrichedCallingDataListener).onDataChanged(data)
    }

    /**
     * kind 9: the fetched capabilities are cached under their peer, which is no longer pending
     * (CallbackRouter's fetch without a listener does the same), then the caller's listener is told.
     */
    override fun onCapabilities(capabilities: Capabilities, isNetworkFetch: Boolean) {
        val manager = owner as CapabilitiesManager2
        UiLog.debug(manager.tag, "fetchCapabilities.runnable.fetchCapabilities",
            ToStringUtils.describeCapabilities(capabilities) + " isNetworkFetch=" + isNetworkFetch)
        manager.clearPendingUri(capabilities.uri)
        manager.capabilitiesByUri.put(capabilities.uri, CapabilitiesWrapper(capabilities))
        (arg as CallbackListener).onUriUpdated(capabilities.uri, isNetworkFetch)
    }
}
