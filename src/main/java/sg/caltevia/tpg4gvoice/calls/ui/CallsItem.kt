package sg.caltevia.tpg4gvoice.calls.ui

import androidx.annotation.Keep
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.chats.counters.UnreadCounterManager
import unnamed.TabItem
import unnamed.UnreadCountListener

/**
 * The calls tab item of the bottom bar (CallsTab): while started it follows the unread counters
 * and hands the number of missed calls not seen yet to its listener as the badge text.
 */
@Keep
class CallsItem(@JvmField val listener: TabItem.ActionListener) : TabItem, UnreadCountListener {

    override val id: Int
        get() = CALLS_TAB_ID

    override val name: Int
        get() = R.string.call

    override val icon: Int
        get() = AttributeManager.INSTANCE.getResourceId(R.attr.call_list_ic)

    override val label: String
        get() = COMLibApp.getContext().getString(R.string.call)

    override val description: String
        get() = "Calls"

    override fun start() {
        UnreadCounterManager.getInstance().listeners.add(this)
    }

    override fun stop() {
        UnreadCounterManager.getInstance().listeners.remove(this)
    }

    override fun updateUnreadBadges(hasUnreadMessages: Boolean, hasUnreadChats: Boolean, animate: Boolean) {
        val missedCalls = UnreadCounterManager.getInstance().callsCounter
        listener.onActionWithArgument(this, if (missedCalls > 0) missedCalls.toString() else "")
    }

    companion object {
        /** The Calls module's order among the tabs (FeatureTabs). */
        private const val CALLS_TAB_ID = 2
    }
}
