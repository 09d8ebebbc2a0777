/*
 * Feeds a possibly null list of ServiceProvider entries to a list widget: the count comes from the
 * list, and each row is a single TextView that reuses a recycled view when one is offered.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.dortatra.wcl.ServiceProvider

/**
 * The service providers of the login screen's spinner: the country name, followed by the
 * international prefix when showPrefix is set.
 */
class ServiceProviderAdapter(
    private val inflater: LayoutInflater,
    @LayoutRes private val layoutRes: Int,
    private val providers: List<ServiceProvider>?,
    private val showPrefix: Boolean
) : BaseAdapter() {

    /**
     * A null list reads as empty, so getItem is never asked for a row.
     */
    override fun getCount(): Int = providers?.size ?: 0

    override fun getItem(position: Int): ServiceProvider = providers!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: inflater.inflate(layoutRes, parent, false)
        val provider = getItem(position)
        // The country name is used first, then the network name, then an empty string; for
        // example, name France with prefix 33 and showPrefix set gives the row France (+33).
        val name = provider.countryName ?: provider.networkName ?: ""
        (view as TextView).text =
            if (showPrefix && !provider.internationalPrefix.isNullOrEmpty()) "$name (+${provider.internationalPrefix})" else name
        return view
    }
}
