/*
 * Room data access for sticker packages: insertPackage writes one DBStickerPackage row.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import sg.caltevia.tpg4gvoice.stickers.db.DBStickerPackage;

/**
 * Room DAO of the DBSTICKER_PACKAGE table.
 */
@WorkerThread
@Dao
public interface StickerPackageDao {

    /**
     * With REPLACE, a clashing row is replaced, and the long returned is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertPackage(DBStickerPackage pkg);
}
