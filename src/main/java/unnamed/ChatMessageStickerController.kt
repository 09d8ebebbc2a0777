/*
 * Tracks which history entries have already played their sticker animation and which are still
 * unread, and resolves stickers from file names or emoji text through StickerManagerImpl. Both id
 * sets and lastStickerPosition are restored from the saved-instance Bundle when the controller is
 * built. requestExtraMediaForContent checks these sets and starts playback through
 * requestExtraMediaForSticker when an unread entry qualifies. It then moves the id from unread to
 * played, so each entry animates at most once per controller. Playback only happens while the
 * fragment is alive and resumed.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.annotation.UiThread
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import sg.caltevia.tpg4gvoice.stickers.StickerManager

class ChatMessageStickerController(val fragment: BaseChatFragment, savedInstanceState: Bundle?) {

    /**
     * Entry ids whose animation was already handled; a hit here makes requestExtraMediaForContent
     * return false at once.
     */
    val playedStickerIds = HashSet<Int>()
    /**
     * Entry ids still waiting to animate; only these can start playback, and each is removed after
     * its first request.
     */
    val unreadStickerIds = HashSet<Int>()

    /**
     * Compared with the entry's history position through String.compareTo, so the ordering is
     * lexicographic.
     */
    var lastStickerPosition: String = ""

    init {
        savedInstanceState?.apply {
            getIntArray("PLAYED_STICKERS_LIST")?.apply {
                val list = ArrayList<Int>(this.size)
                forEach(list::add)
                playedStickerIds.addAll(list)
            }
            // Same restore as the played list above, copied element by element through the array's
            // indices.
            getIntArray("UNREAD_STICKERS_LIST")?.apply {
                val list = ArrayList<Int>(this.size)
                indices.forEach { list.add(this[it]) }
                unreadStickerIds.addAll(list)
            }
            lastStickerPosition = getString("LAST_STICKER_POSITION", "");
        }
    }

    fun getStickerForFileTransfer(ft: FileTransferInfo): Sticker? {
        // Looks the sticker up by the transfer's file name; a null result is only logged and then
        // returned to the caller.
        val sticker = (StickerManager.getInstance() as StickerManagerImpl).findSticker(ft.getFileName(), 1)
        if (sticker == null) {
            UiLog.debug("ChatMessageStickerController", "getStickerForFileTransfer", "Sticker is not valid.")
        }
        return sticker
    }

    fun getStickerForMessage(message: String): Sticker? {
        // A negative code point means the text yields no usable emoji, so no sticker can match.
        val codePoint = EmojiProcessor.getCodePoint(message)
        if (codePoint < 0) {
            return null
        }

        val stickerManager = StickerManager.getInstance() as StickerManagerImpl
        // The packages are copied into a new list before the lazy sequence walks them. The
        // sequence stops at the first fullscreen sticker whose charsetIds contain the code point,
        // and each cast throws ClassCastException if an element has another type.
        val packages = ArrayList(stickerManager.stickerCache.getAllPackages())
        val sticker = packages.asSequence().map { it as EventRecord }
            .flatMap { (it.category as StickerCatalog).getFullscreenStickers().asSequence() }
            .map { it as FullscreenSticker }
            .firstOrNull { it.charsetIds.contains(codePoint) }

        if (sticker == null) {
            UiLog.debug("ChatMessageStickerController", "getStickerForMessage", "Sticker is not valid.")
            return null;
        }
        return sticker
    }

    fun isAnimatable(entry: HistoryEntry): Boolean {
        // Types 1 and 2 are checked directly. Type 256 wraps another entry, which is unwrapped and
        // tested by the same emoji-text or sticker-file rule. Any other type, or a failed check,
        // falls through to false.
        when (entry.historyId.entryType) {
            1 -> {
                val message = (entry as HistoryEntryData<*>).data as ChatMessage
                if (EmojiProcessor.isEmoji(message.content)) {
                    return true
                }
            }
            2 -> {
                val fileInfo = (entry as HistoryEntryData<*>).data as FileTransferInfo
                if (MediaTypes.isStickerType(fileInfo.fileType)) {
                    return true
                }
            }
            256 -> {
                val message = (entry as HistoryEntryData<*>).data as ChatbotMessage
                when (message.content.entryType) {
                    1 -> {
                        val chatMessage = (HistoryEntryUtils.getChatbotMessageEntry(message) as HistoryEntryData<*>).data as ChatMessage
                        val messageText = chatMessage.content.toString()
                        if (EmojiProcessor.isEmoji(messageText)) {
                            return true
                        }
                    }
                    2 -> {
                        val fileInfo = (HistoryEntryUtils.getChatbotMessageEntry(message) as HistoryEntryData<*>).data as FileTransferInfo
                        if (MediaTypes.isStickerType(fileInfo.fileType)) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Verifies if sticker will animate and plays the extra media if needed
     * @param historyEntry for which to animate a sticker
     * @param content the message content
     * @return true if the entry was still waiting to be animated, otherwise - false
     */
    @UiThread
    fun requestExtraMediaForContent(historyEntry: HistoryEntry, content: String): Boolean {
        if (!CompatUtils.isFragmentAlive(fragment) || !fragment.isResumed) {
            UiLog.debug("ChatMessageStickerController", "requestExtraMediaForContent", "Fragment is not available")
            return false
        }

        val id = historyEntry.historyId.entryId
        UiLog.debug(
            "ChatMessageStickerController",
            "requestExtraMediaForContent",
            "Requesting to animate entry $id"
        )

        // Already-played entries never animate again, even if they are still listed as unread.
        if(playedStickerIds.contains(id)) {
            UiLog.debug("ChatMessageStickerController", "requestExtraMediaForContent", "Discarding already animated entry")
            return false
        }

        // let runs even when no sticker is found, so the id is still marked played and dropped
        // from unread. Playback needs the entry to be unread, its position not before
        // lastStickerPosition, and a sticker. The return value reports only whether the entry was
        // unread.
        getStickerForMessage(content).let { sticker ->
            val unread = unreadStickerIds.contains(id)
            if(unread && lastStickerPosition <= historyEntry.getHistoryPosition() && sticker != null) {
                UiLog.debug("ChatMessageStickerController", "requestExtraMediaForContent.let", "Animating extra media for entry $id.")
                requestExtraMediaForSticker(sticker, false)
            }
            playedStickerIds.add(id)
            unreadStickerIds.remove(id)
            return unread
        }
    }

    /**
     * Plays the extra media if needed
     * @param sticker the {@link Sticker} for which to animate a sticker
     * @param forced shows whether sticker playing should be forced
     */
    @JvmOverloads
    fun requestExtraMediaForSticker(sticker: Sticker, forced: Boolean = false) {
        if (!CompatUtils.isFragmentAlive(fragment) || !fragment.isResumed) {
            UiLog.debug("ChatMessageStickerController", "requestExtraMediaForSticker", "Fragment is not available")
            return
        }
        // Type 3 stickers go to CallSettings.onSystemSticker instead of the media player.
        if(sticker.type == 3) {
            CallSettings.onSystemSticker();
            return;
        }
        // Media starts only when emptyView2 exists and is not VISIBLE; a null view skips playback.
        val emptyView = fragment.emptyView2
        if (emptyView != null &&
            emptyView.visibility != View.VISIBLE
        ) {
            fragment.mediaPlayerView.startExtraMedia(sticker, forced)
        }
    }
}
