/*
 * Stores and reads VOICE_CALL_ACTION rows through Room. Each row holds a peer kept as the user
 * part of its URI, an integer voice-call value and an optional phone account id. Inserts replace
 * conflicting rows, deletes match on the peer, and reads rebuild the peer URI from the stored
 * string. Each query asserts that it is not inside a suspending transaction and releases its
 * cursor and statement in a finally block.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public final class VoiceCallActionDao_Impl implements VoiceCallActionDao {
  public final RoomDatabase __db;

  /**
   * INSERT OR REPLACE overwrites any existing row that conflicts on a unique key instead of
   * failing.
   */
  public final EntityInsertionAdapter<VoiceCallAction> __insertionAdapterOfVoiceCallAction;

  public final EntityDeletionOrUpdateAdapter<VoiceCallAction> __deletionAdapterOfVoiceCallAction;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VoiceCallActionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoiceCallAction = new EntityInsertionAdapter<VoiceCallAction>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `VOICE_CALL_ACTION` (`PEER`,`VOICE_CALL`,`PHONE_ACCOUNT_ID`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceCallAction value) {
        // Only the URI's user part is stored, and reads rebuild the URI from that string alone; a
        // null user part is bound as SQL NULL.
        final String _tmpPeer = UriUtils3.getUserPart(value.peer);
        if (_tmpPeer == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpPeer);
        }
        // The int is widened to a long for binding.
        stmt.bindLong(2, value.voiceCall);
        final String _tmpPhoneAccountId = value.phoneAccountId;
        if (_tmpPhoneAccountId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmpPhoneAccountId);
        }
      }
    };
    // Rows are deleted by peer only. A null user part binds NULL, and PEER = NULL is never true in
    // SQL, so such an entity deletes nothing.
    this.__deletionAdapterOfVoiceCallAction = new EntityDeletionOrUpdateAdapter<VoiceCallAction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VOICE_CALL_ACTION` WHERE `PEER` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceCallAction value) {
        final String _tmpPeer = UriUtils3.getUserPart(value.peer);
        if (_tmpPeer == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpPeer);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VOICE_CALL_ACTION";
        return _query;
      }
    };
  }

  /**
   * Runs all deletions in one transaction; if any throws, setTransactionSuccessful is skipped and
   * endTransaction rolls back the whole batch.
   */
  public void delete(List<VoiceCallAction> models) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVoiceCallAction.handleMultiple(models);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns rows whose phone account id is set and not in the given list. Two ids give the clause
   * NOT IN(?,?), with one placeholder per id. A null id in the list is bound as NULL, and NOT IN
   * over a list containing NULL is never true in SQL, so the result is then empty.
   */
  public List<VoiceCallAction> findExcludingPhoneAccountIds(List<String> phoneAccountIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM VOICE_CALL_ACTION WHERE PHONE_ACCOUNT_ID IS NOT NULL AND PHONE_ACCOUNT_ID NOT IN(");
    final int _inputSize = phoneAccountIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count must match the placeholder count, one per list entry.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : phoneAccountIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name and throw if a column is missing.
      final int _cursorIndexOfPEER = CursorUtil.getColumnIndexOrThrow(_cursor, "PEER");
      final int _cursorIndexOfVOICECALL = CursorUtil.getColumnIndexOrThrow(_cursor, "VOICE_CALL");
      final int _cursorIndexOfPHONEACCOUNTID = CursorUtil.getColumnIndexOrThrow(_cursor, "PHONE_ACCOUNT_ID");
      final List<VoiceCallAction> _result = new ArrayList<VoiceCallAction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final URI _tmpPeer;
        _tmpPeer = UriUtils3.makeUri(_cursor.getString(_cursorIndexOfPEER));
        final int _tmpVoiceCall;
        _tmpVoiceCall = _cursor.getInt(_cursorIndexOfVOICECALL);
        final String _tmpPhoneAccountId;
        _tmpPhoneAccountId = _cursor.getString(_cursorIndexOfPHONEACCOUNTID);
        final VoiceCallAction _item_1;
        _item_1 = new VoiceCallAction(_tmpPeer,_tmpVoiceCall,_tmpPhoneAccountId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Runs even when reading fails, closing the cursor and returning the statement to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every row; the query has no ORDER BY, so SQL leaves the row order unspecified.
   */
  public List<VoiceCallAction> getAllCallActions() {
    final String _sql = "SELECT * FROM VOICE_CALL_ACTION";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPEER = CursorUtil.getColumnIndexOrThrow(_cursor, "PEER");
      final int _cursorIndexOfVOICECALL = CursorUtil.getColumnIndexOrThrow(_cursor, "VOICE_CALL");
      final int _cursorIndexOfPHONEACCOUNTID = CursorUtil.getColumnIndexOrThrow(_cursor, "PHONE_ACCOUNT_ID");
      final List<VoiceCallAction> _result = new ArrayList<VoiceCallAction>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final URI _tmpPeer = UriUtils3.makeUri(_cursor.getString(_cursorIndexOfPEER));
        final int _tmpVoiceCall = _cursor.getInt(_cursorIndexOfVOICECALL);
        final String _tmpPhoneAccountId = _cursor.getString(_cursorIndexOfPHONEACCOUNTID);
        _result.add(new VoiceCallAction(_tmpPeer,_tmpVoiceCall,_tmpPhoneAccountId));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
