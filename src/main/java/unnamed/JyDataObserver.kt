package unnamed

import androidx.lifecycle.Observer

/**
 * Shows the content lines of the incompatible apps notice in its list.
 */
internal class JyDataObserver(private val fragment: IncompatibleAppsFragment) : Observer<List<LongTextViewerContentData>> {
    override fun onChanged(value: List<LongTextViewerContentData>) {
        fragment.adapter.setItems(value)
        fragment.adapter.notifyDataSetChanged()
    }
}
