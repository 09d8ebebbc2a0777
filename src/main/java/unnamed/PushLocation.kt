/*
 * Data holder for a pushed location: coordinates, address, label, precision and validity.
 */
package unnamed

data class PushLocation(val validity: Long, val address: String, val precision: Double, val latitude: Double, val longitude: Double, val label: String)
