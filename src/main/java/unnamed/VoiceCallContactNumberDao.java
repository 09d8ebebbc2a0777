package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VoiceCallContactNumberDao implements VoiceCallContactNumberAccess {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<VoiceCallContactNumber> insertAdapter;
    public final SharedSQLiteStatement deleteByContactStatement;
    public final SharedSQLiteStatement deleteAllStatement;

    public VoiceCallContactNumberDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<VoiceCallContactNumber>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE replaces a conflicting row instead of failing the insert.
                return "INSERT OR REPLACE INTO `VOICE_CALL_CONTACT_NUMBER` (`CONTACT_ID`,`PEER`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VoiceCallContactNumber value) {
                statement.bindLong(1, value.contactId);
                // Only the user part of the peer is stored, and a null user part is bound as SQL
                // NULL.
                final String peer = UriUtils3.getUserPart(value.peer);
                if (peer == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, peer);
                }
            }
        };
        // Shared statements are compiled once and reused by later calls.
        deleteByContactStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM VOICE_CALL_CONTACT_NUMBER WHERE CONTACT_ID=?";
                return query;
            }
        };
        // Removes every row in the table.
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM VOICE_CALL_CONTACT_NUMBER";
                return query;
            }
        };
    }
}
