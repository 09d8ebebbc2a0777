/*
 * Room data access for the VOICE_CALL_CONTACT_NUMBER table, which pairs a contact id with a peer.
 * Peers are stored as their user part only and are rebuilt into URIs with UriUtils3.makeUri when
 * getAllCallNumbers reads them back. The insert adapter and the two delete statements are built
 * once in the constructor and reused against the same database.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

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
                // OR REPLACE makes a row that conflicts with an existing constraint replace the
                // old row instead of failing.
                return "INSERT OR REPLACE INTO `VOICE_CALL_CONTACT_NUMBER` (`CONTACT_ID`,`PEER`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VoiceCallContactNumber value) {
                // Binding indexes start at 1 and follow the column list: 1 is CONTACT_ID and 2 is
                // PEER.
                statement.bindLong(1, value.contactId);
                final String peer = UriUtils3.getUserPart(value.peer);
                // A peer whose user part is null is stored as SQL NULL, since bindString cannot
                // take null.
                if (peer == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, peer);
                }
            }
        };
        deleteByContactStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Takes one contact id bound at index 1 and removes every number row for that
                // contact.
                final String query = "DELETE FROM VOICE_CALL_CONTACT_NUMBER WHERE CONTACT_ID=?";
                return query;
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM VOICE_CALL_CONTACT_NUMBER";
                return query;
            }
        };
    }

    @Override
    public List<VoiceCallContactNumber> getAllCallNumbers() {
        // The query takes 0 arguments and returns every row.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM VOICE_CALL_CONTACT_NUMBER", 0);
        // Room throws here if this thread is inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        // false skips copying the cursor, and null means no cancellation signal.
        final Cursor cursor = DBUtil.query(database, statement, false, null);
        try {
            // Column indexes are looked up by name once; a missing column throws before any row is
            // read.
            final int contactIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "CONTACT_ID");
            final int peerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "PEER");
            // Presized to the row count. An empty table gives an empty list, never null.
            final List<VoiceCallContactNumber> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The peer was stored as its user part, as the insert adapter writes it.
                result.add(new VoiceCallContactNumber(cursor.getLong(contactIdIndex),
                        UriUtils3.makeUri(cursor.getString(peerIndex))));
            }
            return result;
        } finally {
            // Both run in finally, so the cursor is closed and the pooled query released even if
            // reading a row throws.
            cursor.close();
            statement.release();
        }
    }
}
