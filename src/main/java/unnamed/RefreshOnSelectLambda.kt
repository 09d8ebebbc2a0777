/*
 * Refreshes the fragment's subtitle on every selection change, ignoring the selected set's
 * contents.
 */
package unnamed

import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

class RefreshOnSelectLambda(private val fragment: ContactsListFragment) : Function1<Set<*>, Unit> {
    override fun invoke(selection: Set<*>) {
        ContactsListFragment.refreshSubtitle(fragment)
    }
}
