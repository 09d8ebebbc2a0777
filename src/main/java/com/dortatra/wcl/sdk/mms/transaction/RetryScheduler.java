/*
 * Reacts to each finished transaction and keeps the pending table and the retry alarm in step with
 * it. update reads the transaction's final state and message URI. On failure 2, the matching
 * pending row either moves to its next try with a new due time or gets err_type 10 once the
 * DefaultRetryScheme runs out. On success 1, the pending rows for that message are deleted. In
 * every case update then calls setRetryAlarm, which aims one alarm at the earliest due row that is
 * still retryable, or cancels it when there is none.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.MmsSmsContract;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;

/**
 * Follows the transactions: a failed one gets its pending row in the MMS store moved to its next
 * try (or marked as failed for good once the tries are used up), a successful one loses its
 * pending row; then the alarm is set for the next pending row that is due.
 */
public final class RetryScheduler implements Observer {

    private static final String TAG = "COMLib.RetryScheduler";

    /** err_type of a row that is not retried any more. */
    private static final int ERR_TYPE_GENERIC_PERMANENT = 10;

    private static RetryScheduler sInstance;

    private final Context mContext;
    private final DeviceController mDeviceController;
    private final SqliteWrapper mSqliteWrapper;

    /**
     * Tries at once, then after 1, 5, 10 and 30 minutes.
     */
    static final class DefaultRetryScheme extends AbstractRetryScheme {
        /**
         * Waits in milliseconds by try index: index 0 waits nothing, index 1 waits 60,000 and
         * index 4 waits 1,800,000.
         */
        private static final long[] INTERVALS = {0, 60 * 1000L, 5 * 60 * 1000L, 10 * 60 * 1000L, 30 * 60 * 1000L};

        DefaultRetryScheme(int retriedTimes) {
            super(retriedTimes);
            // Clamps the index into 0..4 so getWaitingInterval can never read past the array; an
            // index of 5 reads as 4, though scheduleRetry never asks for a wait at that index.
            mRetriedTimes = Math.max(0, Math.min(retriedTimes, INTERVALS.length - 1));
        }

        @Override
        public int getRetryLimit() {
            // With a limit of five, scheduleRetry accepts retry indexes below 5 and marks the row
            // permanent at 5.
            return INTERVALS.length;
        }

        @Override
        public long getWaitingInterval() {
            return INTERVALS[mRetriedTimes];
        }
    }

    private RetryScheduler(Context context, DeviceController deviceController, SqliteWrapper sqliteWrapper) {
        mContext = context;
        mDeviceController = deviceController;
        mSqliteWrapper = sqliteWrapper;
    }

    public static synchronized RetryScheduler getInstance(Context context, DeviceController deviceController,
                                                          SqliteWrapper sqliteWrapper) {
        // The first caller's context, controller and wrapper are kept for the life of the process;
        // the arguments of later calls are ignored.
        if (sInstance == null) {
            sInstance = new RetryScheduler(context, deviceController, sqliteWrapper);
        }
        return sInstance;
    }

    @Override
    public void update(Observable observable) {
        Transaction transaction = (Transaction) observable;
        TransactionState state = transaction.getState();
        Uri uri = state.getContentUri();
        ReportManagerAPI.debug(TAG, "update | transaction=" + transaction + " | state=" + state.getState());
        // A transaction without a content URI, without a numeric id, or still in state 0 changes
        // no row but still refreshes the alarm.
        if (uri != null) {
            long msgId = parseId(uri);
            if (msgId > 0) {
                if (state.getState() == 2) {
                    scheduleRetry(msgId);
                } else if (state.getState() == 1) {
                    ((SqliteWrapperImpl) mSqliteWrapper).safeDelete(mContext, mContext.getContentResolver(),
                            MmsSmsContract.Pending.pendingUri, "msg_id = ?", new String[]{String.valueOf(msgId)});
                }
            }
        }
        setRetryAlarm(mContext, mDeviceController, mSqliteWrapper);
    }

    /**
     * Returns -1 instead of throwing when the URI's last segment is not a number, which update
     * treats as no message.
     */
    private static long parseId(Uri uri) {
        try {
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private void scheduleRetry(long msgId) {
        SqliteWrapperImpl db = (SqliteWrapperImpl) mSqliteWrapper;
        Cursor cursor = db.safeQuery(mContext, mContext.getContentResolver(), MmsSmsContract.Pending.pendingUri,
                new String[]{"_id", "retry_index"}, "msg_id = ?", new String[]{String.valueOf(msgId)}, null);
        if (cursor == null) {
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                return;
            }
            long pendingId = cursor.getLong(0);
            // The stored index plus one is the try about to be scheduled: a stored 0 gives index
            // 1, due 60,000 ms from now; a stored 4 gives 5, which reaches the limit and marks the
            // row with err_type 10 instead.
            int retryIndex = cursor.getInt(1) + 1;
            DefaultRetryScheme scheme = new DefaultRetryScheme(retryIndex);
            ContentValues values = new ContentValues(3);
            if (retryIndex < scheme.getRetryLimit()) {
                values.put("retry_index", retryIndex);
                values.put("due_time", System.currentTimeMillis() + scheme.getWaitingInterval());
            } else {
                values.put("err_type", ERR_TYPE_GENERIC_PERMANENT);
            }
            ReportManagerAPI.debug(TAG, "scheduleRetry | msgId=" + msgId + " | retryIndex=" + retryIndex);
            db.safeUpdate(mContext, mContext.getContentResolver(), MmsSmsContract.Pending.pendingUri, values,
                    "_id = ?", new String[]{String.valueOf(pendingId)});
        } finally {
            cursor.close();
        }
    }

    /**
     * Sets the alarm that makes PushReceiver process the pending operations when the earliest
     * retryable row is due; clears it when there is none.
     */
    public static void setRetryAlarm(Context context, DeviceController deviceController, SqliteWrapper sqliteWrapper) {
        // Ordering by due_time ascending puts the earliest retryable row first; rows with err_type
        // 10 or above are left out, so permanent failures never set the alarm.
        Cursor cursor = ((SqliteWrapperImpl) sqliteWrapper).safeQuery(context, context.getContentResolver(),
                MmsSmsContract.Pending.pendingUri, new String[]{"due_time"}, "err_type < ?",
                new String[]{String.valueOf(ERR_TYPE_GENERIC_PERMANENT)}, "due_time");
        Intent intent = new Intent(PushReceiver.TRANSACTION_ONALARM_ACTION, null, context, PushReceiver.class);
        // The intent and request code are the same on every call, so this PendingIntent matches
        // the one already set: set replaces that alarm and cancel removes it.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long dueTime = -1;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    dueTime = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        // No retryable row, or a negative due time, leaves nothing to wait for, so any earlier
        // alarm is cancelled.
        if (dueTime < 0) {
            alarmManager.cancel(operation);
            return;
        }
        ReportManagerAPI.debug(TAG, "setRetryAlarm | next retry at " + dueTime);
        // RTC takes the due time as wall-clock milliseconds and does not wake a sleeping device; a
        // time already past fires as soon as possible.
        alarmManager.set(AlarmManager.RTC, dueTime, operation);
    }
}
