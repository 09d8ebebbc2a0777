// Stand-in for the phone's SMS/MMS provider (authorities sms, mms, mms-sms), which Robolectric lacks: a small SQLite provider that the start and the tests register.
package stubs.sms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.Telephony;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * Stands in for the phone's telephony provider, which Robolectric does not have, with the tables
 * and URIs of Android's: sms (Telephony.TextBasedSmsColumns); pdu, addr and part of mms (a part's
 * data is a file, opened through the part's URI); threads of mms-sms, one per set of addresses.
 * content://sms and content://mms are every message, a box path (sms/inbox, mms/inbox ...) the
 * messages of that box, which an insert there takes; a trailing /# is one message; mms/#/addr and
 * mms/#/part are a message's addresses and parts, mms/part/# one part. mms-sms/threadID?recipient=..
 * gives (and makes) the thread of its recipients, mms-sms/conversations the threads with their
 * recipient ids. Changes are notified on the URI of the message. Only under Robolectric: the tests
 * and the start register it with {@link #register()}.
 */
public class SmsProviderStandIn extends ContentProvider {

    private static final List<String> SMS_BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");
    private static final List<String> MMS_BOXES = Arrays.asList("", "inbox", "sent", "drafts", "outbox");

    private SQLiteOpenHelper helper;

    /** Registers a fresh provider for the authorities sms, mms and mms-sms. */
    public static SmsProviderStandIn register() {
        ProviderInfo info = new ProviderInfo();
        info.authority = Telephony.Sms.CONTENT_URI.getAuthority();
        SmsProviderStandIn provider = Robolectric.buildContentProvider(SmsProviderStandIn.class).create(info).get();
        // One instance answers all three authorities here; on Android, sms, mms and mms-sms are
        // served by separate providers.
        ShadowContentResolver.registerProviderInternal(Telephony.Mms.CONTENT_URI.getAuthority(), provider);
        ShadowContentResolver.registerProviderInternal(Telephony.MmsSms.CONTENT_URI.getAuthority(), provider);
        return provider;
    }

    /** Stores a message the phone received before the app ran, as the phone's SMS app does. */
    public static Uri addInbox(Context context, String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, body);
        values.put(Telephony.Sms.DATE, date);
        values.put(Telephony.Sms.DATE_SENT, date);
        return context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
    }

    /** Stores an MMS (m-retrieve-conf) with one text part the phone received before the app ran, as the phone's MMS app does. */
    public static Uri addMmsInbox(Context context, String from, String text, long dateSeconds) {
        ContentValues values = new ContentValues();
        values.put(Telephony.Mms.MESSAGE_TYPE, 132);
        values.put(Telephony.Mms.MESSAGE_ID, "mid-" + dateSeconds);
        values.put(Telephony.Mms.CONTENT_TYPE, "application/vnd.wap.multipart.related");
        values.put(Telephony.Mms.DATE, dateSeconds);
        Uri mms = context.getContentResolver().insert(Telephony.Mms.Inbox.CONTENT_URI, values);
        values = new ContentValues();
        values.put(Telephony.Mms.Addr.ADDRESS, from);
        values.put(Telephony.Mms.Addr.TYPE, 137);
        context.getContentResolver().insert(Uri.withAppendedPath(mms, "addr"), values);
        values = new ContentValues();
        values.put(Telephony.Mms.Part.CONTENT_TYPE, "text/plain");
        values.put(Telephony.Mms.Part.CHARSET, 106);
        values.put(Telephony.Mms.Part.TEXT, text);
        context.getContentResolver().insert(Uri.withAppendedPath(mms, "part"), values);
        return mms;
    }

    @Override
    public boolean onCreate() {
        // The database is given no file name, so it lives in memory and each registered provider
        // starts empty, whereas the phone's telephony provider keeps its messages on disk across
        // runs.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT,"
                        + " person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER,"
                        + " read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                        + " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                        + " locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0,"
                        + " creator TEXT)");
                db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, date INTEGER,"
                        + " date_sent INTEGER DEFAULT 0, msg_box INTEGER, read INTEGER DEFAULT 0, seen INTEGER DEFAULT 0,"
                        + " m_id TEXT, sub TEXT, sub_cs INTEGER, ct_t TEXT, ct_l TEXT, exp INTEGER, m_cls TEXT,"
                        + " m_type INTEGER, v INTEGER, m_size INTEGER, pri INTEGER, rr INTEGER, rpt_a INTEGER,"
                        + " resp_st INTEGER, st INTEGER, tr_id TEXT, retr_st INTEGER, retr_txt TEXT, retr_txt_cs INTEGER,"
                        + " read_status INTEGER, ct_cls INTEGER, resp_txt TEXT, d_tm INTEGER, d_rpt INTEGER,"
                        + " locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, creator TEXT, text_only INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER, contact_id INTEGER,"
                        + " address TEXT, type INTEGER, charset INTEGER)");
                db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT, mid INTEGER, seq INTEGER DEFAULT 0,"
                        + " ct TEXT, name TEXT, chset INTEGER, cd TEXT, fn TEXT, cid TEXT, cl TEXT, ctt_s INTEGER,"
                        + " ctt_t TEXT, _data TEXT, text TEXT)");
                db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE)");
                // Nothing here updates a thread's date, message_count or read when messages are
                // added or removed, while Android's telephony database keeps these columns current
                // with triggers.
                db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, recipient_ids TEXT UNIQUE,"
                        + " date INTEGER DEFAULT 0, message_count INTEGER DEFAULT 0, read INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** A request's table, its row conditions from the path, and the values an insert there takes. */
    private static final class Target {
        String table;
        final List<String> where = new ArrayList<>();
        final List<String> args = new ArrayList<>();
        final ContentValues implied = new ContentValues();
    }

    private static Target target(Uri uri) {
        Target t = new Target();
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        String last = path.isEmpty() ? "" : path.get(path.size() - 1);
        if ("sms".equals(uri.getAuthority())) {
            t.table = "sms";
            int box = SMS_BOXES.indexOf(first);
            if (box > 0) {
                t.where.add("type = ?");
                t.args.add(String.valueOf(box));
                t.implied.put(Telephony.Sms.TYPE, box);
            }
            if (TextUtils.isDigitsOnly(last) && !last.isEmpty()) {
                t.where.add("_id = ?");
                t.args.add(last);
            }
        } else if ("mms".equals(uri.getAuthority())) {
            if ("part".equals(first)) {
                t.table = "part";
                if (path.size() > 1) {
                    t.where.add("_id = ?");
                    t.args.add(path.get(1));
                }
            } else if (path.size() > 1 && ("addr".equals(last) || "part".equals(last))) {
                t.table = last;
                String column = "addr".equals(last) ? "msg_id" : "mid";
                t.where.add(column + " = ?");
                t.args.add(path.get(0));
                t.implied.put(column, Long.parseLong(path.get(0)));
            } else {
                t.table = "pdu";
                int box = MMS_BOXES.indexOf(first);
                if (box > 0) {
                    t.where.add("msg_box = ?");
                    t.args.add(String.valueOf(box));
                    t.implied.put(Telephony.Mms.MESSAGE_BOX, box);
                }
                if (TextUtils.isDigitsOnly(last) && !last.isEmpty()) {
                    t.where.add("_id = ?");
                    t.args.add(last);
                }
            }
        } else if ("conversations".equals(first)) {
            // Here mms-sms/conversations lists rows of the threads table; Android's lists the
            // newest message of each thread unless the simple form is asked for, which gives the
            // threads.
            t.table = "threads";
            if (path.size() > 1) {
                t.where.add("_id = ?");
                t.args.add(path.get(1));
            }
        }
        return t;
    }

    private static String where(String selection, List<String> where) {
        List<String> all = new ArrayList<>(where);
        if (!TextUtils.isEmpty(selection)) {
            all.add("(" + selection + ")");
        }
        return all.isEmpty() ? null : TextUtils.join(" AND ", all);
    }

    private static String[] args(String[] selectionArgs, List<String> args) {
        List<String> all = new ArrayList<>(args);
        if (selectionArgs != null) {
            Collections.addAll(all, selectionArgs);
        }
        return all.toArray(new String[0]);
    }

    /** The thread of these addresses, made when there is none. */
    private long threadId(SQLiteDatabase db, List<String> addresses) {
        TreeSet<Long> ids = new TreeSet<>();
        for (String address : addresses) {
            ContentValues values = new ContentValues();
            values.put("address", address);
            db.insertWithOnConflict("canonical_addresses", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            try (Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE address = ?", new String[]{address})) {
                c.moveToFirst();
                ids.add(c.getLong(0));
            }
        }
        String recipients = TextUtils.join(" ", ids);
        ContentValues values = new ContentValues();
        values.put("recipient_ids", recipients);
        db.insertWithOnConflict("threads", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?", new String[]{recipients})) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("threadID".equals(uri.getLastPathSegment())) {
            long id = threadId(helper.getWritableDatabase(), uri.getQueryParameters("recipient"));
            return helper.getReadableDatabase().rawQuery("SELECT ? AS _id", new String[]{String.valueOf(id)});
        }
        Target t = target(uri);
        if (t.table == null) {
            return null;
        }
        Cursor cursor = helper.getReadableDatabase().query(t.table, projection, where(selection, t.where),
                args(selectionArgs, t.args), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Target t = target(uri);
        if (t.table == null || t.table.equals("threads")) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        row.putAll(t.implied);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (t.table.equals("sms")) {
            if (!row.containsKey(Telephony.Sms.DATE)) {
                row.put(Telephony.Sms.DATE, System.currentTimeMillis());
            }
            if (!row.containsKey(Telephony.Sms.THREAD_ID)) {
                row.put(Telephony.Sms.THREAD_ID, threadId(db, Collections.singletonList(String.valueOf(row.getAsString(Telephony.Sms.ADDRESS)))));
            }
        }
        long id = db.insert(t.table, null, row);
        if (id < 0) {
            return null;
        }
        Uri inserted = ContentUris.withAppendedId(t.table.equals("sms") ? Telephony.Sms.CONTENT_URI
                : t.table.equals("part") ? Uri.parse("content://mms/part") : t.table.equals("addr")
                ? Uri.parse("content://mms/" + row.getAsString("msg_id") + "/addr") : Telephony.Mms.CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target t = target(uri);
        if (t.table == null) {
            return 0;
        }
        int count = helper.getWritableDatabase().update(t.table, values, where(selection, t.where), args(selectionArgs, t.args));
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target t = target(uri);
        if (t.table == null) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = where(selection, t.where);
        String[] args = args(selectionArgs, t.args);
        if (t.table.equals("pdu")) {
            String ids = "SELECT _id FROM pdu" + (where == null ? "" : " WHERE " + where);
            db.execSQL("DELETE FROM addr WHERE msg_id IN (" + ids + ")", args);
            db.execSQL("DELETE FROM part WHERE mid IN (" + ids + ")", args);
        }
        int count = db.delete(t.table, where, args);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** A part's data: a file of its own, named in its _data column. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Target t = target(uri);
        if (!"part".equals(t.table) || t.args.isEmpty()) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = new File(new File(getContext().getFilesDir(), "mms-parts"), "PART_" + t.args.get(0));
        file.getParentFile().mkdirs();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        if (helper.getWritableDatabase().update("part", values, "_id = ?", new String[]{t.args.get(0)}) == 0) {
            throw new FileNotFoundException(uri.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
