/*
 * Shows the restore screen for the backup file and passcode passed in the fragment arguments. Dry
 * runs through BackupManager report the backup's threads and size; the user picks all threads or a
 * selection, sets the switch, then starts or cancels the real restore with the single progress
 * button. Backup callbacks are posted to the UI thread with runOnUiThread. There they replace
 * restoreInfo and threadsInfo and refresh the size text and the button, so the button stays
 * disabled until a dry run for this fileUri reports content.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.backup.RestoreInfo
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.utils.StringFormatter

class RestoreFragment : 
        AbstractBackupSelectionFragment() {

    /**
     * Read once, on first access, and the double-bang throws if the arguments or the extra are
     * missing, so this must not be read before the arguments are set.
     */
    internal val fileUri: Uri by lazy {
        arguments!!.getParcelable<Uri>("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_URI")!!
    }

    /**
     * Resolved lazily like fileUri and passed unchanged to every dry run and restore call.
     */
    internal val restorePasscode: String by lazy {
        arguments!!.getString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PASSCODE")!!
    }

    /**
     * Assigned only in onRestoreCompleted, together with restoreInfo. updateSizeText reads it only
     * when restoreInfo has content and threads, which before that point holds only if the default
     * RestoreInfo does.
     */
    internal lateinit var threadsInfo: ArrayList<ThreadInfo>

    /**
     * Replaced only by a dry-run result whose uri matches fileUri.
     */
    internal var restoreInfo = RestoreInfo()

    init {
        // Used as the tag for UiLog messages such as the discarded dry-run warning.
        logTag = "RestoreFragment"
    }

    internal lateinit var binding: SettingsLayoutBinding
    internal lateinit var bindingProgressButton: ProgressButtonBinding

    internal fun isRestoreInProgress(): Boolean {
        return BackupManager.isRestoreInProgressFor(appPackageName)
    }

    /**
     * A restore asked for by another application (its package name came in the launching intent)
     * runs in the background: no chat loading entries are shown for it.
     */
    internal fun isBackgroundRestore(): Boolean {
        return appPackageName != activity?.packageName
    }

    /**
     * The conversations to restore. None names every thread (the "all history" option or an empty
     * selection); a selection gets the blocked threads [blockedNames] too when they are included.
     */
    internal fun buildConversationIds(blockedNames: List<String>, includeBlocked: Boolean): List<String> {
        if (binding.firstOptionButton.isChecked || selectedThreads.isEmpty()) {
            return emptyList()
        }
        val ids = selectedThreads.map { it.name }
        // Example: selected threads A and B with blockedNames B and C and includeBlocked true give
        // A, B, C, because distinct drops the second B.
        return if (includeBlocked) (ids + blockedNames).distinct() else ids
    }

    override fun loadSelectedThreads() {
        // A backup with no threads hides the selection footer and leaves the option buttons as
        // they are.
        if (restoreInfo.threads().size == 0){
            binding.footerLayout.visibility = View.GONE
            return
        }
        binding.footerLayout.visibility = View.VISIBLE

        // An empty selection stands for all threads, so the first option is checked and the
        // subtitle says so.
        val isBackupAll = selectedThreads.isEmpty()
        if (!isBackupAll){
            binding.firstOptionButton.isChecked = false
            binding.secondOptionButton.isChecked = true
            // For example, three selected threads put the count 3 into the selected-threads
            // subtitle.
            binding.subtitleText.text = getString(R.string.backup_threads_selected, selectedThreads.size)
        }else{
            binding.firstOptionButton.isChecked = true
            binding.secondOptionButton.isChecked = false
            binding.subtitleText.text = getString(R.string.backup_threads_all)
        }
    }

    internal fun isBackupFileEmpty(): Boolean {
        return restoreInfo.threads().isEmpty() && BackupUtils.isBackupFile(context!!, fileUri)
    }

    internal fun updateSizeText() {
        val restoreSize: Long
        if (isBackupFileEmpty()){
            restoreSize = 0
        }else{
            restoreSize = ThreadInfoMapper.estimateRestoreSize(context!!, restoreInfo, fileUri)
        }
        
        val messageBuilder = StringBuilder()
        
        val formattedSize = FileSizeFormatter.formatFileSize(activity, restoreSize)
        messageBuilder.append(getString(R.string.text_restore_count, formattedSize))
        
        // Marks the end of the size sentence, so only that part is coloured below and the appended
        // subtitle is not.
        val restoreSizeStringEnd = messageBuilder.length
        
        if (restoreInfo.hasContent() && restoreInfo.threads().size > 0) {
            messageBuilder.append(buildSubtitle(threadsInfo))
        }
        
        // contentLayout is enabled only while BackupManager is idle (see updateButtonStates), so
        // the size shows the pale colour while any backup work runs.
        val textColor = if (binding.contentLayout.isEnabled) 
            R.attr.colorPrimary 
        else 
            R.attr.colorPrimaryPaleAlpha
            
        val styledText = StringFormatter.setForegroundColor(messageBuilder, ContextCompat.getColor(COMLibApp.getContext(),
                AttributeManager.INSTANCE.getResourceId(textColor)), 0, restoreSizeStringEnd)
        
        binding.titleText.text = styledText
    } 

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsLayoutBinding.inflate(inflater)
        // The progress button views are bound from the same root as the settings layout, not
        // inflated separately.
        bindingProgressButton = ProgressButtonBinding.bind(binding.root)
        return binding.root
    }

    override fun setupViews() {
        binding.toolbar.title = getString(R.string.restore_messages)
        binding.toolbar.setBackActionIcon(0)
        binding.toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
    }

    override fun restoreContent(savedInstanceState: Bundle?) {
        /**
         * Loading indicator button
         */

        bindingProgressButton.button.setOnClickListener {
            // The button toggles. It cancels a running restore; otherwise it restores the selected
            // threads when the dry run found threads, or the whole file when it did not.
            if (isRestoreInProgress()) {
                BackupManager.cancelCurrent()
            } else if (restoreInfo.hasContent() && restoreInfo.threads().size > 0) {
                BackupManager.startRestore(fileUri, selectedThreads, restorePasscode, binding.enableSwitch.isChecked)
            } else {
                BackupManager.startRestore(fileUri, restorePasscode, binding.enableSwitch.isChecked)
            }
        }

        // requireNotNull throws IllegalArgumentException when the constant holder is null,
        // stopping setup early.
        requireNotNull(BackupConstants.INSTANCE)
        binding.headerLayout.visibility = View.GONE
        binding.bottomDivider.visibility = View.GONE
        binding.topDivider.visibility = View.GONE

        binding.enableSwitch.isChecked = false
        binding.headerLayout.setOnClickListener {
            binding.enableSwitch.isChecked = !binding.enableSwitch.isChecked
        }

        // The switch gets its saved value before its listener is attached, so neither assignment
        // starts a dry run; onResume runs one with this value.
        binding.enableSwitch.isChecked = savedInstanceState?.getBoolean("BUNDLE_KEY_IS_INCLUDE_SPAM_INBOX_ENABLED", false) == true

        // Each toggle reruns the dry run, so the size estimate follows whether the switch is on.
        binding.enableSwitch.setOnCheckedChangeListener { _, isChecked ->
            BackupManager.startRestoreDryRun(fileUri, restorePasscode, isChecked)
        }

        // The default choice; loadSelectedThreads may switch it to the second option when threads
        // are selected.
        binding.firstOptionButton.isChecked = true
        // Both open the thread selection (ThreadsActivity, request 76) with the backup's threads
        binding.contentLayout.setOnClickListener(ClickDispatcher3(this))
        binding.footerLayout.setOnClickListener(ClickDispatcher3(this))
        loadSelectedThreads()
    }

    override fun onResume() {
        super.onResume()
        // Enabled states are synced first; the dry run that follows reports back through
        // onRestoreCompleted.
        updateButtonStates()
        BackupManager.startRestoreDryRun(fileUri, restorePasscode, binding.enableSwitch.isChecked)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps the switch across recreation; restoreContent reads it back under the same key.
        outState.putBoolean("BUNDLE_KEY_IS_INCLUDE_SPAM_INBOX_ENABLED", binding.enableSwitch.isChecked)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreCompleted(info: RestoreInfo, uri: Uri, passCode: Int) {
        super.onRestoreCompleted(info, uri, passCode)
        // Results for any other uri are ignored so they cannot overwrite this screen's info.
        if (this.fileUri != uri) {
            UiLog.warn(logTag, "onRestoreDryRunFinished", "Discarded dry run event for $uri. We're currently requesting to fileUri")
            return
        }
        
        // Both fields are assigned before updateSizeText on the UI thread, so it reads a matching
        // pair.
        runOnUiThread {
            restoreInfo = info
            threadsInfo = ArrayList(ThreadInfoMapper.createValidThreadInfos(info))
            updateSizeText()
        }
    }

    /** The restore started: the progress screen opens (BackPressedAction kind 7). */
    override fun onRestoreInfoReceived(backup: Backup, info: RestoreInfo) {
        runOnUiThread(BackPressedAction(this))
    }

    override fun onUriReceived(uri: Uri) {
        runOnUiThread {
            refreshContent()
        }
    }

    override fun onRestoreFinished(code: Pair<Int, String>, backup: Backup?, triggeredBy: String) {
        runOnUiThread {
            refreshContent()
            // The size text is rebuilt because contentLayout's enabled state, and with it the
            // colour, may have changed.
            updateSizeText()
        }
    }

    override fun onBackPressed(): Boolean {
        // The back press is posted, and true reports the event as handled right away.
        runOnUiThread { 
            activity?.onBackPressed()
        }
        return true
    }

    override fun createPresenter(): ProgressHandler = RestoreProgressHandler()

    internal fun updateButtonStates() {
        val isIdle = BackupManager.isIdle()
        // Views are touched only when the idle state differs, and the size text is recoloured to
        // match.
        if (binding.contentLayout.isEnabled != isIdle) {
            binding.contentLayout.isEnabled = isIdle
            binding.firstOptionButton.isEnabled = isIdle
            updateSizeText()
        }
        if (binding.footerLayout.isEnabled != isIdle) {
            binding.footerLayout.isEnabled = isIdle
            binding.secondOptionButton.isEnabled = isIdle
        }
    }

    override fun onExported(code: Pair<Int, String>, uri: Uri, triggeredBy: String) {
        runOnUiThread {
            // Clears the selected (running) look of the button set in refreshContent.
            bindingProgressButton.button.isSelected = false
            updateSizeText()
        }
    }

    override fun refreshContent() {
        if (isRestoreInProgress()) {
            bindingProgressButton.progressBar.visibility = View.VISIBLE
            bindingProgressButton.button.isSelected = true
            // Progress comes from the presenter and is shown out of 100.
            bindingProgressButton.progressBar.setProgress(presenter.progress, 100)
        } else {
            bindingProgressButton.progressBar.visibility = View.GONE
            bindingProgressButton.button.isSelected = false
        }

        bindingProgressButton.label.text = when {
            isRestoreInProgress() -> getString(R.string.backup_cancel_button)
            else -> getString(R.string.restore_button)
        }

        // A running restore keeps the button enabled so it can cancel. Otherwise it needs dry-run
        // content, a non-empty backup file and an idle BackupManager.
        bindingProgressButton.button.isEnabled = when {
            isRestoreInProgress() -> true
            !restoreInfo.hasContent() -> false
            isBackupFileEmpty() -> false
            !BackupManager.isIdle() -> false

            else -> true
        }
    }

    override fun showProgress(progress: Int) {
        // Scaled out of 100, like the value in refreshContent.
        bindingProgressButton.progressBar.setProgress(progress, 100)
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
