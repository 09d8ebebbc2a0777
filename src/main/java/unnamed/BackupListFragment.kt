/*
 * Lists the backups that BackupManager finds in a local source and a server source, and lets the
 * user pick a backup file, validate it and start a restore. It also lets the user select several
 * rows in a toolbar action mode to delete them, or to see where a local file is stored. onResume
 * registers the search, progress, restore and connectivity listeners and onPause removes them;
 * onResume also starts a search unless one is already running. Search results reach the list
 * through onBackupSearchFinished, which rebuilds the adapter from BackupManager.searchResult, but
 * only once both sources have answered. selectedBackups is the selection state shared by the click
 * handlers, by the adapter through isBackupSelected, and by the delete dialog, and it is kept
 * across rotation through the saved bundle. Dialog buttons come back as ids through
 * dispatchDialogAction, and the picker and passcode screens return through onActivityResult under
 * request codes 27 and 74.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.appcompat.view.ActionMode
import com.dortatra.wcl.api.backup.RestoreInfo
import java.util.LinkedList
import sg.caltevia.tpg4gvoice.backup.BackupComparator
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Fragment responsible to display the available backups and allow restore and delete operations.
 */
class BackupListFragment : BaseFragment(), DeviceUtils.ConnectivityListener, BackupOperationCallback,
    BackupSearchListener, ActionModeListener, BackupAdapter.BackupViewHolder.BackupActionListener,
    BackupProgressListener {

    companion object {

        const val INITIAL_VALUE = 0
    }

    // Server (1) and local (0) backup sources
    private val requiredSourceIds = listOf(1, 0)

    /**
     * The backup the user last tapped to restore. It is set before a local validation or a server
     * restore, and the positive button of the max-on-server dialog reads it back as a
     * ServerBackup. It is also saved across rotation.
     */
    var currentBackup: Backup? = null
    /**
     * Never changed in place: plus and minus return new lists, so each toggle assigns a fresh
     * list. An empty list goes with action mode being closed.
     */
    private var selectedBackups: List<Backup> = LinkedList()

    /**
     * Assigned in onCreateView. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: BackupListLayoutBinding

    init {
        // Used as the tag for this class's UiLog calls and as the prefix of the validation task
        // name.
        logTag = "BackupListFragment"
    }

    //region Life Cycle Methods

    // Creating, pausing and resuming
    //
    // --------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
        = BackupListLayoutBinding.inflate(inflater).also {
        // Kept so the lifecycle and handler methods can reach the views after inflation.
        binding = it
    }.root

    /**
     * Takes one of two paths. After a rotation it rebuilds the adapter and selection from saved
     * state and the manager's last result. On a first start it shows an empty list until the first
     * search result arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The toolbar title and back navigation are set on both paths.
        with(binding.toolbar.toolbar) {

            setTitle(getString(2131886277))
            setBackActionIcon(0)
            setNavigationOnClickListener { activity?.onBackPressed() }
        }

        // Check if is returning from a rotation
        if (savedInstanceState != null) {
            // The double bang means a saved bundle without this key throws. onSaveInstanceState
            // writes the key on every save.
            selectedBackups = savedInstanceState
                .getParcelableArrayList<Backup>("BUNDLE_KEY_BACKUP_SELECTED_ARGS_THREADS")!!
            currentBackup = savedInstanceState.getParcelable("BUNDLE_KEY_CURRENT_BACKUP")

            // Rebuilt from BackupManager.searchResult in the order the manager holds it, copied
            // into a new LinkedList.
            binding.recyclerView.adapter = BackupAdapter(LinkedList(BackupManager.searchResult),
                this)
            setupClickListeners()

            if (selectedBackups.isNotEmpty()) {

                // Action mode comes back only when the restored list has rows. With no rows the
                // saved selection is dropped, so isBackupSelected answers false for everything.
                if (binding.recyclerView.adapter!!.itemCount != 0) {

                    setupActionMode()
                    updateActionModeTitle()
                } else {
                    selectedBackups = LinkedList()
                }
            }

            // Shows the list or the empty view, depending on the restored item count.
            updateEmptyState()
        } else {

            // Setup list view
            with(binding.recyclerView) {
                setHasFixedSize(true)
                // The list stays hidden until updateEmptyState runs after a search result.
                visibility = View.GONE
            }

            with(binding.emptyView) {
                titleText.text = getString(2131886276)
                // At this point the empty view shows only its title text; the animation is turned
                // on later, in updateEmptyState's empty branch.
                lottieView.visibility = View.GONE
                container.visibility = View.VISIBLE
            }

            // Starts with an empty list; updateAdapter later swaps in the sorted search result.
            binding.recyclerView.adapter = BackupAdapter(LinkedList<Backup>(), this)

            setupClickListeners()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copied into an ArrayList because putParcelableArrayList takes that type, while the field
        // may hold a LinkedList or any other List.
        outState.putParcelableArrayList("BUNDLE_KEY_BACKUP_SELECTED_ARGS_THREADS",
            ArrayList(selectedBackups))
        outState.putParcelable("BUNDLE_KEY_CURRENT_BACKUP", currentBackup)
        super.onSaveInstanceState(outState)
    }

    /**
     * Removes every listener that onResume registered, so search, progress, restore and
     * connectivity callbacks stop reaching a paused fragment.
     */
    override fun onPause() {
        with(BackupManager) {
            unregisterSearchListener(this@BackupListFragment)
            unregisterProgressListener(this@BackupListFragment)
        }

        DeviceUtils.unsubscribeConnectivityEvents(this)
        BackupManager.unregisterRestoreListener(this)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        with(BackupManager) {
            registerSearchListener(this@BackupListFragment)
            registerProgressListener(this@BackupListFragment)
        }

        DeviceUtils.subscribeConnectivityEvents(this)
        BackupManager.registerRestoreListener(this)

        // Should only start a search if it's not running
        with(BackupManager) {
            // If a search is already running, its result still arrives through the search listener
            // registered just above.
            if (!backupSearchRunning) {
                startSearchForBackups(requiredSourceIds, false)
            }
        }

        // The ongoing-operation state may have changed while the fragment was paused.
        updateDeleteActionState()
    }

    //endregion
    //region Restore Methods

    // Callbacks from the restore operations
    //
    // --------------------------------------------------------------------------------------------

    override fun onComplete(success: Boolean, backup: Backup, code: Pair<Int, String>,
                            triggeredBy: String) {

        // Restore callbacks may arrive on another thread, so the menu update is posted to the UI
        // thread.
        runOnUiThread {
            updateDeleteActionState()
        }
    }

    /** A transfer started: the download of a server backup opens its progress (BackPressedAction kind 5). */
    override fun onFailed(download: Boolean, triggeredBy: String) {

        runOnUiThread {
            updateDeleteActionState()
        }
        // The BackPressedAction is posted only when download is true. The delete state refresh
        // above runs for every failure.
        if (download) {
            runOnUiThread(BackPressedAction(this))
        }
    }

    /**
     * Takes read permission on [uri] and starts the restore screen for it.
     */
    fun launchRestoreFromUri(uri: Uri, passcode: String) {

        // Nothing is started once the fragment is no longer attached.
        val context = this.context ?: return

        uri.safeTakePersistablePermission(context,
            Intent.FLAG_GRANT_READ_URI_PERMISSION)

        startActivity(SharedHelperHolder.getHelper().createRestoreIntent(context, uri, passcode))
    }

    //endregion
    //region Backup Methods

    // Callbacks from the backup search and backup operations
    //
    // --------------------------------------------------------------------------------------------

    override fun onBackupSearchFinished(success: Boolean, sources: List<Int>,
                                        backupList: List<Backup>,
                                        errorList: List<Pair<Int, String>>) {

        // Logs each search result, including the partial ones rejected below.
        UiLog.debug("BackupManager", "onBackupSearchFinished",
                "backupsCount=${backupList.size}, sources=$sources")

        // Only refresh once all requested sources returned
        if (requiredSourceIds.size != sources.size || !requiredSourceIds.containsAll(sources)) {
            // requiredSourceIds is [1, 0]. A result with sources [1] fails the size check and
            // changes nothing. A result with sources [0, 1] passes and refreshes the list.
            return
        }

        // updateAdapter runs first because updateEmptyState decides from the adapter's new item
        // count.
        runOnUiThread(Runnable {
            updateAdapter()
            updateEmptyState()
        })
    }

    override fun onRestoreFinished(code: Pair<Int, String>, backup: Backup?, triggeredBy: String) {

        runOnUiThread {
            // Shows the text half of the result pair after every finished restore, whatever its
            // numeric code.
            Toast.makeText(context, code.second, Toast.LENGTH_LONG).show()
        }
    }

    override fun onConnectivityChanged(isConnected: Boolean, isMobileData: Boolean) {

        // A lost connection is ignored; only a connection that comes back starts a new search.
        if (!isConnected) {
            return
        }

        runOnUiThread {
            // Unlike onResume, this does not check backupSearchRunning before starting.
            BackupManager.startSearchForBackups(requiredSourceIds, false)
        }
    }

    //endregion
    //region UI Interaction Handler Methods

    // Setup click listeners, action mode and handler click callbacks
    //
    // --------------------------------------------------------------------------------------------

    fun setupClickListeners() {
        // Tapping the content area opens the file picker, whose result comes back under request
        // code 27.
        binding.contentContainer.setOnClickListener { startPickBackupFile() }
    }

    fun setupActionMode() {

        with(binding.toolbar.toolbar) {
            // The guard stops a second long-click from opening another action mode. This fragment
            // is passed as the listener, so menu clicks and the end of the mode come back to
            // onActionItemClicked and onDestroyActionMode.
            if (!isActionModeActive) {
                startActionMode(requireActivity(), this@BackupListFragment, 2131623936)
            }
        }
    }

    /**
     * Action mode is opened first, so the onItemClicked call below takes the selection branch and
     * selects the pressed row instead of starting a restore.
     */
    override fun onItemLongClicked(item: Backup, threadPosition: Int) {
        setupActionMode()
        updateDeleteActionState()
        onItemClicked(item, threadPosition)
    }

    /**
     * Called by the adapter for each row. contains compares with the Backup class's equals.
     */
    override fun isBackupSelected(backup: Backup): Boolean = selectedBackups.contains(backup)

    override fun onItemClicked(item: Backup, threadPosition: Int) {

        when {

            // Toggle selection
            binding.toolbar.toolbar.isActionModeActive -> {

                // For example, if the selection is [A], clicking A leaves [] and closes action
                // mode. Clicking B instead gives [A, B] and updates the title to two items.
                selectedBackups = if (selectedBackups.contains(item)) {
                    selectedBackups.minus(item)
                } else {
                    selectedBackups.plus(item)
                }

                with(binding.recyclerView.adapter!! as BackupAdapter) {
                    // Only the clicked row is redrawn to show its new selection state.
                    safeNotifyItemChanged(threadPosition)
                }

                if (selectedBackups.isEmpty()) {
                    resetToolbar()
                    // Returning here skips the title update, because the action mode has just been
                    // finished.
                    return
                }

                updateActionModeTitle()
            }

            // Trigger restore
            else -> {

                // Source 0 entries are handled as LocalBackup and source 1 entries as
                // ServerBackup; any other source value does nothing.
                when (item.source) {

                    // Local backup
                    0 -> item.also {

                        currentBackup = it
                        // A local file is validated first. A successful check leads to the
                        // passcode screen and then to launchRestoreFromUri.
                        validateBackup((it as LocalBackup).uri)
                    }

                    // Server backup
                    1 -> item.also {

                        // We should not allow a restore from server while a backup operation
                        // is ongoing
                        if (!BackupManager.isOperationOngoingFor()) {
                            currentBackup = item
                            // The connectivity state is read at tap time and passed in as
                            // hasNetwork.
                            downloadOrRestoreServerBackup(item as ServerBackup,
                                DeviceUtils.isNetworkConnected())
                        } else {
                            // A server restore is refused while BackupManager reports an operation
                            // in progress.
                            showDownloadInProgressDialog()
                        }
                    }
                }
            }
        }
    }

    /**
     * Depending on the [hasNetwork] parameter, either shows an error or starts a restore.
     */
    fun downloadOrRestoreServerBackup(backup: ServerBackup, hasNetwork: Boolean) {

        if (!hasNetwork) {
            // The positive button of this dialog is handled in dispatchDialogAction, where it
            // opens the Wi-Fi picker.
            BackupUtils.showErrorDialog(this,
                "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION")
            return
        }

        // Should notify user of possible data costs
        if (DeviceUtils.isMobileDataConnected()) {
            // The answer comes back under the mobile-data dialog id: the negative button restores
            // the backup carried in the dialog data, and the neutral button opens the Wi-Fi
            // picker.
            BackupUtils.showRestoreServerDataDialog(this, backup)
            return
        }

        // Reached only with a network that is not mobile data, so the restore starts without a
        // prompt.
        restoreServerBackup(backup)
    }

    //endregion
    //region Context Menu Methods

    // onActionItemClicked and onDestroyActionMode
    //
    // --------------------------------------------------------------------------------------------

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.delete -> showDeleteDialog()
            R.id.info -> {
                // The info item is visible only when exactly one local backup is selected (see
                // updateActionModeTitle), so index 0 is that backup. For a server backup nothing
                // is shown.
                val backup = selectedBackups[0]
                if (backup.source == 0) {
                    showInfoDialog(backup as LocalBackup)
                }
            }
        }

        // Returns false for every item, including the two handled above.
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode) {

        // The iterator still walks the old selection after the field is cleared. Each formerly
        // selected row is redrawn, and by then isBackupSelected answers false for it.
        val iterator = selectedBackups.iterator()
        selectedBackups = LinkedList()

        with(binding.recyclerView.adapter as BackupAdapter) {

            while (iterator.hasNext()) {
                val backup = iterator.next()
                safeNotifyItemChanged(this.backups.indexOf(backup))
            }
        }
    }

    //endregion
    //region ACTION dialogs handling methods
    // showXYZDialog

    override fun dispatchDialogAction(id: String, actionId: String, data: BundleParcel): Boolean {

        // Returns true when an id and button pair is handled here. Any other pair, such as a
        // neutral cancel, goes to the superclass.
        when (id) {

            "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION_ONGOING",
            "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION" -> {
                // Only the positive button opens the Wi-Fi picker. If no activity can start, the
                // failure is logged and a short toast is shown.
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    val intent = SharedHelperHolder.getHelper().createWifiPickerIntent()
                    if (!AppUtils.safeStartActivity(requireContext(), intent)) {
                        UiLog.warn(logTag, "processOnDialogResult",
                            "No application to handle intent. $intent")
                        Toast.makeText(context, 2131886111, Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
            }

            "sg.caltevia.tpg4gvoice.BACKUP_RESTORE_GOOGLE_DRIVE_CONFIRMATION" -> {
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    // When the bottom checkbox is ticked, the confirmation preference is stored as
                    // false; an unticked box leaves it as it is. Either way the file picker opens.
                    if (data.bundle.get("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        PreferencesManager.getUserInstance(true).putBoolean(
                            "preferences_should_display_restore_google_drive_confirmation", false)
                    }
                    startPickBackupFile()
                    return true
                }
            }

            "sg.caltevia.tpg4gvoice.BACKUP_LOCATION" -> {
                // Any button of the location dialog closes action mode and restores the normal
                // title.
                resetToolbar()
                return true
            }

            "sg.caltevia.tpg4gvoice.BACKUP_RESTORE_SERVER_MOBILE_DATA" -> {
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE") {
                    // Here the negative button means going ahead on mobile data. The backup is
                    // taken from the dialog data, not from currentBackup.
                    restoreServerBackup(data.getParcelable("sg.caltevia.tpg4gvoice.BACKUP") as ServerBackup)
                    return true
                }
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL") {
                    val intent = SharedHelperHolder.getHelper().createWifiPickerIntent()
                    if (!AppUtils.safeStartActivity(requireContext(), intent)) {
                        UiLog.warn(logTag, "processOnDialogResult",
                            "No application to handle intent. $intent")
                        Toast.makeText(context, 2131886111, Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
            }

            "sg.caltevia.tpg4gvoice.BACKUP_DELETE_CONFIRMATION" -> {
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE") {
                    // The current selection is handed to deleteBackups before resetToolbar
                    // finishes the action mode.
                    BackupManager.deleteBackups(selectedBackups, null)
                    resetToolbar()
                    updateEmptyState()
                    return true
                }
            }

            "sg.caltevia.tpg4gvoice.BACKUP_MAX_ON_SERVER" -> {
                // Preference values written here: negative with the box ticked stores 1, positive
                // with the box ticked stores 0, and either button unticked stores -1. Only the
                // positive button goes on to restore.
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE") {
                    if (data.bundle.get("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        PreferencesManager.getUserInstance(true).putInt(
                            "preferences_backup_max_on_server_not_ask_again", 1)
                    } else {
                        PreferencesManager.getUserInstance(true).putInt(
                            "preferences_backup_max_on_server_not_ask_again", -1)
                    }
                    return true
                }
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    if (data.bundle.get("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                        PreferencesManager.getUserInstance(true).putInt(
                            "preferences_backup_max_on_server_not_ask_again", 0)
                    } else {
                        PreferencesManager.getUserInstance(true).putInt(
                            "preferences_backup_max_on_server_not_ask_again", -1)
                    }
                    // currentBackup was set when the server row was tapped in onItemClicked.
                    restoreServerBackup(currentBackup as ServerBackup)
                    return true
                }
            }
        }

        return super.dispatchDialogAction(id, actionId, data)
    }

    @UiThread
    fun showDownloadInProgressDialog() {

        // Shown when a server restore is tapped during an ongoing operation. Its single neutral
        // action has no case in dispatchDialogAction, so it goes to the superclass.
        val dialogBuilder = WmcDialog.builder(
            "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_IN_PROGRESS")
        dialogBuilder.setTitle(2131887072)
        dialogBuilder.setMessage(2131887764)

        val daBuilder = DialogAction.Companion.Builder(
            "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
        daBuilder.setTitleRes(2131886962)
        dialogBuilder.addAction(daBuilder)

        unnamed.showDialog(this, dialogBuilder.build())
    }

    @UiThread
    fun showInvalidFileDialog() {

        // Shown from validateBackup, for an unsupported extension or for a nonzero error from the
        // validity check.
        val dialogBuilder = WmcDialog.builder(
            "sg.caltevia.tpg4gvoice.BACKUP_INVALID_FILE")
        dialogBuilder.setTitle(2131887352)
        dialogBuilder.setMessage(2131887351)

        val daBuilder = DialogAction.Companion.Builder(
            "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
        daBuilder.setTitleRes(2131886962)

        dialogBuilder.addAction(daBuilder)
        unnamed.showDialog(this, dialogBuilder.build())
    }

    private fun showDeleteDialog() {

        // Exactly one selected backup gets the singular message; any other count gets the plural
        // one.
        val dialogBodyString = getString(R.string.backup_list_delete_backups_message)
            .takeIf { selectedBackups.size == 1 }
            ?: getString(R.string.backup_list_delete_backups_message_multiple)

        val dialogBuilder = WmcDialog.builder(
            "sg.caltevia.tpg4gvoice.BACKUP_DELETE_CONFIRMATION")
        dialogBuilder.setTitle(2131886274)
        dialogBuilder.setMessage(dialogBodyString)

        // The neutral cancel button has no handler here. Only the destructive button deletes, in
        // dispatchDialogAction.
        val daBuilderCancel = DialogAction.Companion.Builder(
            "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
        daBuilderCancel.setTitleRes(2131886941)
        dialogBuilder.addAction(daBuilderCancel)

        val daBuilderDelete = DialogAction.Companion.Builder(
            "com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE")
        daBuilderDelete.setTitleRes(2131886955)

        dialogBuilder.addAction(daBuilderDelete)
        unnamed.showDialog(this, dialogBuilder.build())
    }

    private fun showInfoDialog(localBackup: LocalBackup) {

        val dialogBuilder = WmcDialog.builder(
            "sg.caltevia.tpg4gvoice.BACKUP_LOCATION")
        dialogBuilder.setTitle(2131886237)
        // The message is the uri's path component, not the full uri string.
        dialogBuilder.setMessage(localBackup.uri.path.toString())

        val daBuilder = DialogAction.Companion.Builder(
            "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL")
        daBuilder.setTitleRes(2131887009)

        dialogBuilder.addAction(daBuilder)

        unnamed.showDialog(this, dialogBuilder.build())
    }

    //endregion
    //region Menu Operations Methods

    // Restore operations triggered from the list
    //
    // --------------------------------------------------------------------------------------------

    /**
     * Starts the restore of the given server [backup] with the default restore configuration.
     */
    fun restoreServerBackup(backup: ServerBackup) {

        // Each server restore uses a fresh default config from BackupUtils.
        val config = BackupUtils.newRestoreConfigInstance()
        BackupManager.performRestoreFromServer(backup, config, null, false)
    }

    //endregion
    //region Misc Helper Methods

    // Miscellaneous methods that aid other operations
    //
    // --------------------------------------------------------------------------------------------

    /**
     * Prompts the user for a backup file from a possible Content Provider.
     */
    fun startPickBackupFile() {

        // Asks for files of the octet-stream MIME type. The chosen uri returns under request code
        // 27 and is passed to validateBackup.
        val intent = SharedHelperHolder.getHelper().createPickFileIntent(
            "application/octet-stream", null)

        startActivityForResult(intent, 27)
    }

    fun resetToolbar() {

        with(binding.toolbar.toolbar) {

            finishActionMode()
            // Sets the same title as onActivityCreated once the action mode is finished.
            setTitle(getString(2131886277))
        }
    }

    /**
     * Validates a backup file provided its [uri] in a background task: unsupported files show an
     * error dialog, supported ones are checked by the [BackupManager].
     */
    fun validateBackup(uri: Uri) {

        // The block runs in a task named after logTag, so by the time it runs the fragment may
        // have been detached.
        launchTask("$logTag.validateBackup") {

            val context = this@BackupListFragment.context

            if (context == null) {
                UiLog.warn(logTag, "validateBackup.doInBackground",
                    "Discarding validation for $uri | context no longer valid")
                return@launchTask
            }

            val fileName = UriHandlerRegistry.getFileName(context, uri)
            val fileExtension = FileUtils.getFileExtension(fileName)

            // The extension is checked by name first, so the validity check and its loading dialog
            // run only for supported extensions.
            if (!BackupUtils.isSupportedExtension(fileExtension)) {
                LogHelper.appendAndLog(StringBuilder("$uri is not a valid backup | ")
                    .append("fileName=$fileName | extension=$fileExtension"),
                    " | show error dialog", logTag, "validateBackup.doInBackground")
                showInvalidFileDialog()
                return@launchTask
            }

            val dialogBuilder = WmcDialog.builder(
                "sg.caltevia.tpg4gvoice.BACKUP_VALIDITY_LOADING")
            // Not cancelable, so the user cannot dismiss it while the check runs. The callback
            // below dismisses it by the same id.
            dialogBuilder.cancelable = false

            val contentBuilder = ProgressTextBuilder()
            contentBuilder.setTextRes(2131887369)
            dialogBuilder.setBottomViewType(contentBuilder)

            dialogBuilder.build().also {

                unnamed.showDialog(this@BackupListFragment, it)
                BackupManager.checkBackupValidity(uri, fileName, object : RestoreCheckCallback {

                    override fun onRestoreCheck(errorId: Int, needsPassword: Boolean) {

                        runOnUiThread {

                            unnamed.dismissDialogs(this@BackupListFragment,
                                "sg.caltevia.tpg4gvoice.BACKUP_VALIDITY_LOADING")

                            // errorId 0 means the file passed the check, and any other value shows
                            // the invalid-file dialog. The passcode screen's answer returns under
                            // request code 74.
                            if (errorId != 0) {
                                showInvalidFileDialog()
                            } else {
                                // The passcode screen asks for the passcode in any case
                                // (needsPassword is not passed on: BackupPasscodeActivity reads
                                // only the uri).
                                startActivityForResult(SharedHelperHolder.getHelper()
                                    .createPasscodeBackupIntent(requireContext(), uri), 74)
                            }
                        }
                    }

                })
            }
        }
    }

    /**
     * Processes the result from intent [requestCode]. Should check for the requester request code
     * and call the appropriate functions from there.
     *
     * @param requestCode the current code that specifies the request.
     * @param resultCode  the result flag from the activity that was started for result.
     * @param data        the data that may or may not have been returned depending on
     * the [Activity] result code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            74 -> {

                // A successful passcode result must carry both extras; the double bangs throw if
                // either is missing. A cancel or missing data finishes the whole hosting activity,
                // not only this fragment.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    val backupUri = data.getParcelableExtra<Uri>(
                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_URI")!!
                    val backupPassword = data.getStringExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_PASSCODE")!!

                    launchRestoreFromUri(backupUri, backupPassword)
                } else {
                    activity?.finish()
                }
            }

            27 -> {

                // A picker result other than RESULT_OK is ignored without a log.
                if (resultCode == Activity.RESULT_OK) {

                    if (data != null && data.data != null) {
                        // The uri checked just above is non-null, so this double bang cannot throw
                        // here.
                        validateBackup(data.data!!)
                    } else {
                        UiLog.warn(logTag, "handlePickLocalBackupResult",
                            "Failed to obtain uri")
                    }
                }
            }
            else -> UiLog.logAssertException(IllegalStateException(
                "Invalid request code: $requestCode"))
        }
    }

    /**
     * Refreshes the adapter items with the new backup file instances received from the
     * [BackupManager].
     */
    fun updateAdapter() {

        // The adapter gets its own copy rather than the manager's list, newest first.
        val backupsCopy = LinkedList(BackupManager.searchResult.sortedWith(BackupComparator()))
        // The adapter holds its own sorted LinkedList, so later changes to the manager's list do
        // not show until the next update.
        with(binding.recyclerView.adapter as BackupAdapter) {
            backups = backupsCopy
            safeNotifyDataSetChanged()
            UiLog.debug(logTag, "updateAdapter", "Adapter updated! ItemsCount=" + itemCount)
        }
    }

    /**
     * Shows the list when it has items, otherwise shows the empty state.
     */
    fun updateEmptyState() {

        // A missing adapter is treated like an empty one and leads to the empty view.
        if (binding.recyclerView.adapter != null && binding.recyclerView.adapter!!.itemCount != 0) {

            with(binding) {
                recyclerView.visibility = View.VISIBLE
                emptyView.container.visibility = View.GONE
            }

        } else {
            with(binding) {
                recyclerView.visibility = View.GONE
                with(emptyView) {
                    // This empty-state title differs from the one set on first start, and only
                    // this branch shows the animation.
                    titleText.text = getString(2131886275)
                    lottieView.visibility = View.VISIBLE
                    container.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Enables the delete action item found on the action mode only while no backup operation
     * is ongoing.
     */
    fun updateDeleteActionState() {

        with(binding.toolbar.toolbar) {

            // Refreshed on resume, on a long-click, and after each restore completes or fails.
            setActionModeMenuItemEnabled(R.id.delete,
                !BackupManager.isOperationOngoingFor())
        }
    }

    /**
     * Refreshes the action mode title.
     */
    fun updateActionModeTitle() {

        with(binding.toolbar.toolbar) {

            // The selection count is the format argument, so three selected backups pass 3.
            setActionModeTitle(getString(2131887838, selectedBackups.size))

            // The info action is only available for a single local backup
            findActionModeItem(R.id.info)
                ?.isVisible = (selectedBackups.size == 1) && (selectedBackups[0].source == 0)
        }
    }

    //endregion

    //region Unused Methods

    override fun onStateChanged() {
        // NO-OP
    }

    /**
     * Restore-info callbacks are received and ignored.
     */
    override fun onRestoreInfoReceived(restoredBackup: Backup, restoreInfo: RestoreInfo) {
        // NO-OP
    }

    /**
     * Progress callbacks from the registered listeners are received but not shown; the screen
     * reacts only through the onComplete and onFailed refreshes.
     */
    override fun onProgress(inProgress: Boolean, bytesProcessed: Long, bytesTotal: Long,
                            isCancelable: Boolean) {
        // NO-OP
    }

    override fun onBackupProgress(threadIndex: Int, threadCount: Int, threadTitle: String,
                                        bytesProcessed: Long, bytesTotal: Long) {
        // NO-OP
    }

    override fun onRestoreProgress(threadIndex: Int, threadCount: Int, threadTitle: String,
                                         bytesProcessed: Long, bytesTotal: Long) {
        // NO-OP
    }

    //endregion
}
