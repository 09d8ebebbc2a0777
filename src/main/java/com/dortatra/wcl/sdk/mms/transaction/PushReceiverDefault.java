/*
 * Receives MMS-related broadcasts and routes each one by its action and MIME type. WAP push MMS
 * PDUs are parsed, stored in the inbox and handed to MmsModule on a background task.
 * Transaction-completed broadcasts are handled on a second task while goAsync holds the broadcast
 * open. Progress broadcasts mark a message as posting, and alarm broadcasts run pending
 * operations. Before any routing, handleBroadcastIntent drops the broadcast if a receiver in
 * TROUBLE_APPS resolves ahead of PushReceiver. Both tasks share the module and database objects:
 * the inner ReceivePushTask reads them from the outer instance, and the static
 * TransactionCompletedPushTask receives them through its constructor.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.live.mms.WclMmsContentAuthorityTranslator;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;
import com.dortatra.wcl.util.KitKatHelper;
import com.dortatra.wcl.util.ObjectPrinter;

import java.util.List;
import java.util.UUID;

import unnamed.EncodedStringValue;
import unnamed.DataValueHolder;
import unnamed.LibraryException;
import unnamed.MmsContract;
import unnamed.NotificationIndication;
import unnamed.PduParser;
import unnamed.PduPersister;
import unnamed.SecureMessage;
import unnamed.SettingsWrapper;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;
import unnamed.WarningReporter;

public class PushReceiverDefault implements IPushReceiver {

    /**
     * Gates only the trace log written when ReceivePushTask skips a duplicate notification.
     */
    private final static boolean DEBUG = true;
    private static final String TAG = "COMLib.Sync.Live.PushReceiverDefault";
    public static final String STARTUP_ACTION = "com.dortatra.wcl.sdk.sms.STARTUP_SERVICE";
    public static final String WAP_PUSH_DELIVER_ACTION = "android.provider.Telephony.WAP_PUSH_DELIVER";
    public final static String WAP_PUSH_RECEIVED_ACTION = "android.provider.Telephony.WAP_PUSH_RECEIVED";

    /**
     * Fully qualified receiver class names. If verifyThirdParty meets one of these before
     * PushReceiver in the resolved receiver list, the whole broadcast is dropped.
     */
    private static final String[] TROUBLE_APPS = new String[]{
            "com.google.android.apps.babel.sms.MmsWapPushReceiver"
    };

    /**
     * Both are fetched once, when this object is constructed, from the PlatformService singleton.
     */
    private final MmsModule mMmsModule = PlatformService.getInstance().mmsModule();
    private final DeviceController mDeviceController = PlatformService.getInstance().deviceController();
    /**
     * Created here as a SqliteWrapperImpl, so the casts to SqliteWrapperImpl in this class hold
     * for this field.
     */
    public final SqliteWrapper mSqliteWrapper = new SqliteWrapperImpl(new WclMmsContentAuthorityTranslator(), new WclMmsContentSubIdColumnTranslator());
    /**
     * Field initializers run top to bottom, so this must stay below mDeviceController and
     * mSqliteWrapper. Placed above them, it would be constructed with null for both.
     */
    private final MmsDatabase mMmsDatabase = new MmsDatabase(COMLibApp.getContext(), mDeviceController, mSqliteWrapper);

    /**
     * Handles a completed MMS transaction broadcast.
     *
     * @param intent          The Intent to handle.
     * @param mmsModule       Reference to {@link MmsModule} MmsModule object
     * @param mmsDatabase     Reference to {@link MmsDatabase} MmsDatabase object
     */
    private static void handleTransactionCompleted(@NonNull Intent intent,
                                                   @NonNull MmsModule mmsModule,
                                                   @NonNull MmsDatabase mmsDatabase) {
        // Without extras there is no localId to key a status change on, so the broadcast is only
        // logged.
        Bundle extras = intent.getExtras();
        if (extras == null) {
            ReportManagerAPI.error(TAG, "handleTransactionCompleted" + " | " + "intent data not found" + " | " + "intent=" + ObjectPrinter.toString(intent));
            return;
        }
        // Bundle.getInt returns 0 for a missing key. A missing "type" therefore falls into the
        // download branch, and a missing "state" matches neither 1 nor 2 and ends in the
        // unexpected-result warning. slotId instead defaults to -1.
        int type = extras.getInt("type");
        int result = extras.getInt("state");
        Uri uri = (Uri) extras.get("uri");
        int slotId = extras.getInt("slotId", -1);
        String localId = extras.getString("localId");
        int xMmsStatus = extras.getInt("xMmsStatus");
        String xMmsStatusText = extras.getString("xMmsStatusText");
        boolean manualDownload = extras.getBoolean("manualDownload", false);

        // Every status call below is keyed on localId, so a broadcast without it is ignored before
        // the switch.
        if (TextUtils.isEmpty(localId)) {
            ReportManagerAPI.warn(TAG, "Ignoring transaction completed action without localId");
            return;
        }

        // result: 1 = success, 2 = failure
        switch (type) {
            // Sent-message result. With no uri nothing is reported, and the message status stays
            // as it was.
            case 1: {
                // Manage sent message
                if (uri == null) {
                    break;
                }

                // Success reports status 2 with no X-Mms status code. Failure reports status 4 and
                // also passes the xMmsStatus extra, which defaults to 0 when absent.
                if (result == 1) {
                    mmsModule.processMmsStatusChange(localId, null, xMmsStatusText, 2);
                } else if (result == 2) {
                    mmsModule.processMmsStatusChange(localId, null, xMmsStatusText, 4, xMmsStatus);
                } else {
                    ReportManagerAPI.warn(TAG, "Failed to send MMS, unexpected result | uri=" + uri + " | result=" + result);
                }
                break;
            }
            // Downloaded-message result. Only success needs the uri, because the stored PDU is
            // loaded from it.
            case 0: {
                if (result == 1) {
                    if (uri == null) {
                        break;
                    }

                    // If no PDU can be read back from the uri, the branch stops: the message is
                    // not processed and no acknowledgement is sent.
                    SettingsWrapper pdu = mmsDatabase.retrieveMmsPdu(uri);
                    if (pdu == null) {
                        break;
                    }

                    // The provider row id is taken from the uri's last segment, so ".../inbox/42"
                    // gives 42. A non-numeric segment is logged, and processing continues with 0.
                    long nativeId = 0;
                    try {
                        nativeId = Long.parseLong(uri.getLastPathSegment());
                    } catch (NumberFormatException e) {
                        ReportManagerAPI.error(TAG, "unable to load nativeId for uri | uri=" + uri, e);
                    }

                    ReportManagerAPI.debug(TAG, "Successfully download MMS uri=" + uri + " | " + "type=" + type + " | " + "localId=" + localId);
                    mmsModule.processIncomingMms(pdu, localId, xMmsStatusText, 2, slotId, nativeId);

                    // The acknowledgement is sent only when the global delivery-report setting is
                    // on. A manually started download answers with an acknowledge indication, and
                    // an automatic one with a notify-response carrying 129.
                    if (COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive()) {
                        if (manualDownload) {
                            mmsModule.sendMAcknowledgeInd(uri, slotId);
                        } else {
                            mmsModule.sendMNotifyRespInd(uri, slotId, 129);
                        }
                    }
                } else if (result == 2) {
                    // A failed download is reported with the same status and arguments as a failed
                    // send.
                    mmsModule.processMmsStatusChange(localId, null, xMmsStatusText, 4, xMmsStatus);
                } else {
                    ReportManagerAPI.warn(TAG, "Failed to retrieve MMS, unexpected result | uri=" + uri + " | result=" + result);
                }
                break;
            }
            // These transaction types need no follow-up and are only logged.
            case 2:
            case 3:
            case 4: {
                ReportManagerAPI.debug(TAG, "Ignoring transaction uri=" + uri + " | status=" + result + " | localId=" + localId + " | type=" + type);
                break;
            }
            default: {
                // Any other type is reported through WarningReporter rather than thrown, so the
                // broadcast still completes.
                WarningReporter.reportWarning("unknown transaction type | type=", type, TAG);
                break;
            }
        }
    }

    /**
     * Returns true only when the MMS provider already has a row whose ct_l equals the
     * notification's transaction id. The id bytes are turned into a String with the platform
     * default charset. A null transaction id or a null cursor gives false, so the notification is
     * treated as new. The finally block closes the cursor even on the early true return.
     */
    public static boolean isDuplicateNotification(Context context,
                                                  NotificationIndication nInd, SqliteWrapper sqliteWrapper) {
        byte[] rawLocation = nInd.getTransactionId();
        if (rawLocation != null) {
            final String location = new String(rawLocation);
            String selection = "ct_l = ?";
            String[] selectionArgs = new String[]{location};
            // sqliteWrapper must be a SqliteWrapperImpl; any other SqliteWrapper throws
            // ClassCastException here.
            Cursor cursor = ((SqliteWrapperImpl) sqliteWrapper).safeQuery(context,
                    context.getContentResolver(), MmsContract.baseUri,
                    new String[]{"_id"}, selection, selectionArgs, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        return true;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * Runs on the main thread, so every path either returns quickly or hands the work to an
     * AsyncTask.
     */
    @SuppressLint("Wakelock")
    @UiThread
    @Override
    public void handleBroadcastIntent(Context context, BroadcastReceiver receiver, Intent wapPdu) {
        ReportManagerAPI.info(TAG, "onReceive" + " | " + "intent=" + ObjectPrinter.toString(wapPdu));

        // A module that is not started only causes a warning here. The flag is passed to
        // ReceivePushTask, where it decides whether a network id is generated.
        final boolean running = mMmsModule.isStarted();
        if (!running) {
            ReportManagerAPI.warn(TAG, "live mms handler is not ready");
        }

        // A true result means another receiver should own this broadcast, so nothing below runs.
        if (verifyThirdParty(context, wapPdu)) {
            return;
        }

        // Handle receive WAP Push
        if (WAP_PUSH_DELIVER_ACTION.equals(wapPdu.getAction()) && "application/vnd.wap.sic".equals(wapPdu.getType())) {
            // Service-indication pushes are only logged.
            ReportManagerAPI.trace(TAG, "Received WAP PUSH: " + wapPdu);
        } else if (WAP_PUSH_DELIVER_ACTION.equals(wapPdu.getAction()) && "application/vnd.wap.mms-message".equals(wapPdu.getType())) {
            // Hold a short wake lock while the push is processed in the background
            String name = context.getPackageName() + ":" + PushReceiverDefault.class.getSimpleName();
            // The lock is not handed to the task. The 5000 ms timeout on acquire is what ends it,
            // which keeps the device awake while parsing starts after onReceive has returned.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, name);
            wl.acquire(5000L);
            // This path does not call goAsync, so the receiver call ends as soon as the task is
            // queued.
            new ReceivePushTask(context, running).execute(wapPdu);
        } else if ("com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED".equals(wapPdu.getAction())) {
            // goAsync keeps the broadcast pending until TransactionCompletedPushTask.onPostExecute
            // calls finish on this result.
            final BroadcastReceiver.PendingResult result = receiver.goAsync();

            // The application context is passed because the task outlives this receiver call.
            TransactionCompletedPushTask task = new TransactionCompletedPushTask(context.getApplicationContext(), result, mMmsModule, mMmsDatabase);
            task.execute(wapPdu);
        } else if ("com.dortatra.wcl.sdk.mms.TRANSACTION_PROGRESS".equals(wapPdu.getAction())) {
            // The local id is read from the "networkId" extra. Only progress -1, the start of
            // posting, leads to action, and it moves the message to status 1.
            String localId = wapPdu.getStringExtra("networkId");
            int progress = wapPdu.getIntExtra("progress", 0);
            if (progress == -1) {
                ReportManagerAPI.debug(TAG, "MMS post progress started " + (localId));
                if (!TextUtils.isEmpty(localId)) {
                    mMmsModule.processMmsStatusChange(localId, null, null, 1);
                }
            }
        } else if ("com.dortatra.wcl.sdk.mms.ACTION_ONALARM".equals(wapPdu.getAction())) {
            // Alarm broadcasts only trigger the module's queue of pending operations.
            mMmsModule.processPendingOperations();
        }
    }

    /**
     * Exact, case-sensitive comparison against each TROUBLE_APPS entry.
     */
    public boolean isTroubleApp(String name) {
        for (String app : TROUBLE_APPS) {
            if (app.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the resolved receivers in the order the package manager returns them, and returns
     * true, meaning drop the broadcast, only if a TROUBLE_APPS entry comes before PushReceiver.
     * For example, [other, babel receiver, PushReceiver] gives true, while [PushReceiver, babel
     * receiver] gives false. Receivers not in the list are only logged, and an empty or null list,
     * or a list without either, gives false.
     */
    public boolean verifyThirdParty(Context context, Intent intent) {
        // get all receivers registered for this intent from all packages
        // including us
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        String ourPackageReceiver = PushReceiver.class.getName();
        if ((receivers == null) || receivers.isEmpty()) {
            return false; // let it continue so main receiver can handle
        }
        for (ResolveInfo receiver : receivers) {
            String receiverName = receiver.activityInfo.name;
            // if we find ourselves first then we can handle as long as no one is
            // above us
            if (ourPackageReceiver.equals(receiverName)) {
                return false;
            }
            if (isTroubleApp(receiver.activityInfo.name)) {
                ReportManagerAPI.warn(TAG, "COMLib.Sync.Live.PushReceiverDefault | Ignoring MMS notification, found third party receiver " + receiver.activityInfo.name + ", priority=" + receiver.priority);
                return true;
            } else {
                ReportManagerAPI.warn(TAG, "COMLib.Sync.Live.PushReceiverDefault | MMS, found third party receiver " + receiver.activityInfo.name + ", priority=" + receiver.priority);
            }
        }

        return false;
    }

    /**
     * This implements all the work with the MMS database. This should be run in background
     */
    public class ReceivePushTask extends AsyncTask<Intent, Void, Void> {
        private Context mContext;
        /**
         * Snapshot of whether the module was started when the broadcast arrived, not when the task
         * runs.
         */
        private boolean mIsRunning;

        public ReceivePushTask(Context context, boolean isRunning) {
            mContext = context;
            mIsRunning = isRunning;
        }

        @Override
        public Void doInBackground(Intent... intents) {
            // Only the default SMS app stores incoming MMS, so otherwise the push is dropped
            // without parsing.
            if (!KitKatHelper.isDefaultSmsApp(mContext)) {
                ReportManagerAPI.info(TAG, "receivePushTask | doInBackground | not default sms app, ignoring intent");
                return null;
            }

            Intent intent = intents[0];
            ReportManagerAPI.debug(TAG, "receivePushTask | doInBackground" + " | " + "intent=" + ObjectPrinter.toString(intent));

            // The raw PDU arrives in the "data" extra. A PDU the parser cannot read yields null,
            // which is logged and ends the task.
            byte[] rawPdu = intent.getByteArrayExtra("data");
            SettingsWrapper pdu = new PduParser(rawPdu).parse();

            if (pdu == null) {
                ReportManagerAPI.info(TAG, "Invalid PUSH data");
                return null;
            }

            // The message type chosen here picks the branch, and each branch casts pdu to the
            // subtype that type implies.
            int type = pdu.getCounter();
            PduPersister p = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
            ContentResolver cr = mContext.getContentResolver();
            // -1 is the not-found value that the findThreadId checks below compare against.
            long threadId = -1;

            try {
                Uri uri = null;
                switch (type) {
                    case 136: {
                        // read-origination indication
                        DataValueHolder readOrigInd = (DataValueHolder) pdu;
                        // Decoded with the default charset only for the debug log.
                        String messageId = new String(readOrigInd.getBytes());
                        // A network id is looked up only for a positive native id. The read status
                        // 6 is reported only when both are found.
                        long nativeId = mMmsDatabase.findMessageId(readOrigInd, type);
                        ReportManagerAPI.debug(TAG, "Received notification MESSAGE_TYPE_READ_ORIG_IND" + " | " + "native" + ":" + nativeId + " " + "msgId" + ":" + messageId);

                        String networkId = null;
                        if (nativeId > 0) {
                            networkId = mMmsDatabase.loadNetworkId(String.valueOf(nativeId));
                            if (networkId != null) {
                                ReportManagerAPI.debug(TAG, "Processing read notification | " + "networkId" + ":" + networkId);
                                EncodedStringValue encodedStringValue = readOrigInd.getEntry();
                                String recipient = encodedStringValue != null ? encodedStringValue.getString() : null;
                                mMmsModule.processMmsStatusChange(String.valueOf(nativeId), networkId, recipient, null, 6, 0);
                            }
                        }

                        // The thread lookup does not depend on nativeId. The report is therefore
                        // persisted even when no network id was found, and in that case null is
                        // linked below.
                        threadId = mMmsDatabase.findThreadId(readOrigInd, type);
                        if (threadId == -1) {
                            // No matching thread found, skip processing this PDU.
                            break;
                        }

                        // Update thread ID for ReadOrigInd.
                        uri = p.persist(readOrigInd, MmsContract.Inbox.inboxUri, mMmsDatabase.retrieveSlotId(nativeId));
                        // Links the new inbox row, identified by its uri's last segment, to the
                        // network id of the original message.
                        mMmsDatabase.storeNativeIdNetworkIdLink(uri.getLastPathSegment(), networkId, true);
                        // Overwrites the thread id that persist gave the row, so the read report
                        // sits in the conversation found above.
                        ContentValues values = new ContentValues(1);
                        values.put("thread_id", threadId);
                        ((SqliteWrapperImpl) mSqliteWrapper).safeUpdate(mContext, cr, uri, values, null, null);
                        break;
                    }
                    case 134: {
                        // delivery indication
                        SecureMessage deliveryInd = (SecureMessage) pdu;
                        // As in the read branch, the decoded id is used only for logging.
                        String messageId = new String(deliveryInd.getPayload());
                        long nativeId = mMmsDatabase.findMessageId(deliveryInd, type);
                        ReportManagerAPI.debug(TAG, "Received notification MESSAGE_TYPE_DELIVERY_IND" + " | " + "native" + ":" + nativeId + " " + "msgId" + ":" + messageId);

                        String networkId = null;
                        if (nativeId > 0) {
                            networkId = mMmsDatabase.loadNetworkId(String.valueOf(nativeId));
                            if (networkId != null) {
                                // Header 149 supplies the X-Mms status and the first value under
                                // header 151 supplies the recipient. Utils maps the whole
                                // indication to the state that is reported.
                                int xMmsStatus = deliveryInd.settings.getOctet(149);
                                ReportManagerAPI.debug(TAG, "Processing delivery notification | " + "networkId" + ":" + networkId + " | " + "xMmsStatus" + "=" + xMmsStatus);
                                EncodedStringValue encodedStringValues[] = deliveryInd.settings.getEncodedStringValues(151);
                                String recipient = encodedStringValues != null && encodedStringValues.length > 0 ? encodedStringValues[0].getString() : null;
                                int mmsState = Utils.getMmsStateFromDeliveryInd(deliveryInd);
                                mMmsModule.processMmsStatusChange(String.valueOf(nativeId), networkId, recipient, null, mmsState, xMmsStatus);
                            }
                        }

                        // Same rule as the read branch: without a matching thread the report is
                        // not stored.
                        threadId = mMmsDatabase.findThreadId(deliveryInd, type);
                        if (threadId == -1) {
                            // No matching thread found, skip processing this PDU.
                            break;
                        }

                        // Update thread ID for DeliveryInd.
                        uri = p.persist(deliveryInd, MmsContract.Inbox.inboxUri, mMmsDatabase.retrieveSlotId(nativeId));
                        mMmsDatabase.storeNativeIdNetworkIdLink(uri.getLastPathSegment(), networkId, true);
                        ContentValues values = new ContentValues(1);
                        values.put("thread_id", threadId);
                        ((SqliteWrapperImpl) mSqliteWrapper).safeUpdate(mContext, cr, uri, values, null, null);
                        break;
                    }
                    case 130: {
                        // notification indication
                        NotificationIndication nInd = (NotificationIndication) pdu;

                        // With the feature enabled and a transaction id ending in the byte 0x3d,
                        // the content-class bytes are appended and stored back under header 131.
                        // For example, a 10-byte id plus 4 bytes gives a 14-byte array, with the
                        // appended part copied at offset 10.
                        if (MmsConfig.getTransIdEnabled()) {
                            byte[] contentLocation = nInd.getTransactionId();
                            if (0x3d == contentLocation[contentLocation.length - 1]) {
                                byte[] originalTransactionId = nInd.getContentClassBytes();
                                byte[] concatTransactionId = new byte[contentLocation.length
                                        + originalTransactionId.length];
                                System.arraycopy(contentLocation, 0, concatTransactionId,
                                        0, contentLocation.length);
                                System.arraycopy(originalTransactionId, 0, concatTransactionId,
                                        contentLocation.length, originalTransactionId.length);
                                nInd.settings.setTextString(
                                        concatTransactionId, 131);
                            }
                        }

                        // The duplicate check sees the possibly extended id, since it reads the id
                        // after the step above.
                        if (!isDuplicateNotification(mContext, nInd, mSqliteWrapper)) {
                            ReportManagerAPI.debug(TAG, "Starting transaction service for MMS Download");

                            // A slot the provider cannot read from the intent becomes -1.
                            Integer slotId = mDeviceController.getMMSProvider().getSlotIdFromIntent(intent);
                            if (null == slotId) {
                                slotId = -1;
                            }

                            String networkId = null;
                            // A fresh UUID is used as the network id only when the module was
                            // started at receipt. Otherwise processIncomingMms receives null.
                            if (mIsRunning) {
                                networkId = UUID.randomUUID().toString();
                            }

                            // Persisting under the module's lock serializes this insert with other
                            // code that holds the same lock.
                            synchronized (mMmsModule.mMmsLock) {
                                uri = p.persist(pdu, MmsContract.Inbox.inboxUri, slotId);
                            }

                            // Nothing further happens if the notification could not be stored.
                            if (uri == null) {
                                break;
                            }

                            // Stays -1 when the row id is not numeric.
                            long nativeId = -1;
                            try {
                                nativeId = Long.parseLong(uri.getLastPathSegment());
                            } catch (NumberFormatException ex) {
                                ReportManagerAPI.error(TAG, "PushReceiverDefault | doInBackground", ex);
                            }

                            // Checked in order: no APN configs, then network or background-time
                            // restrictions, then canAutoAccept. The first three cases queue a
                            // manual retrieve with status 7, and only the last auto-retrieves with
                            // status 1.
                            if (!mMmsModule.hasMmsApnConfigs()) {
                                ReportManagerAPI.debug(TAG, "Manual retrieve of MMS due to no config restrictions | uri=" + uri + " | networkId=" + networkId);
                                mMmsModule.processIncomingMms(pdu, networkId, null, 7, slotId, nativeId);
                            } else if (mMmsModule.isNetworkRestrictedForMMSDownload() || mMmsModule.isBackgroundTimeRestrictedForMMSDownload()) {
                                ReportManagerAPI.debug(TAG, "Manual retrieve of MMS due to network / background time restrictions | uri=" + uri + " | networkId= " + networkId);
                                // Flags the module to fetch on the next foreground, in addition to
                                // the manual entry.
                                mMmsModule.setFetchMmsOnNextForeground(true);
                                mMmsModule.processIncomingMms(pdu, networkId, null, 7, slotId, nativeId);
                            } else {
                                if (!mMmsModule.canAutoAccept(System.currentTimeMillis())) {
                                    if (COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive()) {
                                        // Sent only with the delivery-report setting on, and
                                        // carries 131, unlike the 129 sent after a completed
                                        // download.
                                        mMmsModule.sendMNotifyRespInd(uri, slotId, 131);
                                    }
                                    ReportManagerAPI.debug(TAG, "Manual retrieve of MMS | uri=" + uri + " | networkId=" + networkId);
                                    mMmsModule.processIncomingMms(pdu, networkId, null, 7, slotId, nativeId);
                                } else {
                                    ReportManagerAPI.debug(TAG, "AutoRetrieve MMS | uri=" + uri + " | networkId=" + networkId);
                                    mMmsModule.processIncomingMms(pdu, networkId, null, 1, slotId, nativeId);
                                    // Starts the queued download right away rather than waiting
                                    // for the next alarm.
                                    mMmsModule.processPendingOperations();
                                }
                            }
                        } else {
                            if (DEBUG) {
                                ReportManagerAPI.trace(TAG, "Skip downloading duplicate message: "
                                        + new String(nInd.getTransactionId()));
                            }
                        }
                        break;
                    }
                    default:
                        // Unknown types are logged, and nothing is persisted.
                        ReportManagerAPI.error(TAG, "Received unrecognized PDU.");
                }
            } catch (LibraryException e) {
                ReportManagerAPI.error(TAG, "Failed to save the data from PUSH: type=" + type, e);
            } catch (RuntimeException e) {
                ReportManagerAPI.error(TAG, "Unexpected RuntimeException.", e);
            }

            ReportManagerAPI.trace(TAG, "PUSH Intent processed.");

            return null;
        }
    }

    /**
     * Static task for transaction-completed broadcasts. A wake lock is acquired in the
     * constructor, on the calling thread, with a 120000 ms timeout. onPostExecute finishes the
     * pending broadcast and then releases that lock.
     */
    public static class TransactionCompletedPushTask extends AsyncTask<Intent, Void, Void> {

        @Nullable
        private BroadcastReceiver.PendingResult mPendingResult;
        @NonNull
        private MmsModule mMmsModule;
        @NonNull
        private MmsDatabase mMmsDatabase;
        @Nullable
        private PowerManager.WakeLock mWakeLock;

        public TransactionCompletedPushTask(@NonNull Context context,
                                            @Nullable BroadcastReceiver.PendingResult pendingResult,
                                            @NonNull MmsModule mmsModule,
                                            @NonNull MmsDatabase mmsDatabase) {
            // May be null, and finish is called only when it is set.
            mPendingResult = pendingResult;
            mMmsModule = mmsModule;
            mMmsDatabase = mmsDatabase;

            // Utils.Power may return null. In that case the task runs without a wake lock, and the
            // release step skips it.
            mWakeLock = Utils.Power.newWakeLock(context, PushReceiverDefault.class.getSimpleName());
            if (mWakeLock != null) {
                try {
                    ReportManagerAPI.debug(TAG, "TransactionCompletedPushTask | acquire wake lock to handle mms");
                    mWakeLock.acquire(120000L);
                } catch (Exception e) {
                    ReportManagerAPI.warn(TAG, "TransactionCompletedPushTask | unable to acquire wake lock", e);
                }
            }
        }

        @Override
        public Void doInBackground(Intent... wapPdus) {
            Intent intent = wapPdus[0];
            ReportManagerAPI.debug(TAG, "TransactionCompletedPushTask | start process" + " | " + "intent=" + ObjectPrinter.toString(intent));
            // All parsing and status routing happen in handleTransactionCompleted, off the main
            // thread.
            handleTransactionCompleted(intent, mMmsModule, mMmsDatabase);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The pending result is finished first. The finally block releases the wake lock even
            // if finish throws.
            try {
                if (mPendingResult != null) {
                    mPendingResult.finish();
                }
            } catch (Exception ex) {
                ReportManagerAPI.error(TAG, "", ex);
            } finally {
                // isHeld is checked because the two-minute timeout may already have ended the
                // lock, and releasing a lock that is not held throws on Android.
                if (mWakeLock != null && mWakeLock.isHeld()) {
                    try {
                        ReportManagerAPI.debug(TAG, "TransactionCompletedPushTask | release wake lock");
                        mWakeLock.release();
                    } catch (Exception e) {
                        ReportManagerAPI.warn(TAG, "TransactionCompletedPushTask | unable to release wake lock", e);
                    }
                }
            }
        }
    }
}
