/*
 * Room data access for favicon records. The constructor builds an insertion adapter that writes a
 * FavIconData row into FAV_ICON_DATA and replaces any row it conflicts with.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import sg.caltevia.tpg4gvoice.chats.links.objects.FavIconData;

public final class FavIconDataDao implements FavIconDao {
	public final RoomDatabase database;
	public final EntityInsertionAdapter<FavIconData> insertionAdapter;

	public FavIconDataDao(RoomDatabase database) {
		this.database = database;
		insertionAdapter = new EntityInsertionAdapter<FavIconData>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, FavIconData data) {
				Long id = data.primaryKey;
				if (id == null) {
					statement.bindNull(1);
				} else {
					statement.bindLong(1, id);
				}
				String href = data.href;
				if (href == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, href);
				}
				statement.bindLong(3, data.size);
				String linkDataId = data.linkDataId;
				if (linkDataId == null) {
					statement.bindNull(4);
				} else {
					statement.bindString(4, linkDataId);
				}
			}

			@Override
			public String createQuery() {
				return "INSERT OR REPLACE INTO `FAV_ICON_DATA` (`_id`,`href`,`size`,`linkDataId`) VALUES (?,?,?,?)";
			}
		};
	}
}
