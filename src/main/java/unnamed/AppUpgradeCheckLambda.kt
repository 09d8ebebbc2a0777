/*
 * Runs one guarded update check: it sets the shared checking flag, then clears it again on each
 * early exit (app in background, no upgrade API, clock behind the stored time, interval not yet
 * passed). Only when at least updateRepeatInterval milliseconds have passed since the stored
 * timestamp does it write the new timestamp, reschedule the timer and enqueue the check with an
 * AppUpgradeCallback. On that path the flag is left set.
 */
package unnamed

import sg.caltevia.tpg4gvoice.appstate.AppStateManager
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl
import sg.caltevia.tpg4gvoice.upgradesystem.AppUpgradeManager

class AppUpgradeCheckLambda(private val updateRepeatInterval: Long) : Function0<Unit> {
    override fun invoke() {
        // The flag keeps checks from overlapping, so a call made while one is running only logs.
        if (AppUpgradeManager.isCheckingForUpdate) {
            UiLog.debug("AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground", "Already checking for a new update!")
        } else {
            AppUpgradeManager.setIsCheckingForUpdate(true)
            val appStateManager = AppStateManager.getInstance() as AppStateManagerImpl
            if (appStateManager.mIsAppInBackground) {
                UiLog.debug("AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground", "App is on background state!")
                AppUpgradeManager.setIsCheckingForUpdate(false)
            } else {
                val api = AppUpgradeManager.upgradeCheckApi
                if (api == null) {
                    UiLog.warn("AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground", "Upgrade API not available!")
                    AppUpgradeManager.setIsCheckingForUpdate(false)
                } else {
                    // With no stored value the default 0 makes the gap equal the current epoch
                    // time, so a first run passes any realistic interval.
                    val lastCheckTimeMillis = PreferencesManager.getUserInstance(true)
                        .getLong("last_upgrade_check_timestamp_millis", 0L)
                    val currentTimeMillis = System.currentTimeMillis()
                    // A negative gap means the stored time lies ahead of the clock, for example
                    // after the clock was moved back. The timestamp is not rewritten here, so
                    // later calls keep skipping until the clock passes it.
                    if (currentTimeMillis - lastCheckTimeMillis < 0) {
                        UiLog.warn(
                            "AppUpgradeManager",
                            "checkForNewUpdateIfRequired.doInBackground",
                            StringBuilderUtil.appendAndBuild(
                                StringUtils6.concat("Invalid date found! lastCheckTimeMillis=", lastCheckTimeMillis, ", currentTimeMillis=")
                                    .append(currentTimeMillis),
                                ", updateRepeatInterval=", updateRepeatInterval))
                        AppUpgradeManager.setIsCheckingForUpdate(false)
                    } else if (currentTimeMillis - lastCheckTimeMillis >= updateRepeatInterval) {
                        UiLog.debug(
                            "AppUpgradeManager", "checkForNewUpdateIfRequired.doInBackground",
                            StringBuilderUtil.appendAndBuild(
                                StringUtils6.concat("Check for update! lastCheckTimeMillis=", lastCheckTimeMillis, ", currentTimeMillis=")
                                    .append(currentTimeMillis),
                                ", updateRepeatInterval=", updateRepeatInterval))
                        // The timestamp is stored before the check is enqueued, so the next window
                        // counts from this attempt rather than from its result.
                        PreferencesManager.getUserInstance(true).putLong("last_upgrade_check_timestamp_millis", currentTimeMillis)
                        AppUpgradeManager.scheduleCheckForUpdateTimer(updateRepeatInterval)
                        AppUpgradeManager.enqueueUpgradeCheck(api, AppUpgradeCallback())
                    } else {
                        // The interval has not yet passed, so the call only releases the flag.
                        AppUpgradeManager.setIsCheckingForUpdate(false)
                    }
                }
            }
        }
    }

}
