/*
 * Converts incoming message data into MMS PDUs and stores them in the Android MMS provider's Inbox
 * or Sent folder, updates the date and status columns of stored rows, and deletes rows by id.
 * insert builds a PDU with convertToMMS and setHeaders, persists it through PduPersister, then
 * calls the eight-argument update. update writes the row's columns and then compares each
 * recipient's new state with the report status already stored. It removes and rewrites delivery
 * and read-origin indicator rows through clearInds, insertDeliveryInd, insertReadOrigInd and
 * markIndAsRead. All provider access goes through one content resolver and one SqliteWrapperImpl,
 * which MmsDatabase and PduPersister also receive.
 */
package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.IMMSProvider;
import com.dortatra.wcl.util.KitKatHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.LongBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.SqliteWrapperImpl;
import unnamed.DataValueHolder;
import unnamed.EncodedStringValue;
import unnamed.EntryRegistry;
import unnamed.SettingException;
import unnamed.MmsContract;
import unnamed.NotificationIndication;
import unnamed.PduParser;
import unnamed.PduPersister;
import unnamed.SecureMessage;
import unnamed.SendReq;
import unnamed.SettingsWrapper;
import unnamed.SharedEntry;
import unnamed.SqliteWrapper;
import unnamed.TextBuilderUtils;

/**
 * Holds a native handle through NativeRef and receives device-info reload callbacks from
 * PlatformService. The only constructor is private, and the private methods are not called from
 * the Java code here.
 */
public class MMSSyncConsumer extends NativeRef implements PlatformService.ReloadDeviceInfoCallback {

    private final static String TAG = "COMLib.Sync.MMSConsumer";

    /**
     * Compared with equals in convertToMMS; a buffer of exactly this type is parsed as a complete
     * PDU instead of being wrapped as a single part.
     */
    private final static MediaType      MMS_MEDIA_TYPE          = new MediaType("application/vnd.wap.mms-message");
    /**
     * Accepted major types for a single media part, matched case-insensitively, so "IMAGE/png" and
     * "image/png" are both accepted.
     */
    private final static String[]       SUPPORTED_TYPES         = new String[]{"audio", "image", "video"};
    private final        Context        mContext;
    /**
     * Always a SqliteWrapperImpl, assigned once in the constructor; the casts in clearInds and
     * markIndAsRead depend on that.
     */
    private final        SqliteWrapper  mSqliteWrapper;
    private final        ContentResolver        mResolver;
    private final        DeviceController       mDeviceController;
    private final        MmsDatabase            mMmsDatabase;

    /**
     * These values arrive as the state argument of update and as the Integer in each recipient
     * status pair. They select the st and resp_st columns written and whether indicator rows are
     * created.
     */
    public static final int STATE_NONE           = 0x00;
    public static final int STATE_TRANSFERRING   = 0x01;
    public static final int STATE_TRANSFERRED    = 0x02;
    public static final int STATE_EXPIRED        = 0x03;
    public static final int STATE_FAILED         = 0x04;
    public static final int STATE_DELIVERED      = 0x05;
    public static final int STATE_DISPLAYED      = 0x06;
    public static final int STATE_PENDING_ACCEPT = 0x07;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    /**
     * Stores the given handle in the inherited m_native field before any other setup. The same
     * SqliteWrapperImpl is passed to MmsDatabase here and to every PduPersister call later.
     */
    private MMSSyncConsumer(long m_native) {
        this.m_native = m_native;
        mContext = COMLibApp.getContext();
        mSqliteWrapper = new SqliteWrapperImpl();
        mResolver = mContext.getContentResolver();
        mDeviceController = PlatformService.getInstance().deviceController();
        mMmsDatabase = new MmsDatabase(mContext, mDeviceController, mSqliteWrapper);
        // The subscription lasts until release removes it; until then onRequireDeviceInfoReload
        // may be invoked.
        PlatformService.subscribeDeviceInfoReloadRequired(this);
    }

    /**
     * Remove all the MM inds with the given m_id
     * @param messageId
     */
    private boolean clearInds(String messageId) {
        // A null or empty id returns false before any delete, so a blank m_id can never remove
        // indicator rows.
        if (TextUtils.isEmpty(messageId)) {
            ReportManagerAPI.error(TAG, "clearInds | messageId must not be empty");
            return false;
        }
        try {
            // The column names are filled in by String.format, while the id and the two m_type
            // values stay bound arguments. The m_type values 134 and 136 are the same numbers
            // insertDeliveryInd and insertReadOrigInd pass to markIndAsRead. The delete targets
            // the Inbox URI, which is where both of those methods persist their rows.
            String where = String.format("(%s = ?) AND (%s IN (?,?))", "m_id", "m_type");
            String[] whereArgs = new String[]{messageId, String.valueOf(134), String.valueOf(136)};
            ((SqliteWrapperImpl) mSqliteWrapper).safeDelete(mContext, mResolver, MmsContract.Inbox.inboxUri, where, whereArgs);
            // The deleted row count is ignored, so true means only that no exception was thrown,
            // even when nothing matched.
            return true;
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "clearInds", e);
            return false;
        }
    }

    private static SettingsWrapper convertToMMS(String hash, String subject, String[] addresses, String contentId, byte[] buffer, MediaType mediaType) {
        // An MMS-typed buffer goes straight to PduParser. Its parsed PDU then receives the same
        // subject, recipient and hash headers as a built one.
        if (mediaType.equals(MMS_MEDIA_TYPE)) {
            return setHeaders(new PduParser(buffer).parse(), hash, subject, addresses);
        }

        SharedEntry entry = null;
        String majortype = mediaType.getMajortype();
        // Only the major type is compared. For example, "video/mp4" yields "video" and gets an
        // entry, while "text/plain" leaves entry null.
        for (String type : SUPPORTED_TYPES) {
            if (type.equalsIgnoreCase(majortype)) {
                entry = new SharedEntry();
                break;
            }
        }

        // Unsupported media types are logged and give null, which insert turns into a -1 result.
        if (entry == null) {
            ReportManagerAPI.error(TAG, "unsupported mms media-type: " + mediaType);
            return null;
        }

        // On this path contentId is dereferenced, so it must be non-null for media parts.
        entry.setContentId(contentId.getBytes());
        entry.setContentType(mediaType.toString().getBytes());
        entry.setData(buffer);

        EntryRegistry registry = new EntryRegistry();
        registry.register(entry);

        // The single part becomes the body of a new SendReq with a multipart mixed content type,
        // and setHeaders then fills in its report flags.
        SendReq pdu = new SendReq();
        pdu.body = registry;
        pdu.setContentType("application/vnd.wap.multipart.mixed".getBytes());
        return setHeaders(pdu, hash, subject, addresses);
    }

    private void delete(long nativeId) {
        Uri uri = ContentUris.withAppendedId(MmsContract.baseUri, nativeId);
        int deleted = mResolver.delete(uri, null, null);

        // Anything other than exactly one removed row, including zero for an unknown id, is only
        // logged; no result is returned to the caller.
        if (deleted != 1) {
            ReportManagerAPI.error(TAG, "failed to delete mms with id=" + nativeId);
        }
    }

    private void deleteMultiple(ByteBuffer nativeIdsBB) {

        // order changes the byte order of the passed buffer itself. Each 8 bytes from its position
        // to its limit become one id, so a 16-byte buffer yields two ids, and any trailing partial
        // group of bytes is not read.
        LongBuffer nativeIdsBuffer = nativeIdsBB.order(ByteOrder.nativeOrder()).asLongBuffer();

        while (nativeIdsBuffer.hasRemaining()) {
            long nativeId = nativeIdsBuffer.get();

            Uri uri = ContentUris.withAppendedId(MmsContract.baseUri, nativeId);
            int deleted = mResolver.delete(uri, null, null);

            // A failed delete is logged and the loop goes on with the next id.
            if (deleted != 1) {
                ReportManagerAPI.error(TAG, "failed to delete mms with id=" + nativeId);
            }
        }
    }

    private static boolean hasWritePermission() {
        // Zero is PackageManager.PERMISSION_GRANTED, so this is true only when SEND_SMS has been
        // granted.
        return ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.SEND_SMS") == 0;
    }

    private long insert(String nativeStanzaId, String createdStanzaId, long creationTimestamp, int state, boolean fromMe, boolean parsed, int subscriptionId, String subject, String[] addresses, String partNativeId, byte[] buffer, MediaType mediaType, List<Pair<URI, Integer>> recipientsStatus, long networkTimestamp) {
        // nativeStanzaId becomes the PDU's transaction id or notification hash in setHeaders,
        // while createdStanzaId is written later as the m_id column.
        SettingsWrapper pdu = convertToMMS(nativeStanzaId, subject, addresses, partNativeId, buffer, mediaType);
        if (pdu == null) {
            return -1;
        }

        // The parsed flag alone chooses the folder: true stores to Inbox, false to Sent.
        Uri folder = parsed ? Telephony.Mms.Inbox.CONTENT_URI : Telephony.Mms.Sent.CONTENT_URI;

        Uri uri;
        try {
            uri = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).persist(pdu, folder, subscriptionId);

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "insert | failed to insert new mms", e);
            return -1;
        }

        long pid = ContentUris.parseId(uri);
        // fromMe is passed as update's read flag, so local messages are marked read and seen. The
        // network timestamp is passed only when getCounter() returns 132; otherwise -1 is passed,
        // and update skips date_sent for it.
        if (!update(pid, createdStanzaId, creationTimestamp, state, fromMe, subscriptionId, recipientsStatus, pdu.getCounter() == 132 ? networkTimestamp : -1)) {
            ReportManagerAPI.warn(TAG, "insert | failed to update fields of newly inserted mms at " + uri);
            // A failed update still returns the new row id with a warning, so -1 means only that
            // conversion or persisting failed.
            return pid;
        }

        ReportManagerAPI.trace(TAG, "insert | stored mms at " + uri + "messageType=" + pdu.getCounter() + " | timestamp=" + creationTimestamp + " | networkTimestamp=" + networkTimestamp);
        return pid;
    }

    /**
     * Insert a MMS delivery status (i.e. MM delivery status indicator).
     * @param messageId
     * @param address
     * @param timestamp
     *         timestamp in milliseconds
     * @param status
     *         the recipient's state, see {@link State}
     */
    private boolean insertDeliveryInd(String messageId, String address, long timestamp, int subId, int status) {
        // Check the message id
        if (TextUtils.isEmpty(messageId)) {
            ReportManagerAPI.error(TAG, "insertDeliveryInd | messageId must not be empty");
            return false;
        }
        Uri uri;
        try {
            SecureMessage pdu = new SecureMessage();
            // Milliseconds are turned into seconds by integer division, so 1500 becomes 1.
            timestamp /= 1000;
            // Date
            pdu.settings.setLongInteger(timestamp, 133);

            // Message-ID
            pdu.settings.setTextString(messageId.getBytes(), 139);

            // Status
            int status2;
            // Only STATE_FAILED gives 135; every other state, including STATE_DELIVERED and
            // STATE_DISPLAYED, gives 129.
            if (status == STATE_FAILED) {
                status2 = 135;
            } else {
                status2 = 129;
            }
            pdu.settings.setOctet(status2, 149);

            // To
            Utils.setPduTo(pdu, Arrays.asList(address));

            PduPersister p = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);

            // The row is written before the thread lookup, so a false result from markIndAsRead
            // comes after this insert already happened.
            uri = p.persist(pdu, Telephony.Mms.Inbox.CONTENT_URI, subId);
            // 134 is the message type passed to the thread lookup for this indicator.
            if (!markIndAsRead(uri, pdu, 134)) {
                return false;
            }
            ReportManagerAPI.trace(TAG, "insertDeliveryInd | insert deliveryInd | uri=" + uri);

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "insertDeliveryInd", e);
            return false;
        }
        ReportManagerAPI.trace(TAG, "insertDeliveryInd | insert deliveryInd | uri=" + uri + " state=" + status);
        return true;
    }

    /**
     * Insert a MMS read status (i.e. MM read origin indicator),
     * @param messageId
     *         message-id
     */
    private boolean insertReadOrigInd(String messageId, String address, long timestamp, int subId) {
        // Check the message id
        if (TextUtils.isEmpty(messageId)) {
            ReportManagerAPI.error(TAG, "insertReadOrigInd | messageId must not be empty");
            return false;
        }
        try {
            // Unlike the delivery indicator, this one always stores the fixed read-status octet
            // 128, and it sets both a From and a To address.
            DataValueHolder pdu = new DataValueHolder();
            timestamp /= 1000;
            // Date
            pdu.settings.setLongInteger(timestamp, 133);

            // Message-ID
            pdu.settings.setTextString(messageId.getBytes(), 139);

            // Read-Status
            pdu.settings.setOctet(128, 155);

            // From
            Utils.setPduFrom(pdu, address);

            // To
            Utils.setPduTo(pdu, Arrays.asList("insert-address-token"));

            // The result is persisted to Inbox with the given subscription, then linked to a
            // thread with message type 136.
            PduPersister p = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);

            Uri uri = p.persist(pdu, Telephony.Mms.Inbox.CONTENT_URI, subId);

            if (!markIndAsRead(uri, pdu, 136)) {
                return false;
            }
            ReportManagerAPI.trace(TAG, "insertReadOrigInd | insert readOrigInd | uri=" + uri);

        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "insertReadOrigInd", e);
            return false;
        }
        return true;
    }

    private static boolean isDefaultApp() {
        return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
    }

    private boolean isMmsProviderNativeSyncReady() {
        final boolean result;
        // A null controller returns false without the debug log below.
        if (mDeviceController == null) {
            return false;
        }

        IMMSProvider mmsProvider = mDeviceController.getMMSProvider();
        // A controller without an MMS provider counts as not ready.
        if (mmsProvider == null) {
            result = false;
        } else {
            result = mmsProvider.isNativeSyncReady();
        }
        ReportManagerAPI.debug(TAG, "isMmsProviderNativeSyncReady | ready=" + result);
        return result;
    }

    /**
     * Marks a IND as read so there isn't a false notification
     * @param uri
     *         IND uri
     * @param pdu
     *         IND pdu
     * @param messageType
     *         MESSAGE_TYPE_DELIVERY_IND or MESSAGE_TYPE_READ_ORIG_IND
     */
    private boolean markIndAsRead(Uri uri, SettingsWrapper pdu, int messageType) {
        // The lookup uses the PDU's own headers plus the indicator type; -1 stops the update and
        // returns false.
        long threadId = mMmsDatabase.findThreadId(pdu, messageType);
        if (threadId == -1) {
            // Invalid thread ID, so do not update
            ReportManagerAPI.error(TAG, "markIndAsRead | invalid threadId");
            return false;
        }
        // The capacity matches the four values put here. The values mark the row read, give it
        // zero size and attach it to the thread that was found.
        ContentValues values = new ContentValues(4);
        values.put("read", 1);
        values.put("text_only", 1);
        values.put("m_size", 0);
        values.put("thread_id", threadId);
        ((SqliteWrapperImpl) mSqliteWrapper).safeUpdate(mContext, mResolver, uri, values, null, null);
        // The safeUpdate call has no selection, so only the row at uri is touched; its count is
        // ignored, and reaching here returns true.
        return true;
    }

    private void release() {
        // Unsubscribing first stops reload callbacks before the native handle is cleared. After
        // this call m_native is 0.
        PlatformService.unsubscribeDeviceInfoReloadRequired(this);
        this.m_native = 0;
    }

    /**
     * Set required pdu headers.
     * If pdu is a SendReq also set the read and delivery report flags to the values specified by the global settings
     * @param pdu
     *         the pdu
     * @param hash
     * @param subject
     * @param addresses
     *         will be converted into the format used by MMS
     * @return the given pdu, with appropriate headers
     */
    private static SettingsWrapper setHeaders(SettingsWrapper pdu, String hash, String subject, String[] addresses) {
        // A PDU that is neither a SendReq nor a NotificationIndication gets only the subject and
        // recipient headers below.
        if (pdu instanceof SendReq) {
            SendReq sendReq = (SendReq) pdu;
            // hash must not be null for SendReq or NotificationIndication PDUs.
            sendReq.setTransactionId(hash.getBytes());
            // A SettingException only skips the report flags. The subject and recipients are still
            // set and the pdu is returned.
            try {
                // Each report flag becomes 128 when its global setting is active and 129 when it
                // is not.
                int readReportValue = COMLibApp.getGlobalSettings().isMmsRequestReadReportActive() ? 128 : 129;
                sendReq.settings.setOctet(readReportValue, 144);
                int deliveryReportValue = COMLibApp.getGlobalSettings().isMmsRequestDeliveryReportActive() ? 128 : 129;
                sendReq.settings.setOctet(deliveryReportValue, 134);
            } catch (SettingException e) {
                ReportManagerAPI.error(TAG, "setHeaders | unable to set read and delivery report headers", e);
            }
        }

        // For notification PDUs the hash is written as a text header under 152 rather than as a
        // transaction id.
        if (pdu instanceof NotificationIndication) {
            NotificationIndication notificationInd = (NotificationIndication) pdu;
            notificationInd.settings.setTextString(hash.getBytes(), 152);
        }

        // A null subject is stored as an empty encoded string, so every returned PDU carries a
        // subject entry.
        if (subject == null) {
            pdu.setEntry(new EncodedStringValue(""));
        } else {
            pdu.setEntry(new EncodedStringValue(subject));
        }

        // Every address in the array is set as a To recipient; Arrays.asList wraps the array
        // without copying it.
        Utils.setPduTo(pdu, Arrays.asList(addresses));

        return pdu;
    }

    /**
     * Update an existing MMS message.
     * @param nativeId
     *         the native MMS row identifier
     * @param messageId
     *         MM ID
     * @param timestamp
     *         in milliseconds
     * @param state
     *         see {@link State}
     * @param read
     *         <code>true</code> marks the message as read and seen, <code>false</code> does not.
     * @param subscriptionId
     *         the subscriptionId according to {@link android.telephony.SmsManager}
     */
    private boolean update(long nativeId, String messageId, long timestamp, @State int state, boolean read, int subscriptionId, List<Pair<URI, Integer>> recipientsStatus) {
        // Passing -1 means date_sent is never written through this overload.
        return update(nativeId, messageId, timestamp, state, read, subscriptionId, recipientsStatus, -1);
    }

    @Override
    public void onRequireDeviceInfoReload() {
        ReportManagerAPI.debug(TAG, "onRequireDeviceInfoReload");
        // The callback is forwarded to the native deviceInfoReload without any work in Java.
        deviceInfoReload();
    }

    /**
     * Update an existing MMS message.
     * @param nativeId
     *         the native MMS row identifier
     * @param messageId
     *         MM ID
     * @param timestamp
     *         in milliseconds
     * @param state
     *         see {@link State}
     * @param read
     *         <code>true</code> marks the message as read and seen, <code>false</code> does not.
     * @param subscriptionId
     *         the subscriptionId according to {@link android.telephony.SmsManager}
     */
    private boolean update(long nativeId, String messageId, long timestamp, @State int state, boolean read, int subscriptionId, List<Pair<URI, Integer>> recipientsStatus, long networkTimestamp) {
        boolean hasUpdates = false;
        // The capacity allows for m_id, date and date_sent, plus read and seen when read is true.
        ContentValues values = new ContentValues(3 + (read ? 2 : 0));
        values.put("m_id", messageId);
        // Both times arrive in milliseconds and are stored in seconds, so 1700000000123 becomes
        // 1700000000.
        values.put("date", timestamp / 1000);
        if (networkTimestamp > 0) {
            values.put("date_sent", networkTimestamp / 1000);
        }

        // This switch has no default case. STATE_NONE and STATE_PENDING_ACCEPT therefore leave st
        // and resp_st unchanged, just like STATE_DELIVERED and STATE_DISPLAYED.
        switch (state) {
            case STATE_TRANSFERRING:
                values.putNull("resp_st");
                values.put("st", 133);
                break;
            case STATE_TRANSFERRED:
                values.put("resp_st", 128);
                values.put("st", 129);
                break;
            case STATE_DELIVERED:
            case STATE_DISPLAYED:
                // Nothing to update
                break;
            case STATE_EXPIRED:
                values.put("st", 128);
                break;
            case STATE_FAILED:
                values.put("st", 135);
                values.put("resp_st", 224);
                break;
        }

        if (read) {
            values.put("read", 1);
            values.put("seen", 1);
        }

        Uri uri = ContentUris.withAppendedId(MmsContract.baseUri, nativeId);
        // The update is addressed by row id with no selection, so the count is 0 or 1 for a normal
        // id.
        int count = mResolver.update(uri, values, null, null);
        hasUpdates = count != 0;

        // A row that was not updated is logged, but the recipient processing below still runs. It
        // can still add indicator rows for that message id.
        if (!hasUpdates) {
            StringBuilder message = new StringBuilder();
            message.append("failed to update mms: nativeId: ");
            message.append(nativeId);
            message.append("; messageId: ");
            message.append(messageId);
            TextBuilderUtils.appendFields(message, "; timestamp: ", timestamp, "; status: ");
            message.append(state).append("; read: ").append(read).append("; networkTimestamp=").append(networkTimestamp);
            ReportManagerAPI.error(TAG, message.toString());
        }

        // recipientsStatus must be non-null. An empty list skips all indicator handling, and the
        // result is just whether the row was updated.
        if (!recipientsStatus.isEmpty()) {
            List<Pair<String, MmsDatabase.MmsReportStatus>> rows = mMmsDatabase.getRecipientsReportStatus(nativeId);
            HashMap<URI, MmsDatabase.MmsReportStatus> recipientsReportStatus = new HashMap<>();
            // Stored rows are keyed by the URI built natively from their address. A row whose
            // address makes buildURI throw IllegalArgumentException is logged and left out of the
            // map.
            for (Pair<String, MmsDatabase.MmsReportStatus> stringMmsReportStatusPair : rows) {
                try {
                    URI recipientUri = buildURI(stringMmsReportStatusPair.first);
                    if (stringMmsReportStatusPair.first != null) {
                        recipientsReportStatus.put(recipientUri, stringMmsReportStatusPair.second);
                    } else {
                        ReportManagerAPI.error(TAG, "null recipient");
                    }
                } catch (IllegalArgumentException e) {
                    ReportManagerAPI.error(TAG, "invalid URI exception: " + e);
                }
            }

            for (Pair<URI, Integer> statusValuePair : recipientsStatus) {
                MmsDatabase.MmsReportStatus reportStatus = recipientsReportStatus.get(statusValuePair.first);
                // This rewrites the indicators only when a known recipient moves forward: not yet
                // delivered and now delivered or displayed, or not yet failed and now failed. For
                // example, a stored delivered=false with an incoming STATE_DELIVERED matches,
                // while a stored delivered=true with STATE_DELIVERED does not.
                if (reportStatus != null && (!reportStatus.delivered && (statusValuePair.second == STATE_DELIVERED || statusValuePair.second == STATE_DISPLAYED) || !reportStatus.failed && statusValuePair.second == STATE_FAILED)) {
                    if (!clearInds(messageId)) {
                        return false;
                    }
                    // With the map emptied, the next loop treats every listed recipient as new.
                    // Each of them, not only the one that changed, gets its indicators written
                    // again.
                    recipientsReportStatus.clear(); // all inds were removed, so they are inserted again below
                    break;
                }
            }

            // Recipients with no stored status get a delivery indicator for STATE_FAILED,
            // STATE_DELIVERED or STATE_DISPLAYED. Other states add nothing.
            for (Pair<URI, Integer> statusValuePair : recipientsStatus) {
                MmsDatabase.MmsReportStatus reportStatus = recipientsReportStatus.get(statusValuePair.first);
                if (reportStatus == null) {
                    if (statusValuePair.second == STATE_FAILED || statusValuePair.second == STATE_DELIVERED || statusValuePair.second == STATE_DISPLAYED) {
                        if (!insertDeliveryInd(messageId, statusValuePair.first.toString(1), timestamp, subscriptionId, statusValuePair.second)) {
                            return false;
                        }
                    }
                }
                // A displayed recipient gets a read-origin indicator when it has no stored status
                // or is not yet marked read. A new displayed recipient therefore gets both
                // indicator rows.
                if (statusValuePair.second == STATE_DISPLAYED && (reportStatus == null || !reportStatus.read)) {
                    if (!insertReadOrigInd(messageId, statusValuePair.first.toString(1), timestamp, subscriptionId)) {
                        return false;
                    }
                }
            }
        }
        // A failed indicator step returns false earlier; otherwise the result shows only whether
        // the row itself was updated.
        return hasUpdates;
    }

    /**
     * Called from onRequireDeviceInfoReload each time PlatformService asks for a reload.
     */
    private native void deviceInfoReload();

    /**
     * Turns a stored recipient address into the URI used as the key when matching recipient
     * statuses in update.
     */
    private native URI buildURI(String stringMmsReportStatusPair);
}
