/*
 * Immutable holder pairing a value with an enabled flag, three optional flags and an optional
 * notification context.
 */
package unnamed

class ConfigValue<out T>(
    val value: T,
    val enabled: Boolean,
    val firstFlag: Boolean?,
    val config: NotificationContext?,
    val secondFlag: Boolean?,
    val thirdFlag: Boolean?,
)
