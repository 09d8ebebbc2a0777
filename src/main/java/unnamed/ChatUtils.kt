package unnamed

import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R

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

    /**
     * Shows a flash message that arrived while the app is in the foreground (FlashMessageListener
     * hands it to DispatchRunnable8 kind 2) as a dialog over the current activity: its text,
     * closed with OK. The dialog id carries the message id, so one message shows once.
     */
    @JvmStatic
    fun showErrorDialog(activity: BaseActivity, messageId: Int, content: String?) {
        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_FLASH_MESSAGE_$messageId")
        builder.setTitle(activity.getString(R.string.chat_flash_message_title))
        builder.setMessage(content ?: "")
        val okAction = DialogAction.neutral()
        okAction.setTitleRes(R.string.ok)
        builder.addAction(okAction)
        showDialog(activity, builder.build())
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
