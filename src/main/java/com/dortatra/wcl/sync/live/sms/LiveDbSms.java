/*
 * Keeps SMS in one SQLite table keyed by network id until the agent has taken them. The three
 * store methods all go through store(), which writes a whole NativeSMS and either overwrites or
 * keeps an existing row with the same id. updateSmsContent and updateSmsStatus go through
 * update(), which changes only the given columns and may create a bare row when none exists.
 * getPendingSmsList reads the rows back in rowid order, and deleteSms removes one once it has been
 * handed over. A SQLiteException from a write or a delete is logged and not rethrown.
 */
package com.dortatra.wcl.sync.live.sms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sync.NativeSMS;

import java.util.ArrayList;
import java.util.List;

/**
 * The SMS module's own store of the SMS it has not yet handed to the engine's agent: incoming SMS,
 * outgoing SMS (with their content until they are sent) and status changes, one record per network
 * id. A record leaves the store once the agent took it.
 */
public class LiveDbSms extends SQLiteOpenHelper {
    private static final String TAG = "COMLib.LiveDbSms";
    private static final String DATABASE_NAME = "wcl_live_sms.db";
    /**
     * Raising this makes onUpgrade drop the table, so every SMS still pending at that moment is
     * lost.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "live_sms";

    private static final String NETWORK_ID = "network_id";
    private static final String HEADLESS = "headless";
    private static final String INCOMING = "incoming";
    private static final String CONTENT = "content";
    private static final String PEER = "peer";
    private static final String PROTOCOL = "protocol";
    private static final String SLOT_ID = "slot_id";
    private static final String STATE = "state";
    private static final String STATE_TIMESTAMP = "state_timestamp";
    private static final String TIMESTAMP = "timestamp";
    private static final String NETWORK_TIMESTAMP = "network_timestamp";
    private static final String MESSAGE_CLASS = "message_class";
    private static final String READ = "read";
    private static final String REPLACE = "replace_sms";
    private static final String NATIVE_ID = "native_id";

    public LiveDbSms(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // NETWORK_ID is the primary key, so at most one row exists per network id; booleans are
        // kept as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + NETWORK_ID + " TEXT PRIMARY KEY, "
                + HEADLESS + " INTEGER, "
                + INCOMING + " INTEGER, "
                + CONTENT + " TEXT, "
                + PEER + " TEXT, "
                + PROTOCOL + " TEXT, "
                + SLOT_ID + " INTEGER, "
                + STATE + " INTEGER, "
                + STATE_TIMESTAMP + " INTEGER, "
                + TIMESTAMP + " INTEGER, "
                + NETWORK_TIMESTAMP + " INTEGER, "
                + MESSAGE_CLASS + " INTEGER, "
                + READ + " INTEGER, "
                + REPLACE + " INTEGER, "
                + NATIVE_ID + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration: the old rows are discarded and an empty table is created in their place.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * @param replace whether a record of the same network id is replaced; if not, it is kept
     */
    public void storeIncomingSms(NativeSMS nativeSms, boolean replace) {
        // All three store methods write the same columns through store(); whether a row is
        // incoming, outgoing or headless comes from the flags of the NativeSMS, not from which
        // method was called.
        store(nativeSms, replace);
    }

    public void storeOutgoingSms(NativeSMS nativeSms, boolean replace) {
        store(nativeSms, replace);
    }

    /**
     * An outgoing SMS that the application did not write (sent on another application's behalf).
     */
    public void storeOutgoingHeadlessSms(NativeSMS nativeSms, boolean replace) {
        store(nativeSms, replace);
    }

    /**
     * @param content the new content; null or empty marks an outgoing SMS as sent
     * @param create  whether a record is made when there is none for the network id
     */
    public void updateSmsContent(String networkId, String content, boolean create) {
        ContentValues values = new ContentValues();
        // A null content is written as an empty string. With create true and no row yet, the new
        // row holds only content, network id and timestamp; its other columns are NULL and read
        // back as 0, false or null.
        values.put(CONTENT, content == null ? "" : content);
        update(networkId, values, create);
    }

    /**
     * @param state  a NativeSMS.STATE_* value
     * @param create whether a record is made when there is none for the network id
     */
    public void updateSmsStatus(String networkId, int state, long networkTimestamp, boolean create) {
        ContentValues values = new ContentValues();
        values.put(STATE, state);
        // The state timestamp is this device's clock at the time of the update, while the network
        // timestamp is whatever the caller passes.
        values.put(STATE_TIMESTAMP, System.currentTimeMillis());
        values.put(NETWORK_TIMESTAMP, networkTimestamp);
        update(networkId, values, create);
    }

    public void deleteSms(String networkId) {
        // A null id would match no row, so the call returns without touching the database.
        if (networkId == null) {
            return;
        }
        try {
            getWritableDatabase().delete(TABLE, NETWORK_ID + " = ?", new String[]{networkId});
        } catch (SQLiteException e) {
            ReportManagerAPI.error(TAG, "deleteSms | networkId=" + networkId, e);
        }
    }

    /**
     * @return the records in the order they were stored, null when the store can't be read
     */
    public List<NativeSMS> getPendingSmsList() {
        Cursor cursor;
        try {
            // Ordered by rowid. A row overwritten by store() with replace true is deleted and
            // inserted again, so it takes a new rowid and moves to the end of the list.
            cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid");
        } catch (SQLiteException e) {
            ReportManagerAPI.error(TAG, "getPendingSmsList", e);
            // Null means the database could not be opened; an empty list means nothing is pending.
            return null;
        }
        List<NativeSMS> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                NativeSMS sms = new NativeSMS();
                sms.setNetworkId(cursor.getString(cursor.getColumnIndexOrThrow(NETWORK_ID)));
                sms.setHeadless(cursor.getInt(cursor.getColumnIndexOrThrow(HEADLESS)) != 0);
                sms.setIncoming(cursor.getInt(cursor.getColumnIndexOrThrow(INCOMING)) != 0);
                String content = cursor.getString(cursor.getColumnIndexOrThrow(CONTENT));
                sms.setContent(content == null ? "" : content);
                sms.setPeer(cursor.getString(cursor.getColumnIndexOrThrow(PEER)));
                sms.setProtocol(cursor.getString(cursor.getColumnIndexOrThrow(PROTOCOL)));
                // A NULL slot id, as in a row made by update(), comes back as 0.
                sms.setSlotId(cursor.getInt(cursor.getColumnIndexOrThrow(SLOT_ID)));
                sms.setState(cursor.getInt(cursor.getColumnIndexOrThrow(STATE)));
                sms.setStateTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(STATE_TIMESTAMP)));
                sms.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(TIMESTAMP)));
                sms.setNetworkTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow(NETWORK_TIMESTAMP)));
                sms.setMessageClass(cursor.getInt(cursor.getColumnIndexOrThrow(MESSAGE_CLASS)));
                sms.setRead(cursor.getInt(cursor.getColumnIndexOrThrow(READ)) != 0);
                sms.setReplace(cursor.getInt(cursor.getColumnIndexOrThrow(REPLACE)) != 0);
                sms.setNativeId(cursor.getLong(cursor.getColumnIndexOrThrow(NATIVE_ID)));
                list.add(sms);
            }
        } finally {
            // Closed in finally so that the cursor is released even if getColumnIndexOrThrow
            // throws for a missing column.
            cursor.close();
        }
        return list;
    }

    private void store(NativeSMS nativeSms, boolean replace) {
        ContentValues values = new ContentValues();
        values.put(NETWORK_ID, nativeSms.getNetworkId());
        values.put(HEADLESS, nativeSms.isHeadless() ? 1 : 0);
        values.put(INCOMING, nativeSms.isIncoming() ? 1 : 0);
        values.put(CONTENT, nativeSms.getContent());
        values.put(PEER, nativeSms.getPeer());
        values.put(PROTOCOL, nativeSms.getProtocol());
        values.put(SLOT_ID, nativeSms.getSlotId());
        values.put(STATE, nativeSms.getState());
        values.put(STATE_TIMESTAMP, nativeSms.getStateTimestamp());
        values.put(TIMESTAMP, nativeSms.getTimestamp());
        values.put(NETWORK_TIMESTAMP, nativeSms.getNetworkTimestamp());
        values.put(MESSAGE_CLASS, nativeSms.getMessageClass());
        values.put(READ, nativeSms.isRead() ? 1 : 0);
        values.put(REPLACE, nativeSms.isReplace() ? 1 : 0);
        values.put(NATIVE_ID, nativeSms.getNativeId());
        try {
            // With replace the whole row of the same network id is overwritten; without it the
            // insert is dropped with no error and the existing row stays as it was. Example:
            // storing id A with content "hi" and then A again with replace false leaves "hi".
            getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                    replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
        } catch (SQLiteException e) {
            ReportManagerAPI.error(TAG, "store | networkId=" + nativeSms.getNetworkId(), e);
        }
    }

    private void update(String networkId, ContentValues values, boolean create) {
        // A null id can't key a row, so neither an update nor a create is attempted.
        if (networkId == null) {
            return;
        }
        try {
            SQLiteDatabase db = getWritableDatabase();
            // The primary key makes this 0 or 1 rows.
            int rows = db.update(TABLE, values, NETWORK_ID + " = ?", new String[]{networkId});
            // The row is created only when no row for the id exists yet, for instance when a
            // status arrives before its SMS was stored. A later store() with replace false then
            // keeps this bare row and drops the full one.
            if (rows == 0 && create) {
                values.put(NETWORK_ID, networkId);
                values.put(TIMESTAMP, System.currentTimeMillis());
                // A status-only row gets empty content rather than NULL, the same value
                // updateSmsContent writes for a null content.
                if (!values.containsKey(CONTENT)) {
                    values.put(CONTENT, "");
                }
                db.insert(TABLE, null, values);
            }
        } catch (SQLiteException e) {
            ReportManagerAPI.error(TAG, "update | networkId=" + networkId, e);
        }
    }
}
