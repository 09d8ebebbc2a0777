/*
 * Acts as a single LiveData observer for three screens, chosen by the constructor that built it.
 * Kind 0 re-runs a mention search on a DataViewModel, and kind 1 pushes a list of map places into
 * a LocationFragment. Any other kind (only 2 is ever set) fills the terms adapter of a
 * TermsAndConditionsFragment, where a null list becomes an empty one. viewModel is stored as Any
 * and cast back in onChanged, so kind and viewModel must come from the same constructor.
 */
package unnamed

import androidx.lifecycle.Observer
import androidx.core.view.isVisible

class ViewObserver : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (kind) {
            // Kind 0 ignores the delivered value. It searches again with the fragment's current
            // query and selected index, skips when the index is -1, and treats a null query as
            // empty.
            0 -> (this.viewModel as DataViewModel).let { fragment ->
                fragment.selectedIndex.takeIf { index ->
                    index != -1
                }?.also { index ->
                    val searchQuery = fragment.searchQuery.also { query ->
                        fragment.selectedIndex = index
                    }.orEmpty()
                    fragment.searchQuery = searchQuery
                    fragment.dataSource.searchMentions(
                            searchQuery,
                            index,
                            MentionListUpdater(fragment)
                    )
                }
            }
            1 -> (this.viewModel as LocationFragment).let { fragment ->
                (it as List<MapPlaceItem>?).also {
                    fragment.run {
                        // Entries are applied only when location mode 1 is set or the favourites
                        // list can be shown; otherwise the update is dropped.
                        val shouldLetUserSelectLocationManually = params.hasLocationMode(1) || canShowFavoritesList(false)

                        if (shouldLetUserSelectLocationManually) {
                            focusedMarker?.also { marker ->
                                UiLog.debug(logTag, "observeMapEntries.Observer.let",
                                        "Updating focusedMarker.")
                                val adaptedPlace = LocationUtils.getPlaceFromMarker(marker)
                                val resolvedLocationType = viewModel.classifyMarker(marker.title ?: "", marker.position)

                                viewModel.onFocusedPlaceChanged(marker.title ?: "", adaptedPlace, resolvedLocationType)
                            }

                            favoritesFragment?.let { locationSlider ->
                                UiLog.debug(logTag, "observeMapEntries.Observer.let",
                                        "Updating sliding panel entries and selecting the already focusedMarker entry.")
                                // This throws if a null list arrives while favoritesFragment
                                // exists. The adapter's entries are replaced wholesale, and then
                                // the focused marker is selected again.
                                val entries = it!!
                                val adapter = locationSlider.adapter
                                UiLog.debug("LocationSliderAdapter", "setLocationEntries",
                                        "entries.size=" + entries.size)
                                adapter.entries.clear()
                                adapter.entries.addAll(entries)
                                adapter.notifyDataSetChanged()
                                focusedMarker?.also(locationSlider::selectMapEntry)

                                // State 3: the draggable panel is fully shown
                                if (params.isFromChatShare
                                        && draggableContentHolder!!.draggableState == 3
                                        && !binding.locationPickerSlider.isVisible) {
                                    // The chat-share case needs draggableContentHolder to be
                                    // non-null, otherwise the !! in the condition throws.
                                    animateBottomControls(true)
                                }
                            }
                        }
                    }
                }
            }
            else -> (this.viewModel as TermsAndConditionsFragment).let { fragment ->
                fragment.termsAdapter.setItems(it as List<LongTextViewerContentData>? ?: emptyList())
                fragment.termsAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * kind 0: DataViewModel.
     */
    constructor(viewModel: DataViewModel) {
        this.kind = 0
        this.viewModel = viewModel
    }

    constructor(viewModel: LocationFragment) {
        this.kind = 1
        this.viewModel = viewModel
    }

    constructor(viewModel: TermsAndConditionsFragment) {
        this.kind = 2
        this.viewModel = viewModel
    }

    val kind: Int
    val viewModel: Any
}
