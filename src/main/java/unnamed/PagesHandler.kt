package unnamed

import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Observer of the list's pages (ContactsListViewModel.pagesState): each new set of pages goes to
 * the fragment's pager.
 */
class PagesHandler(private val fragment: ContactsListFragment) : Function1<List<ActionItemFactory.Item>, Unit> {
    override fun invoke(pages: List<ActionItemFactory.Item>) {
        fragment.setPages(pages)
    }
}
