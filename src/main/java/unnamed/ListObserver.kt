package unnamed

import androidx.lifecycle.Observer
import com.dortatra.wcl.HistoryEntry

class ListObserver(private val owner: MmsTextViewerFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        val adapter = owner.adapter
        // A null list is treated as empty. The cast is unchecked, so element types are not
        // verified here.
        val list: List<HistoryEntry>? = data as List<HistoryEntry>?
        adapter.setItems(list ?: emptyList())
        owner.adapter.refresh()
    }
}
