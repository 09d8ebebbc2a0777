package unnamed

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.gms.maps.model.Marker
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * A fragment that shows a grid of location entries.
 */
class LocationSliderFragment : BaseFragment() {

    /** The listener handed to the entries adapter. */
    var controller: ItemEventListener? = null

    /** The entries adapter. */
    lateinit var adapter: MapPlaceAdapter

    /** The entries adapter once onActivityCreated has built it, else null (LocationFragment's form). */
    val entriesAdapter: MapPlaceAdapter?
        get() = if (::adapter.isInitialized) adapter else null

    init {
        logTag = "LocationSliderFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_location_slider_dialog, container, false)
        return view
    }

    /**
     * The adapter is only built here, so getEntry and selectMapEntry must not run before this, or
     * the lateinit adapter throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // build adapter
        adapter = MapPlaceAdapter(controller)

        // Colors apply only when arguments exist; every current row is then refreshed to pick them
        // up.
        arguments?.let {
            adapter.entryColors = it.getParcelable<ColorStateList>("entries_colors")
            adapter.notifyItemRangeChanged(0, adapter.itemCount, 1)
        }

        // configure RecyclerView
        val recyclerView = view!!.findViewById<GridRecyclerView>(R.id.entries)
        recyclerView.adapter = adapter
        // Tablets get 2 columns in portrait and 3 in landscape; other devices get 1.
        val numberOfColumns = if (DeviceUtils.isTablet()) {
            if (CoreUtils.isDevicePortrait(context)) 2 else 3
        } else {
            1
        }

        adapter.let {
            recyclerView.layoutManager!!.setSpanCount(numberOfColumns)
            ViewCompat.setNestedScrollingEnabled(recyclerView, false)
        }
    }

    /**
     * Gets the entry associated with the specified UI position.
     * @param position the UI item position.
     * @return the corresponding entry, or null if the position is out of range.
     */
    fun getEntry(position: Int): MapPlaceItem? {
        val entries = adapter.entries
        // Negative positions and positions at or past the entry count give null instead of
        // throwing.
        return if (position > -1 && position < entries.size) entries[position] else null
    }

    /**
     * Selects the entry with the given map entry.
     * @param mapEntry the entry to be selected.
     */
    fun selectMapEntry(mapEntry: Marker) {
        // find corresponding entry item
        val context = context
        // Titles are resolved through the context, so without one the selection is left unchanged.
        if (context == null) {
            UiLog.debug(logTag, "selectMapEntry", "No context is available. Not selecting any entry and returning.")
            return
        }

        var selectedPosition = -1
        val entries = adapter.entries
        for (index in entries.indices) {
            val entry = entries[index]
            // Both position and resolved title must match; the first match wins.
            if (entry.latLng == mapEntry.position && entry.describe(context) == mapEntry.title) {
                selectedPosition = index
                break
            }
        }

        // The old and new rows are both refreshed so the old highlight is cleared; with no match
        // the selection becomes -1.
        val previousPosition = adapter.selectedPosition
        adapter.selectedPosition = selectedPosition
        adapter.notifyItemChanged(previousPosition)
        adapter.notifyItemChanged(selectedPosition)
    }
}
