/*
 * Base for transactions that act on a stored MMS notification. The constructor parses the uri,
 * reads that row's tr_id column, makes the value the transaction's id and attaches the retry
 * scheduler. Construction throws LibraryException when the query fails, no row is found or tr_id
 * is empty, so every built instance has a non-empty id.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.LibraryException;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;

/**
 * The {@link Transaction} that is used to process MMS notifications.
 */
public abstract class NotificationTransaction extends Transaction {
    public Uri mUri;
    public String mTransactionId;

    public final MmsModule mMmsModule;

    public NotificationTransaction(Context context, MmsModule mmsModule, DeviceController deviceController, SqliteWrapper sqliteWrapper, TransactionSettings settings,
                                   String uriString, int slotId, String messageId)
            throws LibraryException
    {
        super(context, deviceController, settings, slotId, messageId, sqliteWrapper);
        mMmsModule = mmsModule;
        mUri = Uri.parse(uriString);

        // The query uses mContext and mSqliteWrapper, so it must run after the super call.
        mTransactionId = loadTransactionId(mContext, mSqliteWrapper, mUri);

        if (TextUtils.isEmpty(mTransactionId))
            throw new LibraryException("Invalid transactionId, impossible to continue operation");

        mId = mTransactionId; // Set the transactionId as this Transaction's ID.
        attach(RetryScheduler.getInstance(context, deviceController, mSqliteWrapper));
    }

    @Override
    public void release(Context context) {
    }

    /**
     * Always valid, because the id check is already done in the constructor.
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

    private String loadTransactionId(Context context, SqliteWrapper sqliteWrapper, Uri uri) throws LibraryException {
        Cursor cursor = null;
        try {
            try
            {
                cursor = ((SqliteWrapperImpl) sqliteWrapper).safeQuery(context, context.getContentResolver(), uri, PROJECTION, null, null, null);
                if ( (cursor != null) &&
                        (cursor.moveToFirst()) )
                {
                    // Column 0 is tr_id, because PROJECTION lists only that column. Only the first
                    // row is read.
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                throw new LibraryException("cannot load transactionId from=" + uri, e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A null cursor or an empty result ends here with null, which the constructor rejects.
        return null;
    }

    private static final String[] PROJECTION = new String[] {
            "tr_id"
    };
}
