/*
 * Writes and removes rows of the DBSTICKER_PACKAGE table through Room. The constructor builds
 * three statements on the given database: an insert adapter that binds all 26 columns of a
 * DBStickerPackage, and two deletes, one by id and one for the whole table. insertPackage runs the
 * insert in its own transaction and returns the row id.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import sg.caltevia.tpg4gvoice.stickers.db.DBStickerPackage;

public final class StickerPackageDaoImpl implements StickerPackageDao {
  /**
   * Database that owns every statement below; insertPackage also uses it to open and close the
   * transaction.
   */
  public final RoomDatabase database;
  public final EntityInsertionAdapter<DBStickerPackage> insertionAdapter;
  /**
   * SharedSQLiteStatement compiles its query once and hands the same statement out again between
   * acquire and release.
   */
  public final SharedSQLiteStatement deleteByIdStatement;  // remove a single row

  public final SharedSQLiteStatement deleteAllStatement; // remove all rows

  public StickerPackageDaoImpl(RoomDatabase database) {
    this.database = database;
    // bind fills placeholders 1 to 26 in the same order as the column list in createQuery, so
    // index 1 is id and 26 is isvalid. Any change to one side must be made on the other. A null
    // string binds SQL NULL rather than being skipped, so a replace clears that column.
    this.insertionAdapter = new EntityInsertionAdapter<DBStickerPackage>(database) {
      @Override
      public void bind(SupportSQLiteStatement statement, DBStickerPackage value) {
        if (value.packageId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.packageId);
        }

        if (value.url == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.url);
        }

        if (value.thumbnail == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.thumbnail);
        }

        if (value.title == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.title);
        }

        if (value.version == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.version);
        }

        // price is widened to double and stored as a REAL value.
        statement.bindDouble(6, (double) value.price);
        if (value.type == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.type);
        }

        final int _tmp;
        // Booleans are stored as 1 or 0 in integer columns; the same pattern is used for
        // mandatoryUpdate, isFullPackage and isValid.
        _tmp = value.isNew ? 1 : 0;
        statement.bindLong(8, (long) _tmp);
        if (value.featuredImage == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.featuredImage);
        }

        if (value.icon == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.icon);
        }

        if (value.description == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.description);
        }

        final int _tmp_1;
        _tmp_1 = value.mandatoryUpdate ? 1 : 0;
        statement.bindLong(12, (long) _tmp_1);
        if (value.provider == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.provider);
        }

        statement.bindLong(14, (long) value.state);
        if (value.installType == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.installType);
        }

        final Long _tmp_2;
        // Dates are stored as epoch milliseconds from DateConverter.toMillis; a null result writes
        // NULL to the column.
        _tmp_2 = DateConverter.toMillis(value.shareUntilDate);
        if (_tmp_2 == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, _tmp_2);
        }

        final Long _tmp_3;
        _tmp_3 = DateConverter.toMillis(value.downloadedDate);
        if (_tmp_3 == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, _tmp_3);
        }

        final Long _tmp_4;
        _tmp_4 = DateConverter.toMillis(value.installationDate);
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindLong(18, _tmp_4);
        }

        final Long _tmp_5;
        _tmp_5 = DateConverter.toMillis(value.expirationDate);
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindLong(19, _tmp_5);
        }

        if (value.normalStickers == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.normalStickers);
        }

        if (value.selfieStickers == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.selfieStickers);
        }

        if (value.fullscreenStickers == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.fullscreenStickers);
        }

        if (value.soundStickers == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.soundStickers);
        }

        final int _tmp_6;
        _tmp_6 = value.isFullPackage ? 1 : 0;
        statement.bindLong(24, (long) _tmp_6);
        // lastAccess is already a long and is bound as is, with no null check.
        statement.bindLong(25, value.lastAccess);
        final int __tmp;
        __tmp = value.isValid ? 1 : 0;
        statement.bindLong(26, (long) __tmp);
      }

      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any row that conflicts on a unique or primary key
        // and insert the new one. Saving the same package again therefore overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `DBSTICKER_PACKAGE` (`id`,`url`,`thumbnail`,`title`,`version`,`price`,`type`,`new`,`featuredimage`,`icon`,`description`,`mandatoryupdate`,`provider`,`state`,`installtype`,`shareuntildate`,`downloadeddate`,`installationdate`,`expirationdate`,`normalstickers`,`selfiestickers`,`fullscreenstickers`,`soundstickers`,`isfullpackage`,`lastaccess`,`isvalid`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The single placeholder takes the package id, which callers bind before executing.
        String _query = "DELETE FROM DBSTICKER_PACKAGE WHERE id=?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM DBSTICKER_PACKAGE";
        return _query;
      }
    };
  }

  @Override
  public long insertPackage(DBStickerPackage pkg) {
    // Room check that throws when a suspending (coroutine) transaction is active, because the
    // blocking transaction below would conflict with it.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();

    try {
      // insertAndReturnId returns the SQLite rowid of the written row, or -1 if the insert failed.
      long _result = this.insertionAdapter.insertAndReturnId(pkg);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only when setTransactionSuccessful has run; an exception from the
      // insert leaves that unset, and the insert is rolled back.
      this.database.endTransaction();
    }
  }
}
