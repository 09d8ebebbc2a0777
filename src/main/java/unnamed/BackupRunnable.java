/*
 * Shared stateless Runnable that asks the BackupManager singleton to resume its pending actions.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.backup.BackupManager;

public final class BackupRunnable implements Runnable {

    public static final BackupRunnable INSTANCE = new BackupRunnable();

    @Override
    public final void run() {
        BackupManager.instance.resumePendingActions();
    }

}
