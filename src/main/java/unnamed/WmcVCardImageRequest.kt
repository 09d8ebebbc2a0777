/*
 * Value type that pairs a vCard image path with an index; equality compares both fields.
 */
package unnamed

data class WmcVCardImageRequest(@androidx.annotation.NonNull val path: String, val index: Int)
