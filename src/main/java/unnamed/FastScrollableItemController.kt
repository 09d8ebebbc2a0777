package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of a fast-scrollable list. A tap on the row's container (ClickHandler2 kind 19) hands the
 * item at the row's adapter position to the listener.
 */
class FastScrollableItemController(
    val binding: ChatMessageRowVcardChatbotContactBinding,
    val items: List<FastScrollableListItem>,
    val listener: Listener
) : RecyclerView.ViewHolder(binding.root) {

    /** The list the row is shown in; null while the row is not attached to one. */
    var recyclerView: RecyclerView? = null

    init {
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                recyclerView = v.parent as? RecyclerView
            }

            override fun onViewDetachedFromWindow(v: View) {
                recyclerView = null
            }
        })
        binding.container.setOnClickListener(ClickHandler2(this))
    }

    interface Listener {
        fun onItemClicked(item: FastScrollableListItem)
    }
}
