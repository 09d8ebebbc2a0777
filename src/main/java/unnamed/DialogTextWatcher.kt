/*
 * Copies every text change into the dialog's view model. When the view model asks for it, the
 * positive button is enabled according to s.hasText(). A null s leaves the stored message as it
 * was.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import com.calmetra.wmc.dialogs.ui.WMCDialogFragment

class DialogTextWatcher(
    private val viewModel: DialogInputViewType,
    private val dialogFragment: WMCDialogFragment
) :
    TextWatcher {
    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        s?.let {
            viewModel.message = it
        }

        if (!viewModel.isPositiveActionStateDependingOnText)
            return

        dialogFragment.binding.wmcDialogActionPositive.isEnabled = s.hasText()
    }

}
