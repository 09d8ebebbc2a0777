// Stand-in for the phone's call log provider (authority call_log), which Robolectric lacks: a small SQLite provider that the tests register.
package stubs.calls;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog;

import org.robolectric.Robolectric;

/**
 * Stands in for the phone's call log (CallLog.Calls): one table of calls with the columns of
 * Android's that the app reads and writes; content://call_log/calls is every call, a trailing /#
 * one call. Changes are notified on the URI of the call. Only under Robolectric: the tests
 * register it with {@link #register()}.
 */
public class CallLogProviderStandIn extends ContentProvider {

    private SQLiteOpenHelper helper;

    /** Registers a fresh provider for the authority call_log. */
    public static CallLogProviderStandIn register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = CallLog.AUTHORITY;
        return Robolectric.buildContentProvider(CallLogProviderStandIn.class).create(info).get();
    }

    /** Stores a call the phone made or took (the phone's dialer does). */
    public static Uri addCall(Context context, String number, int type, long date, long duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        return context.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, presentation INTEGER"
                        + " DEFAULT 1, date INTEGER, duration INTEGER, type INTEGER, new INTEGER DEFAULT 1,"
                        + " is_read INTEGER DEFAULT 0, name TEXT, subscription_id TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The selection of a request, narrowed to one call for a trailing /#. */
    private static String where(Uri uri, String selection) {
        String id = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
        return id == null ? selection : "_id = " + Long.parseLong(id) + (selection == null ? "" : " AND (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query("calls", projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert("calls", null, values);
        if (id < 0) {
            return null;
        }
        Uri inserted = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update("calls", values, where(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete("calls", where(uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
