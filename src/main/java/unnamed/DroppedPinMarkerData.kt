/*
 * Pairs a marker's info with an integer location type, with the equality and copy support of a
 * data class.
 */
package unnamed

data class DroppedPinMarkerData(
    val locationType : Int,
    val markerInfo : MarkerInfo
)
