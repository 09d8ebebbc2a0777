package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.vcard.VCard

/**
 * The chat's actions on a transfer's balloon (ClickTask kinds 2 and 5): action 1 opens the transfer's file, as a
 * click on a file balloon does; saveToFile writes a vCard message's card to a file.
 */
class ChatTransferController(private val fragment: BaseChatFragment) {

    fun handleTransfer(info: FileTransferInfo, action: Int, entry: HistoryEntry) {
        UiLog.debug(fragment.logTag, "handleTransfer", "action=$action, entry=${entry.historyId}")
        if (action == 1) fragment.onFileClicked(info, -1)
    }

    /** Returns the path written, or null when the card could not be saved. */
    fun saveToFile(vCard: VCard, path: String): String? = VCardUtils.saveVCardToFile(vCard, path)
}
