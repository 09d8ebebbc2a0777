/*
 * Implements the known group chat DAO on a Room database. Inserts go through a prepared INSERT OR
 * REPLACE adapter, deletes build an IN list sized to the given ids, and lookups read the first
 * matching row through a cursor. Each write runs in its own transaction, and each method first
 * asserts that it is not running inside a suspending transaction.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

/**
 * Room DAO of the KNOWN_GROUP_CHAT table, in the form Room generates for KnownGroupChatDao.
 */
public final class KnownGroupChatDao_Impl implements KnownGroupChatDao {
    public final RoomDatabase __db;

    public final EntityInsertionAdapter<KnownGroupChat> __insertionAdapterOfKnownGroupChat;

    public KnownGroupChatDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter binds the conversation id as parameter 1 and the history id as parameter 2.
        // With OR REPLACE, a row that clashes with an existing one on a unique key replaces it
        // instead of failing the insert.
        this.__insertionAdapterOfKnownGroupChat = new EntityInsertionAdapter<KnownGroupChat>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `KNOWN_GROUP_CHAT` (`gcConversationId`,`historyId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, KnownGroupChat value) {
                stmt.bindString(1, value.getGcConversationId());
                stmt.bindLong(2, value.getHistoryId());
            }
        };
    }

    @Override
    public void insert(List<KnownGroupChat> groupChats) {
        __db.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction; if any row throws, endTransaction runs
        // without setTransactionSuccessful and rolls back every row of the call.
        __db.beginTransaction();
        try {
            __insertionAdapterOfKnownGroupChat.insert(groupChats);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteForEntries(List<Integer> historyIds) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM KNOWN_GROUP_CHAT WHERE historyId IN (");
        final int _inputSize = historyIds.size();
        // One placeholder is added per id, so three ids give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
        // SQLite parameters are 1-based, so binding starts at 1 and advances once per id. A null
        // id is bound as NULL, which matches no row because NULL never compares equal in IN.
        int _argIndex = 1;
        for (Integer _item : historyIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public KnownGroupChat query(String gcConversationId) {
        final String _sql = "SELECT * FROM KNOWN_GROUP_CHAT WHERE gcConversationId = ?";
        // Room keeps these statements in a pool, so the one acquired here must be released in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (gcConversationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, gcConversationId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfGcConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "gcConversationId");
            final int _cursorIndexOfHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "historyId");
            // Only the first row is read, and no row gives null; an unknown column name throws
            // from getColumnIndexOrThrow before any row is read.
            if (_cursor.moveToFirst()) {
                return new KnownGroupChat(_cursor.getString(_cursorIndexOfGcConversationId), _cursor.getInt(_cursorIndexOfHistoryId));
            }
            return null;
        } finally {
            // This runs on every path, including the early return of a found row.
            _cursor.close();
            _statement.release();
        }
    }
}
