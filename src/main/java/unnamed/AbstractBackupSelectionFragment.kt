/*
 * Keeps a list of chosen message threads across fragment recreation and backup callbacks. On
 * activity creation it restores the progress value and a cache request key from saved state, looks
 * the thread list up in BackupHelper by that key, then calls the subclass hooks setupViews and
 * restoreContent in that order. The selection can also come from a picker result (request code
 * 76), or be filled once from intent participants when restore info or estimates arrive.
 * Registration with the presenter and with BackupManager is tied to onResume and onPause, so
 * callbacks reach only a resumed fragment.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.utils.BackupHelper
import java.util.LinkedList

abstract class AbstractBackupSelectionFragment : BaseFragment(),
    BackupStateCallback,
    BackupProgressListener,
    BackupOperationCallback,
    BackupEventListener,
    RestoreCallback,
    CountAndFlagListener {

    /**
     * Keys are built lazily because appPackageName may need the host activity, and the first read
     * fixes the value; e.g. package "a.b" with logTag "X" gives "a.b.X.SELECTED_THREADS".
     */
    private val selectedThreadsKeyLazy = lazy {
        "$appPackageName.$logTag.SELECTED_THREADS"
    }
    private val threadsKeyLazy =
        lazy { "$appPackageName.$logTag.THREADS" }
    /**
     * Cache for appPackageName; empty means not resolved yet.
     */
    private var packageName: String = ""
    /**
     * Created by the subclass's createPresenter on first access, then reused for this fragment
     * instance.
     */
    private val presenterLazy = lazy { createPresenter() }

    val presenter: ProgressHandler
        get() = presenterLazy.value

    /**
     * Assigned in onActivityCreated; reading it before that throws
     * UninitializedPropertyAccessException, so the callbacks that read it depend on that having
     * run.
     */
    lateinit var selectedThreads: List<ThreadInfo>
    /**
     * Key of the thread list held by BackupHelper; it is saved in onSaveInstanceState so the same
     * list can be looked up again after recreation.
     */
    var requestKey: String = ""


    val appPackageName: String
        get() {
            // Resolution order is the cached value, then the intent extra, then the activity's own
            // package name; with no activity attached it returns the empty cache without storing
            // anything, so a later call tries again.
            return if (packageName.isNotEmpty()) {
                packageName
            } else activity?.let {
                packageName = it.intent?.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME")
                    ?: it.packageName
                packageName
            } ?: packageName
        }

    val threadsKey: String
        get() = threadsKeyLazy.value

    val selectedThreadsKey: String
        get() = selectedThreadsKeyLazy.value

    abstract fun createPresenter(): ProgressHandler

    override fun onCountChanged(count: Int) {
        // showProgress always runs on the UI thread, whichever thread reports the count.
        runOnUiThread { showProgress(count) }
    }

    override fun onRestoreCompleted(backup: RestoreInfo, contactUrn: Uri, responseCode: Int) {
        // The selection is filled only while still empty, so repeated callbacks do not add the
        // same threads again.
        if (selectedThreads.isNotEmpty()) {
            return  // already initialized
        }

        val a = activity!!
        if (a.intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_SELECTED")) {
            val participants =
                a.intent.getStringArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_SELECTED")
            val ut = ThreadInfoMapper.createValidThreadInfos(backup)
            // Of the threads built from the restore info, only those whose URI username equals a
            // passed participant are added.
            addMatchingThreads(ut, participants!!)
        }
    }

    override fun onEstimatesReady(estimates: BackupEstimates) {
        if (selectedThreads.isNotEmpty()) {
            return  // already initialized
        }

        val a = activity!!
        if (a.intent.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_SELECTED")) {
            val participants =
                a.intent.getStringArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_THREAD_SELECTED")
            // Same path as onRestoreCompleted, but the candidate threads come from the backup
            // estimates.
            val ut = ThreadInfoMapper.getBackupThreads(estimates)
            addMatchingThreads(ut, participants!!)
        }
    }


    /**
     * Returns the selected thread names, with notBackedUpNames appended only when a backup is
     * starting and the selection is non-empty; e.g. selected [A, B] and notBackedUp [C] give [A,
     * B, C] with startBackup true and [A, B] with false, and an empty selection always gives an
     * empty list.
     */
    open fun getSelectedThreadNames(
        notBackedUpNames: List<String>,
        startBackup: Boolean
    ): List<String> {
        val selectedThreadsNames: ArrayList<String>
        if (startBackup && selectedThreads.isNotEmpty()) {
            selectedThreadsNames = ArrayList()
            selectedThreadsNames.addAll(selectedThreads.map { it.name })
            selectedThreadsNames.addAll(notBackedUpNames)
        } else {
            selectedThreadsNames = ArrayList(selectedThreads.map { it.name })
        }
        return selectedThreadsNames
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing progress entry falls back to DEFAULT_INDEX, and an empty saved key gives an
        // empty list instead of a cache lookup.
        if (savedInstanceState != null) {
            presenter.progress = savedInstanceState.getInt(
                "BUNDLE_KEY_CURRENT_PROGRESS", DEFAULT_INDEX
            )

            requestKey =
                savedInstanceState.getString("BUNDLE_KEY_SELECTED_THREADS_REQUEST_KEY", "")
            selectedThreads = if (requestKey.isNotEmpty())
                BackupHelper.getThreadInfoList(requestKey)
            else LinkedList<ThreadInfo>()

        } else {
            selectedThreads = LinkedList<ThreadInfo>()
        }
        // Views are set up only after selectedThreads is assigned, so setupViews and
        // restoreContent may read it.
        setupViews()
        restoreContent(savedInstanceState)
    }

    abstract fun setupViews()
    abstract fun restoreContent(savedInstanceState: Bundle?)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK with request code 76 and non-null data is handled; other RESULT_OK
        // results are dropped without calling super, and every other result code goes to super.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                76 -> if (data != null) {
                    val requestKey = data.getStringExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_SELECTED_THREADS_INFO_LIST_CACHE_REQUEST_KEY"
                    )
                    // A missing key is reported and the current selection kept; otherwise the key
                    // replaces requestKey so it survives state saving, and the list is replaced,
                    // not merged, before the subclass reloads it.
                    if (requestKey == null) {
                        ErrorReporter.reportError("Invalid cache key!")
                        return
                    } else {
                        this.requestKey = requestKey
                        selectedThreads = BackupHelper
                            .getThreadInfoList(requestKey)
                        loadSelectedThreads()
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onPause() {
        // The listener is cleared before stopping so the presenter no longer calls into a paused
        // fragment; the unregistrations below mirror the registrations in onResume.
        presenter.listener = null
        presenter.onStop()
        with(BackupManager) {
            unregisterBackupListener(this@AbstractBackupSelectionFragment)
            unregisterRestoreListener(this@AbstractBackupSelectionFragment)
            unregisterProgressListener(this@AbstractBackupSelectionFragment)
            unregisterEventListener(this@AbstractBackupSelectionFragment)
            // restoreInfoListeners is reassigned with a new collection instead of being changed in
            // place; the contains check skips the reassignment when the fragment is absent.
            with (BackupManager.restoreInfoListeners) {
                if (contains(this@AbstractBackupSelectionFragment)) {
                    BackupManager.restoreInfoListeners = this.minus(this@AbstractBackupSelectionFragment)
                }
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The presenter gets its listener before it starts, and content is refreshed before the
        // fragment registers with BackupManager.
        presenter.listener = this
        presenter.onStart()

        refreshContent()
        with(BackupManager) {
            registerBackupListener(this@AbstractBackupSelectionFragment)
            registerRestoreListener(this@AbstractBackupSelectionFragment)
            registerProgressListener(this@AbstractBackupSelectionFragment)
            registerEventListener(this@AbstractBackupSelectionFragment)
            with (BackupManager.restoreInfoListeners) {
                // The contains check keeps the fragment from being listed twice if onResume runs
                // again without a matching onPause.
                if (!contains(this@AbstractBackupSelectionFragment)) {
                    BackupManager.restoreInfoListeners = this.plus(this@AbstractBackupSelectionFragment)
                }
            }
        }
    }

    abstract fun refreshContent()

    abstract fun showProgress(progress: Int)
    abstract fun loadSelectedThreads()

    /**
     * Only the progress and the key are saved; the thread list itself is looked up again from
     * BackupHelper by the key.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(
            "BUNDLE_KEY_CURRENT_PROGRESS",
            presenter.progress
        )
        outState.putString("BUNDLE_KEY_SELECTED_THREADS_REQUEST_KEY", requestKey)
        super.onSaveInstanceState(outState)
    }

    /**
     * This and the following callbacks are empty defaults that subclasses may override.
     */
    override fun onTransferStarted(
        threadIndex: Int,
        threadCount: Int,
        progress: Int,
        threadTitle: String,
        transferredBytes: Long,
        totalBytes: Long
    ) {
    }

    override fun onProgress(active: Boolean, processed: Long, total: Long, completed: Boolean) {}

    override fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo) {}

    override fun onBackupConfigured(config: BackupConfig, backup: Backup) {}

    override fun onFailed(success: Boolean, triggeredBy: String) {}

    override fun onTransferFinished(
        threadIndex: Int,
        threadCount: Int,
        progress: Int,
        threadTitle: String,
        transferredBytes: Long,
        totalBytes: Long
    ) {
    }

    override fun onFlagChanged(available: Boolean) {}

    override fun onComplete(
        success: Boolean,
        backup: Backup,
        code: Pair<Int, String>,
        triggeredBy: String
    ) {
    }

    override fun onBackupProgress(
        current: Int,
        total: Int,
        threadTitle: String,
        transferredBytes: Long,
        totalBytes: Long
    ) {
    }

    override fun onRestoreProgress(
        current: Int,
        total: Int,
        threadTitle: String,
        transferredBytes: Long,
        totalBytes: Long
    ) {
    }

    override fun onStateChanged() {}

    /**
     * True when the resolved package equals the host activity's package, e.g. when no different
     * package name came in the intent extra; needs an attached activity.
     */
    fun isOwnPackage(): Boolean {
        return activity!!.packageName
            .contentEquals(appPackageName)
    }

    /**
     * Each thread is compared with each participant, and threads with a null URI are skipped;
     * every match builds a new list by concatenation, so a thread matching two participants is
     * added twice, e.g. threads [T1 user "x", T2 no URI] and participants ["x", "y"] add T1 once.
     */
    fun addMatchingThreads(
        threads: List<ThreadInfo>,
        participants: ArrayList<String>
    ) {
        for (threadInfo in threads) {
            for (p in participants) {
                val threadFor = threadInfo.uri ?: continue
                val user = threadFor.usernameOriginal
                if (user.contentEquals(p)) {
                    selectedThreads = selectedThreads + threadInfo
                }
            }
        }
    }

    /**
     * Makes sure the image cache is initialized, then returns a leading space plus the plural form
     * chosen for the total call count of the given threads.
     */
    fun buildSubtitle(threadsInfo: List<ThreadInfo>): String {
        ImageCache2.ensureInitialized()
        val totalCalls: Int =
            ThreadInfoMapper.getTotalCalls(threadsInfo)
        return " " + resources.getQuantityString(
            R.plurals.calllogs,
            totalCalls,
            totalCalls
        )
    }

    companion object {
        /**
         * Progress used when none was saved.
         */
        const val DEFAULT_INDEX = 0
    }
}
