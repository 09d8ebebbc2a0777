package unnamed

import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * A list step posted to the list's own queue, so it runs after the layout pass that asked for it.
 * The constructor used selects the step.
 */
class RetryRunnable private constructor(val kind: Int, val target: Any, val value: Int) : Runnable {

    /** Shows or hides the contacts list's fast scroller; value is View.VISIBLE or View.GONE. */
    constructor(fragment: ContactsListFragment, visibility: Int) : this(0, fragment, visibility)

    /** Scrolls a card list back to the card it last snapped to. */
    constructor(listView: ListRecyclerView, position: Int) : this(1, listView, position)

    override fun run() {
        when (kind) {
            0 -> (target as ContactsListFragment).binding.fastScroller.visibility = value
            else -> (target as ListRecyclerView).scrollToPosition(value)
        }
    }
}
