/*
 * Pairs an integer type with a CharSequence body, with equality and copy from the data class.
 */
package unnamed

data class LongTextViewerContentData(
    val type: Int,
    val data: CharSequence
)
