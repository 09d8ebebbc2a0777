package unnamed

import android.view.View

/**
 * A share page whose large holder carries a row of actions. A tap on the holder
 * (ClickDispatcher2 kind 18) posts UpdateLargeHolderActionsTask, which shows or hides that row.
 */
open class LargeHolderActionsFragment : BaseFragment() {

    init {
        logTag = "LargeHolderActionsFragment"
    }

    /** The actions row of the large holder; null until the page's view sets it. */
    var actionsView: View? = null

    /** Shows the actions row when hidden and hides it when shown. */
    fun updateLargeHolderActionsView() {
        val view = actionsView ?: return
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
}
