/*
 * Handles the callbacks of an app upgrade check. Every callback sets the checking flag to false.
 * onStart clears the stored latest version and the dialog-shown flag, then notifies listeners.
 * onResult ignores mandatory responses. For optional ones it records a changed version, notifies
 * listeners and then asks the upgrade manager whether to show the optional dialog.
 */
package unnamed

import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.upgradesystem.AppUpgradeManager

/** A callback that listens to check for new app upgrade. */
class AppUpgradeCallback : UpgradeCheckListener {

    override fun onStart() {
        AppUpgradeManager.setIsCheckingForUpdate(false)
        setAppLatestVersion(null)
        setUpgradeDialogShown(false)
        AppUpgradeManager.notifyListeners()
    }

    override fun onStop() {
        AppUpgradeManager.setIsCheckingForUpdate(false)
    }

    override fun onResult(body: AppUpgradeNewVersionResponse) {
        AppUpgradeManager.setIsCheckingForUpdate(false)

        // A mandatory response is only logged. Nothing is stored, no listener is notified and no
        // dialog is considered.
        if (body.mandatory) {
            LogHelper.log(
                    "HTTP end-point shall be used for optional upgrades only. body.mandatory=",
                    body.mandatory,
                    "AppUpgradeManager",
                    "getCheckForUpdateCallback.onUpdateAvailable"
            )
            return
        }

        val storedVersion = getLatestAppVersion()
        val newVersion = body.latestVersion

        // The dialog flag is reset only when the version changes. Stored 2.1 and received 2.1
        // keeps the flag; received 2.2 stores 2.2 and resets the flag to false.
        if (storedVersion != newVersion) {
            setAppLatestVersion(newVersion)
            setUpgradeDialogShown(false)
        }

        AppUpgradeManager.notifyListeners()

        // Listeners have already been notified when this runs. The dialog check uses whichever
        // activity is current at that moment.
        launchExclusiveTask("AppUpgradeManager.getCheckForUpdateCallback") {
            AppUpgradeManager.shouldShowOptionalDialog(BaseActivity.currentActivity, body)
        }
    }
}
