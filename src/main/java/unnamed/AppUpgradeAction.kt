/*
 * When invoked, schedules the next update-check timer from the remaining wait, then checks for a
 * newer version if required.
 */
package unnamed

import sg.caltevia.tpg4gvoice.upgradesystem.AppUpgradeManager

class AppUpgradeAction(private val versionCode: Long) : () -> Unit {




    override fun invoke() {
        AppUpgradeManager.scheduleCheckForUpdateTimer(
            AppUpgradeManager.getNextUpdateCheckRemainingTimeMillis(versionCode))
        AppUpgradeManager.checkForNewUpdateIfRequired(versionCode)
    }

}
