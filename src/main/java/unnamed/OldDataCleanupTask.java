/*
 * Deletes stored location address rows older than seven days. It uses the DAO's prepared delete
 * statement, binds the cutoff as its first parameter, and runs it inside a transaction.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;

public final class OldDataCleanupTask implements Runnable {
    public static final OldDataCleanupTask INSTANCE = new OldDataCleanupTask();

    @Override
    public final void run() {
        DecimalFormat coordinateFormat = LocationManager2.DECIMAL_FORMAT;
        // For example, with now = 1,000,000,000,000 ms the cutoff is 999,395,200,000, because 7
        // days is 604,800,000 ms.
        long cutoff = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7);
        // The cast to the generated implementation reaches its prepared statement and database
        // fields; any other DAO type would throw ClassCastException.
        LocationAddressDao_Impl locationAddressDao = (LocationAddressDao_Impl) WmcDatabase.getInstance().getPackageDao();
        locationAddressDao.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = locationAddressDao.__preparedStmtOfDeleteOlder.acquire();
        statement.bindLong(1, cutoff);
        locationAddressDao.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            locationAddressDao.__db.setTransactionSuccessful();
        } finally {
            locationAddressDao.__db.endTransaction();
            locationAddressDao.__preparedStmtOfDeleteOlder.release(statement);
        }
    }
}
