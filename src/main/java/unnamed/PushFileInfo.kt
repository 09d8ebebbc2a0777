/*
 * Value record for a pushed file; equality compares all five fields.
 */
package unnamed

data class PushFileInfo(val size: Long, val validity: Long, val url: String, val filename: String, val contentType: String)
