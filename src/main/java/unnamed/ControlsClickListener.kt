package unnamed

import android.view.View
import android.widget.ImageView
import sg.caltevia.tpg4gvoice.components.LoadingImageView

/**
 * Click listener of the call controls' share button. The call's controls are disabled while the
 * content share starts (the call updates set them again through updateCallControls), then the
 * video share is started as the content share video button does.
 */
class ControlsClickListener(
    val fragment: CallsOngoingControlFragment,
    val micItem: ImageView,
    val audioRouteItem: LoadingImageView,
    val holdItem: LoadingImageView,
    val addCallItem: ImageView,
    val recordingItem: ImageView,
    val videoItem: ImageView,
    val shareItem: View
) : View.OnClickListener {

    override fun onClick(v: View) {
        UiLog.debug(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "Share button | onClickListener")
        val call = CallUtils.getCurrentCall()
        if (call == null) {
            UiLog.warn(fragment.logTag, "setFragmentOnClickListeners.setOnClickListener", "share button, call does not exist")
            return
        }
        micItem.isEnabled = false
        audioRouteItem.isEnabled = false
        holdItem.isEnabled = false
        addCallItem.isEnabled = false
        recordingItem.isEnabled = false
        videoItem.isEnabled = false
        shareItem.isEnabled = false
        ViewClickHandler2(fragment).onClick(v)
    }
}
