package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.R

/**
 * A list screen whose rows are the list it observes (ObserverDispatcher(this), kind 0): a new
 * non-empty list replaces the rows and hides the empty state; an empty one hides the screen.
 */
class SectionListFragment : BaseFragment() {

    lateinit var binding: Binding
    val adapter = Adapter()

    init {
        logTag = "SectionListFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.section_list_fragment, container, false)
        binding = Binding(view.findViewById(R.id.section_list), EmptyStateBinding(view.findViewById(R.id.section_list_empty_state)))
        binding.list.layoutManager = LinearLayoutManager(inflater.context)
        binding.list.adapter = adapter
        return view
    }

    /** The views of section_list_fragment. */
    class Binding(val list: RecyclerView, val emptyState: EmptyStateBinding)

    /** The empty state: its container is shown until the first items arrive. */
    class EmptyStateBinding(val container: View)

    /** One text row per item. */
    class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items: MutableList<Any?> = ArrayList()

        fun dispatchDataSetChanged() {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position]?.toString()
        }
    }
}
