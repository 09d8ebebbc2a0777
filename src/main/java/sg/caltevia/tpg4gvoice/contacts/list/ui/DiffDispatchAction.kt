/*
 * Applies a finished DiffUtil result to the RecyclerView's ContactsAdapter and keeps the scroll
 * position, then starts the next queued diff, so diffs run one at a time.
 */
package sg.caltevia.tpg4gvoice.contacts.list.ui

import androidx.recyclerview.widget.DiffUtil
import unnamed.ContactsAdapter

class DiffDispatchAction(
    private val request: ContactListDiffer.DiffTask,
    private val  diffResult: DiffUtil.DiffResult,
    private val presenter: ContactListDiffer
) : () -> Unit {

    override fun invoke() {
        val state = request.dispatchTo.layoutManager!!.onSaveInstanceState()
        val adapter = request.dispatchTo.adapter as ContactsAdapter
        adapter.listState = request.new
        diffResult.dispatchUpdatesTo(adapter)
        request.dispatchTo.layoutManager!!.onRestoreInstanceState(state)
        // Removes the queue head before peeking; without this the same task would be submitted
        // again.
        presenter.pendingTasks.poll()
        if (!presenter.pendingTasks.isEmpty()) {   //trigger queue action
            presenter.submitDiff(presenter.pendingTasks.peek()!!)
        }
    }

}
