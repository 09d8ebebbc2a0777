package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dortatra.wcl.api.backup.BackupEstimates
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup

/**
 * The backup screen that BackupActivity hosts: which threads go into a local backup file, with or
 * without media, blocked threads and a passcode, and the button that starts or cancels it.
 * RestoreFragment is the restore side of the same base.
 */
class ChatBackupFragment : AbstractBackupSelectionFragment() {

    init {
        logTag = "ChatBackupFragment"
    }

    /** switchEnabled: include media, switchVibrate: include blocked threads, switchPreview: passcode. */
    lateinit var binding: CallSettingsBinding

    /** The latest dry run's estimates (every thread with its size); empty until one comes back. */
    var backupEstimates = BackupEstimates()

    /** The source the backup is made as, passed to the backup as its operation source. */
    var backupMode: Int = BACKUP_MODE_LOCAL

    /** The passcode the backup is encrypted with; empty for none. */
    var passcode: String = ""

    /** The step the screen stands at: DEFAULT_STATE while threads and options are chosen. */
    var backupState: Int = DEFAULT_STATE

    /** The file the user picked for the backup. */
    private var destinationUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CallSettingsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun createPresenter(): ProgressHandler = BackupProgressHandler()

    override fun setupViews() {
        binding.toolbar.title = getString(R.string.backup_and_restore)
        binding.toolbar.setBackActionIcon(0)
        binding.toolbar.setNavigationOnClickListener(ClickHandler2(this))
    }

    override fun restoreContent(savedInstanceState: Bundle?) {
        binding.switchEnabled.isChecked = savedInstanceState?.getBoolean(BUNDLE_KEY_INCLUDE_MEDIA, true) ?: true
        binding.switchVibrate.isChecked = savedInstanceState?.getBoolean(BUNDLE_KEY_INCLUDE_BLOCKED, false) == true
        binding.switchPreview.isChecked = savedInstanceState?.getBoolean(BUNDLE_KEY_PASSCODE, false) == true
        backupState = savedInstanceState?.getInt(BUNDLE_KEY_STATE, DEFAULT_STATE) ?: DEFAULT_STATE

        // Set after the saved state so that restoring it starts no extra dry run.
        binding.switchEnabled.setOnCheckedChangeListener(BackupCheckListener(this))
        binding.switchVibrate.setOnCheckedChangeListener(ClickOwnerListener(this))
        binding.switchPreview.setOnCheckedChangeListener(ClickOwnerListener(this))
        binding.rowFirst.setOnClickListener(ClickDispatcher3(this))
        binding.rowSecond.setOnClickListener(SwitchToggleListener(this, 1))
        binding.rowThird.setOnClickListener(SwitchToggleListener(this, 0))
        binding.radioOn.setOnClickListener(ClickHandler3(this))
        binding.radioOff.setOnClickListener(ClickDispatcher4(this))
        binding.rowFifth.setOnClickListener(ViewClickHandler2(this))
        binding.rowSixth.setOnClickListener(ClickDispatcher5(this))
        loadSelectedThreads()
    }

    override fun onResume() {
        super.onResume()
        updateLastBackupInfo()
        updateControlsEnabled()
        BackupManager.startBackupDryRun(binding.switchEnabled.isChecked, binding.switchVibrate.isChecked)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(BUNDLE_KEY_INCLUDE_MEDIA, binding.switchEnabled.isChecked)
        outState.putBoolean(BUNDLE_KEY_INCLUDE_BLOCKED, binding.switchVibrate.isChecked)
        outState.putBoolean(BUNDLE_KEY_PASSCODE, binding.switchPreview.isChecked)
        outState.putInt(BUNDLE_KEY_STATE, backupState)
        super.onSaveInstanceState(outState)
    }

    /**
     * 75: the passcode configuration ends with the passcode, then the destination is chosen.
     * 77: the destination file is chosen, then the backup starts.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 75) {
            showLocalDestinationDialog(data?.getStringExtra(
                BackupPasscodeConfigurationFragment.EXTRA_BACKUP_PASSCODE_CONFIGURATION_DEFINED_PASSCODE) ?: "")
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DESTINATION) {
            destinationUri = data?.data
            showStep(STEP_BACKUP, backupState)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** Lets the user pick the file the backup is written to; the passcode is kept for the backup. */
    fun showLocalDestinationDialog(passcode: String) {
        this.passcode = passcode
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_TITLE, BackupUtils.backupFileName)
        startActivityForResult(intent, REQUEST_DESTINATION)
    }

    /** Goes to [step] with [state]; step STEP_BACKUP runs the backup into the chosen file. */
    fun showStep(step: Int, state: Int) {
        backupState = state
        if (step == STEP_BACKUP) {
            resumeBackup(state)
        } else {
            refreshContent()
        }
    }

    /** Starts the backup of the screen's current choices at [state]. */
    fun resumeBackup(state: Int) {
        backupState = state
        startBackup(backupMode, passcode, true)
    }

    /**
     * Backs up the selected threads (all of them when none is selected) into the chosen file,
     * encrypted with [passcode] when it is not empty.
     */
    fun startBackup(mode: Int, passcode: String, compress: Boolean) {
        val uri = destinationUri ?: return
        val action = BackupAction(
            binding.switchEnabled.isChecked,
            binding.switchVibrate.isChecked,
            selectedThreads.mapNotNull { it.uri?.toString() },
            backupEstimates,
            selectedThreads,
            uri,
            mode,
            appPackageName,
            false,
            compress,
            passcode.ifEmpty { null }
        )
        BackupManager.executor.execute { action.invoke() }
        refreshContent()
    }

    override fun loadSelectedThreads() {
        val all = selectedThreads.isEmpty()
        binding.radioOn.isChecked = all
        binding.radioOff.isChecked = !all
        binding.summaryText.text = if (all) getString(R.string.backup_threads_all)
            else getString(R.string.backup_threads_selected, selectedThreads.size)
    }

    override fun refreshContent() {
        val inProgress = BackupManager.isBackupInProgressFor(appPackageName)
        binding.titleText.text = FileSizeFormatter.formatFileSize(activity, backupEstimates.expectedBackupSize()) +
            buildSubtitle(ThreadInfoMapper.getBackupThreads(backupEstimates))
        binding.footerText.text = if (inProgress) getString(R.string.backup_cancel_button)
            else getString(R.string.backup_set_up)
        if (inProgress) showProgress(presenter.progress)
    }

    /** The date of the newest backup known, if any. */
    fun updateLastBackupInfo() {
        val last = BackupManager.backups.maxByOrNull { it.date }
        binding.detailText.visibility = if (last == null) View.GONE else View.VISIBLE
        if (last != null) {
            binding.detailText.text = BackupUtils.getFormattedBackupDate(requireContext(), last.date)
        }
    }

    /** The options can be changed only while no backup or restore runs; the button stays for cancelling. */
    fun updateControlsEnabled() {
        val idle = BackupManager.isIdle()
        for (view in listOf(binding.rowFirst, binding.rowSecond, binding.rowThird, binding.rowFourth,
                binding.rowFifth, binding.switchEnabled, binding.switchVibrate, binding.switchPreview,
                binding.radioOn, binding.radioOff)) {
            view.isEnabled = idle
        }
        binding.rowSixth.isEnabled = idle || BackupManager.isBackupInProgressFor(appPackageName)
    }

    override fun showProgress(progress: Int) {
        binding.footerText.text = getString(R.string.backup_in_progress) + " " + progress + "%"
    }

    override fun onEstimatesReady(estimates: BackupEstimates) {
        super.onEstimatesReady(estimates)
        runOnUiThread {
            backupEstimates = estimates
            refreshContent()
        }
    }

    override fun onTransferStarted(threadIndex: Int, threadCount: Int, progress: Int, threadTitle: String,
                                   transferredBytes: Long, totalBytes: Long) {
        runOnUiThread(BackPressedAction(this))
    }

    override fun onExported(code: Pair<Int, String>, uri: Uri, triggeredBy: String) {
        runOnUiThread(ActionRunnable10(this))
    }

    override fun onUriReceived(uri: Uri) {
        runOnUiThread(BackPressedAction(this))
    }

    override fun onRestoreFinished(code: Pair<Int, String>, backup: Backup?, triggeredBy: String) {
        runOnUiThread(BackPressedAction(this))
    }

    override fun onComplete(success: Boolean, backup: Backup, code: Pair<Int, String>, triggeredBy: String) {
        runOnUiThread(ActionRunnable10(this))
    }

    companion object {
        const val DEFAULT_STATE = 0
        const val backupFlag = 0
        const val BACKUP_MODE_LOCAL = 0
        private const val STEP_BACKUP = 1
        private const val REQUEST_DESTINATION = 77
        private const val BUNDLE_KEY_INCLUDE_MEDIA = "BUNDLE_KEY_INCLUDE_MEDIA"
        private const val BUNDLE_KEY_INCLUDE_BLOCKED = "BUNDLE_KEY_INCLUDE_BLOCKED"
        private const val BUNDLE_KEY_PASSCODE = "BUNDLE_KEY_PASSCODE"
        private const val BUNDLE_KEY_STATE = "BUNDLE_KEY_STATE"
    }
}
