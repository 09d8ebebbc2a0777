/*
 * Copies each emitted list into the owner's adapter, substituting an empty list for null, then
 * refreshes the adapter.
 */
package unnamed

import androidx.lifecycle.Observer

class ListObserver(private val owner: MmsTextViewerFragment) : Observer<Any?> {
    override fun onChanged(data: Any?) {
        val adapter = owner.adapter
        val list: List<LongTextViewerContentData>? = data as List<LongTextViewerContentData>?
        adapter.setItems(list ?: emptyList())
        owner.adapter.refresh()
    }
}
