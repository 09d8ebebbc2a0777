/*
 * Shared stateless runnable that deletes raw contact rows through the WmcDatabase singleton's
 * transaction DAO, on whatever thread runs it.
 */
package unnamed;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

public final class DatabaseCleanupTask implements Runnable {
    public static final DatabaseCleanupTask INSTANCE = new DatabaseCleanupTask();

    @Override // java.lang.Runnable
    public final void run() {
        WmcDatabase.getInstance().getTransactionDao().deleteRawContacts();
    }
}
