/*
 * Deletes link data rows through the DAO's delete-by-timestamp statement, with a cutoff set seven
 * days before now. The delete runs inside a transaction.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.TimeUnit;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

/**
 * Deletes stored entries older than the expiry age.
 */
public final class ExpiredEntryCleaner implements Runnable {

    @Override
    public final void run() {
        // Cutoff is the current time minus 604,800,000 ms, which is seven days.
        long timestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(DEFAULT_EXPIRY_DAYS);

        LinkDataDaoImpl settingsDao = (LinkDataDaoImpl)WmcDatabase.getInstance().linkDataDao();

        settingsDao.__db.assertNotSuspendingTransaction();
        // The prepared statement is borrowed here and handed back in the finally block, even if
        // the delete throws.
        SupportSQLiteStatement statement = settingsDao.__preparedStmtOfDeleteByTimestamp.acquire();
        statement.bindLong(1, timestamp);
        settingsDao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            settingsDao.__db.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, ending the transaction discards the delete.
            settingsDao.__db.endTransaction();
            settingsDao.__preparedStmtOfDeleteByTimestamp.release(statement);
        }
    }

    /**
     * Age in days (7) after which entries are deleted.
     */
    private static final int DEFAULT_EXPIRY_DAYS = 7;

    /**
     * Shared instance, since the runnable keeps no state of its own.
     */
    public static final ExpiredEntryCleaner INSTANCE = new ExpiredEntryCleaner();
}
