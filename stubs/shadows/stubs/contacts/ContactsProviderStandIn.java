// Stand-in for the phone's contacts provider (com.android.contacts), which Robolectric lacks: a small SQLite provider that the start and the tests register.
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. Rows go in as a phone's contacts app writes them: a raw contact, then its data rows
 * (StructuredName, Phone, Email ...). Each raw contact is its own aggregated contact (contact id =
 * raw contact id); the StructuredName row (or else the first phone number) gives its display name.
 * Served tables: raw_contacts, data (also data/phones, data/emails), contacts, phone_lookup/NUMBER and
 * aggregation_exceptions (keep-together joins two raw contacts in one contact).
 * A requested column that a table lacks reads as null. Only under Robolectric: the tests and the
 * start register it with {@link #register()}.
 */
public class ContactsProviderStandIn extends ContentProvider {

    private static final String DATA_VIEW = "SELECT d.*, r.contact_id AS contact_id, r.account_name, r.account_type,"
            + " r.deleted, r.starred, r.custom_ringtone, r.display_name, r.display_name_alt, r.sort_key,"
            + " r.sort_key_alt, r.phonetic_name, r.display_name_source, 'lookup' || r.contact_id AS lookup,"
            + " 1 AS in_visible_group, r.version AS version FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id";

    /**
     * The lookup key is the word lookup followed by the contact id, so contact 7 has key lookup7,
     * which the contacts/lookup branch of query strips again. The platform provider encodes lookup
     * keys from the raw contacts' source ids. in_visible_group is fixed at 1 here rather than
     * taken from group visibility.
     */
    private static final String CONTACTS_VIEW = "SELECT r.contact_id AS _id, 'lookup' || r.contact_id AS lookup,"
            + " r.display_name, r.display_name_alt, r.sort_key, r.sort_key_alt, r.starred, r.custom_ringtone,"
            + " r.phonetic_name, r.display_name_source, 1 AS in_visible_group, MIN(r._id) AS name_raw_contact_id,"
            + " CAST(EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '"
            + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') AS INTEGER) AS has_phone_number"
            + " FROM raw_contacts r WHERE r.deleted = 0 GROUP BY r.contact_id";

    private SQLiteOpenHelper helper;

    /**
     * Registers a fresh provider for the authority com.android.contacts.
     */
    public static ContactsProviderStandIn register() {
        return Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER,"
                        + " account_name TEXT, account_type TEXT, sourceid TEXT, deleted INTEGER NOT NULL DEFAULT 0,"
                        + " dirty INTEGER NOT NULL DEFAULT 0, version INTEGER NOT NULL DEFAULT 1,"
                        + " starred INTEGER NOT NULL DEFAULT 0, custom_ringtone TEXT, display_name TEXT,"
                        + " display_name_alt TEXT, sort_key TEXT, sort_key_alt TEXT, phonetic_name TEXT,"
                        + " display_name_source INTEGER NOT NULL DEFAULT 0, aggregation_mode INTEGER NOT NULL DEFAULT 0,"
                        + " sync1 TEXT, sync2 TEXT, sync3 TEXT, sync4 TEXT)");
                db.execSQL("CREATE TABLE aggregation_exceptions (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER NOT NULL,"
                        + " raw_contact_id1 INTEGER NOT NULL, raw_contact_id2 INTEGER NOT NULL, UNIQUE (raw_contact_id1, raw_contact_id2))");
                StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0,"
                        + " is_super_primary INTEGER NOT NULL DEFAULT 0, data_version INTEGER NOT NULL DEFAULT 0");
                for (int i = 1; i <= 15; i++) {
                    data.append(", data").append(i).append(i == 15 ? " BLOB" : " TEXT");
                }
                db.execSQL(data.append(')').toString());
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
        String table;
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String first = path.isEmpty() ? "" : path.get(0);
        switch (first) {
            case "raw_contacts":
                table = "raw_contacts";
                if (path.size() > 1) {
                    where.add("_id = ?");
                    args.add(path.get(1));
                }
                break;
            case "data":
                table = "(" + DATA_VIEW + ")";
                if (path.size() > 1) {
                    String kind = path.get(1);
                    if ("phones".equals(kind) || "emails".equals(kind)) {
                        where.add("mimetype = ?");
                        args.add("phones".equals(kind) ? ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                                : ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
                        if (path.size() > 2) {
                            where.add("_id = ?");
                            args.add(path.get(2));
                        }
                    } else {
                        where.add("_id = ?");
                        args.add(kind);
                    }
                }
                break;
            case "contacts":
                table = "(" + CONTACTS_VIEW + ")";
                // contacts/#, contacts/lookup/KEY[/#]
                String id = null;
                if (path.size() > 1 && "lookup".equals(path.get(1))) {
                    id = path.size() > 3 ? path.get(3) : path.size() > 2 ? path.get(2).replace("lookup", "") : null;
                } else if (path.size() > 1) {
                    id = path.get(1);
                }
                if (id != null) {
                    where.add("_id = ?");
                    args.add(id);
                }
                if (path.size() > 2 && !"lookup".equals(path.get(1))) {
                    // contacts/#/data and the like: the contact's data rows
                    table = "(" + DATA_VIEW + ")";
                    where.set(0, "contact_id = ?");
                }
                break;
            case "aggregation_exceptions":
                table = "aggregation_exceptions";
                break;
            case "phone_lookup":
                // Matching here is exact against number, normalized_number, or number with spaces,
                // hyphens and opening parentheses removed, while the platform provider matches
                // caller numbers loosely on their normalized trailing digits.
                table = "(SELECT contact_id AS _id, lookup, display_name, data1 AS number, data2 AS type,"
                        + " data3 AS label, data4 AS normalized_number, starred, custom_ringtone, in_visible_group,"
                        + " 1 AS has_phone_number FROM (" + DATA_VIEW + ") WHERE mimetype = '"
                        + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' AND deleted = 0)";
                String number = path.size() > 1 ? path.get(1) : "";
                where.add("(number = ? OR normalized_number = ? OR replace(replace(replace(number, ' ', ''), '-', ''), '(', '') = ?)");
                args.add(number);
                args.add(number);
                args.add(number.replace(" ", "").replace("-", "").replace("(", ""));
                break;
            default:
                // An unknown path gives null here, where the platform provider throws
                // IllegalArgumentException for a URI it does not match.
                return null;
        }
        if (!TextUtils.isEmpty(selection)) {
            where.add("(" + selection + ")");
            if (selectionArgs != null) {
                for (String arg : selectionArgs) {
                    args.add(arg);
                }
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("SELECT ").append(columns(db, table, projection))
                .append(" FROM ").append(table).append(" AS t");
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(TextUtils.join(" AND ", where));
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        Cursor cursor = db.rawQuery(sql.toString(), args.toArray(new String[0]));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** The projection, each column the table lacks read as null */
    private static String columns(SQLiteDatabase db, String table, String[] projection) {
        if (projection == null || projection.length == 0) {
            return "*";
        }
        Set<String> known = new HashSet<>();
        try (Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            for (String name : c.getColumnNames()) {
                known.add(name);
            }
        }
        List<String> out = new ArrayList<>();
        for (String column : projection) {
            // A projection column the table lacks reads as NULL here, where the platform provider
            // rejects an unknown column with IllegalArgumentException.
            out.add(known.contains(column) ? column : "NULL AS " + column);
        }
        return TextUtils.join(", ", out);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> path = uri.getPathSegments();
        String first = path.isEmpty() ? "" : path.get(0);
        long id;
        if ("raw_contacts".equals(first)) {
            id = db.insertOrThrow("raw_contacts", null, values);
            ContentValues own = new ContentValues();
            own.put("contact_id", id);
            // Each raw contact becomes its own contact, with contact_id equal to its own _id, so
            // raw contact 4 is contact 4. The platform provider instead aggregates raw contacts
            // automatically by matching names and numbers, and here only a keep-together exception
            // joins them.
            db.update("raw_contacts", own, "_id = ?", new String[]{String.valueOf(id)});
        } else if ("data".equals(first)) {
            id = db.insertOrThrow("data", null, values);
            nameRawContact(db, values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        } else {
            // Only raw_contacts and data take inserts here. The platform provider also accepts
            // inserts into tables such as groups.
            throw new UnsupportedOperationException("insert " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /** The display name of a raw contact: its StructuredName, else its first phone number */
    private static void nameRawContact(SQLiteDatabase db, long rawContactId) {
        String[] arg = {String.valueOf(rawContactId)};
        ContentValues name = new ContentValues();
        try (Cursor c = db.rawQuery("SELECT data1, data2, data3 FROM data WHERE raw_contact_id = ? AND mimetype = '"
                + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'", arg)) {
            if (c.moveToFirst()) {
                String given = c.getString(1);
                String family = c.getString(2);
                String display = c.getString(0);
                if (display == null) {
                    display = TextUtils.join(" ", nonEmpty(given, family));
                }
                String alt = TextUtils.join(", ", nonEmpty(family, given));
                name.put("display_name", display);
                name.put("sort_key", display);
                name.put("display_name_alt", alt.isEmpty() ? display : alt);
                name.put("sort_key_alt", alt.isEmpty() ? display : alt);
                name.put("display_name_source", ContactsContract.DisplayNameSources.STRUCTURED_NAME);
            }
        }
        if (name.size() == 0) {
            try (Cursor c = db.rawQuery("SELECT data1 FROM data WHERE raw_contact_id = ? AND mimetype = '"
                    + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "' ORDER BY _id", arg)) {
                if (c.moveToFirst()) {
                    name.put("display_name", c.getString(0));
                    name.put("sort_key", c.getString(0));
                    name.put("display_name_alt", c.getString(0));
                    name.put("sort_key_alt", c.getString(0));
                    name.put("display_name_source", ContactsContract.DisplayNameSources.PHONE);
                }
            }
        }
        if (name.size() > 0) {
            db.update("raw_contacts", name, "_id = ?", arg);
        }
    }

    private static List<String> nonEmpty(String... parts) {
        List<String> out = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                out.add(part);
            }
        }
        return out;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if ("aggregation_exceptions".equals(uri.getLastPathSegment())) {
            return setAggregationException(values);
        }
        String table = table(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        // As on a phone, a changed data row raises its raw contact's version and names it again; the selection
        // may name its raw contact's columns (account_type ...), as the queries see them
        List<Long> rawContacts = new ArrayList<>();
        String where = where(uri, selection);
        if ("data".equals(table)) {
            List<String> ids = new ArrayList<>();
            try (Cursor c = db.rawQuery("SELECT _id, raw_contact_id FROM (" + DATA_VIEW + ")"
                    + (TextUtils.isEmpty(where) ? "" : " WHERE " + where), selectionArgs)) {
                while (c.moveToNext()) {
                    ids.add(c.getString(0));
                    rawContacts.add(c.getLong(1));
                }
            }
            where = "_id IN (" + TextUtils.join(", ", Collections.nCopies(ids.size(), "?")) + ")";
            selectionArgs = ids.toArray(new String[0]);
        }
        int count = db.update(table, values, where, selectionArgs);
        for (long rawContactId : rawContacts) {
            db.execSQL("UPDATE raw_contacts SET version = version + 1 WHERE _id = ?", new Object[]{rawContactId});
            nameRawContact(db, rawContactId);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        int count;
        // Deleting here always marks deleted = 1. The platform provider removes the row outright
        // when the URI carries caller_is_syncadapter=true, a parameter this stub ignores.
        if ("raw_contacts".equals(table)) {
            // As on a phone, a deleted raw contact is marked deleted for its sync adapter
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            count = helper.getWritableDatabase().update(table, deleted, where(uri, selection), selectionArgs);
        } else {
            count = helper.getWritableDatabase().delete(table, where(uri, selection), selectionArgs);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * An aggregation exception is set (not inserted) with its type and the two raw contacts, as on a
     * phone; keep-together puts the second raw contact's contact into the first one's.
     */
    private int setAggregationException(ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long first = values.getAsLong(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1);
        long second = values.getAsLong(ContactsContract.AggregationExceptions.RAW_CONTACT_ID2);
        db.insertWithOnConflict("aggregation_exceptions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Only keep-together changes any contact here: every raw contact of the second one's
        // contact moves into the first one's. A keep-separate exception is stored but splits
        // nothing, unlike the platform provider, which re-aggregates the pair apart. The method
        // returns 1 regardless of the outcome.
        if (values.getAsInteger(ContactsContract.AggregationExceptions.TYPE)
                == ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER) {
            db.execSQL("UPDATE raw_contacts SET contact_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)"
                    + " WHERE contact_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)",
                    new Object[]{first, second});
        }
        getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
        return 1;
    }

    private static String table(Uri uri) {
        String first = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        // Only raw_contacts and data take updates and deletes here. The platform provider also
        // lets callers update contacts rows, for example starred or custom_ringtone.
        if ("raw_contacts".equals(first) || "data".equals(first)) {
            return first;
        }
        throw new UnsupportedOperationException("write " + uri);
    }

    private static String where(Uri uri, String selection) {
        String id = uri.getPathSegments().size() > 1 ? uri.getLastPathSegment() : null;
        String byId = id != null && TextUtils.isDigitsOnly(id) ? "_id = " + Long.parseLong(id) : null;
        if (byId == null) {
            return selection;
        }
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public String getType(Uri uri) {
        // getType returns null for every URI here, where the platform provider returns the MIME
        // type of each table and item.
        return null;
    }

    /**
     * Adds a contact as a phone's contacts app does: a raw contact of the given account, its
     * StructuredName and one mobile number.
     *
     * @return the contact id
     */
    public static long addContact(Context context, String displayName, String number) {
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.google");
        raw.put(ContactsContract.RawContacts.ACCOUNT_NAME, "user@example.com");
        long rawId = ContentUris.parseId(context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw));
        ContentValues name = new ContentValues();
        name.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        name.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        phone.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, phone);
        return rawId;
    }
}
