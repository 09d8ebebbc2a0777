/*
 * Shows a dialog reporting that a server backup was found and lets the user move on to the backup
 * progress screen or restore that backup. onCreateView binds the layout first; onActivityCreated
 * then fills in the title and wires both buttons. The negative button passes through
 * restoreBackup, which chooses the restore path from the current connectivity. Answers from the
 * dialogs it opens come back through dispatchDialogAction. Progress and connectivity listeners are
 * registered only between onResume and onPause.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

class BackupFoundFragment : BaseFragment(), DeviceUtils.ConnectivityListener, BackupOperationCallback {
    /**
     * Must be non-null before a restore on a connected device, because both restore branches
     * dereference it with !!.
     */
    var serverBackup: ServerBackup? = null
    lateinit var backupDate: String
    lateinit var binding: ActionDialogBinding

    init {
        logTag = "BackupFoundFragment"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.run {
            // The argument is a Long timestamp, formatted here into a display string for the
            // title.
            backupDate = BackupUtils.getFormattedBackupDate(requireContext(), getLong("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKUP_DATE"))
        }

        // binding is already set because onCreateView runs before onActivityCreated.
        binding.titleView.text = getString(R.string.backup_found_title, backupDate)

        binding.positiveButton.setOnClickListener {
            // Opens the backup progress screen for this package, clears the backup-found flag,
            // then closes the host activity.
            startActivity(SharedHelperHolder.getHelper().createBackupProgressIntent(requireContext(), activity!!.packageName))
            markBackupInfoShown(false)
            activity!!.finish()
        }

        binding.negativeButton.setOnClickListener {
            restoreBackup(serverBackup, DeviceUtils.isNetworkConnected())
        }
    }

    /**
     * Order matters: the no-connection check comes first, so the mobile-data prompt and a direct
     * restore only happen when a network is up.
     */
    fun restoreBackup(backup: ServerBackup?, isConnected: Boolean) {
        when {
            !isConnected -> {
                //No connection. Show error to user.
                BackupUtils.showErrorDialog(this, "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION")
            }

            DeviceUtils.isMobileDataConnected() -> {
                //Using mobile data. Ask the user before restoring.
                BackupUtils.showRestoreServerDataDialog(this, backup!!)
            }
            else -> {
                //Not on mobile data. Perform the restore.
                startRestore(backup)
                markBackupInfoShown(false)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.action_dialog, null, false)
        binding = ActionDialogBinding.bind(view)
        return view
    }

    /**
     * Returns true when this fragment handled the action; any other id or action falls back to the
     * superclass.
     */
    override fun dispatchDialogAction(id: String, actionId: String, data: BundleParcel): Boolean {
        return when (id) {
            "sg.caltevia.tpg4gvoice.BACKUP_RESTORE_SERVER_MOBILE_DATA" -> {
                // NEGATIVE on the mobile-data prompt means restore anyway, using the backup stored
                // in the dialog data.
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE") {
                    startRestore(data.getParcelable("sg.caltevia.tpg4gvoice.BACKUP"))
                    markBackupInfoShown(false)
                    return true
                } else if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL") {
                    val intent = SharedHelperHolder.getHelper().createWifiPickerIntent()
                    if (!AppUtils.safeStartActivity(requireContext(), intent)) {
                        UiLog.warn(logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        Toast.makeText(context, R.string.backup_progress_wifi_settings_no_application_to_handle_intent, Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
                super.dispatchDialogAction(id, actionId, data)
            }
            "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION", "sg.caltevia.tpg4gvoice.BACKUP_DOWNLOAD_NO_CONNECTION_ONGOING" -> {
                // On either no-connection dialog, POSITIVE opens the Wi-Fi picker, with the same
                // fallback when no app handles it.
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    val intent = SharedHelperHolder.getHelper().createWifiPickerIntent()
                    if (!AppUtils.safeStartActivity(requireContext(), intent)) {
                        UiLog.warn(logTag, "processOnDialogResult", "No application to handle intent. $intent")
                        Toast.makeText(context, R.string.backup_progress_wifi_settings_no_application_to_handle_intent, Toast.LENGTH_SHORT).show()
                    }
                    return true
                }
                super.dispatchDialogAction(id, actionId, data)
            }
            else -> super.dispatchDialogAction(id, actionId, data)
        }
    }

    override fun onPause() {
        // Unregisters both listeners before super.onPause, matching the registrations made in
        // onResume.
        DeviceUtils.unsubscribeConnectivityEvents(this)
        BackupManager.unregisterProgressListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        BackupManager.registerProgressListener(this)
        DeviceUtils.subscribeConnectivityEvents(this)
    }

    override fun onConnectivityChanged(connected: Boolean, wifi: Boolean) {
        // Only reconnection triggers work; a lost connection is ignored.
        if (connected) {
            runOnUiThread(DeferredActionRunnable2(this))
        }
    }

    override fun onComplete(success: Boolean, backup: Backup, code: Pair<Int, String>, triggeredBy: String) {}

    override fun onProgress(backup: Boolean, progress: Long, total: Long, errors: Boolean) {}

    /**
     * A failed operation leads to the same progress screen and flag reset as the positive button.
     */
    override fun onFailed(backup: Boolean, triggeredBy: String) {
        startActivity(SharedHelperHolder.getHelper().createBackupProgressIntent(context!!, activity!!.packageName))
        markBackupInfoShown(false)
        activity!!.finish()
    }

    fun startRestore(backup: ServerBackup?) {
        // Each restore gets a new restore config instance.
        BackupManager.performRestoreFromServer(backup!!, BackupUtils.newRestoreConfigInstance(), null, true)
    }

    /**
     * Resets the backup found info preference and notifies the backup wizard listeners.
     */
    fun markBackupInfoShown(eligible: Boolean) {
        // Writes -1 to the backup-found preference, then notifies the wizard listeners with the
        // eligible flag.
        PreferencesManager.getUserInstance(true).putInt("preferences_backup_found_info_to_shown", -1)
        WizardPageFilter.notifyListeners("Backup Wizard", eligible)
    }

    companion object {
        const val defaultFlags = 0
    }
}
