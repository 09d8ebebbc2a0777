package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * The "queue" table of bundles waiting for upload (MessageDatabase.bundleStore()). Every access
 * is made from the worker thread once the store is initialized.
 */
public class BundleQueueStore {
    public final SQLiteOpenHelper helper;
    public final MeasurementLogger log;
    public boolean initialized;

    public BundleQueueStore(SQLiteOpenHelper helper, MeasurementLogger log) {
        this.helper = helper;
        this.log = log;
    }

    public void verifyThread() {
        if (ThreadUtils.isMainThread()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void verifyInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public SQLiteDatabase writableDatabase() {
        return helper.getWritableDatabase();
    }

    public MeasurementLogger logger() {
        return log;
    }

    public void beginTransaction() {
        verifyThread();
        writableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        verifyThread();
        writableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        verifyThread();
        writableDatabase().endTransaction();
    }

    /**
     * Counts one more retry on each queued bundle of a failed upload, so they go out again with
     * the next batch.
     */
    public void markRetried(List<Long> rowIds) {
        verifyThread();
        verifyInitialized();
        if (rowIds == null || rowIds.isEmpty()) {
            return;
        }
        SQLiteDatabase database = writableDatabase();
        for (Long rowId : rowIds) {
            database.execSQL("UPDATE queue SET retry_count = IFNULL(retry_count, 0) + 1 WHERE rowid = ?", new Object[]{rowId});
        }
    }
}
