/*
 * Runnable singleton that asks the backup manager to resume its pending actions each time it is
 * run.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.backup.BackupManager;

public final class BackupStarter implements Runnable {
    public static final BackupStarter instance = new BackupStarter();

    @Override
    public final void run() {
        BackupManager.instance.resumePendingActions();
    }
}
