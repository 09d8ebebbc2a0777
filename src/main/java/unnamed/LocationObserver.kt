/*
 * Observes LiveData for a LocationFragment and draws map markers. Kind 0 expects one MarkerInfo
 * for a received location, and any other kind expects a list of participant markers. Both branches
 * do nothing until getSafeGoogleMap returns a map. Markers are stored on the host and a focused
 * marker is set. The camera moves only if the view model says it has not moved yet, which
 * preserves the user's own camera moves.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.Observer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import kotlin.math.max
import kotlin.math.min

@Suppress("LateinitUsage")
internal class LocationObserver(private val host: LocationFragment, private val context: Context,
        private val kind: Int) : Observer<Any> {

    override fun onChanged(other: Any): Unit = when (kind) {
        0 -> {
            val markerInfo = other as MarkerInfo
            host.getSafeGoogleMap()?.also { map ->
                host.receivedLocationMarker?.remove()
                // If addMarker yields null, the rest of this branch is skipped.
                val receivedLocationMarker = map.addMarker(markerInfo.toMarkerOptions(context)) ?: return@also
                host.receivedLocationMarker = receivedLocationMarker
                host.setMarkers(listOf(receivedLocationMarker))
                host.setCurrentFocusedMarker(receivedLocationMarker)
                UiLog.debug(host.logTag, "observeReceivedLocation.Observer", "Received location set as focused marker.")
                if (!host.viewModel.hasCameraMoved()) {
                    host.moveCamera(receivedLocationMarker.position, 15.0f, false)
                }
            }
            Unit
        }

        else -> {
            @Suppress("UNCHECKED_CAST")
            val participants = other as List<ParticipantsMarkerData>
            host.getSafeGoogleMap()?.also { map ->
                UiLog.debug(host.logTag, "observeGroupParticipants.Observer", "Received participant locations.")
                host.markers.clear()
                // Participants whose marker cannot be added are dropped, so markers may hold fewer
                // entries than participants.
                host.markers.addAll(participants.mapNotNull { map.addMarker(it.markerInfo.toMarkerOptions(context)) })
                // With a previous focus, refocus on the marker at the same position. If none
                // matches, focus is left unchanged and the camera stays put.
                host.viewModel.focusedMarkerInfo?.also { focusedMarker: MapMarkerInfo ->
                    host.markers.firstOrNull { it.position == focusedMarker.latLng }?.also {
                        UiLog.debug(host.logTag, "observeGroupParticipants.Observer.let", "Focusing on previously focused participant.")
                        host.setCurrentFocusedMarker(it)
                    }
                } ?: run {
                    // Reached only when nothing was focused before. Indexing markers[0] requires
                    // at least one added marker.
                    host.setCurrentFocusedMarker(host.markers[0])
                    if (!host.viewModel.hasCameraMoved()) {
                        // Latitude bounds are a plain min/max. Longitude starts as NaN until the
                        // first point and may wrap across 180 degrees, so swLon can end up greater
                        // than neLon.
                        var swLat = Double.POSITIVE_INFINITY
                        var neLat = Double.NEGATIVE_INFINITY

                        var swLon = Double.NaN
                        var neLon = Double.NaN

                        participants.forEach { participant ->
                            val participantPosition = participant.markerInfo.position
                            swLat = min(swLat, participantPosition.latitude)
                            neLat = max(neLat, participantPosition.latitude)
                            val lng = participantPosition.longitude

                            if (swLon.isNaN()) {
                                swLon = lng
                                neLon = lng
                            } else {
                                var addLatLng = true

                                if (swLon <= neLon) {
                                    // A longitude already inside the span needs no change. When
                                    // the span wraps, inside means at least swLon or at most
                                    // neLon.
                                    addLatLng = !(swLon <= lng) || !(lng <= neLon)
                                } else {
                                    // We crossed 180 degrees.
                                    addLatLng = !(swLon <= lng) && !(lng <= neLon)
                                }

                                if (addLatLng) {
                                    // Extend the side that needs the shorter distance, modulo 360.
                                    // With span 170..175 and lng -178, the NW distance is 348 and
                                    // the SE distance is 7, so neLon becomes -178 and the box
                                    // crosses 180.
                                    val distanceToCoverWhenExtendingNW = (swLon - lng + 360.0) % 360.0
                                    val distanceToCoverWhenExtendingSE = (lng - neLon + 360.0) % 360.0

                                    if (distanceToCoverWhenExtendingNW < distanceToCoverWhenExtendingSE) {
                                        swLon = lng
                                    } else {
                                        neLon = lng
                                    }
                                }
                            }
                        }

                        // swLon stays NaN only when participants is empty.
                        Preconditions2.checkArgument(!swLon.isNaN(), "no included points")
                        val moved = host.moveCameraToPosition(LatLngBounds(LatLng(swLat, swLon), LatLng(neLat, neLon)))
                        // The boolean from moveCameraToPosition only selects the log wording.
                        UiLog.debug(host.logTag, "observeGroupParticipants.Observer", "${if (moved) "Focused" else "Waiting to focus"} on all participants.")
                    }
                }
            }
            Unit
        }
    }

}
