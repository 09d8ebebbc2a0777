package unnamed;

import java.util.TimerTask;

import sg.caltevia.tpg4gvoice.upgradesystem.AppUpgradeManager;

/**
 * The upgrade check timer's task: when the delay that AppUpgradeManager.scheduleCheckForUpdateTimer
 * set runs out, the check runs again with the current interval (and schedules the next one).
 */
public class UpdateCheckTask extends TimerTask {

    @Override
    public void run() {
        AppUpgradeManager.INSTANCE.checkForNewUpdateIfRequired(AppUpgradeManager.INSTANCE.getUpdateRepeatInterval());
    }
}
