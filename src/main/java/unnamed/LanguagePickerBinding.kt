package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView

/**
 * The views of language_picker: the list is the whole layout.
 */
class LanguagePickerBinding(private val rootView: View, val recyclerView: ListRecyclerView) : ViewBinding {
    override fun getRoot(): View = rootView
}
