package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Pair;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.IMMSProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Stores MMS PDUs in the phone's MMS store (content://mms: the pdu row, its addr and part rows)
 * and loads them back, through the SqliteWrapper of the caller.
 */
public class PduPersister {

    /**
     * Log tag passed to ReportManagerAPI for the debug and warn messages below.
     */
    private static final String TAG = "COMLib.PduPersister";

    /** The address fields, in the order they are stored. */
    public static final int[] ADDRESS_TYPES = {CommandHeader.BCC, CommandHeader.CC, CommandHeader.FROM, CommandHeader.TO};

    /** The URIs whose headers are being written; a second writer waits on it. */
    public static final UpdatingLock updatingLock = new UpdatingLock();

    public final Context context;
    public final ContentResolver contentResolver;
    /**
     * Declared as the interface but used only through db(), which casts it to SqliteWrapperImpl,
     * so a caller must pass that implementation or the first store access throws
     * ClassCastException.
     */
    public final SqliteWrapper sqliteWrapper;
    /**
     * May be null; persist then skips the slot column entirely.
     */
    public final DeviceController deviceController;

    /**
     * Which store rows are being written, so that a second update of one message waits.
     */
    public static final class UpdatingLock {
        /**
         * Guarded by the UpdatingLock monitor: every access happens inside one of the synchronized
         * methods below.
         */
        private final Set<Uri> updating = new HashSet<>();

        public synchronized boolean isUpdating(Uri uri) {
            return updating.contains(uri);
        }

        public synchronized void markUpdating(Uri uri) {
            updating.add(uri);
        }

        /**
         * The URI is removed before notifyAll, so any thread waiting on this lock's monitor that
         * rechecks isUpdating after waking sees it gone.
         */
        public synchronized void markUpdated(Uri uri) {
            updating.remove(uri);
            notifyAll();
        }
    }

    private PduPersister(Context context, DeviceController deviceController, SqliteWrapper sqliteWrapper) {
        this.context = context;
        this.contentResolver = context.getContentResolver();
        this.deviceController = deviceController;
        this.sqliteWrapper = sqliteWrapper;
    }

    /**
     * Returns a fresh instance on each call; nothing is cached, so instances share only the static
     * updatingLock.
     */
    public static PduPersister getInstance(Context context, DeviceController deviceController, SqliteWrapper sqliteWrapper) {
        return new PduPersister(context, deviceController, sqliteWrapper);
    }

    private SqliteWrapperImpl db() {
        return (SqliteWrapperImpl) sqliteWrapper;
    }

    /**
     * Text of a header as the store keeps it (ISO-8859-1, byte for byte).
     */
    public static String encodeBytes(byte[] data) {
        // ISO-8859-1 maps each byte 0 to 255 to exactly one char, so decodeBytes(encodeBytes(b))
        // gives back b; for example, byte 0xE9 becomes char U+00E9 and back again.
        return data == null ? null : new String(data, StandardCharsets.ISO_8859_1);
    }

    private static byte[] decodeBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * Same as the full persist, with a thread id created and the read flag left to the store's
     * default.
     */
    public Uri persist(SettingsWrapper pdu, Uri uri, int slotId) throws LibraryException {
        return persist(pdu, uri, slotId, true, null);
    }

    /**
     * Inserts the PDU into the box that uri names and returns the new row's URI.
     *
     * @param slotId         the SIM slot, stored in the provider's slot column when it has one
     * @param createThreadId whether the row gets the thread of its addresses
     * @param read           the read flag to store, or null to leave the store's default
     */
    public Uri persist(SettingsWrapper pdu, Uri uri, int slotId, boolean createThreadId, Boolean read)
            throws LibraryException {
        if (uri == null) {
            throw new LibraryException("Uri may not be null.");
        }
        int box = boxOf(uri);
        if (box == 0) {
            throw new LibraryException("Bad destination, must be one of content://mms/inbox, sent, drafts, outbox.");
        }
        CommandHeader headers = pdu.settings;
        ContentValues values = new ContentValues();
        // Absent text fields are left out of the row rather than stored as null.
        putText(values, "m_id", headers.getTextString(CommandHeader.MESSAGE_ID));
        putText(values, "tr_id", headers.getTextString(CommandHeader.TRANSACTION_ID));
        putText(values, "ct_l", headers.getTextString(CommandHeader.CONTENT_LOCATION));
        putText(values, "ct_t", headers.getTextString(CommandHeader.CONTENT_TYPE));
        putText(values, "m_cls", headers.getTextString(CommandHeader.MESSAGE_CLASS));
        putEncoded(values, "sub", "sub_cs", headers.getEncodedStringValue(CommandHeader.SUBJECT));
        putEncoded(values, "retr_txt", "retr_txt_cs", headers.getEncodedStringValue(CommandHeader.RETRIEVE_TEXT));
        // Unlike subject and retrieve text, the response text has no charset column, so only its
        // bytes are stored; load reads it back with UTF_8 as its charset.
        EncodedStringValue responseText = headers.getEncodedStringValue(CommandHeader.RESPONSE_TEXT);
        if (responseText != null) {
            values.put("resp_txt", encodeBytes(responseText.getTextBytes()));
        }
        // putOctet treats 0 as unset and leaves the column out, and loadOctet likewise skips 0, so
        // a 0 value never round-trips.
        putOctet(values, "m_type", headers, CommandHeader.MESSAGE_TYPE);
        putOctet(values, "v", headers, CommandHeader.MMS_VERSION);
        putOctet(values, "d_rpt", headers, CommandHeader.DELIVERY_REPORT);
        putOctet(values, "pri", headers, CommandHeader.PRIORITY);
        putOctet(values, "rr", headers, CommandHeader.READ_REPORT);
        putOctet(values, "rpt_a", headers, CommandHeader.REPORT_ALLOWED);
        putOctet(values, "resp_st", headers, CommandHeader.RESPONSE_STATUS);
        putOctet(values, "st", headers, CommandHeader.STATUS);
        putOctet(values, "retr_st", headers, CommandHeader.RETRIEVE_STATUS);
        putOctet(values, "read_status", headers, CommandHeader.READ_STATUS);
        putOctet(values, "ct_cls", headers, CommandHeader.CONTENT_CLASS);
        // A date of -1 means unset, and the current time in seconds is used instead; for example,
        // 12,345,678 ms becomes 12,345.
        long date = headers.getLongInteger(CommandHeader.DATE);
        values.put("date", date != -1 ? date : System.currentTimeMillis() / 1000L);
        long size = headers.getLongInteger(CommandHeader.MESSAGE_SIZE);
        if (size != -1) {
            values.put("m_size", size);
        }
        // Expiry is a pair of a kind and a number of seconds; the casts expect both halves to be
        // Numbers and throw ClassCastException otherwise.
        Object expiry = headers.getObject(CommandHeader.EXPIRY);
        if (expiry instanceof Pair) {
            Pair<?, ?> pair = (Pair<?, ?>) expiry;
            long seconds = ((Number) pair.second).longValue();
            // With kind 129 the seconds are treated as an offset from the message date (or from
            // now), so (129, 3600) with date 1000 stores exp 4600; any other kind stores the
            // seconds as they are.
            if (((Number) pair.first).intValue() == 129) {
                seconds += (date != -1 ? date : System.currentTimeMillis() / 1000L);
            }
            values.put("exp", seconds);
        }
        values.put("msg_box", box);
        // read and seen are always set together, to the same value.
        if (read != null) {
            values.put("read", read ? 1 : 0);
            values.put("seen", read ? 1 : 0);
        }
        // The slot column is written only when the device's MMS provider names one; the column
        // name passes through translateSubId and the slot id through convertSlotIdToDBValue.
        if (deviceController != null) {
            IMMSProvider provider = deviceController.getMMSProvider();
            String slotColumn = provider == null ? null : provider.getSlotIdDBColumnName();
            if (slotColumn != null) {
                values.put(db().translateSubId(slotColumn), provider.convertSlotIdToDBValue(slotId));
            }
        }
        // Inbox rows (box 1) are threaded by their sender and every other box by the union of TO,
        // CC and BCC, so a message to A with CC B joins the thread of {A, B}. The set drops
        // duplicates.
        if (createThreadId) {
            Set<String> recipients = new HashSet<>();
            if (box == 1) {
                EncodedStringValue from = headers.getEncodedStringValue(CommandHeader.FROM);
                if (from != null) {
                    recipients.add(from.getString());
                }
            } else {
                for (int type : new int[]{CommandHeader.TO, CommandHeader.CC, CommandHeader.BCC}) {
                    EncodedStringValue[] addresses = headers.getEncodedStringValues(type);
                    if (addresses != null) {
                        for (EncodedStringValue address : addresses) {
                            recipients.add(address.getString());
                        }
                    }
                }
            }
            // Empty addresses and the literal insert-address-token are removed so they never
            // select a thread; if nothing is left, the row gets no thread_id.
            recipients.remove("");
            recipients.remove("insert-address-token");
            if (!recipients.isEmpty()) {
                values.put("thread_id", ThreadIds.getOrCreateThreadId(context, recipients, sqliteWrapper));
            }
        }
        // The pdu row must exist before addresses and parts, because both are keyed by its id; a
        // null result aborts before any child row is written.
        Uri result = db().safeInsert(context, contentResolver, uri, values);
        if (result == null) {
            throw new LibraryException("persist() failed: return null.");
        }
        long msgId = ContentUris.parseId(result);
        // FROM is a single value, so it is wrapped in a one-element array, while the other types
        // are already arrays; rows are inserted in ADDRESS_TYPES order.
        for (int type : ADDRESS_TYPES) {
            EncodedStringValue[] addresses = type == CommandHeader.FROM
                    ? (headers.getEncodedStringValue(type) == null ? null
                            : new EncodedStringValue[]{headers.getEncodedStringValue(type)})
                    : headers.getEncodedStringValues(type);
            if (addresses != null) {
                insertAddresses(msgId, type, addresses);
            }
        }
        // Only a RecordWrapper carries a body. Parts are inserted in body order, and a failing
        // part throws after the pdu row, its addresses and the earlier parts are already stored.
        if (pdu instanceof RecordWrapper && ((RecordWrapper) pdu).body != null) {
            EntryRegistry body = ((RecordWrapper) pdu).body;
            for (int i = 0; i < body.size(); i++) {
                persistPart(body.get(i), msgId);
            }
        }
        ReportManagerAPI.debug(TAG, "persist | uri=" + result);
        return result;
    }

    private static void putText(ContentValues values, String column, byte[] value) {
        if (value != null) {
            values.put(column, encodeBytes(value));
        }
    }

    private static void putEncoded(ContentValues values, String column, String charsetColumn, EncodedStringValue value) {
        if (value != null) {
            values.put(column, encodeBytes(value.getTextBytes()));
            values.put(charsetColumn, value.getCharacterSet());
        }
    }

    /**
     * Reads the octet even when unset and relies on 0 meaning absent.
     */
    private static void putOctet(ContentValues values, String column, CommandHeader headers, int field) {
        int value = headers.getOctet(field);
        if (value != 0) {
            values.put(column, value);
        }
    }

    /**
     * The box number of the store for a box URI: 1 inbox, 2 sent, 3 drafts, 4 outbox; 0 for any
     * other URI.
     */
    private static int boxOf(Uri uri) {
        // A URI with no path is treated as an empty path and yields 0.
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.startsWith("/inbox")) {
            return 1;
        } else if (path.startsWith("/sent")) {
            return 2;
        } else if (path.startsWith("/drafts")) {
            return 3;
        } else if (path.startsWith("/outbox")) {
            return 4;
        }
        return 0;
    }

    /**
     * Inserts one addr row per non-null address; null entries are skipped, and insert results are
     * not checked, so one failed insert does not stop the loop.
     */
    public void insertAddresses(long msgId, int type, EncodedStringValue[] addresses) {
        Uri uri = Uri.parse("content://mms/" + msgId + "/addr");
        for (EncodedStringValue address : addresses) {
            if (address == null) {
                continue;
            }
            ContentValues values = new ContentValues(3);
            values.put("address", encodeBytes(address.getTextBytes()));
            values.put("charset", address.getCharacterSet());
            values.put("type", type);
            db().safeInsert(context, contentResolver, uri, values);
        }
    }

    private void persistPart(SharedEntry part, long msgId) throws LibraryException {
        ContentValues values = new ContentValues();
        values.put("mid", msgId);
        byte[] type = part.getContentType();
        if (type == null) {
            throw new LibraryException("MIME type of the part must be set.");
        }
        String contentType = new String(type);
        values.put("ct", contentType);
        if (part.getCharset() != 0) {
            values.put("chset", part.getCharset());
        }
        putText(values, "name", part.getName());
        putText(values, "fn", part.getFilename());
        putText(values, "cid", part.getContentId());
        putText(values, "cl", part.getContentLocation());
        putText(values, "ctt_t", part.getContentTransferEncoding());
        boolean text = contentType.startsWith("text/") || "application/smil".equals(contentType);
        if (text && part.getData() != null) {
            // A charset of 0 means none was set, so the bytes are decoded as UTF-8.
            values.put("text", new EncodedStringValue(part.getCharset() == 0 ? EncodedStringValue.UTF_8 : part.getCharset(),
                    part.getData()).getString());
        }
        Uri partUri = db().safeInsert(context, contentResolver, Uri.parse("content://mms/" + msgId + "/part"), values);
        if (partUri == null) {
            throw new LibraryException("Failed to persist part, return null.");
        }
        // Text parts are complete after the insert, and no stream is opened for them.
        if (text) {
            return;
        }
        byte[] data = part.getData();
        // Inline data takes priority over dataUri; if both are null, the stream is opened and
        // closed empty. try-with-resources closes both streams even when a write fails.
        try (OutputStream out = contentResolver.openOutputStream(partUri)) {
            if (out == null) {
                return;
            }
            if (data != null) {
                out.write(data);
            } else if (part.dataUri != null) {
                try (InputStream in = contentResolver.openInputStream(part.dataUri)) {
                    if (in != null) {
                        byte[] buffer = new byte[8192];
                        int read;
                        // read() returns -1 at end of stream, and the loop copies up to 8 KiB per
                        // pass; for example, 20000 bytes go as 8192, 8192 and 3616.
                        while ((read = in.read(buffer)) > 0) {
                            out.write(buffer, 0, read);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Stream failures surface as LibraryException after the part row has already been
            // inserted.
            throw new LibraryException(e);
        }
    }

    /**
     * The PDU stored at uri, of the class of its message type.
     */
    public SettingsWrapper load(Uri uri) throws LibraryException {
        Cursor cursor = db().safeQuery(context, contentResolver, uri, null, null, null, null);
        CommandHeader headers = new CommandHeader();
        long msgId;
        // The cursor is closed in finally before addresses and parts are queried, so only one
        // cursor is open at a time.
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new LibraryException("Bad uri: " + uri);
            }
            msgId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            loadText(cursor, "m_id", headers, CommandHeader.MESSAGE_ID);
            loadText(cursor, "tr_id", headers, CommandHeader.TRANSACTION_ID);
            loadText(cursor, "ct_l", headers, CommandHeader.CONTENT_LOCATION);
            loadText(cursor, "ct_t", headers, CommandHeader.CONTENT_TYPE);
            loadText(cursor, "m_cls", headers, CommandHeader.MESSAGE_CLASS);
            loadEncoded(cursor, "sub", "sub_cs", headers, CommandHeader.SUBJECT);
            loadEncoded(cursor, "retr_txt", "retr_txt_cs", headers, CommandHeader.RETRIEVE_TEXT);
            loadEncoded(cursor, "resp_txt", null, headers, CommandHeader.RESPONSE_TEXT);
            // Only the octet setters throw SettingException here, and it is rethrown as
            // LibraryException.
            try {
                loadOctet(cursor, "m_type", headers, CommandHeader.MESSAGE_TYPE);
                loadOctet(cursor, "v", headers, CommandHeader.MMS_VERSION);
                loadOctet(cursor, "d_rpt", headers, CommandHeader.DELIVERY_REPORT);
                loadOctet(cursor, "pri", headers, CommandHeader.PRIORITY);
                loadOctet(cursor, "rr", headers, CommandHeader.READ_REPORT);
                loadOctet(cursor, "rpt_a", headers, CommandHeader.REPORT_ALLOWED);
                loadOctet(cursor, "resp_st", headers, CommandHeader.RESPONSE_STATUS);
                loadOctet(cursor, "st", headers, CommandHeader.STATUS);
                loadOctet(cursor, "retr_st", headers, CommandHeader.RETRIEVE_STATUS);
                loadOctet(cursor, "read_status", headers, CommandHeader.READ_STATUS);
                loadOctet(cursor, "ct_cls", headers, CommandHeader.CONTENT_CLASS);
            } catch (SettingException e) {
                throw new LibraryException(e);
            }
            loadLong(cursor, "date", headers, CommandHeader.DATE);
            loadLong(cursor, "m_size", headers, CommandHeader.MESSAGE_SIZE);
            // exp is loaded with kind 128 and the stored seconds, so an expiry persisted as (129,
            // 3600) at date 1000 comes back as (128, 4600).
            int exp = cursor.getColumnIndex("exp");
            if (exp >= 0 && !cursor.isNull(exp)) {
                headers.setObject(new Pair<>(128, cursor.getLong(exp)), CommandHeader.EXPIRY);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        loadAddresses(msgId, headers);
        // Only types 128 and 132 load their parts; the other types carry headers only.
        int type = headers.getOctet(CommandHeader.MESSAGE_TYPE);
        EntryRegistry body = null;
        if (type == 128 || type == 132) {
            body = loadParts(msgId);
        }
        // The numeric message type alone picks the PDU class; a missing or 0 m_type falls to the
        // default and throws.
        switch (type) {
            case 128:
                return new SendReq(headers, body);
            case 129:
                return new ResponseMessage(headers);
            case 130:
                return new NotificationIndication(headers);
            case 131:
                return new NotifyRespPdu(headers);
            case 132:
                return new CardCommand(headers, body);
            case 133:
                return new PduMessage(headers);
            case 134:
                return new SecureMessage(headers);
            case 135:
                return new ContactRecordEncoder(headers);
            case 136:
                return new DataValueHolder(headers);
            default:
                throw new LibraryException("Unrecognized PDU type: " + type);
        }
    }

    /**
     * A missing column and a null value both leave the field unset.
     */
    private static void loadText(Cursor cursor, String column, CommandHeader headers, int field) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            headers.setTextString(decodeBytes(cursor.getString(index)), field);
        }
    }

    /**
     * The charset defaults to UTF_8 when there is no charset column, as for resp_txt, or when it
     * holds null.
     */
    private static void loadEncoded(Cursor cursor, String column, String charsetColumn, CommandHeader headers, int field) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            int charsetIndex = charsetColumn == null ? -1 : cursor.getColumnIndex(charsetColumn);
            int charset = charsetIndex >= 0 && !cursor.isNull(charsetIndex) ? cursor.getInt(charsetIndex) : EncodedStringValue.UTF_8;
            headers.setEncodedStringValue(new EncodedStringValue(charset, decodeBytes(cursor.getString(index))), field);
        }
    }

    /**
     * Skips 0 to mirror putOctet, so only non-zero values reach setOctet, which may reject them.
     */
    private static void loadOctet(Cursor cursor, String column, CommandHeader headers, int field) throws SettingException {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index) && cursor.getInt(index) != 0) {
            headers.setOctet(cursor.getInt(index), field);
        }
    }

    private static void loadLong(Cursor cursor, String column, CommandHeader headers, int field) {
        int index = cursor.getColumnIndex(column);
        if (index >= 0 && !cursor.isNull(index)) {
            headers.setLongInteger(cursor.getLong(index), field);
        }
    }

    /**
     * A FROM row is set, so a later one replaces an earlier one, while TO, CC and BCC rows are
     * appended in cursor order. Rows of any other type, or with a null address, are ignored. A
     * null cursor leaves the headers without addresses.
     */
    private void loadAddresses(long msgId, CommandHeader headers) {
        Cursor cursor = db().safeQuery(context, contentResolver, Uri.parse("content://mms/" + msgId + "/addr"),
                new String[]{"address", "charset", "type"}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String address = cursor.getString(0);
                if (address == null) {
                    continue;
                }
                EncodedStringValue value = new EncodedStringValue(cursor.isNull(1) ? EncodedStringValue.UTF_8 : cursor.getInt(1),
                        decodeBytes(address));
                int type = cursor.getInt(2);
                if (type == CommandHeader.FROM) {
                    headers.setEncodedStringValue(value, type);
                } else if (type == CommandHeader.TO || type == CommandHeader.CC || type == CommandHeader.BCC) {
                    headers.appendEncodedStringValue(value, type);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds one SharedEntry per part row in cursor order and returns an empty registry if the
     * query gives no cursor.
     */
    private EntryRegistry loadParts(long msgId) throws LibraryException {
        EntryRegistry body = new EntryRegistry();
        Cursor cursor = db().safeQuery(context, contentResolver, Uri.parse("content://mms/" + msgId + "/part"),
                null, null, null, null);
        if (cursor == null) {
            return body;
        }
        try {
            while (cursor.moveToNext()) {
                SharedEntry part = new SharedEntry();
                // Each part keeps its store URI in dataUri, so persistPart can later copy its data
                // from there when the data is null.
                long partId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                String contentType = stringOf(cursor, "ct");
                if (contentType == null) {
                    throw new LibraryException("Content-Type must be set.");
                }
                part.setContentType(contentType.getBytes());
                int charset = cursor.getColumnIndex("chset");
                if (charset >= 0 && !cursor.isNull(charset)) {
                    part.setCharset(cursor.getInt(charset));
                }
                part.setName(decodeBytes(stringOf(cursor, "name")));
                part.setFilename(decodeBytes(stringOf(cursor, "fn")));
                part.setContentId(decodeBytes(stringOf(cursor, "cid")));
                part.setContentLocation(decodeBytes(stringOf(cursor, "cl")));
                part.setContentTransferEncoding(decodeBytes(stringOf(cursor, "ctt_t")));
                Uri partUri = Uri.parse("content://mms/part/" + partId);
                part.dataUri = partUri;
                // Rows with a text column get their data by re-encoding the text with the part's
                // charset (UTF-8 when the charset is 0 or unsupported); other rows read their
                // whole stream from the part URI into memory.
                String text = stringOf(cursor, "text");
                if (text != null) {
                    int mib = part.getCharset() == 0 ? EncodedStringValue.UTF_8 : part.getCharset();
                    try {
                        part.setData(text.getBytes(CharsetMibTable.getCharsetName(mib)));
                    } catch (java.io.UnsupportedEncodingException e) {
                        part.setData(text.getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    try (InputStream in = contentResolver.openInputStream(partUri)) {
                        if (in != null) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) > 0) {
                                out.write(buffer, 0, read);
                            }
                            part.setData(out.toByteArray());
                        }
                    } catch (IOException | RuntimeException e) {
                        ReportManagerAPI.warn(TAG, "loadParts | no data for part " + partId, e);
                    }
                }
                body.register(part);
            }
        } finally {
            cursor.close();
        }
        return body;
    }

    /**
     * Returns null both when the column is absent and when its value is null.
     */
    private static String stringOf(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    /**
     * Moves the message to the box that to names and gives its URI there.
     */
    public Uri move(Uri from, Uri to) throws LibraryException {
        long msgId = ContentUris.parseId(from);
        int box = boxOf(to);
        if (msgId == -1 || box == 0) {
            throw new LibraryException("Error! ID of the message: -1.");
        }
        ContentValues values = new ContentValues(1);
        values.put("msg_box", box);
        // Only msg_box changes, and the row keeps its id; the update count is not checked.
        db().safeUpdate(context, contentResolver, from, values, null, null);
        return ContentUris.withAppendedId(to, msgId);
    }

    /**
     * Tells the store's observers that the conversations changed: of one thread, or all of them
     * for a thread id below 0.
     */
    public void notifyChange(long threadId, long msgId) {
        // Any negative thread id notifies the root of the combined store instead of a single
        // conversation.
        Uri uri = threadId < 0 ? Uri.parse("content://mms-sms/")
                : Uri.parse("content://mms-sms/conversations/" + threadId);
        contentResolver.notifyChange(uri, null);
        // A message id of 0 or below skips the per-message notification.
        if (msgId > 0) {
            contentResolver.notifyChange(ContentUris.withAppendedId(Uri.parse("content://mms"), msgId), null);
        }
    }

    /**
     * The pending MMS operations due by dueTime (milliseconds), earliest first.
     */
    public Cursor getPendingMessages(long dueTime) {
        // Selects rows whose err_type is below 10 and whose due_time is at most dueTime, ordered
        // by due_time ascending.
        return db().safeQuery(context, contentResolver, MmsSmsContract.Pending.pendingUri, null,
                "err_type < ? AND due_time <= ?", new String[]{"10", String.valueOf(dueTime)}, "due_time");
    }

    /**
     * Moves a pending operation's due time timeout milliseconds from now.
     */
    public void updatePendingRetryTime(long pendingId, long timeout) {
        // The new due time is absolute, now plus timeout; for example, a timeout of 60000 at now
        // 1000 gives 61000.
        ContentValues values = new ContentValues(1);
        values.put("due_time", System.currentTimeMillis() + timeout);
        db().safeUpdate(context, contentResolver, MmsSmsContract.Pending.pendingUri, values, "_id = ?",
                new String[]{String.valueOf(pendingId)});
    }
}
