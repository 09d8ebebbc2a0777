/*
 * Reads and writes LINK_DATA rows through Room, with their FAV_ICON_DATA children attached. The
 * constructor prepares an INSERT OR REPLACE adapter and two reusable DELETE statements on the
 * shared database. findByUrlOriginal runs in one transaction: it queries the link rows, gathers
 * their urlOriginal keys into a map of empty lists, has __fetchRelationshipFavIconData fill those
 * lists from FAV_ICON_DATA by linkDataId, and builds a LinkData from the first row. Favicons are
 * matched to lists by key, so the map keys must be the same strings stored in linkDataId.
 */
package unnamed;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Set;

import sg.caltevia.tpg4gvoice.chats.links.objects.FavIconData;
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkData;
import sg.caltevia.tpg4gvoice.chats.links.objects.LinkDataEntity;

public final class LinkDataDaoImpl implements RoomDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<LinkDataEntity> __insertionAdapterOfLinkDataEntity;

    public final SharedSQLiteStatement __preparedStmtOfDeleteByTimestamp;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public LinkDataDaoImpl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE makes a row that conflicts with an existing unique key replace that
        // row instead of failing.
        this.__insertionAdapterOfLinkDataEntity = new EntityInsertionAdapter<LinkDataEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LINK_DATA` (`urlOriginal`,`URL`,`urlFinal`,`urlCanonical`,`title`,`imageUrl`,`isFile`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                    @NonNull final LinkDataEntity value) {
                // Positions 1 to 8 follow the column order of the INSERT, and each nullable text
                // value binds NULL when absent.
                if (value.originalUrl == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.originalUrl);
                }
                final String _tmp;
                // The URL is stored as its toString text, or NULL when there is none;
                // findByUrlOriginal parses it back with new URL.
                final URL _tmp_1 = value.url;
                _tmp = _tmp_1 == null ? null : _tmp_1.toString();
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
                if (value.finalUrl == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.finalUrl);
                }
                if (value.canonicalUrl == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.canonicalUrl);
                }
                if (value.title == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.title);
                }
                if (value.imageUrl == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.imageUrl);
                }
                statement.bindLong(7, value.isFile ? 1l : 0l);
                statement.bindLong(8, value.timestamp);
            }
        };
        this.__preparedStmtOfDeleteByTimestamp = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Deletes every row stamped at or before the bound value. For example, a bound
                // 1000 removes rows stamped 999 and 1000 but keeps 1001.
                final String _query = "DELETE FROM LINK_DATA WHERE timestamp<=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM LINK_DATA";
                return _query;
            }
        };
    }

    /**
     * Fills the lists in _map in place with favicon rows whose linkDataId equals their key. Keys
     * with no rows keep empty lists, and rows whose key is absent from the map are dropped.
     */
    public final void __fetchRelationshipFavIconData(
            @NonNull final ArrayMap<String, ArrayList<FavIconData>> _map) {
        final Set<String> __mapKeySet = _map.keySet();
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // SQLite limits bound parameters per statement, so a larger map is split into chunks of at
        // most MAX_BIND_PARAMETER_CNT keys, each fetched by a recursive call. With a limit of 999,
        // 2,500 keys run as 999, 999 and 502. Chunks reuse the caller's list objects, so results
        // still land in _map.
        if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            ArrayMap<String, ArrayList<FavIconData>> _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // A full chunk holds exactly the limit, which does not exceed it, so the recursive
                // call takes the query path instead of splitting again.
                if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
                    __fetchRelationshipFavIconData(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap<>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
                    _tmpIndex = 0;
                }
            }
            // Flushes the partial last chunk. When the size is an exact multiple of the limit,
            // this count is 0 and nothing more runs.
            if(_tmpIndex > 0) {
                __fetchRelationshipFavIconData(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `_id`,`href`,`size`,`linkDataId` FROM `FAV_ICON_DATA` WHERE `linkDataId` IN (");
        final int _inputSize = __mapKeySet.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : __mapKeySet) {
            // A null key binds NULL, which an SQL IN never matches, so its list stays empty.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // _cursorIndexOfLinkDataId refers to the column containing the key mapping that is used for retrieving the column in the item object of the map
            final int _cursorIndexOfLinkDataId = CursorUtil.getColumnIndex(_cursor, "linkDataId");
            // Without a linkDataId column no row can be matched, so the method returns; the
            // finally block still closes the cursor.
            if (_cursorIndexOfLinkDataId == -1) {
                return;
            }
            final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
            final int _cursorIndexOfHref = CursorUtil.getColumnIndex(_cursor, "href");
            final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
            final int _cursorIndexOfLinkDataId_1 = CursorUtil.getColumnIndex(_cursor, "linkDataId");
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_cursorIndexOfLinkDataId);
                final ArrayList<FavIconData> _tmpStructList = _map.get(_tmpKey);
                if (_tmpStructList != null) {
                    final FavIconData _item_1 = new FavIconData();
                    final Long _tmp;
                    // The other columns are optional. A missing one (-1) leaves that field at
                    // FavIconData's default, and a NULL _id gives a null primaryKey.
                    if (_cursorIndexOfId != -1) {
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfId);
                        }
                        _item_1.primaryKey = _tmp;
                    }
                    if (_cursorIndexOfHref != -1) {
                        _item_1.href = _cursor.getString(_cursorIndexOfHref);
                    }
                    if (_cursorIndexOfSize != -1) {
                        _item_1.size = _cursor.getInt(_cursorIndexOfSize);
                    }
                    if (_cursorIndexOfLinkDataId_1 != -1) {
                        _item_1.linkDataId = _cursor.getString(_cursorIndexOfLinkDataId_1);
                    }
                    _tmpStructList.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Returns the link stored under urlOriginal with its favicons, or null when no row matches. A
     * null argument binds NULL, and urlOriginal=NULL matches no row, so that call returns null.
     */
    @Override
    public LinkData findByUrlOriginal(final String urlOriginal) {
        final String _sql = "SELECT * FROM LINK_DATA WHERE urlOriginal=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (urlOriginal == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, urlOriginal);
        }
        // Both queries run in one transaction, so the link rows and their favicons are read from
        // the same database state.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfUrlOriginal = CursorUtil.getColumnIndexOrThrow(_cursor, "urlOriginal");
                final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
                final int _cursorIndexOfFinalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "urlFinal");
                final int _cursorIndexOfCanonicalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "urlCanonical");
                final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
                final int _cursorIndexOfIsFile = CursorUtil.getColumnIndexOrThrow(_cursor, "isFile");
                final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                final ArrayMap<String, ArrayList<FavIconData>> _collectionFavIcons = new ArrayMap<String, ArrayList<FavIconData>>();
                // The first pass only collects keys: each distinct urlOriginal gets one empty
                // list, and duplicate keys share it.
                while (_cursor.moveToNext()) {
                    final String _tmpKey = _cursor.getString(_cursorIndexOfUrlOriginal);
                    ArrayList<FavIconData> _tmpFavIconsCollection = _collectionFavIcons.get(_tmpKey);
                    if (_tmpFavIconsCollection == null) {
                        _tmpFavIconsCollection = new ArrayList<FavIconData>();
                        _collectionFavIcons.put(_tmpKey, _tmpFavIconsCollection);
                    }
                }
                _cursor.moveToPosition(-1);
                __fetchRelationshipFavIconData(_collectionFavIcons);
                final LinkData _result;
                // Only the first row becomes the result, even if several rows share the key. A key
                // with no list falls back to an empty one, so favIcons is never null here.
                if(_cursor.moveToFirst()) {
                    final String _tmpKey_1 = _cursor.getString(_cursorIndexOfUrlOriginal);
                    final ArrayList<FavIconData> _tmpFavIconsCollection_1 = _collectionFavIcons.get(_tmpKey_1);
                    final ArrayList<FavIconData> _collectionFavIcons_1;
                    if(_tmpFavIconsCollection_1 != null) {
                        _collectionFavIcons_1 = _tmpFavIconsCollection_1;
                    } else {
                        _collectionFavIcons_1 = new ArrayList<FavIconData>();
                    }
                    _result = new LinkData();
                    _result.originalUrl = _cursor.getString(_cursorIndexOfUrlOriginal);
                    URL _tmp = null;
                    final String _tmp_1;
                    _tmp_1 = _cursor.getString(_cursorIndexOfUrl);
                    // URL text that fails to parse is logged and leaves url null instead of
                    // failing the whole read.
                    try {
                        _tmp = new URL(_tmp_1);
                    } catch (MalformedURLException e) {
                        UiLog.error("Converters", "toUrl", "Error constructing url: " + e.getMessage());
                    }
                    _result.url = _tmp;
                    _result.finalUrl = _cursor.getString(_cursorIndexOfFinalUrl);
                    _result.canonicalUrl = _cursor.getString(_cursorIndexOfCanonicalUrl);
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                    _result.imageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                    final Boolean _tmp_2;
                    final int _tmp_3;
                    _tmp_3 = _cursor.getInt(_cursorIndexOfIsFile);
                    // Any nonzero stored value reads as true, matching the 1 or 0 written by the
                    // insert adapter.
                    _tmp_2 = _tmp_3 != 0;
                    _result.isFile = _tmp_2;
                    _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                    _result.favIcons = _collectionFavIcons_1;
                } else {
                    _result = null;
                }
                // The transaction is marked successful before returning, so endTransaction in the
                // outer finally commits it. If an exception skips this line, endTransaction rolls
                // back instead.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query is released back to Room's pool before the
                // transaction ends, on success and on failure alike.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }
}
