/*
 * Callback that ignores the received set and refreshes the contacts fragment's subtitle.
 */
package unnamed

import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

class ContactsSetCallback(val fragment: ContactsListFragment) : Function1<Set<*>, Unit> {
    override fun invoke(ignored: Set<*>) {
        ContactsListFragment.refreshSubtitle(fragment)
    }
}
