/*
 * Selects the favorites button only while the observed index is 1; a null value throws.
 */
package unnamed

import androidx.lifecycle.Observer

internal class SelectedStateObserver(private val owner: LocationFragment) : Observer<Int?> {
    override fun onChanged(addressTypeIndex: Int?) {
        owner.binding.ivButtonFavorites.isSelected = (addressTypeIndex!! == 1)
    }
}
