/*
 * Shows each language's description in a row and hands the tapped language to the listener. items
 * is a public var, so a caller replaces the list and then calls refresh, which notifies through
 * the base class's safeNotifyDataSetChanged.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calmetra.wmc.uicomponents.font.FontTextView

/**
 * The languages to pick from; a tapped row is handed to the listener.
 */
class LanguagePickerAdapter(private val listener: LanguageSelectedListener, var items: List<LanguageItem>) :
    UiThreadSafeAdapter<LanguagePickerAdapter.LanguageHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LanguageHolder(LayoutInflater.from(parent.context).inflate(R.layout.chat_translate_search_language_item, parent, false))

    override fun onBindViewHolder(holder: LanguageHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.description
        // The click listener is set again on every bind, so a recycled row reports the item at its
        // current position, not the one it first showed.
        holder.itemView.setOnClickListener { listener.onComplete(item) }
    }

    fun refresh() {
        safeNotifyDataSetChanged()
    }

    class LanguageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: FontTextView = view.findViewById(R.id.tv_language_name)
    }
}
