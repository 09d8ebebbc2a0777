/*
 * Handles incoming WAP push broadcasts for MMS. The push payload is parsed to pick a route: types
 * 134 and 136, and transaction-completed broadcasts, go to the parent receiver, while type 130
 * goes to a background task unless verifyThirdParty claims it. That task checks that the app is
 * the default SMS app and stores the PDU in the inbox while holding the module's lock. It then
 * either starts the download at once or records the message as pending, based on the module's
 * auto-accept policy. The MMS module and device controller are fetched once from the
 * PlatformService singleton at construction and are shared with the inner task.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.util.KitKatHelper;
import com.dortatra.wcl.util.ObjectPrinter;

import java.util.UUID;

import unnamed.SettingsWrapper;
import unnamed.MmsContract;
import unnamed.NotificationIndication;
import unnamed.PduParser;
import unnamed.PduPersister;
import unnamed.SqliteWrapper;
import unnamed.StringBuilderUtils;
import unnamed.WarningReporter;

public class PushReceiverLollipop extends PushReceiverDefault {

    private static final String TAG = "COMLib.Sync.Live." + PushReceiverLollipop.class.getSimpleName();

    private final MmsModule mMmsModule;
    private final DeviceController mDeviceController;

    public PushReceiverLollipop() {
        this.mMmsModule = PlatformService.getInstance().mmsModule();
        this.mDeviceController = PlatformService.getInstance().deviceController();
    }

    /**
     * The push data is parsed here only to choose a route. The background task parses it again
     * from the same intent. Any action other than the two checked is ignored without logging.
     */
    @UiThread
    @Override
    public void handleBroadcastIntent(Context context, BroadcastReceiver broadcastReceiver, Intent intent) {
        String action = intent.getAction();
        ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("onReceive | intent=").append(ObjectPrinter.toString(intent)).toString());

        if ("android.provider.Telephony.WAP_PUSH_DELIVER".equals(action)
                && "application/vnd.wap.mms-message".equals(intent.getType())) {
            byte[] pushData = intent.getByteArrayExtra("data");
            PduParser parser = new PduParser(pushData);
            SettingsWrapper pdu = parser.parse();
            if (pdu == null) {
                ReportManagerAPI.info(TAG, "Invalid PUSH data");
                return;
            }
            // The value from getCounter selects the route. For example, 136 goes to the parent,
            // 130 goes to the task, and any other value such as 128 is reported as a warning and
            // dropped.
            int type = pdu.getCounter();

            if (type != 134 && type != 136) {
                if (type == 130) {
                    // When verifyThirdParty returns true, this receiver does no further processing
                    // of the message.
                    if (verifyThirdParty(context, intent)) return;

                    // mSqliteWrapper is inherited from the parent receiver. AsyncTask.execute runs
                    // doInBackground off the UI thread with this intent as its only parameter.
                    new MmsReceivedProcessor(context, mSqliteWrapper).execute(intent);
                } else {
                    WarningReporter.reportWarning("Received unexpected WAP PUSH: ", type, TAG);
                }
            } else {
                super.handleBroadcastIntent(context, broadcastReceiver, intent);
            }

        } else if ("com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED".equals(action)) {
            super.handleBroadcastIntent(context, broadcastReceiver, intent);
        }
    }

    /**
     * Non-static inner class, so it reads the outer receiver's mMmsModule and mDeviceController.
     */
    public class MmsReceivedProcessor extends AsyncTask<Intent, Void, Void> {

        private Context mContext;
        private SqliteWrapper mSqliteWrapper;

        public MmsReceivedProcessor(Context context, SqliteWrapper sqliteWrapper) {
            super();
            this.mContext = context;
            this.mSqliteWrapper = sqliteWrapper;
        }

        @Override
        public Void doInBackground(Intent... params) {

            // Before processing the message we need to be sure we are the "default sms app"
            if (!KitKatHelper.isDefaultSmsApp(mContext)) {
                ReportManagerAPI.info(TAG, "Not default SMS App. Ignoring intent");
                return null;
            }

            // Force a permission check in case the module is still not started
            if (!mMmsModule.isStarted()) {
                // Processing continues whatever the result of forcePermissionCheck.
                PlatformService.getInstance().forcePermissionCheck();
            }

            Intent intent = params[0];
            byte[] pushData = intent.getByteArrayExtra("data");
            PduParser parser = new PduParser(pushData);
            SettingsWrapper genericPdu = parser.parse();
            if (genericPdu == null) {
                ReportManagerAPI.info(TAG, "Invalid PUSH data");
                return null;
            }

            PduPersister persister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
            // The cast relies on the caller having routed only type 130 pushes to this task.
            NotificationIndication nInd = (NotificationIndication) genericPdu;

            Integer slotId = mDeviceController.getMMSProvider().getSlotIdFromIntent(intent);
            if (slotId == null) {
                // A slot of -1 is used when the provider cannot get a slot from the intent.
                slotId = -1;
            }

            // A fresh random ID for each push. It ties together the processIncomingMms,
            // downloadMms and processMmsStatusChange calls made for this one message.
            String networkId = UUID.randomUUID().toString();

            // Skip notifications whose content was already received
            boolean isDuplicateMms = isDuplicateNotification(mContext, nInd, mSqliteWrapper);

            ReportManagerAPI.debug(TAG, "MmsReceivedProcessor | isDuplicateNotification=" + isDuplicateMms);
            if (!isDuplicateMms) {

                long nId = -1;
                Uri messageUri = null;
                // Persisting is serialized with any other code that synchronizes on mMmsLock.
                synchronized (mMmsModule.mMmsLock) {
                    try {
                        messageUri = persister.persist(
                            genericPdu,
                            MmsContract.Inbox.inboxUri,
                            slotId
                        );

                        try {
                            // The native ID is the last path segment of the stored message's URI.
                            // For example, a URI ending in /57 gives nId 57. A non-numeric segment
                            // leaves nId at -1.
                            nId = Long.parseLong(messageUri.getLastPathSegment());
                        } catch (NumberFormatException e) {
                            ReportManagerAPI.error(TAG, "mmsReceivedProcessor | unable to parse nativeId=" + nId);
                        }
                    } catch (Throwable e) {
                        // Any failure while persisting is logged, and messageUri stays null, which
                        // ends the task just below.
                        ReportManagerAPI.error(TAG, e.getMessage(), e);
                    }
                }

                if (messageUri == null) return null;

                // Built from the transaction ID bytes using the platform default charset.
                String contentLocation = new String(nInd.getTransactionId());

                // Check the MMS policies to either perform an auto-accept or put it in a pending
                // state
                if (mMmsModule.canAutoAccept(System.currentTimeMillis())) {
                    ReportManagerAPI.debug(TAG, "AutoRetrieve MMS networkId: " + networkId + " nId: " + nId + " contLoc: " + contentLocation);

                    // On the auto-accept path the message is recorded with state 1 before the
                    // download is started.
                    mMmsModule.processIncomingMms(
                        genericPdu,
                        networkId,
                        null,
                        1,
                        slotId,
                        nId
                    );

                    try {
                        mMmsModule.downloadMms(messageUri, contentLocation, networkId, slotId, false);
                    } catch (Exception e) {
                        ReportManagerAPI.error(TAG, "mmsReceivedProcessor | unable to start mms download", e);

                        // If starting the download throws, the message's state is changed to 4,
                        // keyed by nId as a string and by the same networkId.
                        mMmsModule.processMmsStatusChange(
                            String.valueOf(nId),
                            networkId,
                            null,
                            4,
                            0
                        );
                    }

                } else {
                    // Auto accept is disabled
                    if (COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive()) {
                        // When the delivery-report setting is on, sendMNotifyRespInd is sent with
                        // 131 before the message is recorded as pending.
                        mMmsModule.sendMNotifyRespInd(messageUri, slotId, 131);
                    }

                    ReportManagerAPI.debug(TAG, "MMS pending networkId: " + networkId + " nId: " + nId + " contLoc: " + contentLocation);
                    // Without auto-accept the message is recorded with state 7 and no download is
                    // started.
                    mMmsModule.processIncomingMms(
                        genericPdu,
                        networkId,
                        null,
                        7,
                        slotId,
                        nId
                    );

                }
            }

            return null;
        }

    }

}
