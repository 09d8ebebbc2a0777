package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import sg.caltevia.tpg4gvoice.provisioning.ui.ProvisioningActivity

/**
 * Done on the MSISDN field checks the number, as the Next button does; the event counts as
 * handled only when the number was not accepted.
 */
class MsisdnEditorActionListener(private val activity: ProvisioningActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean =
        actionId == EditorInfo.IME_ACTION_DONE && !activity.validateMsisdn()
}
