/*
 * Implements LocalDao over a Room database for SYNC_PUSH_DATA rows, where syncId selects a row.
 * The constructor builds the adapters and shared statements once, and the query, insert, update
 * and delete methods reuse them. Each write runs in its own transaction, which commits only if its
 * statements finish without throwing. Reads map cursor columns by name into SyncPushData objects.
 * Every method asserts it is not called inside a suspending transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Room DAO for the SYNC_PUSH_DATA table. The `data` map goes to and from a text column through Gson
 * on every write and read.
 */
public final class SyncPushDataDaoImpl implements LocalDao {
    /**
     * Database that every statement and transaction in this class runs against.
     */
    public final RoomDatabase __db;

    /**
     * Uses INSERT OR REPLACE, so a row that collides on a unique constraint is replaced rather
     * than failing the insert.
     */
    public final EntityInsertionAdapter<SyncPushData> __insertionAdapterOfSyncPushData;

    /**
     * Updates the row whose syncId equals the item's own syncId.
     */
    public final EntityDeletionOrUpdateAdapter<SyncPushData> __updateAdapterOfSyncPushData;

    /**
     * Shared statements are handed out with acquire and must be returned with release so they can
     * be reused.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    /**
     * Removes rows with creationTime strictly below a bound; used by deleteOlder.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

    public SyncPushDataDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSyncPushData = new EntityInsertionAdapter<SyncPushData>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SYNC_PUSH_DATA` (`syncId`,`data`,`wasSynced`,`creationTime`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SyncPushData value) {
                // Positions 1 to 4 follow the column order in the INSERT text, and a null syncId
                // is bound as SQL NULL.
                if (value.syncId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.syncId);
                }
                final String _tmp;
                // The text from Gson.toJson is bound as-is. When it is null, the column gets SQL NULL.
                _tmp = new Gson().toJson(value.data);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final int _tmp_1;
                // The boolean is stored as 1 or 0; readers treat any nonzero value as true.
                _tmp_1 = value.wasSynced ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                // creationTime is stored as a raw long, the same value deleteOlder compares
                // against.
                stmt.bindLong(4, value.creationTime);
            }
        };
        this.__updateAdapterOfSyncPushData = new EntityDeletionOrUpdateAdapter<SyncPushData>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement. The fifth placeholder
                // is the WHERE key, so an item whose syncId matches no row changes nothing.
                return "UPDATE OR ABORT `SYNC_PUSH_DATA` SET `syncId` = ?,`data` = ?,`wasSynced` = ?,`creationTime` = ? WHERE `syncId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SyncPushData value) {
                if (value.syncId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.syncId);
                }
                final String _tmp;
                _tmp = new Gson().toJson(value.data);
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                final int _tmp_1;
                _tmp_1 = value.wasSynced ? 1 : 0;
                stmt.bindLong(3, _tmp_1);
                stmt.bindLong(4, value.creationTime);
                // The WHERE key is bound from the same syncId as the SET clause, so an update
                // never moves a row to a different id.
                if (value.syncId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.syncId);
                }
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SYNC_PUSH_DATA";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SYNC_PUSH_DATA WHERE syncId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM SYNC_PUSH_DATA WHERE creationTime < ?";
                return _query;
            }
        };
    }

    @Override
    public List<SyncPushData> getUnsynced() {
        final String _sql = "SELECT * FROM SYNC_PUSH_DATA WHERE wasSynced = 0";
        // The query takes no arguments. The pooled statement is released in the finally block
        // together with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfSyncId = CursorUtil.getColumnIndexOrThrow(_cursor, "syncId");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfWasSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "wasSynced");
            final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime");
            // The list is pre-sized to the row count; no rows gives an empty list, not null.
            final List<SyncPushData> _result = new ArrayList<SyncPushData>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SyncPushData _item;
                final String _tmpSyncId;
                _tmpSyncId = _cursor.getString(_cursorIndexOfSyncId);
                final Map<String, String> _tmpData;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfData);
                // A Map<String,String> type token drives Gson. A SQL NULL column, or the text null
                // that Gson writes for a null map, reads back as a null map.
                final Type _type = new StringMapTypeToken().getType();
                _tmpData = new Gson().fromJson(_tmp, _type);
                final boolean _tmpWasSynced;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfWasSynced);
                _tmpWasSynced = _tmp_1 != 0;
                final long _tmpCreationTime;
                _tmpCreationTime = _cursor.getLong(_cursorIndexOfCreationTime);
                _item = new SyncPushData(_tmpSyncId,_tmpData,_tmpWasSynced,_tmpCreationTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public SyncPushData getById(String syncId) {
        final String _sql = "SELECT * FROM SYNC_PUSH_DATA WHERE syncId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null id binds NULL, and in SQL the comparison syncId = NULL matches nothing, so the
        // result is null.
        if (syncId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, syncId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // No matching row returns null; when more than one row matches, only the first is
            // used.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final Type _type = new StringMapTypeToken().getType();
            final Map<String, String> _tmpData = new Gson().fromJson(
                    _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "data")), _type);
            // Columns are looked up by name, so the result does not depend on column order in the
            // table.
            return new SyncPushData(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "syncId")), _tmpData,
                    _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "wasSynced")) != 0,
                    _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "creationTime")));
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(SyncPushData... items) {
        __db.assertNotSuspendingTransaction();
        // All items go in one transaction. If any insert throws, endTransaction runs without
        // success and none of the items are kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfSyncPushData.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(SyncPushData... items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each item is updated by its own syncId inside the single transaction; an empty array
            // commits nothing.
            __updateAdapterOfSyncPushData.handleMultiple(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(String syncId) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts and returned in finally, even if
        // the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        if (syncId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, syncId);
        }
        __db.beginTransaction();
        try {
            // An id with no row deletes nothing and raises no error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public int deleteOlder(long creationTime) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOlder.acquire();
        // The comparison is strict: a bound of 1000 deletes rows at 999 but keeps rows at 1000.
        _stmt.bindLong(1, creationTime);
        __db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // Returns the number of rows deleted; the commit itself happens in endTransaction in
            // the finally block.
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOlder.release(_stmt);
        }
    }
}
