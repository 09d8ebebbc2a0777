/*
 * Builds a LocationViewModel for a saved-state owner, passing the SavedStateHandle that the base
 * factory supplies along with the four dependencies captured at construction.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.savedstate.SavedStateRegistryOwner

class LocationViewModelFactory(owner: SavedStateRegistryOwner,
										@JvmField val repository: GeolocationPlacesApi,
										@JvmField val nameDeterminer: MediaLoader,
										@JvmField val displayParams: LocationDisplayParams,
										@JvmField val locationFTDeterminer: LocationFTDeterminer) : BaseSavedStateViewModelFactory<LocationViewModel>(owner) {
	override fun buildViewModel(handle: SavedStateHandle): LocationViewModel = LocationViewModel(handle, repository, nameDeterminer, displayParams, locationFTDeterminer)
}
