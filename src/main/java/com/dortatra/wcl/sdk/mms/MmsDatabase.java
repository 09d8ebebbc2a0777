/*
 * Reads and writes MMS rows through Android content providers, and keeps a separate sync table
 * that links each native MMS row id to a network message id. Lookups go through the injected
 * SqliteWrapper, cast to SqliteWrapperImpl, against MmsContract URIs or the parts and addr
 * sub-tables. Rows written by storeNativeIdNetworkIdLink are read back by loadNativeId,
 * loadNetworkId and loadSyncPendingNativeIds. Cursors are closed in finally blocks. Many methods
 * log failures and return a sentinel instead: -1, 0, null, an empty string or an empty list.
 */
package com.dortatra.wcl.sdk.mms;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataValueHolder;
import unnamed.MmsContract;
import unnamed.PduPersister;
import unnamed.SecureMessage;
import unnamed.SettingsWrapper;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;
import unnamed.SyncUris;

public class MmsDatabase {

    /**
     * Log tag passed to every ReportManagerAPI call in this class.
     */
    private static final String TAG = "COMLib" + ".Sync.Live.MMSDatabase";

    /**
     * Declared as the interface, but every use casts it to SqliteWrapperImpl, so any other
     * implementation throws ClassCastException on the first call.
     */
    private final SqliteWrapper mSqliteWrapper;

    private final DeviceController mDeviceController;

    /**
     * Its content resolver serves every query, update and delete here; it is assigned only in the
     * constructor.
     */
    private Context mContext = null;

    /**
     * Stores the collaborators without checking them, so a null context fails only when a method
     * first uses it.
     */
    public MmsDatabase(Context context, DeviceController deviceController, SqliteWrapper sqliteWrapper) {
        mContext = context;
        mSqliteWrapper = sqliteWrapper;
        mDeviceController = deviceController;
    }

    public int deleteMmsContentFromDatabaseInternal(final String nativeId) {
        ReportManagerAPI.debug(TAG, "deleteMmsContentFromDatabaseInternal | nativeId=" + nativeId);

        if (TextUtils.isEmpty(nativeId)) {
            return 0;
        }

        Cursor c = null;
        // The parts table is addressed by a fixed URI here, not through MmsContract.
        Uri partURI = Uri.parse("content://mms/part");
        String selection = Telephony.Mms.Part.MSG_ID + " = ?";
        String[] selectionArgs = new String[] {nativeId};

        try {
            c =
                ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                        mContext,
                        mContext.getContentResolver(),
                        partURI,
                        new String[] {Telephony.Mms.Part._ID},
                        selection,
                        selectionArgs,
                        null);

            // A null cursor and an empty result both return 0 before the loop; the do-while below
            // relies on moveToFirst having already placed the cursor on the first row.
            if (c == null || !c.moveToFirst()) {
                ReportManagerAPI.warn(TAG, "deleteMmsContentFromDatabaseInternal | no part found");
                return 0;
            }

            int totalRows = 0;
            // The do-while has no braces, so its body is the single try statement below.
            do
                try {
                    long partId = c.getLong(0);

                    Uri mmsPartUri = Uri.parse("content://mms/part/" + partId);
                    int rows = ((SqliteWrapperImpl) mSqliteWrapper).safeDelete(mContext, mContext.getContentResolver(), mmsPartUri, null, null);
                    totalRows += rows;
                } catch (Throwable e) {
                    ReportManagerAPI.warn(TAG, "deleteMmsContentFromDatabaseInternal | unable to delete MMS content");
                }
            while (c.moveToNext());

            return totalRows;

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Deletes the message row at MmsContract.baseUri/<nativeId> and returns the provider's row
     * count, or 0 for an empty id or any exception.
     */
    public int deleteMmsFromDatabaseInternal(final String nativeId) {
        ReportManagerAPI.debug(TAG, "deleteMmsFromDatabaseInternal | nativeId=" + nativeId);

        if (TextUtils.isEmpty(nativeId)) {
            return 0;
        }

        try {
            final Uri uri = MmsContract.baseUri.buildUpon().appendPath(nativeId).build();
            return ((SqliteWrapperImpl) mSqliteWrapper).safeDelete(mContext, mContext.getContentResolver(), uri, null, null);

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "deleteMmsFromDatabaseInternal", e);
            return 0;
        }
    }

    /**
     * Reports whether the query on uri yields at least one row. A null cursor, an empty result or
     * an exception all give false. Only _ID is projected because no column value is read.
     */
    public boolean existsOnDatabase(final Uri uri) {

        Cursor c = null;
        try {
            c =
                ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                        mContext, mContext.getContentResolver(), uri, new String[] {BaseColumns._ID}, null, null, null);

            // The return sits inside the try, so the finally block still closes the cursor before
            // the value is handed back.
            return c != null && c.moveToNext();

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "existsOnDatabase | uri=" + uri, e);

        } finally {
            if (c != null) {
                c.close();
            }
        }

        return false;
    }

    /**
     * Finds the _ID of the MMS row whose message-id column equals the id text from the PDU and
     * whose message type is 128. It returns -1 when no row matches, or when more than one does.
     * The query is not wrapped in a try, so exceptions from it reach the caller.
     */
    public long findMessageId(final SettingsWrapper pdu, final int messageType) {

        long messageId = -1;

        String mmsId = null;
        // message type 134 carries the id in a different PDU class than the others
        if (messageType == 134) {
            // new String(byte[]) decodes with the platform default charset, so the text must match
            // the stored message id under that charset.
            mmsId = new String(((SecureMessage)pdu).getPayload());
        } else {
            mmsId = new String(((DataValueHolder)pdu).getBytes());
        }

        String[] selectionArgs = {mmsId};

        // The message type is written into the clause as a literal, while the id text is bound as
        // a selection argument.
        String where = "(" + Telephony.Mms.MESSAGE_ID + " = ?" + " AND " + Telephony.Mms.MESSAGE_TYPE + " = "
                       + 128 + ")";

        Cursor c =
            ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                    mContext,
                    mContext.getContentResolver(),
                    MmsContract.baseUri,
                    new String[] {Telephony.Mms._ID},
                    where,
                    selectionArgs,
                    null);

        if (c != null) {
            try {
                // Requiring exactly one row means duplicate message ids give -1 instead of an
                // arbitrary pick.
                if ((c.getCount() == 1) && c.moveToFirst()) {
                    messageId = c.getLong(0);
                }
            } finally {
                c.close();
            }
        }

        return messageId;
    }

    /**
     * Public shortcut that fixes the message type at 128. The private overload takes the first
     * matching row without any uniqueness check.
     */
    public long findNativeIdByMessageId(final String messageId) {
        return findNativeIdByMessageId(messageId, 128);
    }

    /**
     * Same lookup and the same exactly-one rule as findMessageId, but it projects THREAD_ID, so
     * the local messageId ends up holding the thread id, or -1.
     */
    public long findThreadId(final SettingsWrapper pdu, final int messageType) {

        long messageId = -1;

        String mmsId = null;
        // message type 134 carries the id in a different PDU class than the others
        if (messageType == 134) {
            mmsId = new String(((SecureMessage)pdu).getPayload());
        } else {
            mmsId = new String(((DataValueHolder)pdu).getBytes());
        }

        String[] selectionArgs = {mmsId};

        String where = "(" + Telephony.Mms.MESSAGE_ID + " = ?" + " AND " + Telephony.Mms.MESSAGE_TYPE + " = "
                       + 128 + ")";

        Cursor c =
            ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                    mContext,
                    mContext.getContentResolver(),
                    MmsContract.baseUri,
                    new String[] {Telephony.Mms.THREAD_ID},
                    where,
                    selectionArgs,
                    null);

        if (c != null) {
            try {
                if ((c.getCount() == 1) && c.moveToFirst()) {
                    messageId = c.getLong(0);
                }
            } finally {
                c.close();
            }
        }

        return messageId;
    }

    /**
     * Returns the DATE of the row at baseUri/<nativeId> in milliseconds, but only when that row
     * has allow_autoaccept = 1. Otherwise, or on error, it returns -1. A stored 42 comes back as
     * 42000.
     */
    public long getAutoAcceptMmsDateMillis(final long nativeId) {

        long retVal = -1;

        Cursor cursor = null;
        try {
            // ContentUris.withAppendedId gives baseUri/<nativeId>, so the selection only filters
            // that single row.
            final Uri targetTelephonyUri = ContentUris.withAppendedId(MmsContract.baseUri, nativeId);

            String msgTypeSelector = "allow_autoaccept" + " = 1";

            cursor =
                ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                        mContext,
                        mContext.getContentResolver(),
                        targetTelephonyUri,
                        new String[] {Telephony.Mms.DATE},
                        msgTypeSelector,
                        null,
                        null);
            if (cursor != null && cursor.moveToFirst()) {
                retVal = cursor.getLong(0);
                // stored in seconds
                retVal = retVal * 1000;
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error:" + e, e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return retVal;
    }

    /**
     * Returns the address of the first addr row with type 137 for this message, or "" when there
     * is none or reading fails. The query runs before the try, so an exception thrown by the query
     * itself is not caught here.
     */
    public String getMessageFromAddress(final long nativeId) {

        final Uri uri =
            Uri.parse(MmsContract.baseUri.toString() + "/" + nativeId + "/addr");
        final String whereClause = Telephony.Mms.Addr.TYPE + " = ?";
        // address type of the sender
        final String[] whereArgs = {String.valueOf(137)};

        Cursor cursor =
            ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                    mContext,
                    mContext.getContentResolver(),
                    uri,
                    new String[] {Telephony.Mms.Addr.ADDRESS},
                    whereClause,
                    whereArgs,
                    null);
        try {
            if ((cursor != null) && cursor.moveToFirst()) {

                return cursor.getString(0);
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "getMessageFromAddress", e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return "";
    }

    /**
     * Collects the address of every addr row with type 151, in cursor order, and skips null
     * addresses. With no rows it returns an empty list, never null. As in getMessageFromAddress,
     * the query itself sits outside the try.
     */
    public ArrayList<String> getMessageToAddresses(final long nativeId) {

        final Uri uri =
            Uri.parse(MmsContract.baseUri.toString() + "/" + nativeId + "/addr");

        final ArrayList<String> addresses = new ArrayList();
        String whereClause = Telephony.Mms.Addr.TYPE + " = ?";
        // address type of the recipients
        String[] whereArgs = {String.valueOf(151)};

        Cursor cursor =
            ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                    mContext,
                    mContext.getContentResolver(),
                    uri,
                    new String[] {Telephony.Mms.Addr.ADDRESS},
                    whereClause,
                    whereArgs,
                    null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String address = cursor.getString(0);
                    if (address != null) {
                        addresses.add(address);
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "getMessageToAddresses", e);

        } finally {

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return addresses;
    }

    /**
     * Maps native row ids to message-id values with a single IN query; the Long ids are joined
     * with commas into the clause. The result follows cursor order, not input order. Ids with no
     * row are simply absent, so the output can be shorter than the input. On an exception it
     * returns whatever was collected before the failure.
     */
    public List<String> getMmsMessageIds(final List<Long> nativeIds) {
        List<String> networkIds = new ArrayList<String>();

        Cursor cursor = null;
        try {

            cursor =
                ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                        mContext,
                        mContext.getContentResolver(),
                        MmsContract.baseUri,
                        null,
                        Telephony.Mms._ID + " IN (" + TextUtils.join(",", nativeIds) + ")",
                        null,
                        null);

            // The index is looked up once. If the column is missing, getColumnIndex gives -1, the
            // loop is skipped and the list stays empty.
            final int mmsIdIndex = cursor.getColumnIndex(Telephony.Mms.MESSAGE_ID);

            // A row whose message-id column is null adds a null entry, since getString's result is
            // added unchecked.
            if (cursor.moveToFirst() && mmsIdIndex >= 0) {
                do {
                    final String mmsId = cursor.getString(mmsIdIndex);
                    networkIds.add(mmsId);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error:" + e, e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return networkIds;
    }

    /**
     * Builds one (address, status) pair per recipient from MmsContract.reportStatusUri/<nativeId>.
     * Column 2 is read_status and column 1 is delivery_status, matching the projection order.
     * Recipients with no flag set are left out, so an empty list means that nothing is known yet,
     * that no rows were found, or that the query failed.
     */
    public List<Pair<String, MmsReportStatus> > getRecipientsReportStatus(final long nativeId) {
        final String projection[] =
            new String[] {
                Telephony.Mms.Addr.ADDRESS, "delivery_status", "read_status"
            };

        final List<Pair<String, MmsReportStatus> > deliveryReport = new ArrayList();

        Cursor cursor = null;
        try {
            final Uri uri =
                Uri.withAppendedPath(MmsContract.reportStatusUri, Long.toString(nativeId));

            cursor =
                ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                        mContext,
                        mContext.getContentResolver(),
                        uri,
                        projection,
                        null,
                        null,
                        null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String address = cursor.getString(0);

                    final MmsReportStatus reportStatus = new MmsReportStatus();
                    // recipient has read the message
                    if (cursor.getInt(2) == 128) {
                        reportStatus.read = true;
                        // A read recipient counts as delivered as well, and delivery_status is not
                        // consulted in that case.
                        reportStatus.delivered = true;
                    } else {

                        // If not read, delivery_status 129 sets delivered and 135 sets failed. Any
                        // other value leaves every flag false, so the recipient is dropped below.
                        // Example: read_status 0 and delivery_status 129 give delivered=true, and
                        // the pair is added.
                        if (cursor.getInt(1) == 129) {
                            reportStatus.delivered = true;
                        } else if (cursor.getInt(1) == 135) {
                            reportStatus.failed = true;
                        }
                    }

                    if (reportStatus.delivered || reportStatus.read || reportStatus.failed) {
                        deliveryReport.add(new Pair(address, reportStatus));
                    }
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error:" + e, e);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return deliveryReport;
    }

    /**
     * Looks up the native id linked to networkId through the sync URI path
     * nativeId/networkId/<networkId> and returns the first column of the first row. It returns
     * null for an empty id, when no row matches, or on error. The URI is built from COMLibApp's
     * context, while the query uses mContext's resolver.
     */
    @Nullable
    public String loadNativeId(final String networkId) {
        if (TextUtils.isEmpty(networkId)) {
            return null;
        }


        Cursor cursor = null;
        try {

            final Uri syncUri = SyncUris.getSyncUriBuilder(COMLibApp.getContext()).appendPath("nativeId").appendPath("networkId").appendPath(networkId).build();

            cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mContext.getContentResolver(), syncUri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "loadNativeId | unable to load nativeId | networkId=" + networkId, e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Mirror of loadNativeId: it builds the path networkId/nativeId/<nativeId> and returns the
     * first column of the first row, or null.
     */
    public String loadNetworkId(final String nativeId) {
        if (TextUtils.isEmpty(nativeId)) {
            return null;
        }

        Cursor cursor = null;
        try {

            final Uri syncUri = SyncUris.getSyncUriBuilder(COMLibApp.getContext()).appendPath("networkId").appendPath("nativeId").appendPath(nativeId).build();

            cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mContext.getContentResolver(), syncUri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "loadNetworkId | unable to load networkId | nativeId=" + nativeId, e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns the nativeId of every sync row with pendingSync = 1, in ascending _ID order. The
     * result is an empty list on error or when nothing is pending, never null.
     */
    @NonNull
    public List<String> loadSyncPendingNativeIds() {
        Cursor cursor = null;

        List<String> parameters = new ArrayList<String>();
        try {
            final Uri syncUri = SyncUris.getSyncUri(COMLibApp.getContext());

            cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mContext.getContentResolver(), syncUri, new String[] { "nativeId" }, "pendingSync" + " = ?", new String[] { "1" }, BaseColumns._ID + " ASC");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The id is read with getInt and turned back into text, so callers get its
                    // decimal form, not the raw stored string.
                    parameters.add(String.valueOf(cursor.getInt(0)));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "loadSyncPendingNativeIds | unable load sync pending native ids", e);

        } finally {

            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        return parameters;
    }

    public void markNativeMmsAsRead(String nativeId, long earliestDate, boolean read, boolean seen) {
        Uri uri;

        if (nativeId != null) {
            uri = Uri.parse("content://mms/" + nativeId);
        } else {
            uri = Uri.parse("content://mms");
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put("read", read ? 1 : 0);
        contentValues.put("seen", seen ? 1 : 0);

        String where = "read" + " == ?";
        String[] whereArgs;
        // earliestDate is compared with the raw DATE column, with no unit scaling.
        if (earliestDate > 0) {
            where += (" AND " + Telephony.Mms.DATE + " <= ?");
            whereArgs = new String[] { "0", String.valueOf(earliestDate) };
        } else {
            whereArgs = new String[] { "0" };
        }
        try {
            mContext.getContentResolver().update(
                    uri,
                    contentValues,
                    where,
                    whereArgs);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "markNativeMmsAsRead", e);
        }
    }

    /**
     * Builds baseUri/<nativeId> and hands off to the Uri overload, which loads the PDU and turns
     * any exception into null.
     */
    @Nullable
    public SettingsWrapper retrieveMmsPdu(final String nativeId) {
        final Uri uri = MmsContract.baseUri.buildUpon().appendPath(nativeId).build();
        return retrieveMmsPdu(uri);
    }

    /**
     * Returns the SIM slot stored for one MMS row, or -1. The column name comes from the device
     * controller's MMS provider and is then translated by the wrapper; an empty translation
     * returns -1 without querying. The stored value is read as text and converted by the provider,
     * and a null conversion also leaves -1.
     */
    public int retrieveSlotId(long nativeId) {

        int slotId = -1;

        final String sleectionColumnName = mDeviceController.getMMSProvider().getSlotIdDBColumnName();

        final String columnName = ((SqliteWrapperImpl) mSqliteWrapper).translateSubId(sleectionColumnName);

        if (TextUtils.isEmpty(columnName)) {

            return -1;
        }

        Cursor c = null;
        try {

            final Uri uri = Uri.parse(MmsContract.baseUri.toString() + "/" + nativeId);
            c = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mContext.getContentResolver(), uri, new String[] { columnName }, null, null, null);
            if (c != null && c.moveToFirst()) {

                final Integer slot = mDeviceController.getMMSProvider().convertSlotIdFromDBValue(c.getString(0));
                if (slot != null) {
                    slotId = slot;
                }
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "retrieveSlotId | unable to load slotId", e);

        } finally {

            if (c != null) {
                c.close();
                c = null;
            }
        }

        return slotId;
    }

    /**
     * Upserts the native-to-network link in the sync table. An empty networkId writes nothing. The
     * existing-row check matches both ids together. On a hit, only pendingSync really changes,
     * since nativeId is rewritten with the same value. Otherwise a new row is inserted, even when
     * the same networkId already exists with a different nativeId. Failures are logged and not
     * thrown.
     */
    public void storeNativeIdNetworkIdLink(final String nativeId, final String networkId, final boolean pendingSync) {
        ReportManagerAPI.debug(TAG, "storeNativeIdNetworkIdLink | nativeId=" + nativeId + " | networkId=" + networkId + " | pendingSync=" + pendingSync);
        if (TextUtils.isEmpty(networkId)) {
            return;
        }

        Cursor cursor = null;
        try {

            final Uri syncUri = SyncUris.getSyncUri(COMLibApp.getContext());

            cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mContext.getContentResolver(), syncUri, new String[] { "nativeId" }, "networkId = ? AND nativeId = ?", new String[] { networkId, nativeId }, null);

            if (cursor != null && cursor.moveToFirst()) {

                final ContentValues contentValues = new ContentValues();
                contentValues.put("nativeId", nativeId);
                // The boolean goes in through ContentValues.put(String, Boolean);
                // loadSyncPendingNativeIds later filters on pendingSync = "1".
                contentValues.put("pendingSync", pendingSync);

                ((SqliteWrapperImpl) mSqliteWrapper).safeUpdate(mContext, mContext.getContentResolver(), syncUri, contentValues, "networkId = ? AND nativeId = ?", new String[] { networkId, nativeId });

            } else {
                final ContentValues contentValues = new ContentValues();
                contentValues.put("networkId", networkId);
                contentValues.put("nativeId", nativeId);
                contentValues.put("pendingSync", pendingSync);

                ((SqliteWrapperImpl) mSqliteWrapper).safeInsert(mContext, mContext.getContentResolver(), syncUri, contentValues);
            }

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "storeNativeIdNetworkIdLink | unable to store link | nativeId=" + nativeId + " | networkId=" + networkId, e);

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Takes the first row whose message id and type match, with both values bound as selection
     * arguments. Unlike findMessageId, duplicates do not force -1. It returns -1 when nothing
     * matches, and exceptions from the query are not caught.
     */
    private long findNativeIdByMessageId(final String messageId, final int messageType) {

        long messageIdFound = -1;

        String[] selectionArgs = {messageId, String.valueOf(messageType)};

        String where = "(" + Telephony.Mms.MESSAGE_ID + " = ?" + " AND " + Telephony.Mms.MESSAGE_TYPE + " = ?)";

        Cursor c =
            ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(
                    mContext,
                    mContext.getContentResolver(),
                    MmsContract.baseUri,
                    new String[] {
                        Telephony.Mms._ID
                    },
                    where,
                    selectionArgs,
                    null);

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    messageIdFound = c.getLong(0);
                }
            } finally {
                c.close();
            }
        }

        return messageIdFound;
    }

    /**
     * Gets a PduPersister built from this instance's context, device controller and wrapper, then
     * loads the PDU at uri. Any exception is logged and turned into null.
     */
    @Nullable
    public SettingsWrapper retrieveMmsPdu(final Uri uri) {

        try {
            final PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
            return persister.load(uri);

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "retrieveMmsPdu | failed loading mms from uri="+uri, e);
            return null;
        }
    }

    /**
     * Per-recipient flags filled in by getRecipientsReportStatus. There, read always comes with
     * delivered, and failed is set only when read is not.
     */
    public static class MmsReportStatus {
        public boolean read = false;
        public boolean delivered = false;
        public boolean failed = false;
    }
}
