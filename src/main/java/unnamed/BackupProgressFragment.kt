/*
 * Shows the progress of a backup-style operation as a progress wheel with one button, leaving the
 * title, the view model and the work itself to subclasses. onCreateView inflates the binding, and
 * onActivityCreated then reads the package-name extra, restores saved progress and sets up the
 * views and toolbar. onResume either closes the screen or attaches the fragment as the view
 * model's listener and starts the operation, and onPause detaches it. The view model reports on a
 * worker thread, and the callbacks move those updates to the UI thread.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.BackupManager

abstract class BackupProgressFragment : BaseFragment(), CountAndFlagListener {

    @StringRes
    protected abstract fun getTitleRes(): Int

    /**
     * Start the operation.
     * Will be invoked on [Fragment.onResume]
     */
    protected abstract fun startOperation()

    protected abstract fun createViewModel(): ProgressHandler

    /**
     * Set in onCreateView; touching it before then throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: ProgressPanelBinding

    /**
     * Package name received in the launching intent
     */
    protected var packageName: String = ""

    /**
     * The view model is created once, on first access, which is the restore step or
     * initProgressView.
     */
    protected val viewModel: ProgressHandler by lazy {
        createViewModel()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Throws if the fragment has no activity or the intent lacks this extra.
        packageName = activity!!.intent.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_PCKG_NAME")!!

        savedInstanceState?.let {
            // Restored progress replaces the view model's value and falls back to DEFAULT_PROGRESS
            // (0) when the key is absent.
            viewModel.progress = it.getInt("BUNDLE_KEY_CURRENT_PROGRESS", DEFAULT_PROGRESS)
        }

        // Runs after the restore so the wheel shows the restored value.
        initProgressView()

        binding.toolbar.apply {
            setTitle(this@BackupProgressFragment.getTitleRes())
            setBackActionIcon(0)
            setNavigationOnClickListener { activity!!.onBackPressed() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProgressPanelBinding.inflate(inflater)
        return binding.root
    }

    @UiThread
    fun setProgressValue(value: Int) {
        binding.progressWheel.setProgress(value, 100, value)
    }

    open fun initProgressView() {
        setProgressValue(viewModel.progress)
        binding.button.text = getString(R.string.shared_btn_background)
        // Sends the work to the background: it opens home first when this is the task root, then
        // finishes the activity.
        binding.button.setOnClickListener {
            activity?.apply {
                openHomeIfTaskRoot()
                finish()
            }
        }
    }

    open fun showCompleted() {
        setProgressValue(100)
        binding.button.text = getString(R.string.close_button)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("BUNDLE_KEY_CURRENT_PROGRESS", viewModel.progress)
    }

    override fun onResume() {
        super.onResume()

        // Closes when nothing is running and the last result was not SUCCESS; an idle manager
        // after a success still reattaches and starts.
        if(BackupManager.instance.isIdle()
                && BackupNotificationManager.lastResultCode != TransferResultCodes.SUCCESS) {
            openHomeIfTaskRoot()
            activity!!.finish()
        } else {
            viewModel.apply {
                // The listener is set before onStart so updates raised during start reach this
                // fragment.
                listener = this@BackupProgressFragment
                onStart()
            }
            startOperation()
        }
    }

    fun openHomeIfTaskRoot() {
        // open the home screen when this is the root of the task
        if (activity!!.isTaskRoot) {
            context?.let {
                val homeIntent = SharedHelperHolder.getHelper().createMainIntent(it)
                startActivity(homeIntent)
            }
        }
    }

    override fun onPause() {
        // Mirrors onResume, so no callbacks arrive while paused.
        viewModel.apply {
            listener = null
            onStop()
        }
        super.onPause()
    }

    // Callback for viewModel
    @WorkerThread
    override fun onCountChanged(progress: Int) {
        // Views may only be touched on the UI thread.
        runOnUiThread {
            setProgressValue(progress)
        }
    }

    @WorkerThread
    override fun onFlagChanged(success: Boolean) {
        // Success and failure both end in showCompleted; the flag is only logged.
        UiLog.debug(logTag, "onProgressFinished", "success=$success")
        runOnUiThread {
            showCompleted()
        }
    }

    companion object {
        const val DEFAULT_PROGRESS = 0
    }
}
