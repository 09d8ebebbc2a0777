/*
 * Expanding the search view is always allowed. Collapsing it finishes the host activity unless the
 * shared flag is set, then hides the keyboard and resets the view model's search state to 0.
 */
package unnamed

import android.view.MenuItem
import kotlin.jvm.internal.Ref

class SearchCollapseListener(
    val shouldFinishOnCollapse: Ref.BooleanRef,
    val fragment: LocationFragment
) : MenuItem.OnActionExpandListener {

    override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
        if (!shouldFinishOnCollapse.element) {
            fragment.activity!!.finish()
        }

        UiLog.debug(fragment.logTag,
            "setToolbarSearchForReceivedAddress.onMenuItemActionCollapse",
            "Collapsing search input. Requesting to hide keyboard")
        SoftKeyboardUtils.hideKeyboard(item!!.actionView)

        fragment.viewModel.setSearchState(0)
        return true
    }

}
