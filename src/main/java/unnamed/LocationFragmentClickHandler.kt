/*
 * Routes a click to the owning fragment: actionKind 0 shares the location, any other value calls
 * goToCurrentLocation.
 */
package unnamed

import android.view.View

class LocationFragmentClickHandler(
    private val owner: LocationFragment,
    private val actionKind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionKind) {
            0 -> owner.shareLocation()
            else -> owner.goToCurrentLocation()
        }
    }
}
