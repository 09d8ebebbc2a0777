/*
 * One LiveData Observer serves three screens: the constructor picks a kind from the target's type
 * and onChanged switches on it. Kind 0 fills a section list or hides the fragment's view when the
 * list is empty. Kind 1 redraws the favourite markers on a Google map and chooses which one to
 * focus. The else branch feeds an item list adapter, treating null as empty. Values arrive as Any?
 * and are cast to each branch's expected list type.
 */
package unnamed

import android.os.RemoteException
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.RuntimeRemoteException

class ObserverDispatcher private constructor(private val kind: Int, private val target: Any) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as SectionListFragment
                val list = value as List<*>
                // A non-empty list replaces all adapter items, shows the fragment's view and hides
                // the empty-state container; an empty list only hides the view, leaving the old
                // items in the adapter.
                if (!list.isEmpty()) {
                    fragment.view!!.visibility = View.VISIBLE
                    fragment.adapter.items.clear()
                    fragment.adapter.items.addAll(list)
                    fragment.adapter.dispatchDataSetChanged()
                    fragment.binding.emptyState.container.visibility = View.GONE
                } else {
                    fragment.view!!.visibility = View.GONE
                }
            }
            1 -> {
                val fragment = target as FavoritesMapFragment
                val markerInfos = value as List<MarkerInfo>?
                val context = fragment.context ?: return
                val map = fragment.safeGoogleMap ?: return
                try {
                    map.clear()
                } catch (e: RemoteException) {
                    // A RemoteException from the map is rethrown unchecked as
                    // RuntimeRemoteException.
                    throw RuntimeRemoteException(e)
                }
                // The map is cleared first, so when the list is null or empty the markers are
                // already gone as the activity finishes.
                if (markerInfos == null || markerInfos.isEmpty()) {
                    UiLog.debug(
                        fragment.logTag,
                        "observeFavorites.Observer",
                        "There are no more favorites. Closing activity."
                    )
                    fragment.activity!!.finish()
                } else {
                    UiLog.debug(
                        fragment.logTag,
                        "observeFavorites.Observer",
                        "Received " + markerInfos.size + " favorites."
                    )
                    val newMarkers = ArrayList<Marker>(
                        markerInfos.size
                    )
                    val infoIterator: Iterator<MarkerInfo> = markerInfos.iterator()
                    while (infoIterator.hasNext()) {
                        val markerInfo = infoIterator.next()
                        // addMarker gives null when the map cannot add it; that favourite gets no marker.
                        map.addMarker(
                            markerInfo.toMarkerOptions(
                                context
                            )
                        )?.let { newMarkers.add(it) }
                    }
                    // The focus choice has three cases: a marker matching the previous favourite's
                    // title and position keeps focus; one matching only the position is taken as a
                    // rename and focused; with no match the first marker is focused at the current
                    // zoom. Every case then replaces fragment.markers with newMarkers.
                    val previousFavorite = fragment.viewModel.getFocusedFavorite()
                    if (previousFavorite == null) {

                        // Nothing is focused: focus the last added favorite.
                        val newFocusedFavoriteMarker = newMarkers.last()
                        // Focuses at zoom 15 here, while the removed-favourite case keeps the
                        // camera's current zoom.
                        fragment.focusOnMarker(newFocusedFavoriteMarker, 15.0f, false)
                        fragment.markers.clear()
                        fragment.markers.addAll(newMarkers)
                        UiLog.debug(
                            fragment.logTag,
                            "observeFavorites.Observer",
                            "No favorite is focused. Auto-focusing on the last added favorite. Favorites list updated."
                        )
                    } else {
                        // firstOrNull returns the earliest match in list order, so with duplicates
                        // the first marker wins. Example: a previous "Home" at some position and a
                        // new list holding "House" at that position give no sameMarker but a
                        // similarMarker, the rename case.
                        val sameMarker = newMarkers.firstOrNull {
                            previousFavorite.title == it.title &&
                                    previousFavorite.latLng == it.position
                        }
                        if (sameMarker == null) {
                            val similarMarker = newMarkers.firstOrNull {
                                previousFavorite.latLng == it.position
                            }
                            if (similarMarker == null) {

                                // Previous focused marker does not exist anymore.
                                val newFocusedFavoriteMarker = newMarkers.first()
                                fragment.focusOnMarker(
                                    newFocusedFavoriteMarker,
                                    map.cameraPosition.zoom,
                                    false
                                )
                                fragment.markers.clear()
                                fragment.markers.addAll(newMarkers)
                                UiLog.debug(
                                    fragment.logTag,
                                    "observeFavorites.Observer",
                                    "Favorite removed. Auto-selecting first marker. Favorites list updated."
                                )
                            } else {

                                // The favorite we were looking still exists but its name have just changed.
                                fragment.setCurrentFocusedMarker(similarMarker)
                                fragment.markers.clear()
                                fragment.markers.addAll(newMarkers)
                                UiLog.debug(
                                    fragment.logTag,
                                    "observeFavorites.Observer.let",
                                    "Focused favorite name was updated. Reloading it. Favorites list updated."
                                )
                            }
                        } else {

                            // Favorite was not changed.
                            fragment.setCurrentFocusedMarker(sameMarker)
                            fragment.markers.clear()
                            fragment.markers.addAll(newMarkers)
                            UiLog.debug(
                                fragment.logTag,
                                "observeFavorites.Observer",
                                "Focused favorite did not change. Favorites list updated."
                            )
                        }
                    }
                }
            }
            else -> {
                val fragment = target as ItemListFragment
                if (value == null) {
                    // A null value clears the adapter through an empty list; refresh runs in both
                    // cases.
                    fragment.adapter.updateItems(emptyList())
                } else {
                    fragment.adapter.updateItems(value as List<*>)
                }
                fragment.adapter.refresh()
            }
        }

    }

    /**
     * Kind numbers match the branches of onChanged; 2 and any other value reach the
     * ItemListFragment branch.
     */
    constructor(target: FavoritesMapFragment) : this(1, target)

    constructor(target: SectionListFragment) : this(0, target)

    constructor(target: ItemListFragment) : this(2, target)

}
