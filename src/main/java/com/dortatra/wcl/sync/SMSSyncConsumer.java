/*
 * Applies SMS changes from a native sync layer to the Android SMS content provider: inserting new
 * messages and reporting their new row ids, updating type, status and read flags of existing rows,
 * and deleting single messages or whole conversations. The constructor stores the native handle,
 * subscribes to device-info reloads and reads device-specific column names for delivery date and
 * SIM slot through setupPlatform; onRequireDeviceInfoReload rereads them and then calls into
 * native code. Those column settings are shared state guarded by mPlatformLocker, which insert and
 * update batches also hold, so a reload cannot change them mid-batch. Provider errors in the
 * process methods are logged, not thrown.
 */
package com.dortatra.wcl.sync;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms;
import android.provider.Telephony.Threads;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.jni.NativeRef;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ISMSProvider;
import com.dortatra.wcl.util.JavaUtils;
import com.dortatra.wcl.util.KitKatHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SMSSyncConsumer extends NativeRef implements PlatformService.ReloadDeviceInfoCallback {
    /**
     * Upper bound on ids per IN query in syncDeletedThreads; 250 ids become batches of 100, 100
     * and 50.
     */
    private static final int BULK_SIZE = 100;
    private static final String TAG = "COMLib.Sync.SMSConsumer";
    private final DeviceController mDeviceController;
    /**
     * Guards the four column fields below: setupPlatform writes them, and processNewSMSs and
     * processUpdatedSMSs read them while holding this lock.
     */
    private final Object mPlatformLocker = new Object();
    private final ContentResolver mResolver;
    /**
     * When mUseDeliverDate or mUseSlotId is false, the matching column field holds a fallback name
     * (DATE or _ID) that the converters never write to.
     */
    private String mDeliverDateColumn;
    private String mSlotIdColumn;
    private boolean mUseDeliverDate;
    private boolean mUseSlotId;
    /**
     * Resolver and controller must be assigned before setupPlatform, which reads
     * mDeviceController; release() undoes the subscription made here.
     */
    private SMSSyncConsumer(long nativeRef) {
        m_native = nativeRef;
        mResolver = COMLibApp.getContext().getContentResolver();
        mDeviceController = PlatformService.getInstance().deviceController();
        PlatformService.subscribeDeviceInfoReloadRequired(this);
        setupPlatform();
    }

    /**
     * Incoming becomes INBOX; outgoing FAILED becomes type FAILED and DELIVERED becomes SENT with
     * STATUS_COMPLETE, both carrying the state timestamp; every other state is SENT with
     * STATUS_NONE and timestamp -1. E.g. an outgoing DELIVERED message with state time 1500 yields
     * TYPE=SENT, STATUS=COMPLETE and 1500 in the delivery column when that column is configured.
     */
    private ContentValues convertToContentValuesInsert(NativeSMS sms) {
        int type = Sms.MESSAGE_TYPE_SENT;
        int status = Sms.STATUS_NONE;
        long statusTimestamp = -1;

        // Determine type and status
        if (sms.isIncoming()) {
            type = Sms.MESSAGE_TYPE_INBOX;
        } else {
            switch (sms.getState()) {
                case NativeSMS.STATE_FAILED:
                    type = Sms.MESSAGE_TYPE_FAILED;
                    statusTimestamp = sms.getStateTimestamp();
                    break;
                case NativeSMS.STATE_DELIVERED:
                    status = Sms.STATUS_COMPLETE;
                    statusTimestamp = sms.getStateTimestamp();
                    break;
                case NativeSMS.STATE_NONE:
                case NativeSMS.STATE_TRANSFERRED:
                case NativeSMS.STATE_OUTBOX:
                case NativeSMS.STATE_QUEUED:
                default:
                    break;
            }
        }

        // Capacity 9 counts TYPE, STATUS, ADDRESS, BODY, DATE, SEEN, PROTOCOL, READ and DATE_SENT,
        // plus one per optional column.
        ContentValues values = new ContentValues(9 + (mUseSlotId ? 1 : 0) + (mUseDeliverDate ? 1 : 0));
        values.put(Sms.TYPE, type);
        values.put(Sms.STATUS, status);
        values.put(Sms.ADDRESS, sms.getPeer());
        values.put(Sms.BODY, sms.getContent());
        values.put(Sms.DATE, sms.getTimestamp());
        values.put(Sms.SEEN, 1);

        // A null or empty protocol is stored as SQL NULL, not as an empty string.
        if (TextUtils.isEmpty(sms.getProtocol())) {
            values.putNull(Sms.PROTOCOL);
        } else {
            values.put(Sms.PROTOCOL, sms.getProtocol());
        }

        // Only outgoing or already-read incoming messages get READ=1; an unread incoming message
        // leaves READ out, so the provider's default applies.
        if (!sms.isIncoming() || sms.isRead()) {
            values.put(Sms.READ, 1);
        }

        // A timestamp of -1 or 0 is skipped. The converter's result only decides whether to write;
        // the column receives the raw timestamp, not that result.
        if (mUseDeliverDate && statusTimestamp > 0) {
            if (!TextUtils.isEmpty(mDeviceController.getSMSProvider().convertDeliveryDateToDBValue(statusTimestamp))) {
                values.put(mDeliverDateColumn, statusTimestamp);
            }
        }

        // The slot column gets the converted string; nothing is written when conversion yields
        // null or empty.
        if (mUseSlotId) {
            String slotId = mDeviceController.getSMSProvider().convertSlotIdToDBValue(sms.getSlotId());
            if (!TextUtils.isEmpty(slotId)) {
                values.put(mSlotIdColumn, slotId);
            }
        }

        // Outgoing messages never get DATE_SENT here.
        if (sms.isIncoming() && sms.getNetworkTimestamp() > 0) {
            // Incoming message with valid date
            values.put(Sms.DATE_SENT, sms.getNetworkTimestamp());
        }

        return values;
    }

    /**
     * Same type and status mapping as the insert converter, but only TYPE, STATUS, SEEN, READ and
     * the optional delivery-date and slot columns are written; address, body, dates and protocol
     * of the existing row stay untouched.
     */
    private ContentValues convertToContentValuesUpdate(NativeSMS sms) {
        int type = Sms.MESSAGE_TYPE_SENT;
        int status = Sms.STATUS_NONE;
        long statusTimestamp = -1;

        // Determine type and status
        if (sms.isIncoming()) {
            type = Sms.MESSAGE_TYPE_INBOX;
        } else {
            switch (sms.getState()) {
                case NativeSMS.STATE_FAILED:
                    type = Sms.MESSAGE_TYPE_FAILED;
                    statusTimestamp = sms.getStateTimestamp();
                    break;
                case NativeSMS.STATE_DELIVERED:
                    status = Sms.STATUS_COMPLETE;
                    statusTimestamp = sms.getStateTimestamp();
                    break;
                case NativeSMS.STATE_NONE:
                case NativeSMS.STATE_TRANSFERRED:
                case NativeSMS.STATE_OUTBOX:
                case NativeSMS.STATE_QUEUED:
                default:
                    break;
            }
        }


        ContentValues values = new ContentValues(4 + (mUseSlotId ? 1 : 0) + (mUseDeliverDate ? 1 : 0));
        values.put(Sms.TYPE, type);
        values.put(Sms.STATUS, status);
        values.put(Sms.SEEN, 1);

        if (!sms.isIncoming() || sms.isRead()) {
            values.put(Sms.READ, 1);
        }

        if (mUseDeliverDate && statusTimestamp > 0) {
            if (!TextUtils.isEmpty(mDeviceController.getSMSProvider().convertDeliveryDateToDBValue(statusTimestamp))) {
                values.put(mDeliverDateColumn, statusTimestamp);
            }
        }

        if (mUseSlotId) {
            String slotId = mDeviceController.getSMSProvider().convertSlotIdToDBValue(sms.getSlotId());
            if (!TextUtils.isEmpty(slotId)) {
                values.put(mSlotIdColumn, slotId);
            }
        }

        return values;
    }

    /**
     * Returns -1 when the row is missing or the query fails; a null cursor throws inside the try,
     * is logged, and also yields -1.
     */
    private long getThreadId(long messageId) {
        long threadId = -1;
        Cursor cursor = null;
        try {
            Uri uri = ContentUris.withAppendedId(Sms.CONTENT_URI, messageId);
            cursor = mResolver.query(uri, new String[]{Sms.THREAD_ID}, null, null, null);
            if (cursor.moveToFirst()) {
                threadId = cursor.getLong(0);
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error obtaining thread id" +
                    " - exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return threadId;
    }

    private static boolean hasWritePermission() {
        return ContextCompat.checkSelfPermission(
                COMLibApp.getContext(), android.Manifest.permission.SEND_SMS) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isDefaultSmsApp() {
        return KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
    }

    /**
     * False when the controller or its SMS provider is null, otherwise the provider's own
     * readiness flag; the result is logged.
     */
    private boolean isSmsProviderNativeSyncReady() {
        if (mDeviceController == null) {
            return false;
        }
        ISMSProvider smsProvider = mDeviceController.getSMSProvider();
        boolean nativeSyncReady = smsProvider != null && smsProvider.isNativeSyncReady();
        ReportManagerAPI.debug(TAG, "isSmsProviderNativeSyncReady | ready=" + nativeSyncReady);
        return nativeSyncReady;
    }

    @SuppressWarnings("unused")
    private native void deviceInfoReload();

    private void release() {
        PlatformService.unsubscribeDeviceInfoReloadRequired(this);
    }

    /**
     * A null delivery column name turns delivery dates off. The slot column is requested only on
     * multi-SIM devices, so single-SIM devices never write a slot value.
     */
    private void setupPlatform() {
        synchronized (mPlatformLocker) {
            ISMSProvider smsProvider = mDeviceController.getSMSProvider();
            String deliveryDbColumn = smsProvider.getDeliveryDateDBColumnName();
            mUseDeliverDate = deliveryDbColumn != null;
            mDeliverDateColumn = mUseDeliverDate ? deliveryDbColumn : Sms.DATE;

            String slotIdDbColumn = null;

            if (mDeviceController.getTelephonyManager().isMultiSIMDevice()) {
                slotIdDbColumn = mDeviceController.getSMSProvider().getSlotIdDBColumnName();
            }

            mUseSlotId = slotIdDbColumn != null;
            mSlotIdColumn = mUseSlotId ? slotIdDbColumn : Sms._ID;
        }
    }

    /**
     * Deletes the given messages, removing whole threads where the thread is a common thread.
     *
     * @param messageIds the list of messages that has been deleted
     */
    private void syncDeletedThreads(List<Long> messageIds) {
        // Works in three steps: map each message id to its thread in batches of BULK_SIZE, read
        // the types of all found threads in one query, then delete per message in input order. A
        // message whose lookup failed or found no row gets no delete at all; a failing batch is
        // logged and the next batch still runs.
        Set<Long> threadIds = new HashSet<>();

        Set<Long> processedThreadIds = new HashSet<>();
        Map<Long, Long> messageIdToThreadIds = new HashMap<>();
        Map<Long, Integer> messageThreadType = new HashMap<>();

        for (List<Long> messageIdSubList : JavaUtils.partitionList(messageIds, BULK_SIZE)) {
            // Lookup the thread id by message id
            Cursor cursor = null;
            try {
                MultipleColumnQueryCtx ctx = new MultipleColumnQueryCtx(Sms._ID, messageIdSubList);
                cursor = mResolver.query(Sms.CONTENT_URI, new String[]{Sms._ID, Sms.THREAD_ID}, ctx.query, ctx.args, null);

                if (cursor.moveToFirst()) {
                    do {
                        Long messageId = cursor.getLong(0);
                        Long threadId = cursor.getLong(1);

                        threadIds.add(threadId);

                        messageIdToThreadIds.put(messageId, threadId);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Error obtaining thread ids - exception: " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // No thread could be looked up
        if (threadIds.isEmpty()) {
            return;
        }

        Cursor cursor = null;
        try {
            MultipleColumnQueryCtx ctx = new MultipleColumnQueryCtx(Threads._ID, new ArrayList<>(threadIds));
            // Threads missing from this result have no type, which later sends their messages to
            // single-message delete.
            cursor = mResolver.query(Uri.parse("content://mms-sms/conversations?simple=true"),
                    new String[]{Threads._ID, Threads.TYPE}, ctx.query, ctx.args, null);

            if (cursor.moveToFirst()) {
                do {
                    Long threadId = cursor.getLong(0);
                    int threadType = cursor.getInt(1);
                    messageThreadType.put(threadId, threadType);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error obtaining thread types - exception: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Example: messages 5 and 6 both in common thread 7 delete thread 7 once, since 7 enters
        // processedThreadIds after message 5; a message in a broadcast thread is deleted alone.
        // Thread types other than broadcast and common trigger no delete.
        for (Long messageId : messageIds) {
            Long threadId = messageIdToThreadIds.get(messageId);
            if (threadId != null && !processedThreadIds.contains(threadId)) {
                Integer threadType = messageThreadType.get(threadId);

                if (threadType == null) { // No record found, try to delete as SMS
                    processDeletedSMSs(Arrays.asList(messageId));
                    continue;
                }

                switch (threadType) {
                    case Threads.BROADCAST_THREAD:
                        processDeletedSMSs(Arrays.asList(messageId));
                        break;
                    case Threads.COMMON_THREAD:
                        processDeletedSMSThread(threadId);
                        processedThreadIds.add(threadId);
                        break;
                }
            }
        }
    }

    /**
     * Rereads the column settings first, then calls into native code through deviceInfoReload.
     */
    @Override
    public void onRequireDeviceInfoReload() {
        ReportManagerAPI.debug(TAG, "onRequireDeviceInfoReload");
        setupPlatform();
        deviceInfoReload();
    }

    /**
     * Deletes only rows in the thread whose type is inbox, sent, failed, queued or outbox; rows of
     * other types, such as drafts, remain.
     */
    public void processDeletedSMSThread(Long threadId) {
        try {
            String selection = Sms.TYPE + " IN (?, ?, ?, ?, ?) AND (" + Sms.THREAD_ID + " = ?)";
            String[] selectionArgs = new String[]{String.valueOf(Sms.MESSAGE_TYPE_INBOX),
                    String.valueOf(Sms.MESSAGE_TYPE_SENT), String.valueOf(Sms.MESSAGE_TYPE_FAILED),
                    String.valueOf(Sms.MESSAGE_TYPE_QUEUED), String.valueOf(Sms.MESSAGE_TYPE_OUTBOX), String.valueOf(threadId)};
            mResolver.delete(Sms.CONTENT_URI, selection, selectionArgs);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error processing deleted thread - exception: " + e.getMessage());
        }
    }

    /**
     * Resolves each message's thread with its own query and deletes that whole thread; messages
     * without a thread (-1) are skipped. Two messages in one thread issue the delete twice, the
     * second matching no rows.
     */
    public void processDeletedSMSThreads(List<Long> messageIds) {
        try {
            for (Long messageId : messageIds) {
                long threadId = getThreadId(messageId);
                if (threadId == -1) {
                    continue;
                }

                processDeletedSMSThread(threadId);
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error processing deleted messages - exception: "
                    + e.getMessage());
        }
    }

    /**
     * One delete per id; an exception ends the loop, so ids after the failing one are not deleted.
     */
    public void processDeletedSMSs(List<Long> messageIds) {
        try {
            for (Long messageId : messageIds) {
                mResolver.delete(ContentUris.withAppendedId(Sms.CONTENT_URI, messageId), null, null);
            }
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error processing deleted messages - exception: "
                    + e.getMessage());
        }
    }

    /**
     * Returns native id to new row id for each inserted message. A null insert URI or a negative
     * parsed id is logged and that message left out of the map; an exception ends the batch and
     * returns the entries gathered so far. A repeated native id keeps the last row id.
     */
    public Map<Long, Long> processNewSMSs(List<NativeSMS> messageList) {
        Map<Long, Long> nativeIdToId = new HashMap<>();
        synchronized (mPlatformLocker) {
            try {
                for (NativeSMS nativeSMS : messageList) {
                    ContentValues values = convertToContentValuesInsert(nativeSMS);

                    Uri uri = mResolver.insert(Sms.CONTENT_URI, values);
                    if (uri == null) {
                        ReportManagerAPI.warn(TAG, "Invalid message URI, ignoring");
                        continue;
                    }

                    long parsedId = ContentUris.parseId(uri);
                    if (parsedId < 0) {
                        ReportManagerAPI.warn(TAG, "Invalid URI '" + uri + "'");
                        continue;
                    }
                    nativeIdToId.put(nativeSMS.getNativeId(), parsedId);
                }
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Error processing new messages - exception: " + e.getMessage());
            }
        }

        return nativeIdToId;
    }

    /**
     * The row URI is built from getNativeId(), so here that field must hold the provider's row id.
     * An exception stops the remaining updates; a missing row just updates nothing.
     */
    public void processUpdatedSMSs(List<NativeSMS> messageList) {
        synchronized (mPlatformLocker) {
            try {
                for (NativeSMS sms : messageList) {
                    ContentValues values = convertToContentValuesUpdate(sms);
                    mResolver.update(ContentUris.withAppendedId(Sms.CONTENT_URI, sms.getNativeId()), values, null, null);
                }
            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Error processing updated messages - exception: "
                        + e.getMessage());
            }
        }
    }
}
