package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class LocationViewModelFactory(owner: SavedStateRegistryOwner,
										@JvmField val repository: GeolocationRepository,
										@JvmField val nameDeterminer: MapNameDeterminer,
										@JvmField val displayParams: MapViewDisplayParams,
										@JvmField val locationFTDeterminer: LocationFtDeterminer) : HandleViewModelFactory(owner) {
	/**
	 * Each call builds a new model from the given handle. Every model shares the same four
	 * dependency instances held by this factory.
	 */
	override fun invoke(handle: SavedStateHandle): ViewModel = LocationViewModel(handle, repository, nameDeterminer, displayParams, locationFTDeterminer)
}
