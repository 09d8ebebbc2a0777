/*
 * Turns a stored MMS notification into a downloaded message. The constructor reads the
 * notification row's content location and refuses to build the transaction without one. process
 * fetches the PDU from that location, checks that the answer is a retrieve confirmation with a
 * success status, persists it into the Inbox and deletes the notification row. The finally block
 * then sets the TransactionState to 1 or 2, records the message URI it ended on and notifies the
 * observers, among them the RetryScheduler attached in the constructor.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import unnamed.CardCommand;
import unnamed.EncodedStringValue;
import unnamed.LibraryException;
import unnamed.MmsContract;
import unnamed.PduParser;
import unnamed.PduPersister;
import unnamed.SettingsWrapper;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;

/**
 * Downloads the MMS that a stored m-notification-ind announces from its content location, stores
 * the m-retrieve-conf in the Inbox in place of the notification.
 */
public class RetrieveTransaction extends Transaction {

    private static final String TAG = "COMLib.Sync.Live.RetrieveTransaction";

    private final Uri mUri;
    private final String mContentLocation;
    private final boolean mManualDownload;

    public RetrieveTransaction(Context context, MmsModule mmsModule, DeviceController deviceController,
                               SqliteWrapper sqliteWrapper, TransactionSettings settings, String uri, int slotId,
                               String localId, boolean manualDownload) throws LibraryException {
        super(context, deviceController, settings, slotId, localId, sqliteWrapper);
        mUri = Uri.parse(uri);
        mManualDownload = manualDownload;
        // The location is read before mId is set and the scheduler attached, so a notification row
        // that is gone or has an empty ct_l column fails construction with LibraryException and
        // never reaches the observers.
        mContentLocation = loadContentLocation();
        if (TextUtils.isEmpty(mContentLocation)) {
            throw new LibraryException("No content location for " + uri);
        }
        mId = mContentLocation;
        attach(RetryScheduler.getInstance(context, deviceController, sqliteWrapper));
    }

    /**
     * Returns the ct_l value of the first row at mUri, or null when the query yields no cursor or
     * no row; a returned cursor is closed once read.
     */
    private String loadContentLocation() {
        Cursor cursor = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, mContext.getContentResolver(), mUri,
                new String[]{"ct_l"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    @Override
    public void process() {
        // Starts as the notification URI so that every failure path reports the notification to
        // the scheduler; only a successful persist replaces it with the new Inbox URI.
        Uri contentUri = mUri;
        mTransactionState.setManualDownload(mManualDownload);
        try {
            byte[] response = getPdu(mContentLocation);
            SettingsWrapper pdu = new PduParser(response).parse();
            if (!(pdu instanceof CardCommand)) {
                ReportManagerAPI.error(TAG, "process | no m-retrieve-conf in the answer | uri=" + mUri);
                return;
            }
            CardCommand retrieveConf = (CardCommand) pdu;
            int status = retrieveConf.getValue();
            EncodedStringValue statusText = retrieveConf.settings.getEncodedStringValue(0x9A);
            // The status is stored before it is judged, so observers see the MMSC's answer even
            // when the download is refused.
            mTransactionState.setXMmsStatus(status, statusText == null ? null : statusText.getString());
            // 0 (no status) and 0x80 (ok) are successes
            if (status != 0 && status != 0x80) {
                ReportManagerAPI.warn(TAG, "process | MMSC refused the download | status=" + status);
                return;
            }
            PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
            // Persisting comes first and deleting the notification after, so an exception in
            // persist leaves the notification in place for the retry.
            contentUri = persister.persist(retrieveConf, MmsContract.Inbox.inboxUri, mSlotId, true, null);
            ((SqliteWrapperImpl) mSqliteWrapper).safeDelete(mContext, mContext.getContentResolver(), mUri, null, null);
            long date = retrieveConf.getDate();
            // The date is taken as seconds and turned into milliseconds, e.g. 1,500 becomes
            // 1,500,000; a date of 0 or less falls back to the current time.
            mTransactionState.setHistoryTimestamp(date > 0 ? date * 1000L : System.currentTimeMillis());
            mTransactionState.setState(1);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "process | failed to retrieve | uri=" + mUri, e);
        } finally {
            // None of the early returns or caught exceptions reach setState(1), so every outcome
            // except the full success path ends as failure 2.
            if (mTransactionState.getState() != 1) {
                mTransactionState.setState(2);
            }
            mTransactionState.setContentUri(contentUri);
            notifyObservers();
        }
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void release(Context context) {
    }
}
