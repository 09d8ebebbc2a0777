/*
 * Room DAO implementation for the RAW_CONTACT table. It prepares an insert adapter that binds five
 * columns per row and a reusable delete-all statement. countRawContacts runs a pooled COUNT query
 * and deleteRawContacts clears the table inside a transaction. Both methods first check that they
 * are not running inside a suspending transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RawContactDao_Impl extends RawContactDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<RawContact> insertAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public RawContactDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<RawContact>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a conflicting row be replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `RAW_CONTACT` (`_id`,`CONTACT_ID`,`LOOKUP_KEY`,`VERSION`,`EXTRA_CONTACT_DATA`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RawContact value) {
                // Placeholders are numbered from 1 in the same order as the column list.
                stmt.bindLong(1, value.rawContactId);
                stmt.bindLong(2, value.contactId);
                // Null strings are bound with bindNull; on Android, bindString rejects null.
                if (value.lookupKey == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.lookupKey);
                }
                stmt.bindLong(4, value.version);
                if (value.extraContactData == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.extraContactData);
                }
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and is reused through acquire and release.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM RAW_CONTACT";
                return query;
            }
        };
    }

    @Override
    public int countRawContacts() {
        final String query = "SELECT COUNT(*) FROM RAW_CONTACT";
        // The query takes no arguments, hence 0 bind slots.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, statement, false, null);
        try {
            final int _result;
            // An empty cursor yields 0.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Runs even if reading fails, so the cursor is closed and the query object goes back
            // to the pool.
            _cursor.close();
            statement.release();
        }
    }

    @Override
    public void deleteRawContacts() {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // delete back.
        this.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released only after the transaction ends, so the shared statement can be acquired
            // again.
            this.deleteAllStatement.release(stmt);
        }
    }

}
