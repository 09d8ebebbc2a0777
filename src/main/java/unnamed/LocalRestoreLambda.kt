/*
 * Acts on the validity check result for a locally picked backup file. It first dismisses the
 * loading dialog. An error status then leads to an invalid-file dialog, an unsupported-file dialog
 * or a logged assertion. An accepted status leads to one of four outcomes: a busy dialog,
 * reopening the running restore, a restore-in-progress dialog, or unlocking the file to start a
 * new restore. All dialogs are shown through the presenter fragment.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.BackupManager

class LocalRestoreLambda(
    private val presenter: BackupListFragment,
    private val uri: Uri,
    private val status: Int
) : (() -> Unit) {

    /**
     * Handles the result of the validity check of a file picked for local restore.
     */
    override fun invoke() {
        // Runs before any branch, so the loading dialog is gone whichever dialog or screen
        // follows.
        unnamed.dismissDialogs(presenter, "sg.caltevia.tpg4gvoice.BACKUP_VALIDITY_LOADING")

        // Only statuses 0 and 7 let the restore go on
        if (status != 0 && status != 7) {
            UiLog.warn(
                presenter.logTag,
                "handleStartLocalRestore",
                "Discard restore for $uri, status error=$status | show dialog"
            )
            when (status) {
                0, 7 -> {
                    UiLog.logAssertException(
                        IllegalStateException(
                            "Processing non-error status as invalid: $status"
                        )
                    )
                }

                // Statuses 1, 2 and 6 share the invalid-file dialog.
                1, 2, 6 -> {
                    presenter.showInvalidFileDialog()
                }

                // These statuses are only logged as unexpected, so the user sees no dialog.
                3, 4, 5, 8 -> {
                    UiLog.logAssertException(
                        IllegalStateException(
                            "Unexpected status received on restore check: $status"
                        )
                    )
                }

                // Statuses 9 and 10 get an unsupported-file dialog with a single OK action.
                9, 10 -> {
                    val neutralAction = DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL").setTitleRes(R.string.generic_ok).build()
                    val actions = ArrayList<DialogAction>()
                    // The built action is copied field by field into a new DialogAction for the
                    // list.
                    actions.add(DialogAction(neutralAction.id, neutralAction.title, neutralAction.data))
                    unnamed.showDialog(
                        presenter,
                        WmcDialog(
                            "sg.caltevia.tpg4gvoice.BACKUP_UNSUPPORTED_FILE",
                            true,
                            true,
                            false,
                            R.string.generic_unsupported_file_title.toString(),
                            R.string.generic_unsupported_file_message.toString(),
                            false,
                            actions,
                            ArrayList<DialogOption>(),
                            BundleParcel(Bundle()),
                            BundleParcel(Bundle()),
                            null,
                            null
                        )
                    )
                }

                else -> {
                    // Any status outside 0 to 10 is logged as invalid, and no dialog is shown.
                    UiLog.logAssertException(
                        IllegalStateException("Invalid status: $status")
                    )
                }
            }
        } else {
            // Any ongoing backup operation blocks the restore, and the busy dialog is shown
            // instead.
            if (BackupManager.isOperationOngoingFor()) {
                UiLog.debug(
                    presenter.logTag,
                    "handleStartLocalRestore",
                    "Discard restore for $uri: transfer currently ongoing | show dialog"
                )
                presenter.showDownloadInProgressDialog()
            } else {
                val packageName = BackupManager.packageName
                // A restore already running for this package is either this one, which is
                // reopened, or another one, which is reported in a dialog.
                if (BackupManager.isRestoreInProgressFor(packageName)) {
                    // Check if restore for this Uri is already executing
                    if (BackupManager.isCurrentRestore(uri.toString(), COMLibApp.getContext().packageName)
                            || BackupManager.isRestoreStartedFor(packageName)
                    ) {
                        UiLog.debug(
                            presenter.logTag,
                            "handleStartLocalRestore",
                            "Restore for $uri is resource currently ongoing | open restore screen"
                        )
                        // Reopens the restore screen for the running restore instead of starting a
                        // second one.
                        presenter.launchRestoreFromUri(uri, "")
                    } else {
                        UiLog.debug(
                            presenter.logTag,
                            "handleStartLocalRestore",
                            "Discard restore for $uri: restore for this resource currently ongoing for another app | show dialog"
                        )
                        // Follows the same single-OK dialog pattern as the unsupported-file case,
                        // under its own dialog id.
                        val neutralAction = DialogAction.Companion.Builder("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL").setTitleRes(R.string.generic_ok).build()
                        val actions = ArrayList<DialogAction>()
                        actions.add(DialogAction(neutralAction.id, neutralAction.title, neutralAction.data))
                        unnamed.showDialog(
                            presenter,
                            WmcDialog(
                                "sg.caltevia.tpg4gvoice.BACKUP_RESTORE_IN_PROGRESS",
                                true,
                                true,
                                false,
                                R.string.shared_restore.toString(),
                                R.string.settings_backup_restore_already_in_progress.toString(),
                                false,
                                actions,
                                ArrayList<DialogOption>(),
                                BundleParcel(Bundle()),
                                BundleParcel(Bundle()),
                                null,
                                null
                            )
                        )
                    }
                } else {
                    // No restore is running, so the file is unlocked and UriActionHandler handles
                    // the outcome for this uri.
                    BackupManager.unlockRestoreFile(
                        uri,
                        UriActionHandler(presenter, uri),
                        ""
                    )
                }
            }
        }
    }
}
