package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import sg.caltevia.tpg4gvoice.backup.utils.BackupHelper

/**
 * Fragment containing a list of threads from where the user can select multiple threads.
 */
class ThreadSelectionFragment : BaseFragment(), ThreadsAdapter.ThreadViewHolder.ThreadAction,
    Toolbar.OnMenuItemClickListener {
    companion object {
        const val ZERO_VALUE = 0
    }

    init {
        // This is set in init so logTag is already in place when selectedThreadsKey and the result
        // key are built from it.
        logTag = "ThreadsFragment"
    }

    /**
     * The view binding for the layout expected on {@link this#onCreateView()}
     */
    private lateinit var binding: ListLayoutBinding

    /**
     * The list of retrieved threads.
     */
    private lateinit var threads: List<ThreadInfo>

    /**
     * Contains currently selected threads.
     */
    private lateinit var selectedThreads: List<ThreadInfo>

    /**
     * Keeps the id that allows to construct the list retrievable from the persisted cache.
     */
    var requestKey: String = ""

    /**
     * Key to retrieve a copy of the {@link this#selectedThreads} when the fragment is re-created after it had
     * been destroyed in a configuration change.
     */
    private val selectedThreadsKey by lazy {
        "$requestKey.$logTag.SELECTED_THREADS"
    }

    /**
     * Clears the thread list cached under the request key.
     * @return `false`.
     */
    override fun hasContent(): Boolean {
        // Each call drops the thread list cached under requestKey.
        BackupHelper.clearThreadInfoList(requestKey)
        return false
    }

    /**
     * Tells whether the provided {@code threadInfo} is selected or not.
     * @param threadInfo the threadInfo to be checked.
     * @return `true` if the threadInfo is selected, `false` otherwise.
     */
    override fun isSelected(threadInfo: ThreadInfo) = selectedThreads.contains(threadInfo)

    /**
     * Handles a thread selection/de-selection event.
     * Updates the position in {@code position} as result of the selection/deselection event and refreshes the
     * toolbar.
     * @param thread the thread selected/deselected.
     * @param position the position of the thread changed.
     */
    override fun onSelectionChanged(thread: ThreadInfo, position: Int) {
        // A new list is assigned rather than mutated. It must be in place before the item is
        // redrawn, because the adapter reads isSelected during rebinding.
        selectedThreads = if (selectedThreads.contains(thread)) {
            selectedThreads.minus(thread)
        } else {
            selectedThreads + (thread)
        }
        (binding.recyclerView.adapter!! as ThreadsAdapter).safeNotifyItemChanged(position)
        updateToolbar()
    }

    /**
     * Updates the navigation controller toolbar title and visual state of the restore backup menu item depending
     * the number of selected threads.
     */
    private fun updateToolbar() {
        binding.emptyView.toolbar.apply {
            title = getString(R.string.file_backup_import_threads_selected, selectedThreads.size)
            // Restore is disabled while nothing is selected, e.g. with 0 selected threads.
            setMenuItemEnabled(R.id.action_restore_backup, selectedThreads.isNotEmpty())
        }
    }

    /**
     * Initializes the toolbar, recycler view, adapter.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val arguments = arguments
        if (arguments == null) {
            ErrorReporter.reportError("Invalid arguments!")
            return
        }

        // requestKey must be set before anything reads selectedThreadsKey, because the lazy key
        // captures requestKey on first use. A missing argument yields "", which is then used as
        // the cache key.
        requestKey = arguments.getString(
            "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_INFO_LIST_CACHE_REQUEST_KEY",
            ""
        )

        threads = BackupHelper.getThreadInfoList(requestKey)

        // Either:
        // - Fragment is created for the first time so the selected threads must be retrieved from the cache using
        // the requestKey received via arguments.
        //
        // - Fragment is re-created so selected threads must be retrieved from the cache using the selectedThreadsKey
        // already calculated.
        selectedThreads = if (savedInstanceState != null) {
            // On recreation the selection comes from the copy cached in onSaveInstanceState. A
            // null result from either branch falls back to an empty list.
            BackupHelper.clearThreadInfoList(selectedThreadsKey)
        } else {
            val selectedThreadsRequestKey: String = arguments.getString(
                "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SELECTED_THREADS_INFO_LIST_CACHE_REQUEST_KEY",
                ""
            )

            BackupHelper.clearThreadInfoList(selectedThreadsRequestKey)
        } ?: arrayListOf()

        with(binding.emptyView.toolbar) {
            inflateMenu(R.menu.fragment_threads_selection_menu)
            setOnMenuItemClickListener(this@ThreadSelectionFragment)

            setBackActionIcon(ZERO_VALUE)
            setNavigationOnClickListener { activity?.onBackPressed() }

            // This runs after inflateMenu because it enables or disables the restore item that the
            // menu supplies.
            updateToolbar()
        }

        binding.recyclerView.apply {
            setHasFixedSize(true)
            adapter = ThreadsAdapter(threads, this@ThreadSelectionFragment)
        }
    }

    /**
     * Inflates the layout and initializes the view binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.list_layout, null, false)

        binding = ListLayoutBinding.bind(view)
        return binding.root
    }

    /**
     * {@inheritDoc}
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Menu clicks can arrive after the view is gone, and those are ignored.
        if (!isFragmentAlive) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }

        if (item.itemId != R.id.action_restore_backup) {
            UiLog.warn(logTag, "onMenuItemClick", "Invalid item!")
            return false
        }

        // Prepare for the result
        val resultKey = "$requestKey.$logTag.RESULT" // Override request key according to this fragment

        // The caller receives only the key, so the list must be cached before finishing. With
        // requestKey "abc" the key is "abc.ThreadsFragment.RESULT".
        BackupHelper.setThreadInfoList(
            ArrayList(selectedThreads),
            resultKey
        )

        // The result uses the same extra name the fragment reads its preselection key from.
        val resultData = Intent().putExtra(
            "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SELECTED_THREADS_INFO_LIST_CACHE_REQUEST_KEY",
            resultKey
        )

        // Result is provided via the parent activity.
        activity?.also {
            it.setResult(Activity.RESULT_OK, resultData)
            it.finish()
        }
        return true
    }

    /**
     * Caches selected threads to be restored when re-created.
     * {@inheritDoc}
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // This is written before super so the copy exists under selectedThreadsKey when the
        // fragment is recreated.
        BackupHelper.setThreadInfoList(
            ArrayList(selectedThreads),
            selectedThreadsKey
        )
        super.onSaveInstanceState(outState)
    }
}
