package unnamed

import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Passes each list straight to the fragment's updateContactList and keeps a strong reference to
 * the fragment.
 */
class ContactsListCallback(
    private val fragment: ContactsListFragment
) : (List<*>) -> Unit {
    override fun invoke(it: List<*>) {
        fragment.updateContactList(it)
    }

}
