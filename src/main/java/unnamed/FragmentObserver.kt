/*
 * One observer serves two streams, picked by kind. With kind 0 it receives the search UI state as
 * an Int and drives the fragment's search list, floating buttons, loading state and search input.
 * With any other kind it receives nullable DroppedPinMarkerData and puts a new search marker on
 * the map in place of the previous one. Each cast relies on kind matching the stream the observer
 * is registered on; a mismatch throws ClassCastException.
 */
package unnamed

import androidx.lifecycle.Observer

internal class FragmentObserver(val fragment: LocationFragment, val kind: Int): Observer<Any?> {

        override fun onChanged(changeCase: Any?) {

            when(kind){
                0  -> {
                    // search UI state, passed as its ordinal
                    val state = changeCase as Int

                    UiLog.debug(fragment.logTag, "observeSearchStateAndPredictions.Observer", "Search UI updating to state=[" + LocationModes.searchStateToString(state) + "].")
                    // States outside 0 to 4 change nothing.
                    when (state) {
                        // State 0 closes search: it cancels pending requests, clears the list with
                        // an empty query and hides the buttons.
                        0 -> {
                            fragment.cancelSearchRequests(false)
                            fragment.updateSearchList(emptyList(), "")
                            fragment.setFloatingButtonsVisible(false)
                            UiLog.debug(fragment.logTag, "hideSearchUi", "Dismissed search UI.")
                        }
                        // State 1 clears the list; state 3 does the same steps but keeps the
                        // current list.
                        1 -> {
                            fragment.updateSearchList(emptyList(), "")
                            fragment.setFloatingButtonsVisible(true)
                            fragment.setLoadingState(true, false, false)
                            fragment.updateSearchInput()
                        }
                        // State 2 changes only the loading flags and leaves the buttons and input
                        // as they are.
                        2 -> {
                            fragment.setLoadingState(false, true, false)
                        }
                        3 -> {
                            fragment.setFloatingButtonsVisible(true)
                            fragment.setLoadingState(true, false, false)
                            fragment.updateSearchInput()
                        }
                        4 -> {
                            fragment.setFloatingButtonsVisible(true)
                            fragment.setLoadingState(false, false, true)
                            fragment.updateSearchInput()
                        }
                    }
                }

                else -> {
                    val data = changeCase as DroppedPinMarkerData?
                    val googleMap = fragment.getSafeGoogleMap()
                    // A missing map or null data leaves the markers unchanged.
                    if (googleMap != null && data != null) {
                        val context = fragment.context
                        // A null context means no marker options can be built, so the pin is
                        // dropped.
                        if (context != null) {
                            val droppedPin = data.markerInfo.toMarkerOptions(context)
                            // If addMarker returns null, the observer returns before the old
                            // search marker is removed, so that marker stays.
                            val newMarker = googleMap.addMarker(droppedPin) ?: return
                            UiLog.debug(fragment.logTag, "observeDroppedPins.Observer", "New Pin dropped. Title=[" + droppedPin.title + "] Location=[" + droppedPin.position + "]")
                            // The old marker is removed only after the new one exists, so
                            // searchMarker always refers to the newest pin.
                            fragment.searchMarker?.remove()
                            fragment.searchMarker = newMarker
                            fragment.setCurrentFocusedMarker(newMarker)

                            // The camera is moved to the pin only while the view model reports no
                            // earlier camera movement.
                            if (fragment.viewModel.hasCameraMoved()) {
                                UiLog.debug(fragment.logTag, "observeDroppedPins.Observer", "Not moving camera.")
                            } else {
                                fragment.moveCamera(newMarker.position, 15f, true)
                            }
                        }
                    }
                }
            }

        }


    }
