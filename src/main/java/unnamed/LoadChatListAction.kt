package unnamed

import com.dortatra.wcl.HistoryFilter

object LoadChatListAction : () -> Unit {
    override fun invoke() {
        // Builds a fresh filter on each call, so no state carries over between loads.
        val filter = HistoryFilter().apply {
            count = 0
            types = 512
        }
        historyApi.loadChatList(chatListTarget, filter)
    }
}
