package unnamed

import com.dortatra.wcl.COMLibApp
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

    /**
     * The text that says why a conversation takes no message: the first reason bit of a Tech
     * (TechUtils: 1 unsupported contact, 2 operator account, 4 no messaging tech, 8 chatbot,
     * 32 closed group, 128 broadcast, 256 group chat) read as a sentence. A label (the
     * conversation kind, or the hint the chat was opened with) is put in front of it; with no
     * known reason the label alone is given, or the generic text.
     */
    @JvmStatic
    fun getCapabilityLabel(reasons: Int, label: String?): String {
        val context = COMLibApp.getContext()
        val reasonRes = when {
            reasons and 1 != 0 -> R.string.chat_unavailable_contact
            reasons and 2 != 0 -> R.string.chat_unavailable_account
            reasons and 32 != 0 -> R.string.chat_unavailable_group_closed
            reasons and 4 != 0 -> R.string.chat_unavailable_no_service
            reasons and 8 != 0 -> R.string.chat_unavailable_chatbot
            reasons and 128 != 0 -> R.string.chat_unavailable_broadcast
            reasons and 256 != 0 -> R.string.chat_unavailable_group
            else -> 0
        }
        if (reasonRes == 0) {
            return if (label.isNullOrEmpty()) context.getString(R.string.chat_unavailable) else label
        }
        val reason = context.getString(reasonRes)
        return if (label.isNullOrEmpty()) reason else context.getString(R.string.chat_unavailable_with_label, label, reason)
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
