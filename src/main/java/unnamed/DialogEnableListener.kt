/*
 * Enables the dialog's positive button only for rating progress above zero; 0.0 disables it.
 */
package unnamed

import com.calmetra.wmc.dialogs.ui.WMCDialogFragment

class DialogEnableListener(private val fragment: WMCDialogFragment) : RatingChangeListener {

    override fun onProgress(progress: Float) {
        fragment.binding.wmcDialogActionPositive.isEnabled = progress > 0.0f
    }
}
