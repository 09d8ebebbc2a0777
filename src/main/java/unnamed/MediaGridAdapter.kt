package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Grid of media items, named only by ClickDispatcher kind 27: a tap on a cell hands the item at
 * the cell's position in [recyclerView] to [listener].
 */
abstract class MediaGridAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The grid this adapter is attached to. */
    lateinit var recyclerView: RecyclerView

    /** The shown items, one a cell. */
    abstract val items: List<*>

    abstract val listener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(item: Any?, position: Int)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
}
