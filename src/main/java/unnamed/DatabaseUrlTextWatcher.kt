package unnamed

import android.text.Editable
import android.text.TextWatcher
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.DatabaseConfigurationActivity

/** Listens on the changes to the database url and updates the UI state accordingly. */
internal class DatabaseUrlTextWatcher(private val activity: DatabaseConfigurationActivity) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // not needed
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // not needed
    }

    /**
     * When animationEnded is set, this one edit is skipped entirely, and neither the button nor
     * the error state is recomputed.
     */
    override fun afterTextChanged(s: Editable?) {
        // Ignore this change once when the flag is set, and reset the flag
        if (activity.animationEnded) {
            activity.animationEnded = false
            return
        }

        // The whole text must match the regex. A null Editable becomes the string "null".
        activity.binding.firstButton.isEnabled = DATABASE_URL_REGEX.matches(s.toString())
        activity.setErrorState(false)
    }

    companion object {
        /** The device identity (IMEI) the databases were encrypted with: 14 to 16 digits */
        val DATABASE_URL_REGEX = Regex("[0-9]{14,16}")
    }
}
