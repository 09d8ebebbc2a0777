package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.ConferenceCallAPI

// kind tells which request the shared callbacks answer; target is the owner of that request
class CallbackDispatcher private constructor(
    val kind: Int,
    val target: Any
) : CallAPI.CallActionCallback,
    ConferenceCallAPI.ConferenceCallActionCallback,
    ResultCallback3,
    ChatComposerFragment.Callback {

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

    override fun onResult(success: Boolean, resource: NativeInCall2?) {
        UiLog.debug("NativeCSConferenceCallHandler", "endCall.hangupCall", "success=$success conference=$resource")
        if (!success) {
            UiLog.error("NativeCSConferenceCallHandler", "endCall.hangupCall", "Unable to end the conference")
        }
    }
}
