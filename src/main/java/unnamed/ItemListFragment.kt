/*
 * A fragment whose whole view is a vertical RecyclerView that lists items as plain text rows. The
 * adapter is created with the fragment, so each view built in onCreateView reuses it and its
 * items. Callers give it new items with updateItems and then call refresh, since updateItems alone
 * does not notify the list.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list screen showing the items it observes (ObserverDispatcher(this), kind 2); a null list
 * shows no rows.
 */
class ItemListFragment : BaseFragment() {

    val adapter = Adapter()

    init {
        logTag = "ItemListFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    /** One text row per item; updateItems takes the new items, refresh shows them. */
    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val items: MutableList<Any?> = ArrayList()

        /**
         * The elements are copied into the adapter's own list, so later changes to newItems do not
         * reach the rows.
         */
        fun updateItems(newItems: List<Any?>) {
            items.clear()
            items.addAll(newItems)
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(row) {}
        }

        /**
         * A null item shows an empty row because toString is only called on a non-null item; the
         * cast holds because simple_list_item_1's root is a TextView.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position]?.toString()
        }
    }
}
