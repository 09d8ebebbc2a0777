package unnamed

import android.location.Location

/**
 * A screen that shows the address resolved for a location (ActionDispatcher2 kind 3). The address
 * is loaded off the main thread, so it is handed over through runOnUi.
 */
interface LocationScreen {

    /** Runs the action on the screen's UI thread. */
    fun runOnUi(action: () -> Unit)

    /** Shows the address resolved for the location; null when none was found. */
    fun showAddress(address: String?, location: Location)
}
