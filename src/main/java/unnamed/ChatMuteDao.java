/*
 * Room data-access object for the CHAT_MUTE table, which stores per-chat mute settings. The
 * constructor builds the insert, delete-by-key and clear statements once against the given
 * RoomDatabase. Each write method then runs inside its own transaction, and each read closes its
 * cursor and releases its query. The ChatMute field identifier maps to the uriClean column, which
 * is the key used for deletion and lookup. Booleans are stored as 1 or 0 and read back as
 * non-zero.
 */
package unnamed;

import android.database.Cursor;

import java.io.IOException;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute;

public final class ChatMuteDao implements WorkerThreadDao {
    public final SharedSQLiteStatement __preparedStmtOfClear;
    public final RoomDatabase __db;
    public final EntityDeletionOrUpdateAdapter<ChatMute> __deletionAdapterOfChatMute;
    public final EntityInsertionAdapter<ChatMute> __insertionAdapterOfChatMute;

    public ChatMuteDao(RoomDatabase __db2) {
        this.__db = __db2;
        // Binds the seven columns in the order of the INSERT list, with null strings bound as SQL
        // NULL; OR REPLACE means a row that clashes on a unique key is replaced instead of the
        // insert failing.
        this.__insertionAdapterOfChatMute = new EntityInsertionAdapter<ChatMute>(__db2) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `CHAT_MUTE` (`uriClean`,`uriComplete`,`isGroupChat`,`timestamp`,`muteDuration`,`isForever`,`uniqueIdentifier`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMute value) {
                if (value.identifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.identifier);
                }
                if (value.uriComplete == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.uriComplete);
                }
                // Booleans become 1 or 0: for example, a group chat with isForever false binds 1
                // at index 3 and 0 at index 6.
                stmt.bindLong(3, value.isGroupChat ? 1 : 0);
                stmt.bindLong(4, value.timestamp);
                stmt.bindLong(5, value.muteDuration);
                stmt.bindLong(6, value.isForever ? 1 : 0);
                if (value.uniqueIdentifier == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.uniqueIdentifier);
                }
            }
        };
        // Deletes by uriClean only, so every other ChatMute field is ignored when deleting.
        this.__deletionAdapterOfChatMute = new EntityDeletionOrUpdateAdapter<ChatMute>(__db2) {
            @Override
            public String createQuery() {
                return "DELETE FROM `CHAT_MUTE` WHERE `uriClean` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatMute value) {
                if (value.identifier == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.identifier);
                }
            }
        };
        // Reusable statement that empties the whole table.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db2) {
            @Override
            public String createQuery() {
                return "DELETE FROM CHAT_MUTE";
            }
        };
    }

    public long insertMute(ChatMute groupChatMutes) {
        // Room throws here if this is called from inside a suspending transaction on this thread,
        // so these blocking calls must run outside one.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        long result = -1;
        try {
            // Returns the new row id; setTransactionSuccessful is reached only if no exception was
            // thrown, otherwise endTransaction rolls back and the exception propagates to the
            // caller.
            result = this.__insertionAdapterOfChatMute.insertAndReturnId(groupChatMutes);
            this.__db.setTransactionSuccessful();

            return result;
        } finally {
            this.__db.endTransaction();
        }
    }

    public void deleteMute(ChatMute groupChatMute) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // handle binds identifier into the WHERE clause; a ChatMute with no matching row
            // deletes nothing and does not fail.
            this.__deletionAdapterOfChatMute.handle(groupChatMute);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    public ChatMute getChatMute(String uriClean) {
        // The query has one argument slot; a null uriClean is bound as NULL, and because uriClean
        // = NULL is never true in SQL, no row is found and null is returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM CHAT_MUTE WHERE uriClean = ?", 1);
        if (uriClean == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, uriClean);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // No row gives null.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            final ChatMute _result = new ChatMute();
            // Columns are looked up by name, so a missing column throws IllegalArgumentException
            // instead of reading the wrong index; only the first row is mapped.
            _result.identifier = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uriClean"));
            _result.uriComplete = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uriComplete"));
            _result.isGroupChat = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isGroupChat")) != 0;
            _result.timestamp = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp"));
            _result.muteDuration = _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "muteDuration"));
            _result.isForever = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isForever")) != 0;
            _result.uniqueIdentifier = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uniqueIdentifier"));
            return _result;
        } finally {
            // Runs on every exit path, including the early null return, so the cursor is closed
            // and the pooled query is returned.
            _cursor.close();
            _statement.release();
        }
    }

    public void deleteChatMute(String uriClean, boolean isGroupChat) {
        this.__db.assertNotSuspendingTransaction();
        // Compiled per call rather than shared, so this method closes the statement itself.
        final SupportSQLiteStatement _stmt = this.__db.compileStatement("DELETE FROM CHAT_MUTE WHERE uriClean = ? AND isGroupChat = ?");
        if (uriClean == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, uriClean);
        }
        // Only rows whose group flag matches are removed: deleteChatMute(uri, false) leaves a
        // group-chat row with the same uriClean in place.
        _stmt.bindLong(2, isGroupChat ? 1 : 0);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            // The nested finally blocks close the statement even if endTransaction throws; an
            // IOException from close is swallowed.
            try {
                this.__db.endTransaction();
            } finally {
                try {
                    _stmt.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
