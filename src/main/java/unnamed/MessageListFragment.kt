package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of messages in a RecyclerView. Its scroll-to-top control (ClickDispatcher2 kind 9) jumps
 * to position 0 and tells the listener the list is at its top.
 */
open class MessageListFragment : BaseFragment() {

    init {
        logTag = "MessageListFragment"
    }

    lateinit var recyclerView: RecyclerView

    /** Told when the list reaches its top; set by the screen that hosts the list. */
    var listener: ListController? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        recyclerView = RecyclerView(inflater.context)
        recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        return recyclerView
    }
}
