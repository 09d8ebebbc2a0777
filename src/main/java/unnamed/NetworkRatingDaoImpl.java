/*
 * Reads and writes NetworkRating rows in the NETWORK_RATING table through Room. The constructor
 * builds four statement adapters on the shared database, each binding the same eleven columns in
 * one fixed order, and the update adapter binds _id again for its WHERE clause. Writes wrap an
 * adapter call in a transaction that commits only if the call returns. Each read acquires a pooled
 * query, binds its arguments, maps every cursor row to a new NetworkRating, then closes the cursor
 * and releases the query. Dates cross as nullable Long values through DateConverter, and booleans
 * as 1 or 0.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameter positions and column lists are written out separately in each adapter and each reader,
 * so a schema change must be made in every createQuery string, every bind method and every cursor
 * mapping below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NetworkRatingDaoImpl implements HistoryDao {
  // Shared by every adapter and query; each method here runs its statement synchronously on the
  // caller's thread.
  public final RoomDatabase __db;

  // OR ABORT insert: a row that breaks a key or constraint fails, and the statement's changes are
  // undone instead of replacing anything.
  public final EntityInsertionAdapter<NetworkRating> __insertionAdapterOfNetworkRating;

  // OR REPLACE insert used by insertAndReturnId: a row whose _id already exists replaces the
  // stored row, so passing an object with a known id overwrites it.
  public final EntityInsertionAdapter<NetworkRating> __insertionAdapterOfNetworkRating_1;

  // Deletes by _id alone; every other field of the passed object is ignored.
  public final EntityDeletionOrUpdateAdapter<NetworkRating> __deletionAdapterOfNetworkRating;

  // Rewrites all eleven columns of the row whose _id equals the object's id.
  public final EntityDeletionOrUpdateAdapter<NetworkRating> __updateAdapterOfNetworkRating;

  public NetworkRatingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Adapters are created once here and reused; Room compiles each createQuery statement when it
    // is first needed and shares it across calls.
    this.__insertionAdapterOfNetworkRating = new EntityInsertionAdapter<NetworkRating>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 11 follow this column list, and bind below fills them in the same
        // order.
        return "INSERT OR ABORT INTO `NETWORK_RATING` (`_id`,`ssid`,`latitude`,`longitude`,`has_location`,`whitelisted`,`rating`,`successive_call_count`,`mos_measured_at`,`mos_measured`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkRating value) {
        // A null id is bound as SQL NULL; passing it straight to bindLong would fail on unboxing.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getSsid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSsid());
        }
        // Coordinates are bound even when hasLocation is false, so the stored pair is whatever the
        // object holds.
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 or 0; the readers turn any nonzero
        // value back into true.
        _tmp = value.hasLocation ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.whitelisted ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindDouble(7, value.getRating());
        stmt.bindLong(8, value.successiveCallCount);
        // DateConverter yields a nullable Long; a null result is stored as SQL NULL, and the
        // finders hand a NULL column to toDate as null.
        final Long _tmp_2 = DateConverter.toMillis(value.mosMeasuredAt);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        stmt.bindDouble(10, value.mosMeasured);
        if (value.address == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.address);
        }
      }
    };
    // Same binding as the abort insert; only the conflict clause of the SQL differs.
    this.__insertionAdapterOfNetworkRating_1 = new EntityInsertionAdapter<NetworkRating>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `NETWORK_RATING` (`_id`,`ssid`,`latitude`,`longitude`,`has_location`,`whitelisted`,`rating`,`successive_call_count`,`mos_measured_at`,`mos_measured`,`address`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkRating value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getSsid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSsid());
        }
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        final int _tmp;
        _tmp = value.hasLocation ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.whitelisted ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindDouble(7, value.getRating());
        stmt.bindLong(8, value.successiveCallCount);
        final Long _tmp_2 = DateConverter.toMillis(value.mosMeasuredAt);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        stmt.bindDouble(10, value.mosMeasured);
        if (value.address == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.address);
        }
      }
    };
    this.__deletionAdapterOfNetworkRating = new EntityDeletionOrUpdateAdapter<NetworkRating>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NETWORK_RATING` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkRating value) {
        // With a null id the clause becomes _id = NULL, which is never true in SQL, so no row is
        // deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__updateAdapterOfNetworkRating = new EntityDeletionOrUpdateAdapter<NetworkRating>(__db) {
      @Override
      public String createQuery() {
        // The eleven SET values come first and the WHERE key is placeholder 12, so the id is bound
        // twice; an object cannot move its row to a new id, since both positions receive the same
        // value.
        return "UPDATE OR ABORT `NETWORK_RATING` SET `_id` = ?,`ssid` = ?,`latitude` = ?,`longitude` = ?,`has_location` = ?,`whitelisted` = ?,`rating` = ?,`successive_call_count` = ?,`mos_measured_at` = ?,`mos_measured` = ?,`address` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NetworkRating value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.getSsid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSsid());
        }
        stmt.bindDouble(3, value.getLatitude());
        stmt.bindDouble(4, value.getLongitude());
        final int _tmp;
        _tmp = value.hasLocation ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.whitelisted ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindDouble(7, value.getRating());
        stmt.bindLong(8, value.successiveCallCount);
        final Long _tmp_2 = DateConverter.toMillis(value.mosMeasuredAt);
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        stmt.bindDouble(10, value.mosMeasured);
        if (value.address == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.address);
        }
        // With a null id the WHERE clause reads _id = NULL, which matches nothing, so no row is
        // updated.
        if (value.id == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.id);
        }
      }
    };
  }

  @Override
  public long insertAndReturnId(final NetworkRating instance) {
    // Room's check that this blocking call is not made inside a suspending transaction; it runs
    // before the transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only if the insert returns; if it throws, endTransaction
    // in finally rolls the insert back and the exception propagates.
    try {
      // Returns the row id SQLite reports for the written row.
      long _result = __insertionAdapterOfNetworkRating_1.insertAndReturnId(instance);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction on every path, so a failed insert never leaves it open on this
      // database.
      __db.endTransaction();
    }
  }

  // Returns every row with exactly this ssid, in whatever order SQLite yields, since the query has
  // no ORDER BY.
  @Override
  public List<NetworkRating> findBySsid(final String ssid) {
    // With a null argument this becomes ssid = NULL, which is never true, so a null ssid yields an
    // empty list rather than the rows whose ssid is null.
    final String _sql = "SELECT * FROM NETWORK_RATING WHERE ssid=?";
    // Takes a pooled query sized for one argument; it is released in the finally block so the pool
    // can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    __db.assertNotSuspendingTransaction();
    // false returns the live cursor without copying it, and null means the query has no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name once, before the loop; a missing column throws before any row
      // is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHasLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
      final int _cursorIndexOfWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "whitelisted");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSuccessiveCallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "successive_call_count");
      final int _cursorIndexOfMosMeasuredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "mos_measured_at");
      final int _cursorIndexOfMosMeasured = CursorUtil.getColumnIndexOrThrow(_cursor, "mos_measured");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      // Sized from the row count; when no row matches, the method returns this empty list, never
      // null.
      final List<NetworkRating> _result = new ArrayList<NetworkRating>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkRating _item;
        // A fresh object per row, filled field by field through setters and public fields.
        _item = new NetworkRating();
        // getLong cannot report NULL, so the column is tested first and a NULL id stays null
        // instead of reading as 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpSsid;
        // getString returns null for a NULL column, so ssid and address need no separate check.
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        _item.setSsid(_tmpSsid);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpHasLocation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocation);
        _tmpHasLocation = _tmp != 0;
        _item.hasLocation = _tmpHasLocation;
        final boolean _tmpWhitelisted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWhitelisted);
        _tmpWhitelisted = _tmp_1 != 0;
        _item.whitelisted = _tmpWhitelisted;
        final float _tmpRating;
        // rating and mos_measured are written with bindDouble but read with getFloat, so values
        // come back at float precision.
        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
        _item.setRating(_tmpRating);
        final int _tmpSuccessiveCallCount;
        _tmpSuccessiveCallCount = _cursor.getInt(_cursorIndexOfSuccessiveCallCount);
        _item.successiveCallCount = _tmpSuccessiveCallCount;
        final Long _tmp_2;
        // Same NULL test as for the id, so an unset measurement time reaches toDate as null.
        if (_cursor.isNull(_cursorIndexOfMosMeasuredAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfMosMeasuredAt);
        }
        // toDate rebuilds the date from the stored Long, the reverse of the toMillis call in bind.
        _item.mosMeasuredAt = DateConverter.toDate(_tmp_2);
        final float _tmpMosMeasured;
        _tmpMosMeasured = _cursor.getFloat(_cursorIndexOfMosMeasured);
        _item.mosMeasured = _tmpMosMeasured;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.address = _tmpAddress;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on success and on exceptions: the cursor is closed and the query returned to the
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NetworkRating> findBySsidAndLocation(final String ssid, final double latitude,
      final double longitude) {
    // Coordinates are compared with exact equality, so 1.3 and 1.30000001 are different locations;
    // callers must pass the same double values that were stored.
    final String _sql = "SELECT * FROM NETWORK_RATING WHERE ssid=? AND latitude=? AND longitude=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null ssid again matches no row, whatever the coordinates.
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    _argIndex = 2;
    _statement.bindDouble(_argIndex, latitude);
    _argIndex = 3;
    _statement.bindDouble(_argIndex, longitude);
    __db.assertNotSuspendingTransaction();
    // Same cursor handling as findBySsid: live cursor, closed and the query released in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHasLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
      final int _cursorIndexOfWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "whitelisted");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSuccessiveCallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "successive_call_count");
      final int _cursorIndexOfMosMeasuredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "mos_measured_at");
      final int _cursorIndexOfMosMeasured = CursorUtil.getColumnIndexOrThrow(_cursor, "mos_measured");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final List<NetworkRating> _result = new ArrayList<NetworkRating>(_cursor.getCount());
      // Rows are mapped exactly as in findBySsid.
      while(_cursor.moveToNext()) {
        final NetworkRating _item;
        _item = new NetworkRating();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        _item.setSsid(_tmpSsid);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpHasLocation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocation);
        _tmpHasLocation = _tmp != 0;
        _item.hasLocation = _tmpHasLocation;
        final boolean _tmpWhitelisted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWhitelisted);
        _tmpWhitelisted = _tmp_1 != 0;
        _item.whitelisted = _tmpWhitelisted;
        final float _tmpRating;
        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
        _item.setRating(_tmpRating);
        final int _tmpSuccessiveCallCount;
        _tmpSuccessiveCallCount = _cursor.getInt(_cursorIndexOfSuccessiveCallCount);
        _item.successiveCallCount = _tmpSuccessiveCallCount;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMosMeasuredAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfMosMeasuredAt);
        }
        _item.mosMeasuredAt = DateConverter.toDate(_tmp_2);
        final float _tmpMosMeasured;
        _tmpMosMeasured = _cursor.getFloat(_cursorIndexOfMosMeasured);
        _item.mosMeasured = _tmpMosMeasured;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.address = _tmpAddress;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NetworkRating> getByLocation(final double latitude, final double longitude) {
    // Matches by exact coordinates across all ssids; rows stored with hasLocation false still take
    // part with whatever coordinates they hold.
    final String _sql = "SELECT * FROM NETWORK_RATING WHERE latitude=? AND longitude=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _statement.bindDouble(_argIndex, longitude);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHasLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
      final int _cursorIndexOfWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "whitelisted");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSuccessiveCallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "successive_call_count");
      final int _cursorIndexOfMosMeasuredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "mos_measured_at");
      final int _cursorIndexOfMosMeasured = CursorUtil.getColumnIndexOrThrow(_cursor, "mos_measured");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final List<NetworkRating> _result = new ArrayList<NetworkRating>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkRating _item;
        _item = new NetworkRating();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        _item.setSsid(_tmpSsid);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpHasLocation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocation);
        _tmpHasLocation = _tmp != 0;
        _item.hasLocation = _tmpHasLocation;
        final boolean _tmpWhitelisted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWhitelisted);
        _tmpWhitelisted = _tmp_1 != 0;
        _item.whitelisted = _tmpWhitelisted;
        final float _tmpRating;
        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
        _item.setRating(_tmpRating);
        final int _tmpSuccessiveCallCount;
        _tmpSuccessiveCallCount = _cursor.getInt(_cursorIndexOfSuccessiveCallCount);
        _item.successiveCallCount = _tmpSuccessiveCallCount;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMosMeasuredAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfMosMeasuredAt);
        }
        _item.mosMeasuredAt = DateConverter.toDate(_tmp_2);
        final float _tmpMosMeasured;
        _tmpMosMeasured = _cursor.getFloat(_cursorIndexOfMosMeasured);
        _item.mosMeasured = _tmpMosMeasured;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.address = _tmpAddress;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NetworkRating> findWhitelistedBySsid(final String ssid) {
    // whitelisted=1 relies on bind storing true as 1; any other nonzero value would not match
    // here, even though the readers treat it as true.
    final String _sql = "SELECT * FROM NETWORK_RATING WHERE ssid=? AND whitelisted=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfHasLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "has_location");
      final int _cursorIndexOfWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "whitelisted");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final int _cursorIndexOfSuccessiveCallCount = CursorUtil.getColumnIndexOrThrow(_cursor, "successive_call_count");
      final int _cursorIndexOfMosMeasuredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "mos_measured_at");
      final int _cursorIndexOfMosMeasured = CursorUtil.getColumnIndexOrThrow(_cursor, "mos_measured");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final List<NetworkRating> _result = new ArrayList<NetworkRating>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NetworkRating _item;
        _item = new NetworkRating();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.id = null;
        } else {
          _item.id = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        _item.setSsid(_tmpSsid);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.setLatitude(_tmpLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item.setLongitude(_tmpLongitude);
        final boolean _tmpHasLocation;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasLocation);
        _tmpHasLocation = _tmp != 0;
        _item.hasLocation = _tmpHasLocation;
        final boolean _tmpWhitelisted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfWhitelisted);
        _tmpWhitelisted = _tmp_1 != 0;
        _item.whitelisted = _tmpWhitelisted;
        final float _tmpRating;
        _tmpRating = _cursor.getFloat(_cursorIndexOfRating);
        _item.setRating(_tmpRating);
        final int _tmpSuccessiveCallCount;
        _tmpSuccessiveCallCount = _cursor.getInt(_cursorIndexOfSuccessiveCallCount);
        _item.successiveCallCount = _tmpSuccessiveCallCount;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfMosMeasuredAt)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfMosMeasuredAt);
        }
        _item.mosMeasuredAt = DateConverter.toDate(_tmp_2);
        final float _tmpMosMeasured;
        _tmpMosMeasured = _cursor.getFloat(_cursorIndexOfMosMeasured);
        _item.mosMeasured = _tmpMosMeasured;
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.address = _tmpAddress;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Overwrites the stored row that has the same id as the instance, inside its own transaction.
  @Override
  public void update(final NetworkRating instance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is dropped, so an object whose id matches
      // no row changes nothing and raises no error.
      __updateAdapterOfNetworkRating.handle(instance);
      // Reached only if the update returns without throwing; otherwise the transaction ends
      // without a commit.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
