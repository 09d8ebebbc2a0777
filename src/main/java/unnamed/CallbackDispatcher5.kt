package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.CallAPI
import com.dortatra.wcl.api.SettingsAPI
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse
import com.dortatra.wcl.api.settings.Settings

// kind tells which step of a transfer the callback answers (0, 1), or which owner it answers for:
// 2 a call barring toggle's stored setting, 3 the quick share screen's layout
class CallbackDispatcher5 private constructor(
    val kind: Int,
    val owner: Any,
    val first: Any,
    val second: Any
) : CallAPI.CallActionCallback, SettingsAPI.SetAsyncSettingCallback, SizeChangeListener {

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
}
