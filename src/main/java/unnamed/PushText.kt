package unnamed

/**
 * Wraps one string, and instances compare equal by that value.
 */
data class PushText(val value: String)
