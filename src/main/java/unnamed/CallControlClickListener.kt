package unnamed

import android.view.View
import android.widget.ImageView
import sg.caltevia.tpg4gvoice.calls.CallsManager

/**
 * The mute (kind 0) and hide video (kind 1) buttons of the call controls; each acts on the
 * current call.
 */
class CallControlClickListener(
    val fragment: CallsOngoingControlFragment,
    val button: ImageView,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val name = if (kind == 0) "Mute" else "Hide video"
        UiLog.debug(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "$name button | onClickListener")
        val call = CallUtils.getCurrentCall()
        if (call == null) {
            UiLog.error(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "${name.lowercase()} button, call does not exist")
            return
        }
        if (kind == 0) {
            // The microphone is switched to the other state, as the PIP microphone action does.
            CallsManager.getInstance().setMicrophone(call.peer, !CallUtils.isCallConnected(call))
            fragment.updateCallControls(call)
        } else {
            // CallsManagerImpl toggles the hidden video of the call's camera here; the button
            // waits for the camera's answer, which refreshes the controls.
            button.isEnabled = false
            CallsManager.getInstance().transferParticipant(call.peer)
        }
    }
}
