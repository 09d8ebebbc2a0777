package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryEntry

/**
 * List of messages to forward, named only by ClickDispatcher kind 29: a tap on a row selects the
 * row's message through [listener].
 */
abstract class ForwardMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The list this adapter is attached to; null while it is attached to none. */
    var recyclerView: RecyclerView? = null

    /** The shown rows, one a message. */
    abstract val items: List<Item>

    abstract val listener: Listener

    /** One row: the message it shows. */
    class Item(val entry: HistoryEntry?)

    interface Listener {
        fun onMessageSelected(entry: HistoryEntry, selected: Boolean)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
}
