package unnamed

import android.os.RemoteException
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of map locations, each row with its marker on the map. Only its rows are named
 * (ActionDispatcher2 kind 10, the address of a row's marker was looked up).
 */
abstract class LocationListAdapter : RecyclerView.Adapter<LocationListAdapter.ViewHolder>() {

    /** A location row: [addressView] shows the address of the location. */
    class ViewHolder(itemView: View, @JvmField val addressView: TextView) : RecyclerView.ViewHolder(itemView) {

        /**
         * The row shows the looked-up address, and the marker takes it as its snippet; an info window
         * that is open is shown again so it has the address.
         */
        fun showAddress(marker: ListItem3, address: String?) {
            addressView.text = address
            try {
                marker.delegate.setSnippet(address)
                if (marker.delegate.isInfoWindowShown()) {
                    marker.showInfoWindow()
                }
            } catch (e: RemoteException) {
                throw RemoteRuntimeException(e)
            }
        }
    }
}
