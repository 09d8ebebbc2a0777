/*
 * A ViewModel factory base that builds its model from the saved-state handle supplied by
 * AbstractSavedStateViewModelFactory. Subclasses implement buildViewModel, and create ignores the
 * key and class and casts the result unchecked.
 */
package unnamed

import android.os.Bundle

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

abstract class BaseSavedStateViewModelFactory<V : ViewModel>(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle? = null
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {

    abstract fun buildViewModel(handle: SavedStateHandle): V

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return buildViewModel(handle) as T
    }
}
