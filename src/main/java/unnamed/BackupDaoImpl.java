package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import sg.caltevia.tpg4gvoice.backup.database.DbBackup;

/**
 * Room DAO over the BACKUP table, with rows identified by serverId.
 */
public final class BackupDaoImpl implements BackupDao {
    public final RoomDatabase mDatabase;
    public final EntityInsertionAdapter<DbBackup> mInsertionAdapter;
    public final EntityDeletionOrUpdateAdapter<DbBackup> mDeletionAdapter;
    public final SharedSQLiteStatement mDeleteByIdStatement;
    public final SharedSQLiteStatement mDeleteAllStatement;

    public BackupDaoImpl(RoomDatabase database) {
        this.mDatabase = database;
        this.mInsertionAdapter = new EntityInsertionAdapter<DbBackup>(database) {
            @Override
            public String createQuery() {
                // REPLACE overwrites a row with a conflicting key instead of failing the insert.
                return "INSERT OR REPLACE INTO `BACKUP` (`serverId`,`source`,`name`,`size`,`date`,`type`,`expires`,`inUse`,`triggered`,`messages`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbBackup value) {
                // Placeholders are 1-based and follow the INSERT column order. Null strings need
                // bindNull because bindString rejects null.
                String text = value.serverId;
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

                // SQLite has no boolean type, so inUse is stored as 1 or 0.
                statement.bindLong(8, (long)(value.inUse ? 1 : 0));
                // The trigger field fills the `triggered` column.
                text = value.trigger;
                if (text == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, text);
                }

                // messageCount fills the `messages` column.
                statement.bindLong(10, value.messageCount);
            }
        };
        this.mDeletionAdapter = new EntityDeletionOrUpdateAdapter<DbBackup>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `BACKUP` WHERE `serverId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DbBackup value) {
                // A null serverId binds NULL, and `= NULL` matches no row, so such an entity
                // deletes nothing.
                String text = value.serverId;
                if (text == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, text);
                }

            }
        };
        // Shared statements are compiled once and reused across calls.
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
}
