package unnamed

import android.view.View
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactListDiffer

/**
 * Tracks the visible height of the contacts list and passes it to the list adapter.
 */
class ContactsLayoutChangeListener(val listFragment: ContactsListFragment) : View.OnLayoutChangeListener {

    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // A zero height means the view has not been laid out, so no list height is recorded.
        if (view.height == 0) {
            return
        }

        val store: ContactListDiffer = listFragment.contactsStore
        // The toolbar height is subtracted, and a missing toolbar counts as 0. For example, 1800 −
        // 150 gives 1650.
        val listHeight = view.height - (listFragment.getToolbar()?.height ?: 0)
        val adapter = listFragment.adapter
        adapter.listHeight = listHeight
        val items = store.currentList.items
        // Refresh the trailing footer item only when the list height changed
        if (items.isNotEmpty() && items[items.size - 1] is NoContactsItem && store.lastListHeight != listHeight) {
            store.lastListHeight = listHeight
            adapter.refreshItem(items.size - 1)
        }
    }
}
