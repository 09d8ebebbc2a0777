/*
 * Reads the Android contacts provider through ContentResolverUtils and turns its rows into the
 * app's Contact, RawContact and lookup-key entries. getAllContacts merges Data rows, sorted by
 * contact id, into one Contact per id; it skips rows of raw contacts flagged deleted and then adds
 * contacts that had no matching rows. addCurrentDataToContact and mapRawContactType do the per-row
 * work, and getAllContactsWithRetry wraps the whole read against SQLiteException.
 * getAllRawContacts pairs non-deleted raw contacts with lookup keys. The remaining helpers resolve
 * a single URI or id to one value and fall back to -1 or null when nothing can be read.
 */
package unnamed;

import android.content.ContentUris;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsDataSource {

    private static final String LOG_TAG = "AndroidContactsDataSource";

    /**
     * Account type strings taken to mean a SIM-stored contact; callers test an account type with
     * contains, which matches exactly and is case-sensitive.
     */
    @NonNull
    public static final Set<String> SIM_ACCOUNT_TYPES = CollectionUtils2.toHashSet(new String[]{
            "com.android.contacts.sim",
            "com.anddroid.contacts.sim",
            "vnd.sec.contact.sim",
            "com.android.huawei.sim",
            "com.android.huawei.secondsim",
            "asus.local.simcard",
            "asus.local.simcard1",
            "asus.local.simcard2",
            "USIM Account",
            "ztespecial_usim.com",
            "com.android.som",
            "com.android.sim"
    });

    /**
     * Copies the cursor's current Data row into contact, chosen by the mimetype in column 10. The
     * cursor must use getAllContacts' data projection, since data1 to data6 are read at fixed
     * indexes 11 to 16. Phone and email rows add an entry built from the value (data1), the type
     * read as a short (data2) and the label (data3). Organization rows add data1 unless it is null
     * or empty, and any other mimetype is ignored. A cursor IllegalStateException is logged and
     * swallowed, so the contact keeps whatever was set before the failure and the caller's loop
     * goes on.
     */
    public static void addCurrentDataToContact(@NonNull final Cursor cursor, @NonNull final Contact contact) {
        try {
            // Column 10 is the mimetype of the data row; columns 11-16 are data1..data6
            final String mimetypeStr = cursor.getString(10);
            switch (mimetypeStr) {
                case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE: {
                    final String number = cursor.getString(11);
                    if (number == null) return; // Bad data
                    final PhoneNumber phone = new PhoneNumber(
                            number,
                            cursor.getShort(12),
                            cursor.getString(13)
                    );
                    contact.addPhoneNumber(phone);
                } break;

                case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE: {
                    final String scannedEmail = cursor.getString(11);
                    if (scannedEmail == null) return; // Bad data
                    final Email email = new Email(
                            scannedEmail,
                            cursor.getShort(12),
                            cursor.getString(13)
                    );
                    contact.addEmail(email);
                } break;

                case ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE: {
                    final String organization = cursor.getString(11);
                    if (TextUtils.isEmpty(organization)) return; // Bad data
                    contact.addOrganization(organization);
                } break;

                // For name rows, data2 to data6 are the given name, family name, prefix, middle
                // name and suffix, read from columns 12 to 16. Each non-null value overwrites its
                // field, so with two name rows for one contact the later row's non-null parts win
                // and its null parts keep the earlier values.
                case ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE: {
                    // Get data, if available and if non-null
                    String title = cursor.getString(12);
                    if (title != null) contact.givenName = title;

                    String note = cursor.getString(13);
                    if (note != null) contact.familyName = note;

                    String sipAddress = cursor.getString(14);
                    if (sipAddress != null) contact.prefix = sipAddress;

                    String department = cursor.getString(15);
                    if (department != null) contact.middleName = department;

                    String jobDescription = cursor.getString(16);
                    if (jobDescription != null) contact.suffix = jobDescription;
                }
            }
        } catch (final IllegalStateException e) {
            StateErrorLogger.logError(e, StringBuilderUtils.builderOf("Unable to read contact. Reason:"), LOG_TAG, "addCurrentDataToContact");
        }
    }

    /**
     * Returns contacts keyed by id, built from three queries: Data rows of the four mimetypes
     * sorted by contact id, the ids of raw contacts flagged deleted, and the Contacts table, so
     * that contacts without any kept data row still appear. The LinkedHashMap holds contacts from
     * data rows first, in contact-id order, then the rest in the Contacts query's order. A null
     * data cursor returns an empty map. No SQLiteException handler exists here, which is why
     * getAllContactsWithRetry wraps this call.
     */
    @NonNull
    public static Map<Long, Contact> getAllContacts(boolean onlyContactsInGroupsFlag) {
        UiLog.info(LOG_TAG, "getAllContacts", "Reading contacts from database...");
        final long start = System.currentTimeMillis();

        final Map<Long, Contact> contacts = new LinkedHashMap<>(); // Preserve insertion order
        // First, get the number, emails, organization and name of all contacts (this query excludes contacts with no data)
        final StringBuilder selection = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>();

        // Select rows for emails, phone numbers, organization and name (mimetypes)
        selection.append(ContactsContract.Data.MIMETYPE).append(" IN (?, ?, ?, ?)"); // 4 types
        // Each added argument fills one ? in order, so these four must stay matched with the IN
        // (?, ?, ?, ?) placeholders.
        selectionArgs.add(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        selectionArgs.add(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        selectionArgs.add(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
        selectionArgs.add(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

        // Restrict to visible contacts
        if (!onlyContactsInGroupsFlag) {
            // Runs only when the flag is false, making the selection mimetype IN (?, ?, ?, ?) AND
            // in_visible_group=? with "1" as the fifth argument; when the flag is true, rows from
            // contacts outside visible groups are read too.
            selection.append(" AND ").append(ContactsContract.Data.IN_VISIBLE_GROUP).append("=?");
            selectionArgs.add("1");
        }

        // The rows are ordered by contact id, so all rows of one contact are consecutive
        String[] DATA_PROJECTION = new String[]{
                // 0-5: Attribute info
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Data.DISPLAY_NAME_PRIMARY,
                ContactsContract.Data.SORT_KEY_PRIMARY,
                ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Data.SORT_KEY_ALTERNATIVE,
                // 6-9: More attribute info
                ContactsContract.Data.STARRED,
                ContactsContract.Data.CUSTOM_RINGTONE,
                ContactsContract.Data.PHONETIC_NAME,
                ContactsContract.Data.DISPLAY_NAME_SOURCE,

                // 10: Row type
                ContactsContract.Data.MIMETYPE,

                // 11-16: Data 1~6 (meaning depends on the mimetype)
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DATA2,
                ContactsContract.Data.DATA3,
                ContactsContract.Data.DATA4,
                ContactsContract.Data.DATA5,
                ContactsContract.Data.DATA6,

                // 17: raw contact id
                ContactsContract.Data.RAW_CONTACT_ID
        };

        // CONTACT_ID is passed as the ordering column, and the merge loop relies on it, because it
        // starts a new Contact whenever the id differs from the previous row's.
        final Cursor cursor = ContentResolverUtils.queryOrdered(
                ContactsContract.Data.CONTENT_URI,
                DATA_PROJECTION,
                selection.toString(),
                selectionArgs.toArray(new String[0]),
                new String[]{ContactsContract.Data.CONTACT_ID}
        );
        if (cursor == null) {
            UiLog.error(LOG_TAG, "getAllContacts", "null cursor.");
            return contacts; // null cursor
        }

        // Ids of raw-contacts marked as deleted; their data rows are skipped
        final Set<Long> contactIdsToDelete = new HashSet<>();
        String[] RAW_CONTACTS_PROJECTION_PROPRIETARY = new String[]{
                ContactsContract.RawContacts._ID
        };
        final Cursor deletedContactsCursor = ContentResolverUtils.queryOrdered(
                ContactsContract.RawContacts.CONTENT_URI,
                RAW_CONTACTS_PROJECTION_PROPRIETARY,
                ContactsContract.RawContacts.DELETED + "=?",
                new String[]{"1"},   // WHERE deleted = 1
                new String[]{ContactsContract.RawContacts._ID}
        );
        // A null deleted-ids cursor only logs a warning; the merge then runs with an empty skip
        // set, so rows of deleted raw contacts are kept.
        if (deletedContactsCursor == null) {
            UiLog.warn(LOG_TAG, "getDeletedRawContactIds", "null cursor.");
        } else {
            if (deletedContactsCursor.moveToFirst()) {
                do {
                    contactIdsToDelete.add(deletedContactsCursor.getLong(0)); // RawContacts._ID
                } while (deletedContactsCursor.moveToNext());
            }
            if (!deletedContactsCursor.isClosed()) {
                deletedContactsCursor.close();
            }
        }

        // The finally closes the data cursor even when an exception other than
        // IllegalStateException escapes the loop.
        try {
        if (cursor.moveToFirst()) {
            // Contact of the previous row; consecutive rows of the same contact are merged into it
            Contact current = null;
            do {
                try {
                    final long raw_contact_id = cursor.getLong(17);
                    // Column 17 is the raw contact id. A continue in a do-while still evaluates
                    // moveToNext, so a skipped row advances the cursor and leaves current
                    // untouched.
                    if (contactIdsToDelete.contains(raw_contact_id)) {
                        continue;
                    }

                    long currentId = cursor.getLong(0);
                    // Worked case: rows with contact ids 5, 5, 7 create two Contacts, and both
                    // id-5 rows are merged into the first. If a contact's first row was skipped as
                    // deleted, its Contact is built from its next kept row; if all its rows were
                    // skipped, only the later Contacts query can add it, without data.
                    boolean newContact = current == null || current.id != currentId;
                    if (newContact) {
                        // Column 6 becomes starred only when it equals 1, column 9 goes through
                        // mapRawContactType, and a null custom ringtone stays a null Uri instead
                        // of being parsed.
                        String ringTone = cursor.getString(7);
                        current = new Contact(
                                currentId,
                                cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3),
                                cursor.getString(4),
                                cursor.getString(5),
                                cursor.getInt(6) == 1,
                                cursor.getString(8),
                                mapRawContactType(cursor.getInt(9)),
                                ringTone == null ? null : Uri.parse(ringTone)
                        );
                        contacts.put(currentId, current);
                    }
                    // Runs for the row that created the contact as well, so that row's phone,
                    // email, organization or name data is kept.
                    addCurrentDataToContact(cursor, current);
                } catch (IllegalStateException e) {
                    // A row that fails to read is logged and skipped; the loop keeps the current
                    // contact and moves on.
                    StateErrorLogger.logError(e, StringBuilderUtils.builderOf("Unable to read contact. Reason:"), LOG_TAG, "getAllContacts");
                }
            } while (cursor.moveToNext());
        }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        // Columns 0 to 9 match the data projection, so Contact is built from the same indexes in
        // both queries.
        final String[] PROJECTION = new String[]{
                // 0-5: Attribute info
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                ContactsContract.Contacts.SORT_KEY_PRIMARY,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Contacts.SORT_KEY_ALTERNATIVE,
                // 6-9: More attribute info
                ContactsContract.Contacts.STARRED,
                ContactsContract.Contacts.CUSTOM_RINGTONE,
                ContactsContract.Contacts.PHONETIC_NAME,
                ContactsContract.Contacts.DISPLAY_NAME_SOURCE};

        // Then add the contacts that have no data rows
        StringBuilder where = new StringBuilder();
        List<String> args = new ArrayList<>();
        // Same visible-group rule as the data query; when the flag is true no condition or
        // argument is added, so every contact row is read.
        if (!onlyContactsInGroupsFlag) {
            where.append(ContactsContract.Contacts.IN_VISIBLE_GROUP + "=?");
            args.add("1");
        }
        // queryUri takes no sort order, so these contacts are appended in whatever order the
        // provider returns them.
        Cursor c = ContentResolverUtils.queryUri(ContactsContract.Contacts.CONTENT_URI, PROJECTION,
                where.toString(), args.toArray(new String[0]));
        if (c == null) {
            UiLog.debug(LOG_TAG, "addContactsWithNoData", "Got a null cursor");
        } else {
            if (c.moveToFirst()) {
                do {
                    final long contactId = c.getLong(0);
                    // Contacts already built from data rows keep their merged entry; only the
                    // others are added here, with no phone numbers, emails, organization or name
                    // parts.
                    if (!contacts.containsKey(contactId)) {
                        final String ringTone = c.getString(7);
                        Contact newEntry = new Contact(
                                contactId,
                                c.getString(1),
                                c.getString(2),
                                c.getString(3),
                                c.getString(4),
                                c.getString(5),
                                c.getInt(6) == 1,
                                c.getString(8),
                                mapRawContactType(c.getInt(9)),
                                ringTone == null ? null : Uri.parse(ringTone)
                        );
                        contacts.put(contactId, newEntry);
                    }
                } while (c.moveToNext());
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        UiLog.debug(LOG_TAG, "getAllContacts", contacts.size() + " contacts read in " + (System.currentTimeMillis() - start) + " ms");

        return contacts;
    }

    /**
     * Retry once when SQLiteException is thrown.
     */
    @Nullable
    public static Map<Long, Contact> getAllContactsWithRetry(boolean onlyContactsInGroupsFlag, boolean isRecurrent) {

        try {
            return ContactsDataSource.getAllContacts(onlyContactsInGroupsFlag);
        } catch (final SQLiteException e) {
            // The first call passes isRecurrent false and the retry passes true, so there are at
            // most two attempts, and a second SQLiteException returns null rather than an empty
            // map. A caller that passes true gets no retry.
            if (!isRecurrent) {
                UiLog.warn(LOG_TAG, "getAllContacts", "SQLiteException: " + e.getMessage() + ", retrying once");
                return getAllContactsWithRetry(onlyContactsInGroupsFlag, true);
            } else {
                UiLog.warn(LOG_TAG, "getAllContacts", "SQLiteException: " + e.getMessage() + ", returning null");
                return null;
            }
        }
    }

    /**
     * Read raw-contacts value from the Android contacts database.
     */
    @NonNull
    public static List<RawContact> getAllRawContacts() {
        // Works in two passes: first contact id to lookup key from the Contacts table, then
        // non-deleted raw contacts sorted by id, each kept only when its contact id has a lookup
        // key. Contacts that no such raw contact references are added as LookupKeyEntry items at
        // the front of the list.
        UiLog.trace(LOG_TAG, "getAllRawContacts", "Reading raw-contacts from database...");
        final long start = System.currentTimeMillis();

        // Lookup keys by contact id
        final Map<Long, String> lookupContacts = new HashMap<>();
        String[] CONTACTS_PROJECTION = new String[]{
                ContactsContract.Contacts._ID, // contactId
                ContactsContract.Contacts.LOOKUP_KEY, // lookup key
        };
        // No selection, so every contact row is read. A null cursor leaves the map empty, and then
        // no raw contact passes the lookup-key check below.
        final Cursor cursor = ContentResolverUtils.queryUri(
                ContactsContract.Contacts.CONTENT_URI,
                CONTACTS_PROJECTION,
                null,
                null
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        final long contactId = cursor.getLong(0);
                        final String contactUri = cursor.getString(1);
                        lookupContacts.put(contactId, contactUri);
                    } catch (IllegalStateException e) {
                        StateErrorLogger.logError(e, StringBuilderUtils.builderOf("Unable to read contact. Reason:"), LOG_TAG, "getAllRawContacts");
                    }
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        final List<RawContact> result = new ArrayList<>();

        // This query does not include raw-contacts marked as deleted
        String[] RAW_CONTACTS_PROJECTION = new String[]{
                ContactsContract.RawContacts._ID,
                ContactsContract.RawContacts.CONTACT_ID,
                ContactsContract.RawContacts.VERSION,
                ContactsContract.RawContacts.STARRED,
                ContactsContract.RawContacts.CUSTOM_RINGTONE
        };
        String deleted = "0";
        Cursor c1 = ContentResolverUtils.queryOrdered(
                ContactsContract.RawContacts.CONTENT_URI,
                RAW_CONTACTS_PROJECTION,
                ContactsContract.RawContacts.DELETED + "=?",
                new String[]{deleted},   // WHERE deleted = 0
                new String[]{ContactsContract.RawContacts._ID}
        );
        // Starts as every contact id that has a lookup key and shrinks as raw contacts reference
        // them; what remains are the contacts that no non-deleted raw contact points to.
        List<Long> newcontacts = new ArrayList<>(lookupContacts.keySet());
        if (c1 != null) {
            if (c1.moveToFirst()) {
                do {
                    try {
                        long contactId = c1.getLong(1);
                        // Remove contactId, so we know it's included
                        newcontacts.remove(Long.valueOf(contactId));
                        String lookupUri = lookupContacts.get(contactId);
                        // Raw contacts whose contact id has no lookup key are left out of the
                        // result.
                        if (lookupUri != null) {
                            long rawId = c1.getLong(0);
                            long sync_version = c1.getLong(2);
                            String starred = Short.toString(c1.getShort(3)); // short -> String

                            String customRingTone = c1.getString(4);
                            // Worked case: starred 1 with ringtone R gives "1|R", and starred 0
                            // with no ringtone gives "0"; Short.toString writes starred as a plain
                            // decimal.
                            String ranking = starred + (customRingTone != null ? "|" + customRingTone : "");
                            result.add(new RawContact(rawId, contactId, lookupUri, sync_version, ranking));
                        }
                    } catch (IllegalStateException e) {
                        StateErrorLogger.logError(e, StringBuilderUtils.builderOf("Unable to read contact. Reason:"), LOG_TAG, "getAllRawContacts");
                    }
                } while (c1.moveToNext());
            }
            if (!c1.isClosed()) {
                c1.close();
            }
        }

        // Contacts without any non-deleted raw-contact go first
        for (long contactId : newcontacts) {
            // add(0, ...) puts each entry before everything else, so these entries end up in the
            // reverse of newcontacts' order, which is the HashMap key order. Ids left as [3, 8]
            // appear as 8, then 3, then the raw contacts. Each insert shifts the whole list.
            result.add(0, new LookupKeyEntry(contactId, lookupContacts.get(contactId)));
        }
        UiLog.debug(LOG_TAG, "getAllRawContacts", result.size() + " raw-contacts read in " + (System.currentTimeMillis() - start) + " ms");

        // Sort-key coherence check
        Collator collator = ContactUtils.collator;
        // This check only logs when Contact3.sortKeyTruncated is set; the list is returned the
        // same either way.
        if (Contact3.sortKeyTruncated) {
            UiLog.debug("ContactUtils", "checkContactsSortKeysCoherence", "deviceHasProblemsWithSortKeys=true");
        }

        return result;
    }

    /**
     * Helper to get the contact id from the raw id
     *
     * @param rawContactUri {@link Uri} for raw contacts
     * @return contact id {@link Long} or -1
     */
    public static long getContactIdFromRawContactUri(@NonNull Uri rawContactUri) {
        UiLog.trace(LOG_TAG, "getContactIdFromRawContactUri", "rawContactUri = " + rawContactUri);

        // -1 remains the result when the cursor is null, has no rows or the read fails; only the
        // first row is read.
        long contactId = -1;
        String[] PROJECTION = new String[]{
                ContactsContract.RawContacts.CONTACT_ID};

        Cursor c = ContentResolverUtils.queryUri(rawContactUri, PROJECTION, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                try {
                    contactId = c.getLong(0);
                } catch (IllegalStateException e) {
                    StateErrorLogger.logError(e, StringBuilderUtils.builderOf("Unable to read contact. Reason:"), LOG_TAG, "getContactIdFromRawContactUri");
                }
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return contactId;
    }

    @Nullable
    public static InputStream openThumbnailInputStream(long contactId) {
        // Negative ids return null before any query; zero and larger ids are queried.
        if (contactId < 0) { // invalid
            return null;
        }
        InputStream result = null;
        // Appends the id to the contacts URI and then the photo directory segment, giving that
        // contact's photo sub-resource.
        Uri photoUri = Uri.withAppendedPath(
                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId),
                ContactsContract.Contacts.Photo.CONTENT_DIRECTORY
        );
        if (photoUri != null) {
            String[] THUMBNAIL_PROJECTION = new String[]{
                    ContactsContract.CommonDataKinds.Photo.PHOTO
            };

            Cursor c = ContentResolverUtils.queryUri(photoUri, THUMBNAIL_PROJECTION, null, null);
            try {
                // moveToNext on a fresh cursor lands on its first row, so only the first photo
                // row's blob is used; a null cursor or no rows gives null.
                if (c != null && c.moveToNext()) {
                    try {
                        byte[] bytes = c.getBlob(0);
                        if (bytes != null) {
                            // The stream wraps the byte array already read from the cursor, so it
                            // stays usable after the cursor is closed below.
                            result = new ByteArrayInputStream(bytes);
                        }
                    } catch (IllegalStateException e) {
                        UiLog.error(LOG_TAG, "openThumbnailInputStream", "Unable to read contact. Reason:" + e.getMessage());
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return result;
    }

    /**
     * Builds a lookup URI from id and lookup key and asks the provider to resolve it.
     * lookupContact's result is returned when found and the lookup URI itself otherwise; any
     * exception is logged and yields null.
     */
    public static Uri getContactUri(long id, String lookupKey) {
        try {
            Uri lookupUri = ContactsContract.Contacts.getLookupUri(id, lookupKey);
            Uri res = ContactsContract.Contacts.lookupContact(ContentResolverUtils.defaultResolver(), lookupUri);
            UiLog.debug(LOG_TAG, "getContactUri", "Lookup URI=" + lookupUri + "; Contact URI=" + res);
            return res != null ? res : lookupUri;
        } catch (Exception e) {
            UiLog.warn(LOG_TAG, "getContactUri", "Failed trying to lookup contact: " + e.getMessage() + "; lookupKey=" + lookupKey);
            return null;
        }
    }

    /**
     * getLatestContactId
     *
     * @param id        Contact Id.
     * @param lookupKey Contact's Lookup Key.
     * @return contact id
     */
    public static long getContactIdFromLookup(long id, String lookupKey) {
        Uri uri = getContactUri(id, lookupKey);
        long res = -1;
        // Only a non-null URI on the contacts authority, whose type the resolver reports as a
        // single contact or raw contact, is parsed; every other case returns -1. A last path
        // segment of "42" yields 42, and a non-numeric segment raises a NumberFormatException that
        // is caught, also giving -1.
        if (uri == null || !ContactsContract.Contacts.CONTENT_URI.getAuthority().equals(uri.getAuthority())) {
            UiLog.warn(LOG_TAG, "getLatestContactId", "Invalid Lookup URI: " + uri);
        } else {
            if (ContactsContract.AUTHORITY.equals(uri.getAuthority())) {
                String type = ContentResolverUtils.defaultResolver().getType(uri);
                if (ContactsContract.Contacts.CONTENT_ITEM_TYPE.equals(type)
                        || ContactsContract.RawContacts.CONTENT_ITEM_TYPE.equals(type)) {
                    try {
                        res = Long.valueOf(uri.getLastPathSegment());
                    } catch (NumberFormatException e) {
                        UiLog.warn(LOG_TAG, "getIdFromUri", "getLastContactId: Invalid URI: " + uri);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Helper to get mime type from a data uri or null (data has the mime type)
     *
     * @param dataUri {@link Uri} for the data
     * @return mimeType {@link String} or null
     */
    @Nullable
    public static String getMimeTypeFromDataUri(@NonNull Uri dataUri) {
        UiLog.trace(LOG_TAG, "getMimeTypeFromDataUri", "dataUri = " + dataUri);

        String mimeType = null;
        String[] PROJECTION = new String[]{
                ContactsContract.Data.MIMETYPE};

        // No selection or sort order, so the URI alone picks the row. Only the first row's
        // mimetype is read, and null is returned when the cursor is null, empty or fails to read.
        Cursor c = ContentResolverUtils.queryOrdered(dataUri, PROJECTION, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                try {
                    mimeType = c.getString(0);
                } catch (IllegalStateException e) {
                    StateErrorLogger.logError(e, StringBuilderUtils.builderOf("Unable to read contact. Reason:"), LOG_TAG, "getMimeTypeFromDataUri");
                }
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return mimeType;
    }

    /**
     * Helper to get caller number from his/her uri
     *
     * @param dataUri {@link Uri} for the data
     * @return caller's number {@link String} or null
     */
    @Nullable
    public static String getNumberFromDataUri(@NonNull Uri dataUri) {
        UiLog.trace(LOG_TAG, "getNumberFromDataUri", "Reading number from database...");

        String number = null;
        String[] PROJECTION = new String[]{
                // 0: phone number
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        // Reads Phone.NUMBER from the first row only. null comes back for a null or empty cursor
        // or a failed read, and also when that column holds no value.
        Cursor c = ContentResolverUtils.queryUri(dataUri, PROJECTION, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                try {
                    number = c.getString(0);
                } catch (IllegalStateException e) {
                    StateErrorLogger.logError(e, StringBuilderUtils.builderOf("Unable to read contact. Reason:"), LOG_TAG, "getNumberFromDataUri");
                }
            }
            if (!c.isClosed()) {
                c.close();
            }
        }
        return number;
    }

    /**
     * Load contact photos data version to map <contactId, dataVersion>.
     *
     * @return map whose keys are the <b>contact ids</b>
     * and values are the <b>photos</b> data <b>versions</b>.
     */
    @NonNull
    public static Map<Long, Long> loadContactPhotosDataVersion() {
        final Map<Long, Long> result = new HashMap<>();

        // Rows come back in Data._ID order and put overwrites, so a contact with several photo
        // rows keeps the version from the last one returned. Rows (contact 7, version 2) then
        // (contact 7, version 5) leave 7 mapped to 5.
        final Cursor cursor = ContentResolverUtils.queryOrdered(
                ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA_VERSION},
                ContactsContract.Data.MIMETYPE + "=?",      // WHERE mimetype = photo
                new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE},
                new String[]{ContactsContract.Data._ID}
        );
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    try {
                        final long contactId = cursor.getLong(0);
                        final long dataVersion = cursor.getLong(1);
                        result.put(contactId, dataVersion);
                    } catch (IllegalStateException e) {
                        StateErrorLogger.logError(e, StringBuilderUtils.builderOf("Unable to read contact. Reason:"), LOG_TAG, "loadContactPhotosDataVersion");
                    }
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    @Contact.DisplayNameSource
    public static int mapRawContactType(int rawContactType) {
        // Converts the provider's DisplayNameSources value into this app's @DisplayNameSource
        // code, for example PHONE to 3 and STRUCTURED_NAME to 2; any unlisted value, such as
        // UNDEFINED, maps to 0.
        switch (rawContactType) {
            case ContactsContract.DisplayNameSources.EMAIL:
                return 6;
            case ContactsContract.DisplayNameSources.PHONE:
                return 3;
            case ContactsContract.DisplayNameSources.ORGANIZATION:
                return 4;
            case ContactsContract.DisplayNameSources.NICKNAME:
                return 5;
            case ContactsContract.DisplayNameSources.STRUCTURED_PHONETIC_NAME:
                return 1;
            case ContactsContract.DisplayNameSources.STRUCTURED_NAME:
                return 2;
            default:
                return 0;
        }
    }
}
