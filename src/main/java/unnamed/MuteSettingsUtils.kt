package unnamed

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue

/**
 * Mute values of the peer mute settings synced with the network: the mute options the app offers
 * and the expiration date of a timed mute in its network form.
 */
object MuteSettingsUtils {

    private const val TAG = "MuteValuesParser"

    /** Network form of a mute expiration date (ISO 8601, UTC). */
    private const val NETWORK_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX"

    /**
     * The mute options of the app, as the mute manager has loaded them.
     */
    @JvmStatic
    fun parse(): List<MuteValue> {
        return ChatMuteManager.getInstance().getMuteModes()
    }

    /**
     * The first option of the given type; a type the options lack gives a bare value of that type.
     */
    @JvmStatic
    fun findMuteSettingValueByType(values: List<MuteValue>, @MuteValue.MuteType type: String): MuteValue {
        return values.firstOrNull { it.type == type } ?: MuteValue(type, "")
    }

    /**
     * Reads an expiration date of the network form; null when it is missing or malformed.
     */
    @JvmStatic
    fun parseDate(date: String?): Date? {
        if (date.isNullOrEmpty()) {
            return null
        }
        return try {
            newFormat().parse(date)
        } catch (e: ParseException) {
            UiLog.error(TAG, "parseDate", "Invalid date = $date")
            null
        }
    }

    /**
     * Writes a timestamp in the network form that [parseDate] reads.
     */
    @JvmStatic
    fun formatDate(timestamp: Long): String {
        return newFormat().format(Date(timestamp))
    }

    private fun newFormat(): SimpleDateFormat {
        val format = SimpleDateFormat(NETWORK_DATE_FORMAT, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format
    }
}
