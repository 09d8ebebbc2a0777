/*
 * Holds a rich card's JSON string as an immutable value with data-class equality.
 */
package unnamed

data class PushRichCard(
    @JvmField val json: String
)
