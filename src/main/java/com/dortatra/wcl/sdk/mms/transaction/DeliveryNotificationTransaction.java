/*
 * Sends a notification response PDU carrying a retrieve status for a transaction ID, then may
 * delete the stored message. The constructor accepts only statuses 129 and 131. Only status 129
 * can lead to deletion, and then only when the loaded message's header octet 144 equals 129 and
 * its ID is not pending sync. process() always sets the content URI and notifies observers at the
 * end.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.io.IOException;

import unnamed.CardCommand;
import unnamed.LibraryException;
import unnamed.NameSuffixes;
import unnamed.NotifyRespPdu;
import unnamed.PduComposer;
import unnamed.PduPersister;
import unnamed.CardCommand;
import unnamed.SqliteWrapper;

public class DeliveryNotificationTransaction extends NotificationTransaction {
    private static final String TAG = "COMLib.Sync.Live.DeliveryNotificationTransaction";
    private MmsDatabase mMmsDatabase;
    /**
     * Always 129 or 131 once the constructor returns; any other value throws.
     */
    private int mRetrieveStatus;

    public DeliveryNotificationTransaction(final Context context, final MmsModule mmsModule, final DeviceController deviceController, final SqliteWrapper sqliteWrapper, final TransactionSettings transactionSettings, final String contentLocation, final int subscriptionId, final String transactionId, final int retrieveStatus) throws LibraryException {
        super(context, mmsModule, deviceController, sqliteWrapper, transactionSettings, contentLocation, subscriptionId, transactionId);
        // The check runs after the superclass constructor, so a status of 130 fails only after the
        // base transaction is set up. In that case the LibraryException propagates to the caller.
        if (retrieveStatus != 129 && retrieveStatus != 131) {
            throw new LibraryException(NameSuffixes.appendIndex("Invalid retrieve status=", retrieveStatus));
        }
        mRetrieveStatus = retrieveStatus;
        mMmsDatabase = new MmsDatabase(context, deviceController, sqliteWrapper);
    }

    @Override
    public void process() {
        try {
            ReportManagerAPI.debug("COMLib.Sync.Live.DeliveryNotificationTransaction", "Sending NotifyRespInd | status=" + mRetrieveStatus + " | transactionId=" + mTransactionId);
            // State 1 is set before sending and is left as is if the send throws.
            mTransactionState.setState(1);
            if (!TextUtils.isEmpty(mTransactionId)) {
                // The PDU carries the transaction ID bytes and the status, and it goes out before
                // any deletion check.
                sendPdu(new PduComposer(mContext, new NotifyRespPdu(18, mTransactionId.getBytes(), mRetrieveStatus)).make());
                // Status 131 and a null URI both stop the flow here, so the message is never
                // loaded or deleted. Checking mUri first also keeps load() from receiving null.
                if (mUri != null && mRetrieveStatus == 129) {
                    final CardCommand m = (CardCommand) PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).load(mUri);
                    if (m.settings.getOctet(144) == 129) {
                        final String lastPathSegment = mUri.getLastPathSegment();
                        // Messages whose native ID is still pending sync are kept and only logged,
                        // so the sync can still find them.
                        if (!mMmsDatabase.loadSyncPendingNativeIds().contains(lastPathSegment)) {
                            mMmsModule.deleteMmsFromDatabase(lastPathSegment);
                        } else {
                            ReportManagerAPI.warn("COMLib.Sync.Live.DeliveryNotificationTransaction", "postpone deletion, wait for mms sync | nativeId=" + lastPathSegment);
                        }
                    }
                }
            }
        } catch (LibraryException | IOException e) {
            ReportManagerAPI.error("COMLib.Sync.Live.DeliveryNotificationTransaction", "exception", e);
        } finally {
            // Runs on every exit from the try, including after a caught LibraryException or
            // IOException.
            mTransactionState.setContentUri(mUri);
            notifyObservers();
        }
    }

    /**
     * Type code 3, separate from the acknowledgement's 4.
     */
    @Override
    public int getType() {
        return 3;
    }
}
