/*
 * Holds Room statements for the LOCATION_ADDRESS table, all built over one database: an
 * insert-or-replace adapter, a delete of rows up to a timestamp, and a delete of every row. Each
 * SharedSQLiteStatement takes its SQL from createQuery when it compiles it.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

public final class LocationAddressDao_Impl implements StorageDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<LocationAddress> __insertionAdapterOfLocationAddress;

  public final SharedSQLiteStatement __preparedStmtOfDeleteOlder;

  public final SharedSQLiteStatement __preparedStmtOfCleanup;

  public LocationAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationAddress = new EntityInsertionAdapter<LocationAddress>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique or primary key replace the stored row
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `LOCATION_ADDRESS` (`ID`,`ADDRESS`,`LOCALITY`,`COUNTRY`,`TIMESTAMP`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationAddress value) {
        // Bind positions 1 to 4 follow the column order in the query; a null field is bound as SQL
        // NULL through bindNull rather than passed to bindString.
        if (value.locationId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.locationId);
        }
        if (value.address == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.address);
        }
        if (value.locality == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.locality);
        }
        if (value.country == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.country);
        }
        // The timestamp has no null branch and goes to position 5, the TIMESTAMP column.
        stmt.bindLong(5, value.timestamp);
      }
    };
    this.__preparedStmtOfDeleteOlder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is inclusive: binding 1000 removes rows stamped 1000 and every earlier
        // one.
        final String _query = "DELETE FROM LOCATION_ADDRESS WHERE TIMESTAMP<=?";
        return _query;
      }
    };
    this.__preparedStmtOfCleanup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause this empties the table.
        final String _query = "DELETE FROM LOCATION_ADDRESS";
        return _query;
      }
    };
  }
}
