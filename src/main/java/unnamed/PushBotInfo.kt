/*
 * Immutable bot properties; data-class equality compares all five fields.
 */
package unnamed

data class PushBotInfo(
        val type: Int,
        val cabUri: String,
        val suggestions: String,
        val notAllowFreeText: Boolean,
        val hasAnonymization: Boolean
)
