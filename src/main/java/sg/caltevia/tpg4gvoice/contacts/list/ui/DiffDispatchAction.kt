package sg.caltevia.tpg4gvoice.contacts.list.ui

import androidx.recyclerview.widget.DiffUtil
import unnamed.ContactsListAdapter

class DiffDispatchAction(
    private val request: ContactListDiffer.DiffRequest,
    private val  diffResult: DiffUtil.DiffResult,
    private val presenter: ContactListDiffer
) : () -> Unit {

    override fun invoke() {
        val state = request.recyclerView.layoutManager!!.onSaveInstanceState()
        val adapter = request.recyclerView.adapter as ContactsListAdapter
        adapter.listState = request.listState
        diffResult.dispatchUpdatesTo(adapter)
        request.recyclerView.layoutManager!!.onRestoreInstanceState(state)
        presenter.pendingTasks.poll()
        if (!presenter.pendingTasks.isEmpty()) {   //trigger queue action
            presenter.submitDiff(presenter.pendingTasks.peek()!!)
        }
    }

}
