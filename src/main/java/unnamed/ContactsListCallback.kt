package unnamed

import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Passes each list (the list's pages, as PagesHandler does) straight to the fragment's setPages and keeps a strong reference to
 * the fragment.
 */
class ContactsListCallback(
    private val fragment: ContactsListFragment
) : (List<*>) -> Unit {
    override fun invoke(it: List<*>) {
        fragment.setPages(it as List<ActionItemFactory.Item>)
    }

}
