/*
 * Shows a list of text pieces in a RecyclerView, where each piece has its own view type and
 * subclasses choose its layout and top margin. setItems only swaps the list, so the caller has to
 * notify the adapter afterwards. onCreateViewHolder inflates the layout for a view type, and
 * onBindViewHolder fills its message TextView and sets the margin.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class LongTextViewerAdapter : UiThreadSafeAdapter<RecyclerView.ViewHolder>() {

    private var items: List<LongTextViewerContentData> = emptyList()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Replaces the reference only; no change notification is sent from here.
     */
    fun setItems(itemsList: List<LongTextViewerContentData>) {
        items = itemsList
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).itemView.findViewById<TextView>(R.id.message)!!.apply {
            text = items[position].data
            LinkifyUtils.ensureLinkMovement(this)
            val resId = getTopMarginResId(position)
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = context.resources.getDimensionPixelSize(resId)
            // Assigning layoutParams back makes the view request layout, so the new margin is
            // applied.
            layoutParams = params
        }
    }

    abstract fun getTopMarginResId(position: Int): Int

    @LayoutRes
    abstract fun getLayoutResId(position: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getLayoutResId receives the view type here, not a list position.
        val resId = getLayoutResId(viewType)
        if (resId == 0) {
            // A zero id means no layout is defined for this view type, so creation fails at once.
            throw RuntimeException("Incorrect Layout Id value for viewType=$viewType")
        }
        return ItemViewHolder(parent.inflateLayout(resId))
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
