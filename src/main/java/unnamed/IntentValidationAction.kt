package unnamed

import android.os.Bundle
import com.google.gson.Gson

import com.dortatra.wcl.COMLibApp

import java.io.FileNotFoundException

import sg.caltevia.tpg4gvoice.backup.api.receiver.ExternalIntentBackupReceiverActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Validates the package name of an external backup intent.
 *
 * @property activity The activity that received the external intent.
 * @property backupAppPackageName The target's package name.
 * @property actionName The action name.
 * @property bundle The extras received with the external intent.
 */
class IntentValidationAction(
        private val activity: ExternalIntentBackupReceiverActivity,
        private val backupAppPackageName: String,
        private val actionName: String,
        private val bundle: Bundle
) : () -> Unit {

    /**
     * Checks if the given [backupAppPackageName] belongs to a white listed app.
     * This method also checks if the app is installed, and hands the result over to the
     * activity's UI thread.
     */
    override fun invoke() {
        // The whitelist is read from assets again on every invocation.
        val whiteList = loadWhiteList()

        // Matching is exact, case-sensitive string equality against each entry's packageName.
        var isValidIntent = whiteList.any { backupAppPackageName == it.pckgName }
        if (!isValidIntent) {
            UiLog.debug(activity.tag, "isValidIntent", "Unrecognized backupAppPackageName=" + backupAppPackageName)
        } else if (AppUtils.isAppInstalled(backupAppPackageName)) {
            UiLog.debug(activity.tag, "isValidIntent", "" + backupAppPackageName + " is valid!")
        } else {
            // A whitelisted package that is not installed is rejected as well.
            isValidIntent = false
            UiLog.debug(activity.tag, "isValidIntent", "Backup application not installed. backupAppPackageName=" + backupAppPackageName)
        }

        // Call back in the target activity
        activity.runOnUiThread(
                ActionRunnable9(isValidIntent, activity, actionName, bundle, backupAppPackageName)
        )
    }

    /**
     * Attempts to load the white list from the asset folder.
     * @return A list containing all the whitelisted apps.
     */
    private fun loadWhiteList(): List<BackupWhitelist> {
        // This stays empty if the asset is missing, so every package is then treated as
        // unrecognized.
        val whiteList = ArrayList<BackupWhitelist>()
        try {
            val whiteListAsJson = FileUtils.readAssetText(COMLibApp.getContext(), "backup/whitelist.json")

            // RcListTypeToken supplies the full generic list type, which Gson needs because a
            // class literal loses the element type.
            whiteList.addAll(Gson().fromJson(whiteListAsJson, RcListTypeToken().type))
        } catch (e: FileNotFoundException) {
            // Only a missing file is handled here. The error is logged and the empty list is
            // returned.
            UiLog.error(activity.tag, "loadWhiteList", "Unable to open file! Message " + e.message)
        }

        return whiteList
    }
}
