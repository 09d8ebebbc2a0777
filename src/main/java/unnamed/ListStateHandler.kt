package unnamed

import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactListDiffer
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Observer of the contacts list (ContactsListViewModel.filteredContactsList): each new list state
 * becomes the store's current list and is diffed into the fragment's RecyclerView. The head of
 * the store's pendingTasks is the diff in flight, so a new one is submitted only when the queue
 * was empty; DiffDispatchAction starts the next one.
 */
internal class ListStateHandler(private val fragment: ContactsListFragment) : (ContactItemsRequest) -> Unit {

    override fun invoke(state: ContactItemsRequest) {
        val store = fragment.contactsStore
        val task = ContactListDiffer.DiffTask(store.currentList, state, fragment.binding.recyclerView)
        store.currentList = state
        store.pendingTasks.add(task)
        if (store.pendingTasks.size == 1) {
            store.submitDiff(task)
        }
    }
}
