/*
 * Handles the two broadcast actions that report the result of an MMS send and of an MMS download.
 * onValidIntentReceived filters the action, captures the result code and calls goAsync, then hands
 * the intent to MmsReceivedProcessor, an AsyncTask that holds a wake lock and runs
 * processSentMessage or processReceivedMessage off the main thread before finishing the broadcast.
 * The received path reads the downloaded PDU from a cache file, parses it, stores it in the inbox,
 * optionally answers the network and notifies the MmsModule. The sent path parses the send
 * response, moves the message to the sent box and reports the status. Database writes in both
 * paths run under mmsModule.mMmsLock.
 */
package com.dortatra.wcl.sdk.mms;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Telephony;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.sdk.mms.module.MmsModule;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sync.live.mms.WclMmsContentAuthorityTranslator;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;
import com.dortatra.wcl.util.LollipopHelper;
import com.dortatra.wcl.util.ObjectPrinter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.CardCommand;
import unnamed.EncodedStringValue;
import unnamed.LibraryException;
import unnamed.MmsContract;
import unnamed.PduParser;
import unnamed.PduPersister;
import unnamed.ResponseMessage;
import unnamed.SettingsWrapper;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;

/**
 * Processes MMS received and MMS sent broadcasts.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MmsBroadcastReceiver extends SafeBroadcastReceiver
{
    /**
     * Only this action and MMS_RECEIVED_ACTION are processed; any other action is logged and
     * dropped in onValidIntentReceived.
     */
    public static final String MMS_SENT_ACTION = "com.dortatra.wcl.sdk.mms.MMS_SENT";
    public static final String MMS_RECEIVED_ACTION = "com.dortatra.wcl.sdk.mms.MMS_RECEIVED";

    private static final String TAG = "COMLib.Sync.Live.MmsBroadcastReceiver";

    /**
     * These three collaborators are created once per receiver instance and passed into each
     * MmsReceivedProcessor, which passes them to the static processing methods.
     */
    private final MmsModule mMmsModule;
    private final DeviceController mDeviceController;
    private final SqliteWrapper mSqliteWrapper;

    public MmsBroadcastReceiver()
    {
        mMmsModule = PlatformService.getInstance().mmsModule();
        mDeviceController = PlatformService.getInstance().deviceController();
        // Built as SqliteWrapperImpl on purpose: both processing paths cast the wrapper back to
        // SqliteWrapperImpl to call safeUpdate and safeDelete.
        mSqliteWrapper = new SqliteWrapperImpl(new WclMmsContentAuthorityTranslator(), new WclMmsContentSubIdColumnTranslator());
    }

    /**
     * Logs the MMS HTTP status code
     * @param intent The Mms intent
     */
    private static void checkHttpStatus(Intent intent) {
        // EXTRA_MMS_HTTP_STATUS exists only from API 22 (Lollipop MR1), so older devices skip the
        // log; when the extra is absent the logged code is 0.
        if (!LollipopHelper.supportsLollipopMR1()) {
            return;
        }
        // get the HTTP_STATUS_CODE information
        int httpStatusCode = intent.getIntExtra(android.telephony.SmsManager.EXTRA_MMS_HTTP_STATUS, 0);
        ReportManagerAPI.debug(TAG, "MMS Http status, code=" + httpStatusCode);
    }

    /**
     * Processes the received MMS
     * @param context The application context
     * @param broadcastResultCode The Mms status code
     * @param mmsModule The MmsModule
     * @param sqliteWrapper The sqLiteWrapper allowing to run queries on the send/received MMS
     * @param deviceController The deviceController
     * @param intent The Mms intent's data
     */
    private static void processReceivedMessage(@NonNull Context context,
                                              int broadcastResultCode,
                                              @NonNull MmsModule mmsModule,
                                              @NonNull SqliteWrapper sqliteWrapper,
                                              @NonNull DeviceController deviceController,
                                              @NonNull Intent intent)
    {
        // Missing extras default to -1 for slotId and natId, null for netId and false for
        // manualDownload, which later picks acknowledge versus notify-response.
        final int slotId = intent.getIntExtra("slotId", -1);
        final long nativeId = intent.getLongExtra("natId", -1);
        final String networkId = intent.getStringExtra("netId");
        final boolean sendAckRespInd = intent.getBooleanExtra("manualDownload", false);
        final Uri uri = intent.getParcelableExtra("uri");

        checkHttpStatus(intent);

        String mmsId = null;
        SettingsWrapper pdu = null;
        // mmsStatus starts at 4 and only a parsed CardCommand changes it, so every read or parse
        // failure below ends up reported as status 4 with codeStatus 0.
        int mmsStatus = 4;
        int codeStatus = 0;
        File localFile = null;

        // A non-OK broadcast result is reported as status 4 with code 0 and the method returns
        // before the cache file is read.
        if (broadcastResultCode != Activity.RESULT_OK)
        {
            ReportManagerAPI.warn(TAG, "processReceivedMessage | mms not received, code=" + broadcastResultCode);
            mmsModule.processMmsStatusChange(uri.getLastPathSegment(), networkId, null, null, 4, 0);
            return;
        }

        try {
            String fileName = intent.getStringExtra("fileName");
            final File cacheDir = context.getCacheDir();
            // The downloaded PDU was written into the app cache directory under the name carried
            // by the "fileName" extra.
            localFile = new File(cacheDir, fileName);

            // The whole file is read with a single read call into a buffer sized to the file
            // length.
            final int fileLength = (int) localFile.length();
            final FileInputStream fileInputStream = new FileInputStream(localFile);
            final byte[] dataResponse = new byte[fileLength];
            final int bytesRead = fileInputStream.read(dataResponse, 0, dataResponse.length);
            fileInputStream.close();

            // If the read returns fewer bytes than the file length, nothing is parsed and pdu
            // stays null, so mmsStatus remains 4.
            if (bytesRead != dataResponse.length)
            {
                ReportManagerAPI.warn(TAG, "MMS received, empty response");
            }
            else
            {
                pdu = new PduParser(dataResponse).parse();

                // Only a CardCommand carries a status: its value becomes codeStatus, Utils derives
                // mmsStatus from it, and the encoded value under key 154 becomes mmsId when
                // present.
                if (pdu instanceof CardCommand)
                {
                    CardCommand mm = (CardCommand) pdu;
                    codeStatus = mm.getValue();
                    mmsStatus = Utils.getMmsStateFromRetrieveConf(mm);
                    final EncodedStringValue encodedMessageId = mm.settings.getEncodedStringValue(154);
                    mmsId = (encodedMessageId == null) ? null : encodedMessageId.getString();
                    ReportManagerAPI.debug(TAG, "processReceivedMessage | mmsStatus=" + mmsStatus + " | charsets=" + Utils.printMmsPartCharset(mm));
                }
                else
                {
                    ReportManagerAPI.warn(TAG, "MMS received, invalid response");
                }
            }
        }
        catch (FileNotFoundException e)
        {
            ReportManagerAPI.warn(TAG, "MMS received, file not found exception", e);
        }
        catch (IOException e)
        {
            ReportManagerAPI.error(TAG, "MMS received, io exception", e);
        }
        finally
        {
            // Runs on every outcome once localFile is assigned, including both exceptions, so the
            // cache file is removed whether or not parsing succeeded; a failed delete is only
            // traced.
            if (localFile != null && !localFile.delete())
            {
                ReportManagerAPI.trace(TAG, "MMS received, file not del");
            }
        }

        if (mmsStatus != 2)
        {
            // Nothing to do more if the MMS couldn't be retrieved
            // the listener shall be notified that the operation failed and that's it
            mmsModule.processMmsStatusChange(uri.getLastPathSegment(), networkId, null, mmsId, mmsStatus, codeStatus);
        }
        else
        {
            // The temporary inbox row is addressed by appending the natId extra to the inbox URI;
            // it is deleted once the parsed PDU has been persisted as its own row.
            final Uri inboxUri = MmsContract.Inbox.inboxUri;
            final Uri temporaryMmsInboxUri = ContentUris.withAppendedId(inboxUri, nativeId);
            // Stays -1 if persist throws LibraryException, and that -1 is what processIncomingMms
            // receives.
            long mmsNativeId = -1L;

            // The same lock guards the sent path's move and update, so the two paths never write
            // through the persister at the same time.
            synchronized (mmsModule.mMmsLock)
            {
                try
                {
                    final PduPersister persister = PduPersister.getInstance(context, deviceController, sqliteWrapper);
                    // The new row's id is taken from the last path segment of the returned URI; a
                    // non-numeric segment logs and returns, which skips the processIncomingMms
                    // call below.
                    final Uri mmsUri = persister.persist(pdu, inboxUri, slotId);

                    try
                    {
                        final String lastPathSegment = mmsUri.getLastPathSegment();
                        mmsNativeId = Long.parseLong(lastPathSegment);
                    }
                    catch (NumberFormatException nfe)
                    {
                        ReportManagerAPI.error(TAG, "processReceivedMessage | unable to get nativeId | uri=" + mmsUri, nfe);
                        return;
                    }

                    // update the date of the stored mms
                    final ContentValues values = new ContentValues(1);
                    // Telephony.Mms.DATE is stored in seconds, so milliseconds are divided by
                    // 1000, e.g. 123456789 ms becomes 123456.
                    final long curDate = System.currentTimeMillis();
                    values.put(Telephony.Mms.DATE, curDate / 1000L);
                    ((SqliteWrapperImpl) sqliteWrapper).safeUpdate(context, context.getContentResolver(), mmsUri, values, null, null);

                    // Replies go out only when the global delivery-report setting is on:
                    // manualDownload true sends an acknowledge, otherwise a notify-response with
                    // value 129.
                    if (COMLibApp.getGlobalSettings().isMmsSendDeliveryReportActive())
                    {
                        if (sendAckRespInd)
                        {
                            mmsModule.sendMAcknowledgeInd(mmsUri, slotId);
                        }
                        else
                        {
                            mmsModule.sendMNotifyRespInd(mmsUri, slotId, 129);
                        }
                    }

                    // remove the temporary inbox entry
                    ((SqliteWrapperImpl) sqliteWrapper).safeDelete(context, context.getContentResolver(), temporaryMmsInboxUri, null, null);
                }
                catch (LibraryException e)
                {
                    //noinspection StringConcatenationMissingWhitespace
                    ReportManagerAPI.error(TAG, "processReceivedMessage | failed renaming=" + temporaryMmsInboxUri + " | networkId=" + networkId, e);
                }
            }

            // The listener shall be notified even if it was unable to save the MMS
            mmsModule.processIncomingMms(pdu, networkId, mmsId, mmsStatus, slotId, mmsNativeId);
        }
    }

    /**
     * Processes the sent MMS
     * @param context The application context
     * @param broadcastResultCode The Mms status code
     * @param mmsModule The MmsModule
     * @param sqliteWrapper The sqLiteWrapper allowing to run queries on the send/received MMS
     * @param deviceController The deviceController
     * @param intent The Mms intent's data
     */
    private static void processSentMessage(@NonNull Context context,
                                          int broadcastResultCode,
                                          @NonNull MmsModule mmsModule,
                                          @NonNull SqliteWrapper sqliteWrapper,
                                          @NonNull DeviceController deviceController,
                                          @NonNull Intent intent)
    {
        // The cache file named by the extra is deleted first, whatever the result code; a null
        // name or a missing file skips this.
        String fileName = intent.getStringExtra("fileName");
        if (fileName != null)
        {
            File file = new File(context.getCacheDir(), fileName);
            if (file.exists())
            {
                ReportManagerAPI.debug(TAG, "MMS sent, file deleted=" + fileName);
                if (!file.delete()) {
                    ReportManagerAPI.trace(TAG, "MMS sent, file not del=" + fileName);
                }
            }
        }

        checkHttpStatus(intent);

        String mmsId = null;
        // mmsStatus starts at 2 and becomes 4 on a non-OK result, missing EXTRA_MMS_DATA, a
        // response that is not a ResponseMessage, or a response count other than 128.
        int mmsStatus = 2;
        int codeStatus = 0;
        String tag = null;

        // Collects RESPONSE_STATUS and MESSAGE_ID, which are written to the message row only when
        // an mmsId was obtained.
        ContentValues values = new ContentValues(2);
        if(broadcastResultCode == Activity.RESULT_OK) {
            // success
            byte[] data;
            if ((data = intent.getByteArrayExtra(android.telephony.SmsManager.EXTRA_MMS_DATA)) != null){
                SettingsWrapper message = new PduParser(data).parse();
                if (message instanceof ResponseMessage) {
                    final ResponseMessage messageValue = (ResponseMessage) message;
                    // Non-empty response data becomes mmsId via the platform default charset; null
                    // or empty data leaves mmsId null, which skips the move and update below.
                    byte[] byteTag = messageValue.getData();
                    if (byteTag != null && byteTag.length > 0) {
                        mmsId = new String(byteTag);
                    }
                    final EncodedStringValue encodedTag = messageValue.settings.getEncodedStringValue(147);
                    // The encoded value under key 147, if present, is what gets reported as the
                    // message id in processMmsStatusChange.
                    tag = (encodedTag == null) ? null : encodedTag.getString();
                    values.put(Telephony.Mms.RESPONSE_STATUS, messageValue.getCount());
                    if (messageValue.getCount() != 128) {
                        mmsStatus = 4;
                        ReportManagerAPI.debug(TAG, "MMS sent, error=" + messageValue.getCount());
                    }
                }
                else {
                    mmsStatus = 4;
                    ReportManagerAPI.debug(TAG, "MMS sent, invalid response");
                }
            }
            else {
                mmsStatus = 4;
                ReportManagerAPI.debug(TAG, "MMS sent, empty response");
            }
        }
        else {
            mmsStatus = 4;
            ReportManagerAPI.debug(TAG, "MMS not sent, code=" + broadcastResultCode);
        }

        // This path reads the network id from the "networkId" extra, while the received path reads
        // "netId".
        final String networkId = intent.getStringExtra("networkId");
        final Uri uri = intent.getParcelableExtra("uri");

        values.put(Telephony.Mms.Sent.MESSAGE_ID, mmsId);
        if (mmsId != null)
        {
            // Moves the row to the sent box, then writes the collected values; any Throwable is
            // logged and the status change is still reported afterwards.
            synchronized (mmsModule.mMmsLock)
            {
                try
                {
                    final PduPersister persister = PduPersister.getInstance(context, deviceController, sqliteWrapper);
                    persister.move(uri, MmsContract.Sent.sentUri);
                    ((SqliteWrapperImpl) sqliteWrapper).safeUpdate(context, context.getContentResolver(), uri, values, null, null);
                }
                catch (Throwable e)
                {
                    ReportManagerAPI.error(TAG, e.getMessage(), e);
                }
            }
        }

        // Passes tag where the received path passes mmsId, so listeners get the value under key
        // 147 rather than the response data.
        mmsModule.processMmsStatusChange(uri.getLastPathSegment(), networkId, null, tag, mmsStatus, codeStatus);
    }

    @Override
    @UiThread
    public void onValidIntentReceived(Context context, Intent intent)
    {
        ReportManagerAPI.info(TAG, "onReceive | intent=" + ObjectPrinter.toString(intent));

        if (!MMS_SENT_ACTION.equals(intent.getAction())
            && !MMS_RECEIVED_ACTION.equals(intent.getAction()))
        {
            // Not handled
            //noinspection StringConcatenationMissingWhitespace
            ReportManagerAPI.warn(TAG, "onReceive | unhandled intent | action=" + intent.getAction());
            return;
        }

        // The result code must be read here, before goAsync, and the returned PendingResult keeps
        // the broadcast alive until onPostExecute calls finish; the application context is handed
        // over so the task does not keep the receiver's context.
        final int resultCode = getResultCode();
        final PendingResult pendingResult = goAsync();
        new MmsReceivedProcessor(context.getApplicationContext(), pendingResult, resultCode, mMmsModule, mDeviceController, mSqliteWrapper)
            .execute(intent);
    }

    /**
     * Lifecycle is constructor (acquire wake lock), doInBackground on a worker thread (dispatch by
     * action), then onPostExecute on the main thread (finish the broadcast and release the lock).
     */
    public static class MmsReceivedProcessor extends AsyncTask<Intent, Void, Void>
    {
        @SuppressLint("StaticFieldLeak")
        @NonNull
        private Context mContext;
        @Nullable
        private PendingResult mPendingResult;
        @NonNull
        private MmsModule mMmsModule;
        @NonNull
        private SqliteWrapper mSqliteWrapper;
        @NonNull
        private DeviceController mDeviceController;
        private int mBroadcastResultCode;
        @Nullable
        private PowerManager.WakeLock mWakeLock;

        public MmsReceivedProcessor(@NonNull Context context,
                                    @Nullable PendingResult pendingResult,
                                    int broadcastResultCode,
                                    @NonNull MmsModule mmsModule,
                                    @NonNull DeviceController deviceController,
                                    @NonNull SqliteWrapper sqliteWrapper)
        {
            mContext = context;
            mPendingResult = pendingResult;
            mMmsModule = mmsModule;
            mSqliteWrapper = sqliteWrapper;
            mDeviceController = deviceController;
            mBroadcastResultCode = broadcastResultCode;

            // Utils may return null, in which case processing runs without a wake lock; the 120000
            // ms timeout (two minutes) releases the lock on its own if onPostExecute never runs.
            mWakeLock = Utils.Power.newWakeLock(context, MmsBroadcastReceiver.class.getSimpleName());
            if (mWakeLock != null)
            {
                try
                {
                    ReportManagerAPI.debug(TAG, "MmsReceivedProcessor | acquire wake lock to handle mms");
                    mWakeLock.acquire(120000L);
                }
                catch (Exception ex)
                {
                    ReportManagerAPI.warn(TAG, "MmsReceivedProcessor | unable to acquire wake lock", ex);
                }
            }
        }

        @Override
        public Void doInBackground(Intent... intents)
        {
            // Only the first intent is processed; an action matching neither constant does nothing
            // but still leads to onPostExecute finishing the broadcast.
            Intent intent = intents[0];

            //noinspection StringConcatenationMissingWhitespace
            ReportManagerAPI.debug(TAG, "MmsReceivedProcessor | start process | intent=" + ObjectPrinter.toString(intent));

            if (MMS_SENT_ACTION.equals(intent.getAction()))
            {
                processSentMessage(mContext, mBroadcastResultCode, mMmsModule, mSqliteWrapper, mDeviceController, intent);
            }
            else if (MMS_RECEIVED_ACTION.equals(intent.getAction()))
            {
                processReceivedMessage(mContext, mBroadcastResultCode, mMmsModule, mSqliteWrapper, mDeviceController, intent);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            try
            {
                if (mPendingResult != null)
                {
                    mPendingResult.finish();
                }
            }
            catch (Exception ex)
            {
                ReportManagerAPI.error(TAG, "", ex);
            }
            finally
            {
                // The lock is released only if still held, since the two-minute timeout may
                // already have released it; release errors are logged and not rethrown.
                if (mWakeLock != null && mWakeLock.isHeld())
                {
                    try
                    {
                        ReportManagerAPI.debug(TAG, "MmsReceivedProcessor | release wake lock");
                        mWakeLock.release();
                    }
                    catch (Exception ex)
                    {
                        ReportManagerAPI.warn(TAG, "MmsReceivedProcessor | unable to release wake lock", ex);
                    }
                }
            }
        }
    }
}
