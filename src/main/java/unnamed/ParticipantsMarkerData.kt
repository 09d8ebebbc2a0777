/*
 * Pairs a participant's URI with its marker info; being a data class, it compares by both values.
 */
package unnamed

import com.dortatra.wcl.URI

data class ParticipantsMarkerData(
    val uri: URI,
    val markerInfo: MarkerInfo
)
