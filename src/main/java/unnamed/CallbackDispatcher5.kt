package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CallAPI

// kind tells which step of a transfer the callback answers
class CallbackDispatcher5 private constructor(
    val kind: Int,
    val handler: IPCallHandler,
    val first: Any,
    val second: URI
) : CallAPI.CallActionCallback {

    /** The hold that has to come before the call is transferred to transferUri. */
    constructor(handler: IPCallHandler, call: CallListItem, transferUri: URI) : this(0, handler, call, transferUri)

    /** The result of transferring callUri to transferUri. */
    constructor(handler: IPCallHandler, transferUri: URI, callUri: URI) : this(1, handler, transferUri, callUri)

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
                COMLibApp.comLibInstance().apis().call()
                    .transferCall(CallbackDispatcher5(handler, second, callUri), callUri, second)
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
}
