package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.calls.CallsManager

/**
 * The keypad of an ongoing call, shown in the call screen's dialer sheet (OverlaySheetFragment,
 * fragment type CALLS_DIALER): each key pressed sends its tone to the active call. The digits typed
 * so far come in as "dialer_number" when the sheet opens again, and OverlaySheetFragment reads them
 * back from the digits field when the sheet is cancelled.
 */
class CallsOngoingCallDialerFragment : BaseKeypadFragment() {

    init {
        logTag = "CallsOngoingCallDialerFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_calls_ongoing_dialer, container, false)
    }

    override fun setupView() {
        if (view == null) {
            return
        }
        setEditMode(false)
        // The digits of the last time the sheet was shown; null or empty leaves the field empty.
        val number = arguments?.getString("dialer_number")
        if (!number.isNullOrEmpty()) {
            setNumberText(number)
        }
    }

    /** A key was pressed: its tone goes to the active call (without one, only the key sound plays). */
    override fun onDigitsChanged(nbrCallerNew: String) {
        val callsManager = CallsManager.getInstance()
        callsManager.updateCallState(callsManager.activeCall, nbrCallerNew)
    }
}
