/*
 * Implements ContactPairDao on Room for the CONTACT_PAIR table, whose rows hold _id,
 * NAB_CONTACT_ID and an IS_DIRTY flag stored as 0 or 1. The constructor builds the insert and
 * update adapters and two shared delete statements once per database. Each write method asserts it
 * is not inside a suspending transaction and runs in its own transaction, which ends in finally so
 * a failure rolls back. The read methods bind the id into a pooled query, map rows by column name,
 * and close the cursor and release the query in finally.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Manages persisted contact pairs.
 */
public final class ContactPairDao_Impl extends ContactPairDao {
    /**
     * Every statement runs against this database, which also owns the transactions.
     */
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<ContactPair> __insertionAdapterOfContactPair;

    public final EntityDeletionOrUpdateAdapter<ContactPair> __updateAdapterOfContactPair;

    public final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ContactPairDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfContactPair = new EntityInsertionAdapter<ContactPair>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a row whose _id already exists fail the statement; insert() then
                // never reaches setTransactionSuccessful, so the whole batch is rolled back.
                return "INSERT OR ABORT INTO `CONTACT_PAIR` (`_id`,`NAB_CONTACT_ID`,`IS_DIRTY`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactPair value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.nabContactId);
                final int _tmp;
                // True is stored as 1 and false as 0; the readers treat any non-zero value as
                // true.
                _tmp = value.dirty ? 1 : 0;
                stmt.bindLong(3, _tmp);
            }
        };
        this.__updateAdapterOfContactPair = new EntityDeletionOrUpdateAdapter<ContactPair>(__db) {
            @Override
            public String createQuery() {
                // The entity's id is bound to both SET and WHERE, so an update never changes a
                // row's key, and an id with no row updates nothing.
                return "UPDATE OR ABORT `CONTACT_PAIR` SET `_id` = ?,`NAB_CONTACT_ID` = ?,`IS_DIRTY` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ContactPair value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.nabContactId);
                final int _tmp;
                _tmp = value.dirty ? 1 : 0;
                stmt.bindLong(3, _tmp);
                stmt.bindLong(4, value.id);
            }
        };
        // Compiled once and reused; each acquire() must be paired with release() so the statement
        // can be acquired again.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM CONTACT_PAIR WHERE _id=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM CONTACT_PAIR";
                return _query;
            }
        };
    }

    @Override
    public void insert(List<ContactPair> contactPairs) {
        // Throws if the current thread is inside a suspending transaction, before any work is
        // done.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All pairs share one transaction: either every row is written or, on any failure,
            // none is.
            __insertionAdapterOfContactPair.insert(contactPairs);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(ContactPair contactPair) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the pair and runs the UPDATE; a pair whose id has no row changes nothing and
            // raises no error.
            __updateAdapterOfContactPair.handle(contactPair);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(long id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after the transaction ends, even on failure, so the shared statement is
            // free for the next caller.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public ContactPair getById(long id) {
        // Looks up at most one row by _id; returns null when none matches.
        final String _sql = "SELECT * FROM CONTACT_PAIR WHERE _id=? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so their order in the table does not matter; a missing
            // column throws.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNabContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "NAB_CONTACT_ID");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DIRTY");
            final ContactPair _result;
            if(_cursor.moveToFirst()) {
                _result = new ContactPair();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.nabContactId = _cursor.getLong(_cursorIndexOfNabContactId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDirty);
                _result.dirty = _tmp != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ContactPair> getByNabContactId(long nabContactId) {
        final String _sql = "SELECT * FROM CONTACT_PAIR WHERE NAB_CONTACT_ID=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, nabContactId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfNabContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "NAB_CONTACT_ID");
            final int _cursorIndexOfDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "IS_DIRTY");
            // Sized to the row count up front; a NAB_CONTACT_ID with no rows yields an empty list
            // rather than null.
            final List<ContactPair> _result = new ArrayList<ContactPair>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ContactPair _item;
                _item = new ContactPair();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.nabContactId = _cursor.getLong(_cursorIndexOfNabContactId);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfDirty);
                _item.dirty = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
