/*
 * Builds a DataViewModel for a saved-state owner, giving each one the MentionsSearchManager passed
 * to this factory; the SavedStateHandle is not used.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class DataViewModelFactory (
    owner: SavedStateRegistryOwner,
    private val dataSource: MentionsSearchManager
) : BaseSavedStateViewModelFactory<DataViewModel>(owner){
    override fun buildViewModel(handle: SavedStateHandle): DataViewModel {
        return DataViewModel(dataSource)
    }
}
