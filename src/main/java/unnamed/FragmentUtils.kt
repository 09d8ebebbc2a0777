package unnamed

import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Brings a contacts list in line with its current page once the page has changed (a page picked in
 * the toolbar spinner, or the pages set again).
 */
object FragmentUtils {

    /**
     * With applyPage, the current page's filter goes to the list (it reloads only when the filter
     * differs). The toolbar is then set up again, so its spinner shows the current page.
     */
    @JvmStatic
    fun refresh(fragment: ContactsListFragment, applyPage: Boolean) {
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return
        }
        if (applyPage) {
            fragment.setCurrentPage(fragment.currentPage)
        }
        fragment.setToolbar(fragment.getToolbar())
    }
}
