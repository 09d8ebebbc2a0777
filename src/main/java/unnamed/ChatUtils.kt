package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI

object ChatUtils {

    /**
     * Copies the entry's text to the clipboard: the text is gathered off the UI thread
     * (DispatchRunnable8 kind 4, "doCopyText"), then copied with a toast on the fragment's UI
     * thread (kind 5). A chatbot card entry is copied through its content entry.
     */
    @JvmStatic
    fun copyTextFromEntry(entry: HistoryEntry, fragment: BaseFragment) {
        val builder = WmcTask.Builder("ChatUtils.doCopyText")
        builder.setRunnable(DispatchRunnable8(entry, fragment))
        ThreadManager.execute(builder.build())
    }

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
