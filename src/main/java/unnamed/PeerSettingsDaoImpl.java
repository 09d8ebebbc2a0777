/*
 * Room data-access code storing PeerSettings rows in the PEER_SETTINGS table. The constructor
 * builds three statement helpers once, against the given database: an insert-or-replace adapter
 * binding all ten columns, a delete adapter binding only the id, and a statement that deletes all
 * rows. insertSettings and deleteSettings each run their adapter inside a transaction and mark it
 * successful only after the adapter returns. If the adapter throws, endTransaction rolls the work
 * back.
 */
package unnamed;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import sg.caltevia.tpg4gvoice.peers.objects.PeerSettings;

public final class PeerSettingsDaoImpl implements PeerSettingsDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<PeerSettings> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<PeerSettings> deleteAdapter;
    public final SharedSQLiteStatement deleteAllStatement;

    public PeerSettingsDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new EntityInsertionAdapter<PeerSettings>(roomDatabase) {
            public final void bind(SupportSQLiteStatement supportSQLiteStatement, PeerSettings peerSettings) {
                // Each null getter result binds SQL NULL rather than a default value, so absent
                // values stay apart from zero or empty ones. Placeholder indexes start at 1 and
                // follow the column order in createQuery.
                if (peerSettings.getLocalId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, peerSettings.getLocalId());
                }
                if (peerSettings.getUriClean() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, peerSettings.getUriClean());
                }
                if (peerSettings.getSettingKey() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, peerSettings.getSettingKey());
                }
                // SQLite has no boolean type, so TRUE is stored as 1 and FALSE as 0, while null
                // still binds NULL.
                Integer valueOf = peerSettings.getBooleanValue() == null ? null : Integer.valueOf(peerSettings.getBooleanValue().booleanValue() ? 1 : 0);
                if (valueOf == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindLong(4, (long) valueOf.intValue());
                }
                if (peerSettings.getIntegerValue() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindLong(5, (long) peerSettings.getIntegerValue().intValue());
                }
                if (peerSettings.getLongValue() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindLong(6, peerSettings.getLongValue());
                }
                if (peerSettings.getFloatValue() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    // Floats are widened to double because only doubles can be bound. The stored
                    // value is the float's exact double form, so 0.1f is stored as about
                    // 0.10000000149.
                    supportSQLiteStatement.bindDouble(7, (double) peerSettings.getFloatValue().floatValue());
                }
                if (peerSettings.getDoubleValue() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindDouble(8, peerSettings.getDoubleValue());
                }
                if (peerSettings.getStringValue() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, peerSettings.getStringValue());
                }
                if (peerSettings.getBytesValue() == null) {
                    supportSQLiteStatement.bindNull(10);
                } else {
                    supportSQLiteStatement.bindBlob(10, peerSettings.getBytesValue());
                }
            }

            public final String createQuery() {
                // OR REPLACE means a row that conflicts with an existing primary or unique key
                // replaces that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `PEER_SETTINGS` (`_id`,`uri_clean`,`setting_key`,`boolean_value`,`integer_value`,`long_value`,`float_value`,`double_value`,`string_value`,`bytes_value`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Rows are matched by _id alone. A PeerSettings with a null local id binds NULL, and since
        // NULL equals nothing in SQL, it deletes no row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PeerSettings>(roomDatabase) {
            public final void bind(SupportSQLiteStatement supportSQLiteStatement, PeerSettings peerSettings) {
                if (peerSettings.getLocalId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindLong(1, peerSettings.getLocalId());
                }
            }

            public final String createQuery() {
                return "DELETE FROM `PEER_SETTINGS` WHERE `_id` = ?";
            }
        };
        // Prepared once and reused; it removes every row in the table and has no parameters to
        // bind.
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            public final String createQuery() {
                return "DELETE FROM PEER_SETTINGS";
            }
        };
    }

    public void deleteSettings(List<PeerSettings> list) {
        // Room rejects this blocking call from inside a suspending transaction, so the check runs
        // before a transaction is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            EntityDeletionOrUpdateAdapter entityDeletionOrUpdateAdapter = this.deleteAdapter;
            // handleMultiple runs the delete once for each item, all within the one transaction.
            // Either every listed row goes or, on an exception, none do.
            entityDeletionOrUpdateAdapter.handleMultiple(list);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction always runs, and it commits only if setTransactionSuccessful was
            // reached first.
            this.database.endTransaction();
        }
    }

    public long insertSettings(PeerSettings peerSettings) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the rowid of the new row. With OR REPLACE, a conflicting row is removed
            // first and the new one inserted.
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(peerSettings);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }
}
