/*
 * Replaces the view model's dropped markers with the loaded places mapped through
 * PlaceToItemMapper2, then posts a freshly built marker list.
 */
package unnamed

import com.google.android.libraries.places.api.model.Place

class PlacesResultListener(private val viewModel: LocationViewModel) : PlaceListCallback {

    override fun onPlacesLoaded(places: List<Place>) {
        viewModel.droppedMarkers.clear()
        viewModel.droppedMarkers += places.asSequence()
            .map(PlaceToItemMapper2)
            .toList()

        viewModel.markersLiveData.postValue(viewModel.buildMarkerList())
    }
}
