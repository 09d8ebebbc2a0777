/*
 * Flips one switch in a ChatBackupFragment's binding on each click: kind 0 toggles switchPreview
 * and any other kind toggles switchVibrate. The clicked view is ignored.
 */
package unnamed

import android.view.View

internal class SwitchToggleListener(
    private val host: ChatBackupFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                host.binding.switchPreview
                    .let { sw -> sw.isChecked = !sw.isChecked }
            }
            else -> {
                host.binding.switchVibrate
                    .let { sw -> sw.isChecked = !sw.isChecked }
            }
        }
    }
}
