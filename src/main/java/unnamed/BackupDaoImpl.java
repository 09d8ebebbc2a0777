/*
 * Room data access for the BACKUP table. Each write runs inside its own transaction opened on
 * mDatabase. The three statement objects are built once in the constructor and reused across
 * calls. Inserts replace conflicting rows. Deletes match on serverId. The read turns every row,
 * newest date first, back into a DbBackup.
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

import sg.caltevia.tpg4gvoice.backup.database.DbBackup;

public final class BackupDaoImpl implements BackupDao {
    public final RoomDatabase mDatabase;
    /**
     * Binds DbBackup fields to the ten placeholders in column order. The trigger field fills the
     * triggered column, and messageCount fills the messages column.
     */
    public final EntityInsertionAdapter<DbBackup> mInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DbBackup> mDeletionAdapter;
    public final SharedSQLiteStatement mDeleteByIdStatement;
    public final SharedSQLiteStatement mDeleteAllStatement;

    public BackupDaoImpl(RoomDatabase database) {
        this.mDatabase = database;
        this.mInsertionAdapter = new EntityInsertionAdapter<DbBackup>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing one on a uniqueness
                // constraint overwrite it instead of failing the insert.
                return "INSERT OR REPLACE INTO `BACKUP` (`serverId`,`source`,`name`,`size`,`date`,`type`,`expires`,`inUse`,`triggered`,`messages`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbBackup value) {
                String text = value.serverId;
                // Nullable strings go through bindNull, so a null field is stored as SQL NULL. The
                // same pattern repeats for name, expires and trigger.
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }

                statement.bindLong(2, value.source);
                text = value.name;
                if (text == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, text);
                }

                statement.bindLong(4, value.size);
                statement.bindLong(5, value.date);
                statement.bindLong(6, value.type);
                text = value.expires;
                if (text == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, text);
                }

                // The boolean is stored as 1 or 0, and loadAllSortedByDateDesc reads any non-zero
                // value back as true.
                statement.bindLong(8, (long)(value.inUse ? 1 : 0));
                text = value.trigger;
                if (text == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, text);
                }

                statement.bindLong(10, value.messageCount);
            }
        };
        // Only serverId is bound, so two DbBackup objects with the same serverId delete the same
        // row whatever their other fields hold.
        this.mDeletionAdapter = new EntityDeletionOrUpdateAdapter<DbBackup>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `BACKUP` WHERE `serverId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbBackup value) {
                String text = value.serverId;
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }

            }
        };
        // A SharedSQLiteStatement is compiled once and handed out through acquire/release, so each
        // caller must release what it acquired.
        this.mDeleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM BACKUP WHERE serverId=?";
            }
        };
        this.mDeleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM BACKUP";
            }
        };
    }

    @Override
    public void insert(List<DbBackup> backups) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        mDatabase.assertNotSuspendingTransaction();
        mDatabase.beginTransaction();
        try {
            // The whole list goes in under one transaction. If the second of three inserts throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back all three.
            mInsertionAdapter.insert(backups);
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    @Override
    public void createBackup(DbBackup backup) {
        mDatabase.assertNotSuspendingTransaction();
        mDatabase.beginTransaction();
        try {
            mInsertionAdapter.insert(backup);
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    @Override
    public void delete(List<DbBackup> backups) {
        mDatabase.assertNotSuspendingTransaction();
        mDatabase.beginTransaction();
        try {
            // Deletes each backup by its serverId. An entry with no matching row changes nothing
            // and does not stop the others.
            mDeletionAdapter.handleMultiple(backups);
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
        }
    }

    @Override
    public void delete(String serverId) {
        mDatabase.assertNotSuspendingTransaction();
        // The statement is bound before the transaction opens and released in the finally block,
        // so it returns for reuse even when the delete throws.
        final SupportSQLiteStatement statement = mDeleteByIdStatement.acquire();
        // A null id binds NULL, and serverId=NULL matches no row in SQL, so nothing is deleted.
        if (serverId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, serverId);
        }
        mDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            mDatabase.setTransactionSuccessful();
        } finally {
            mDatabase.endTransaction();
            mDeleteByIdStatement.release(statement);
        }
    }

    @Override
    public List<DbBackup> loadAllSortedByDateDesc() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM BACKUP ORDER BY date DESC", 0);
        mDatabase.assertNotSuspendingTransaction();
        // No cancellation signal is passed. The cursor must be closed by this method.
        final Cursor cursor = DBUtil.query(mDatabase, query, false, null);
        try {
            // The list is pre-sized to the row count, so a table with no rows returns an empty
            // list, not null.
            final List<DbBackup> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Columns are found by name on each row. A missing column throws instead of
                // reading the wrong index.
                final DbBackup backup = new DbBackup(
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "serverId")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "source")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "size")),
                        cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "date")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "type")),
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "expires")),
                        cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "inUse")) != 0,
                        cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "triggered")));
                // messageCount is not a constructor argument, so it is set after construction.
                backup.messageCount = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "messages"));
                result.add(backup);
            }
            return result;
        } finally {
            // Closing the cursor and releasing the pooled query run even if reading a row throws.
            cursor.close();
            query.release();
        }
    }
}
