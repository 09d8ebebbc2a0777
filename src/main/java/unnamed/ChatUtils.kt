package unnamed

import com.dortatra.wcl.URI

object ChatUtils {

    @JvmStatic
    fun toUriString(uri: URI, type: Int): String = when (type) {
        // Types 0, 3, 4 and 6 keep the complete URI form; every other type uses the clean form.
        0, 3, 4, 6 -> uri.toString(URI.URIConversion.CONV_COMPLETE)
        else -> uri.toString(URI.URIConversion.CONV_CLEAN)
    }

    @JvmStatic
    fun isValidChatType(type: Int): Boolean = when (type) {
        // Unexpected chat types are logged as assertion failures
        0, 2, 5 -> {
            UiLog.logAssertException(IllegalArgumentException("Invalid chat type, type=$type"))
            false
        }
        // Type 1 is rejected without logging.
        1 -> false
        3, 4, 6 -> true
        else -> {
            UiLog.logAssertException(IllegalArgumentException("Invalid chat type, type=$type"))
            false
        }
    }
}
