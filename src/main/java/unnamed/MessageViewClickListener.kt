package unnamed

import android.view.View
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity

/**
 * The explanation under the input of the database configuration screen: a tap brings the keyboard
 * to the input.
 */
class MessageViewClickListener(private val activity: DatabaseConfigurationActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.binding.inputField.requestFocus()
        SoftKeyboardUtils.showKeyboard(activity.binding.inputField)
    }
}
