/*
 * Function object that asks the history API to load the chat list, using a filter with count 0 and
 * types 512.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryFilter

object LoadChatListAction : () -> Unit {
    override fun invoke() {
        val filter = HistoryFilter().apply {
            setCount(0)
            types = 512
        }
        // The loaded list goes to GroupChatInfoLoader (ChatListTarget.onChatListLoaded).
        COMLibApp.comLibCoreInstance().apis().history().loadChatList(ChatListTarget.CALLBACK_0, filter)
    }
}
