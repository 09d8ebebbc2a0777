package unnamed

import com.dortatra.wcl.URIUtils
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem

/**
 * Groups the adjacent items of a chat's message list as they are built (DispatchRunnable12 kind 18):
 * an item that continues its predecessor's group (same direction and sender, sent within the
 * grouping window) is compact and hides its sender; any other item starts a group.
 */
object MessageLinker {

    @JvmStatic
    fun link(previous: BaseMessageItem<*>?, current: BaseMessageItem<*>) {
        val continues = previous != null
                && previous.isOutgoing == current.isOutgoing
                && URIUtils.compare(HistoryEntryUtils.getSenderUri(previous.historyEntry), HistoryEntryUtils.getSenderUri(current.historyEntry))
                && AppUtils.millisBetween(HistoryEntryUtils.getEntryTimestamp(previous.historyEntry),
                        HistoryEntryUtils.getEntryTimestamp(current.historyEntry)) <= BaseMessageItem.MESSAGE_GROUP_WINDOW_MS
        current.setCompactMode(continues)
        current.setFirstInGroup(!continues)
    }
}
