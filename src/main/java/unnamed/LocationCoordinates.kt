/*
 * An immutable latitude and longitude pair with value equality.
 */
package unnamed

data class LocationCoordinates(val latitude: Double, val longitude: Double)
