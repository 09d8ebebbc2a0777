/*
 * Sends a read report for a stored MMS. It loads the PDU at the given URI, takes the recipient
 * from its originator header, and composes and sends a new PDU from the configured sender address.
 * It then deletes the local message unless that message still awaits sync. The result is stored in
 * the transaction state, 1 on success and 2 otherwise, along with the content URI, and observers
 * are then notified. Those observers include the RetryScheduler attached in the constructor.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.Objects;

import unnamed.PduComposer;
import unnamed.CommandHeader;
import unnamed.PduPersister;
import unnamed.SqliteWrapper;
import unnamed.EncodedStringValue;
import unnamed.ContactRecordEncoder;
import unnamed.CardCommand;

public class ReadRecTransaction extends Transaction {

    private static final String TAG = "COMLib.Sync.Live." + ReadRecTransaction.class.getSimpleName();
    private static final boolean DEBUG = true;

    // The URI of read report
    private final Uri mReadReportURI;
    private final MmsModule mMmsModule;

    private MmsDatabase mMmsDatabase;

    public ReadRecTransaction(Context context, MmsModule mmsModule, DeviceController deviceController,
                              SqliteWrapper sqliteWrapper, TransactionSettings connectionSettings,
                              String readReportUri, int slotId, String mmsCenterAddress) {
        super(context, deviceController, connectionSettings, slotId, mmsCenterAddress, sqliteWrapper);

        // The transaction is identified by the read report URI string.
        mId = readReportUri;
        mReadReportURI = Uri.parse(readReportUri);
        mMmsModule = mmsModule;
        mMmsDatabase = new MmsDatabase(context, deviceController, sqliteWrapper);
        // Attaching here makes RetryScheduler receive the notifyObservers call made at the end of
        // process.
        this.attach(RetryScheduler.getInstance(context, mDeviceController, mSqliteWrapper));
    }

    /**
     * Returns the second element of the first pair under header key 160 whose first element is 0.
     * If there is none, it falls back to card.getEntry(), and it returns null when both are
     * absent. A null settings header throws NullPointerException, which process catches.
     */
    private EncodedStringValue getOriginator(CardCommand card) {
        EncodedStringValue originatorEsv = null;
        CommandHeader commandHeader = card.settings;
        Objects.requireNonNull(commandHeader);
        ArrayList<Pair<Long, EncodedStringValue>> orig =
                (ArrayList<Pair<Long, EncodedStringValue>>) commandHeader.values.get(160);

        if(orig != null) {
            for(Pair<Long, EncodedStringValue> pair : orig) {
                if(pair.first == 0) {
                    originatorEsv = pair.second;
                    break;
                }
            }
        }

        if(originatorEsv == null) {
            originatorEsv = card.getEntry();
        }

        return originatorEsv;
    }

    @Override
    public void process() {

        PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
        try {
            CardCommand readRec = (CardCommand) persister.load(mReadReportURI);
            // A per-slot setting keyed 300 supplies the sender address. When it is null or empty,
            // the literal placeholder token is used instead.
            String preferencesSetting300 = COMLibApp.comLibCoreInstance().apis().coreSettings().getStringValue(300, Integer.toString(mSlotId));
            if (TextUtils.isEmpty(preferencesSetting300)) {
                preferencesSetting300 = "insert-address-token";
            }

            EncodedStringValue from = new EncodedStringValue(preferencesSetting300);
            EncodedStringValue originatorEsv = getOriginator(readRec);

            // With no recipient the state is left unset, so the finally block marks the
            // transaction as 2.
            if(originatorEsv == null) {
                ReportManagerAPI.debug(TAG, "No valid recipient found in PDU"
                        + " | networkId=" + (readRec.getBytes() != null ? new String(readRec.getBytes()) : null) + ";");
            } else {
                EncodedStringValue[] to = new EncodedStringValue[1];
                to[0] = originatorEsv;
                // The new PDU reuses the loaded message's bytes from getBytes as its ID, along
                // with constants 18 and 128 and a single recipient.
                ContactRecordEncoder readRecPdu = new ContactRecordEncoder(from, readRec.getBytes(),
                        18, 128, to);

                ReportManagerAPI.debug(TAG, "Sending M-Read-Rec.Ind"
                        + " | from=" + from
                        + "; networkId=" + (readRec.getBytes() != null ? new String(readRec.getBytes()) : null)
                        + "; to=" + readRec.getEntry() + ";");
                byte[] pdu = new PduComposer(mContext, readRecPdu).make();
                // An exception from sending skips deletion and success marking and goes to the
                // catch.
                sendPdu(pdu);

                String mmsId = mReadReportURI.getLastPathSegment();
                // Deletion is postponed while the message's native ID is in the sync-pending list.
                // The message then stays in the database after the report is sent.
                if (!mMmsDatabase.loadSyncPendingNativeIds().contains(mmsId)) {
                    mMmsModule.deleteMmsFromDatabase(mmsId);
                } else {
                    ReportManagerAPI.warn(TAG, "postpone deletion, wait for mms sync | nativeId=" + mmsId);
                }

                mTransactionState.setState(1);
            }
        } catch (Exception e) {
            ReportManagerAPI.warn(TAG, "Exception", e);
        } finally {
            // Every outcome other than explicit success, including exceptions, ends in state 2.
            // The content URI is set and observers are notified on every path.
            if (mTransactionState.getState() != 1) {
                mTransactionState.setState(2);
            }
            mTransactionState.setContentUri(mReadReportURI);
            notifyObservers();
        }
    }

    @Override
    public boolean isValid() {
        // Always returns true.
        return DEBUG;
    }

    @Override
    public int getType() {
        // Reports this transaction as type 2.
        return 2;
    }

    /**
     * Has nothing to release.
     */
    @Override
    public void release(Context context) {
    }

}
