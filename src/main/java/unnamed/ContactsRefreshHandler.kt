/*
 * Maps each ProgressStatus to the fragment's swipe-refresh spinner, and shows a short snackbar
 * when the work failed without being cancelled.
 */
package unnamed

import com.google.android.material.snackbar.Snackbar
import sg.caltevia.tpg4gvoice.contacts.list.ui.ContactsListFragment

/**
 * Handler to determine the refresh state of the view.
 */
internal class ContactsRefreshHandler(private val fragment: ContactsListFragment) : (ProgressStatus) -> Unit {

    override fun invoke(status: ProgressStatus) {
        // The spinner stays on only while a user refresh is running. Once it turns off, the flag
        // is cleared so that later running statuses cannot restart it.
        val isRefreshing = fragment.refreshing && status.running
        if (!isRefreshing) {
            fragment.refreshing = false
        }
        fragment.binding.swipeRefreshLayout.isRefreshing = isRefreshing

        if (status.failed && !status.cancelled) {
            Snackbar.make(fragment.view!!, R.string.contacts_error_toast, Snackbar.LENGTH_SHORT).show()
        }
    }
}
