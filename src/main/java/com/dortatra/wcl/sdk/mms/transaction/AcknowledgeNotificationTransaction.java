/*
 * Sends an acknowledgement PDU for a downloaded message's transaction ID, then may delete the
 * stored message. Work runs in process(), which uses the sending and state fields inherited from
 * NotificationTransaction. Deletion happens only when a header check passes and the message is not
 * waiting for sync. Observers are always notified at the end, whether sending succeeded or not.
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
import unnamed.PduComposer;
import unnamed.PduMessage;
import unnamed.PduPersister;
import unnamed.SqliteWrapper;

public class AcknowledgeNotificationTransaction extends NotificationTransaction {
    private static final String TAG = "COMLib.Sync.Live.AcknowledgeNotificationTransaction";
    /**
     * Built in the constructor and used only to read the native IDs still waiting for sync before
     * deleting.
     */
    private MmsDatabase mMmsDatabase;

    public AcknowledgeNotificationTransaction(final Context context, final MmsModule mmsModule, final DeviceController deviceController, final SqliteWrapper sqliteWrapper, final TransactionSettings transactionSettings, final String contentLocation, final int subscriptionId, final String transactionId) throws LibraryException {
        super(context, mmsModule, deviceController, sqliteWrapper, transactionSettings, contentLocation, subscriptionId, transactionId);
        mMmsDatabase = new MmsDatabase(context, deviceController, sqliteWrapper);
    }

    @Override
    public void process() {
        try {
            ReportManagerAPI.debug("COMLib.Sync.Live.AcknowledgeNotificationTransaction", "Sending AcknowledgeInd | transactionId=" + mTransactionId);
            // State 1 is set before sending and is not changed on failure; the finally block only
            // adds the content URI.
            mTransactionState.setState(1);
            // An empty or null transaction ID skips both the send and the deletion, but observers
            // are still notified.
            if (!TextUtils.isEmpty(mTransactionId)) {
                final PduMessage ikeSecurityAssociationData = new PduMessage(18, mTransactionId.getBytes());
                sendPdu(new PduComposer(mContext, ikeSecurityAssociationData).make());
                final CardCommand m = (CardCommand) PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).load(mUri);
                // Deletion needs header octet 144 to equal 129 in the loaded message.
                if (mUri != null && m.settings.getOctet(144) == 129) {
                    final String lastPathSegment = mUri.getLastPathSegment();
                    // A message whose ID is still pending sync is kept, so the sync can still read
                    // its row; it is only logged here.
                    if (!mMmsDatabase.loadSyncPendingNativeIds().contains(lastPathSegment)) {
                        mMmsModule.deleteMmsFromDatabase(lastPathSegment);
                    } else {
                        ReportManagerAPI.warn("COMLib.Sync.Live.AcknowledgeNotificationTransaction", "postpone deletion, wait for mms sync | nativeId=" + lastPathSegment);
                    }
                }
            }
        } catch (IOException | LibraryException e) {
            ReportManagerAPI.error("COMLib.Sync.Live.AcknowledgeNotificationTransaction", "exception", e);
        } finally {
            mTransactionState.setContentUri(mUri);
            notifyObservers();
        }
    }

    /**
     * Type code 4 sets this transaction apart from the delivery response, which returns 3.
     */
    @Override
    public int getType() {
        return 4;
    }
}
