package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * List of chat actions, named only by ClickDispatcher: a tap on an action row hands the action to
 * [onActionClick] (kind 25), a tap on the action item row opens the action item screen from
 * [fragment]'s activity (kind 26).
 */
abstract class ChatActionsAdapter : RecyclerView.Adapter<ChatActionsAdapter.ViewHolder>() {

    val logTag = "ChatActionsAdapter"

    /** The screen that shows the list. */
    abstract val fragment: Fragment

    /** Runs [action]; [fromUser] is true when the user tapped it. */
    abstract fun onActionClick(action: ChatAction, fromUser: Boolean)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
