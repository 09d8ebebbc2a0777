/*
 * Formats a usage event as a single log line. The line holds its timestamp, both as a Date and as
 * raw milliseconds, and its event type as a name and as the raw int.
 */
package unnamed

import android.app.usage.UsageEvents
import java.util.Date

/**
 * Class that helps to build a readable string from a [UsageEvents.Event] class.
 */
object UsageEventFormatter {

    @JvmStatic
    fun eventToString(event: UsageEvents.Event): String {
        // Date.toString gives the time in the device's default time zone, while the raw timestamp
        // stays as it is in the line.
        val date = Date(event.timeStamp)
        return "time=$date | timestamp=${event.timeStamp} | typeStr=${getEventType(event.eventType)} | " +
                "type=${event.eventType}"
    }

    /**
     * With source retention, the annotation is kept only in source and has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class UsageEventTypes

    @UsageEventTypes
    private fun getEventType(eventType: Int): String {
        // Each of the values 1 to 18 maps to its own name. Any other value, such as 0 or 19, gives
        // "UNKNOWN", and the numeric type is still printed next to it.
        return when (eventType) {
            1 -> "MOVE_TO_FOREGROUND"
            2 -> "MOVE_TO_BACKGROUND"
            3 -> "END_OF_DAY"
            4 -> "CONTINUE_PREVIOUS_DAY"
            5 -> "CONFIGURATION_CHANGE"
            6 -> "SYSTEM_INTERACTION"
            7 -> "USER_INTERACTION"
            8 -> "SHORTCUT_INVOCATION"
            9 -> "CHOOSER_ACTION"
            10 -> "NOTIFICATION_SEEN"
            11 -> "STANDBY_BUCKET_CHANGED"
            12 -> "NOTIFICATION_INTERRUPTION"
            13 -> "SLICE_PINNED_PRIV"
            14 -> "SLICE_PINNED"
            15 -> "SCREEN_INTERACTIVE"
            16 -> "SCREEN_NON_INTERACTIVE"
            17 -> "KEYGUARD_SHOWN"
            18 -> "KEYGUARD_HIDDEN"
            else -> "UNKNOWN"
        }
    }
}
