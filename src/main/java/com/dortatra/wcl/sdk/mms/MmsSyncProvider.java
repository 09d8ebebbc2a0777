package com.dortatra.wcl.sdk.mms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Arrays;
import java.util.List;

/**
 * The MMS module's link between the provider's native ids and the engine's network ids
 * (authority <package>.wmmssync, see SyncUris), kept by MmsDatabase: rows of _id, nativeId,
 * networkId and pendingSync (1 while the engine still has to take the message). The table is
 * read, inserted into and updated at the root URI; nativeId/networkId/&lt;networkId&gt; gives the
 * native id of a network id, networkId/nativeId/&lt;nativeId&gt; the network id of a native id.
 */
public class MmsSyncProvider extends ContentProvider {

    private static final String TABLE = "sync";
    private static final List<String> LINK_COLUMNS = Arrays.asList("nativeId", "networkId");

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "wmmssync.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " nativeId TEXT, networkId TEXT, pendingSync INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 3 && LINK_COLUMNS.contains(path.get(0)) && LINK_COLUMNS.contains(path.get(1))) {
            // <wanted column>/<known column>/<value>
            return mHelper.getReadableDatabase().query(TABLE, new String[]{path.get(0)}, path.get(1) + " = ?",
                    new String[]{path.get(2)}, null, null, BaseColumns._ID + " DESC");
        }
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
