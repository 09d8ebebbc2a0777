/*
 * Sends one stored outgoing message and settles its outcome. process announces the send
 * in-process, loads the m-send-req, stamps it with the current time in seconds, composes and posts
 * it, then parses the reply. Only a response whose transaction id agrees and whose status is 0x80
 * gets the message id and date written and the row moved to the Sent box. The finally block sets
 * state 1 or 2 and the final URI and notifies the attached RetryScheduler.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.Arrays;

import unnamed.EncodedStringValue;
import unnamed.MmsContract;
import unnamed.PduComposer;
import unnamed.PduParser;
import unnamed.PduPersister;
import unnamed.ResponseMessage;
import unnamed.SendReq;
import unnamed.SettingsWrapper;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;

/**
 * Posts a stored m-send-req to the MMSC and reads its m-send-conf: on success the message gets the
 * id the MMSC gave it and moves to the Sent box.
 */
public class SendTransaction extends Transaction {

    private static final String TAG = "COMLib.Sync.Live.SendTransaction";

    private final Uri mSendReqUri;

    public SendTransaction(Context context, DeviceController deviceController, SqliteWrapper sqliteWrapper,
                           TransactionSettings settings, String uri, int slotId, String localId) {
        super(context, deviceController, settings, slotId, localId, sqliteWrapper);
        mSendReqUri = Uri.parse(uri);
        // The message URI string also serves as the transaction id.
        mId = uri;
        attach(RetryScheduler.getInstance(context, deviceController, sqliteWrapper));
    }

    @Override
    public void process() {
        Uri contentUri = mSendReqUri;
        try {
            // tells the module that the message is on its way
            Intent progress = new Intent(PushReceiver.TRANSACTION_PROGRESS_ACTION);
            progress.putExtra("networkId", getLocalId());
            // -1 is the progress value sent at the start; the broadcast goes through
            // LocalBroadcastManager, so only receivers in this process get it.
            progress.putExtra("progress", -1);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(progress);

            PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
            SendReq sendReq = (SendReq) persister.load(mSendReqUri);
            // One value in seconds serves both the PDU header set next and the date column written
            // on success, so the stored date matches what was sent.
            long date = System.currentTimeMillis() / 1000L;
            sendReq.settings.setLongInteger(date, 0x85);
            byte[] response = sendPdu(new PduComposer(mContext, sendReq).make());

            SettingsWrapper pdu = new PduParser(response).parse();
            if (!(pdu instanceof ResponseMessage)) {
                ReportManagerAPI.error(TAG, "process | no m-send-conf in the answer | uri=" + mSendReqUri);
                return;
            }
            ResponseMessage conf = (ResponseMessage) pdu;
            byte[] requestId = sendReq.getTransactionId();
            byte[] confId = conf.settings.getTextString(0x98);
            // The ids are compared only when both sides carry one; a missing id on either side is
            // accepted, while a differing one fails the send.
            if (requestId != null && confId != null && !Arrays.equals(requestId, confId)) {
                ReportManagerAPI.error(TAG, "process | transaction id mismatch | req=" + new String(requestId)
                        + " | conf=" + new String(confId));
                return;
            }
            int status = conf.getCount();
            EncodedStringValue statusText = conf.settings.getEncodedStringValue(0x93);
            mTransactionState.setXMmsStatus(status, statusText == null ? null : statusText.getString());

            ContentValues values = new ContentValues(3);
            values.put("resp_st", status);
            // Any status other than 0x80 still records resp_st on the send request row before
            // failing, so the row keeps the MMSC's answer while the scheduler plans its retry.
            if (status != 0x80) {
                ((SqliteWrapperImpl) mSqliteWrapper).safeUpdate(mContext, mContext.getContentResolver(), mSendReqUri,
                        values, null, null);
                ReportManagerAPI.warn(TAG, "process | MMSC refused the message | status=" + status);
                return;
            }
            byte[] messageId = conf.getData();
            if (messageId != null) {
                values.put("m_id", PduPersister.encodeBytes(messageId));
            }
            values.put("date", date);
            ((SqliteWrapperImpl) mSqliteWrapper).safeUpdate(mContext, mContext.getContentResolver(), mSendReqUri,
                    values, null, null);
            // The row is updated before it is moved, so the Sent copy carries m_id and date;
            // contentUri then points at the moved message for the scheduler.
            contentUri = persister.move(mSendReqUri, MmsContract.Sent.sentUri);
            mTransactionState.setState(1);
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "process | failed to send | uri=" + mSendReqUri, e);
        } finally {
            // None of the early returns or caught exceptions reach setState(1), so they all become
            // failure 2 and the send request URI is reported for a retry.
            if (mTransactionState.getState() != 1) {
                mTransactionState.setState(2);
            }
            mTransactionState.setContentUri(contentUri);
            notifyObservers();
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void release(Context context) {
    }
}
