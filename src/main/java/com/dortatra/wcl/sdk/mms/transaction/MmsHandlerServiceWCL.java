/*
 * Turns MMS requests from the rest of the program into background work for an ITransactionService,
 * and prepares outgoing messages in the platform MMS store. Download, acknowledge, notify-response
 * and read-report requests each become an Intent whose "type" extra, together with uri and slot,
 * tells the transaction service what to do. Pending operations and sends post work with no Intent.
 * Sending runs in a fixed order: updateHeaders writes header values into the SendReq, then
 * updateMmsNativeBox reads those keys back into the message row, rewrites its address rows, picks
 * a conversation thread and moves the message on. Only after that is a progress token recorded and
 * work posted.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.MailURIUtils;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.mms.TokenInfo;
import com.dortatra.wcl.sdk.mms.TokenManager;
import com.dortatra.wcl.sdk.mms.util.SendingProgressTokenManager;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.CommandHeader;
import unnamed.EncodedStringValue;
import unnamed.MmsContract;
import unnamed.MmsSmsContract;
import unnamed.NameSuffixes;
import unnamed.PduPersister;
import unnamed.SendReq;
import unnamed.SqliteWrapper;
import unnamed.SqliteWrapperImpl;
import unnamed.ThreadIds;

/**
 * Implementation of {@link IMmsHandlerService}
 */
public class MmsHandlerServiceWCL implements IMmsHandlerService
{
    /**
     * Default relative expiry, 7*24*60*60 = 604800, which is seven days read as seconds.
     * updateHeaders stores it as the second element of the expiry Pair. It must stay a long,
     * because updateMmsNativeBox unboxes that element as Long.
     */
    private static final long DEFAULT_EXPIRY_TIME = 7 * 24 * 60 * 60;

    /**
     * Log tag for this service's own messages. The persister-related traces in updateMmsNativeBox
     * use fixed tags instead.
     */
    public final String mTAG;

    /**
     * Receives all posted work. The constructor falls back to TransactionServiceWCL when none is
     * injected, so this is not null after construction.
     */
    public final ITransactionService mTransactionService;

    public final Context mContext;

    public final SqliteWrapper mSqliteWrapper;

    public final DeviceController mDeviceController;

    public final GlobalSettingsInterface mGlobalSettingsInterface;

    private final PlatformService mPlatformService;

    /**
     * Construct a MmsHandlerServiceWCL
     *
     * @param context          Context reference
     * @param platformService  Reference to the {@link PlatformService}
     * @param sqliteWrapper    Reference to the {@link SqliteWrapper}
     * @param deviceController Reference to the {@link DeviceController}
     */
    public MmsHandlerServiceWCL(@NonNull Context context, @NonNull PlatformService platformService,
                                @NonNull SqliteWrapper sqliteWrapper, @NonNull DeviceController deviceController,
                                @NonNull GlobalSettingsInterface globalSettingsInterface) {
        // Passes null for both the service and the tag, so the other constructor picks
        // TransactionServiceWCL and the default log tag.
        this(context, platformService, sqliteWrapper, deviceController, globalSettingsInterface, null, null);
    }


    /**
     * Constructor that allows the TransactionService and TAG to be injected
     *
     * @param transactionService {@link ITransactionService} reference
     * @param TAG                Tag to be used for logging
     */
    public MmsHandlerServiceWCL(@NonNull Context context, @NonNull PlatformService platformService,
                                @NonNull SqliteWrapper sqliteWrapper, @NonNull DeviceController deviceController,
                                @NonNull GlobalSettingsInterface globalSettingsInterface,
                                @Nullable ITransactionService transactionService, @Nullable String TAG)
    {
        // TextUtils.isEmpty treats both null and "" as missing, so either one yields the default
        // tag.
        if (!TextUtils.isEmpty(TAG)) {
            mTAG = TAG;
        } else {
            mTAG = "COMLib.Sync.Live.MmsHandlerServiceWCL";
        }

        if (transactionService == null) {
            mTransactionService = new TransactionServiceWCL();
        } else {
            mTransactionService = transactionService;
        }

        mContext = context;
        mSqliteWrapper = sqliteWrapper;
        mDeviceController = deviceController;
        mGlobalSettingsInterface = globalSettingsInterface;
        mPlatformService = platformService;
    }

    @Override
    public void downloadMms(@NonNull Uri uri, @NonNull String mmsUrl, @NonNull String messageId,
                            int slotId, boolean isManualDownload)
    {
        ReportManagerAPI.info(mTAG, "downloadMms"
                + " | uri=" + uri
                + " | contentLocation=" + mmsUrl
                + " | networkId=" + messageId
                + " | slotId=" + slotId
                + " | isManualDownload=" + isManualDownload);

        // The Intent only carries data for postWork and has no action or component. Its "type"
        // extra, 0 here, sets the download apart from the read report (2), notify response (3) and
        // acknowledge (4) requests posted below. The messageId travels under the "localId" key.
        Intent intent = new Intent();
        intent.putExtra("slotId", slotId);
        intent.putExtra("localId", messageId);
        intent.putExtra("uri", uri.toString());
        intent.putExtra("manualDownload", isManualDownload);
        intent.putExtra("type", 0);
        mTransactionService.postWork(mContext, intent);
    }

    @Override
    public boolean isBackgroundTimeRestrictedForMMSDownload() {
        // The field is copied into a local before the null check. A missing Context or
        // PlatformService answers true, the restricted result, instead of throwing.
        Context context = mContext;
        if (context == null) {
            ReportManagerAPI.warn(mTAG, "isBackgroundTimeRestrictedForMMSDownload | invalid Context reference");
            return true;
        }

        PlatformService platformService = mPlatformService;
        if (platformService == null) {
            ReportManagerAPI.warn(mTAG, "isBackgroundTimeRestrictedForMMSDownload | invalid Platform reference");
            return true;
        }

        return Utils.isBackgroundTimeRestrictedForMMSDownload(context, platformService);
    }

    @Override
    public boolean isNetworkRestrictedForMMSDownload() {
        // Same fallback as above: without a PlatformService the network is reported as restricted.
        PlatformService platformService = mPlatformService;
        if (platformService == null) {
            ReportManagerAPI.warn(mTAG, "isNetworkRestrictedForMMSDownload | invalid Platform reference");
            return true;
        }

        return Utils.isNetworkRestrictedForMMSDownload(platformService);
    }

    @Override
    public void processPendingOperations() {
        ReportManagerAPI.info(mTAG, "processPendingOperations");
        // Posts work with no Intent, so no specific message or type is named to the transaction
        // service.
        mTransactionService.postWork(mContext);
    }

    @Override
    public void sendMAcknowledgeInd(@NonNull Uri uri, int slotId) {
        ReportManagerAPI.info(mTAG, "sendMAcknowledgeInd"
                + " | uri=" + uri
                + " | slotId=" + slotId);

        Intent intent = new Intent();
        intent.putExtra("uri", uri.toString());
        intent.putExtra("slotId", slotId);
        intent.putExtra("type", 4);
        mTransactionService.postWork(mContext, intent);
    }

    @Override
    public void sendMNotifyRespInd(@NonNull Uri uri, int slotId, int status) {
        ReportManagerAPI.info(mTAG, "sendMNotifyRespInd"
                + " | uri=" + uri
                + " | slotId=" + slotId
                + " | retrieveStatus=" + status);

        Intent intent = new Intent();
        intent.putExtra("uri", uri.toString());
        intent.putExtra("slotId", slotId);
        intent.putExtra("retrieveStatus", status);
        intent.putExtra("type", 3);
        // The status is forwarded unchecked as the retrieveStatus extra.
        mTransactionService.postWork(mContext, intent);
    }

    @Override
    public void sendMms(@NonNull Uri uri, @NonNull SendReq sendReq, @NonNull String mmsUrl,
                        @NonNull String[] recipients, int slotId) throws Exception
    {
        // Both report preferences are read once here, so the logged values match the ones written
        // into the headers below.
        boolean isReadReportActive = mGlobalSettingsInterface.isMmsRequestReadReportActive();
        boolean isDeliveryReportActive = mGlobalSettingsInterface.isMmsRequestDeliveryReportActive();
        ReportManagerAPI.info(mTAG, "sendMms"
                + " | uri=" + uri
                + " | networkId=" + mmsUrl
                + " | recipients=" + Arrays.toString(recipients)
                + " | slotId=" + slotId
                + " | deliveryReport=" + isDeliveryReportActive
                + " | readReport=" + isReadReportActive
                + " | charsets=" + Utils.printMmsPartCharset(sendReq));

        //Update the MMS request headers
        updateHeaders(sendReq, isDeliveryReportActive, isReadReportActive);

        //Update the MMS native box
        updateMmsNativeBox(uri, sendReq, slotId);

        // The token binds the recipients, the MMS URL and the uri's last path segment. It is
        // stored under the numeric id parsed from the same uri, so the uri must end in a number,
        // or ContentUris.parseId throws NumberFormatException.
        long token = TokenManager.generateToken(new TokenInfo(recipients, mmsUrl, uri.getLastPathSegment()));
        SendingProgressTokenManager.put(ContentUris.parseId(uri), token);

        //Request background MMS processing
        mTransactionService.postWork(mContext);
    }

    @Override
    public void sendReadRecInd(@NonNull Uri uri, int slotId) {
        ReportManagerAPI.info(mTAG, "sendReadRecInd"
                + " | uri=" + uri
                + ";"
                + " slotId=" + slotId
                + ";");

        Intent intent = new Intent();
        intent.putExtra("uri", uri.toString());
        intent.putExtra("slotId", slotId);
        intent.putExtra("type", 2);
        mTransactionService.postWork(mContext, intent);
    }


    //region MMS header and native box handling

    /**
     * Update the MMS's headers with additional display read, delivery report and expiry params
     *
     * @param sendReq              {@link SendReq} to update
     * @param isDeliveryReportOn   Delivery report on or off
     * @param isReadReportOn       Read report on or off
     */
    public void updateHeaders(SendReq sendReq, boolean isDeliveryReportOn, boolean isReadReportOn) throws Exception
    {
        // These are properties of the Message itself
        // Set priority
        sendReq.settings.setOctet(0x81, 0x8F);

        // Set message size
        long messageId = sendReq.settings.getLongInteger(0x8E);
        sendReq.settings.setLongInteger(messageId, 0x8E);

        // Set Expiry
        sendReq.settings.setObject(new Pair<>(129, DEFAULT_EXPIRY_TIME), 0x88);

        // Set message class
        byte[] clsBytes = "personal".getBytes();
        // updateMmsNativeBox reads these bytes back from key 138 (0x8A) and stores them in m_cls.
        sendReq.settings.setTextString(clsBytes, 0x8A);

        // Set the read report preference
        int rr;
        // 0x80 is chosen when the preference is on and 0x81 when it is off. Both are nonzero, so
        // once this has run, updateMmsNativeBox stores the value it reads back from key 144 (0x90)
        // as rr.
        if(isReadReportOn){
            rr = 0x80;
        }else{
            rr = 0x81;
        }
        sendReq.settings.setOctet(rr, 0x90);

        // Set the delivery report preference
        int drp;
        // Same on/off choice as above. updateMmsNativeBox reads key 0x86 back and stores it as
        // d_rpt, 128 or 129.
        if(isDeliveryReportOn){
            drp = 0x80;
        }else{
            drp = 0x81;
        }
        sendReq.settings.setOctet(drp, 0x86);
    }

    /**
     * Update the MMS native box ({@link PduPersister})
     *
     * @param uri     {@link Uri} of the MMS
     * @param sendReq {@link SendReq} to update
     * @param slotId  Slot id used to look up the own identity
     */
    public void updateMmsNativeBox(Uri uri, SendReq sendReq, int slotId) throws Exception
    {
        // Shared persister whose context, content resolver and SqliteWrapper are reused below for
        // the address rows and the thread lookup.
        PduPersister pduPersister = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);

        // Holds the single address read for header type 137 during the loop, so that it can join
        // the recipients when the thread is chosen.
        String address = null;

        // If another update of this uri is marked in progress, this waits once on the shared lock
        // until it is notified. An interrupt is logged and the update then continues.
        synchronized (PduPersister.updatingLock) {
            if (PduPersister.updatingLock.isUpdating(uri)) {
                // Already updating
                ReportManagerAPI.trace("COMLib.PduPersister", "updateHeaders: " + uri + " blocked by isUpdating()");
                try {
                    PduPersister.updatingLock.wait();
                } catch (InterruptedException e) {
                    ReportManagerAPI.error("COMLib.PduPersister", "updateHeaders: ", e);
                }
            }
        }

        // Marks this uri in the lock's updating state, which is the state isUpdating checks above.
        PduPersister.updatingLock.markUpdating(uri);
        // Columns are added only when their header value is present, so safeUpdate leaves the
        // other stored columns as they are. The exception is sub, which is set to an empty string
        // when there is no subject.
        ContentValues values = new ContentValues(10);
        byte[] contentType = sendReq.settings.getTextString(0x84);
        if (contentType != null) {
            values.put("ct_t", PduPersister.encodeBytes(contentType));
        }

        // Update the Date if it is set
        long date = sendReq.getDate();
        // -1 means no date is set, and the stored date is then left unchanged.
        if(date != -1L) {
            values.put("date", date);
        }

        // This is the key updateHeaders writes. 0 means absent, so a written 0x80 or 0x81 is
        // stored as 128 or 129.
        int deliver = sendReq.settings.getOctet(0x86);
        if(deliver != 0) {
            values.put("d_rpt", deliver);
        }

        // 136 is 0x88, where updateHeaders put a Pair of 129 and the expiry. A value that is not a
        // Pair fails the cast, and exp is then not written.
        Object expiryHeader = sendReq.settings.getObject(136);
        Pair expiry;
        try {
            expiry = (Pair) expiryHeader;
        } catch (Exception e) {
            ReportManagerAPI.error("COMLib.SendReq", "getExpiry | invalid expiry header", e);
            expiry = null;
        }
        // Only a positive expiry is converted. For example, a PDU date of 1000 seconds gives a
        // base of 1000000 ms. A zero or negative PDU date falls back to
        // System.currentTimeMillis().
        if (expiry != null && (Long) expiry.second > 0L) {
            // Relative expiry is converted using the PDU date, or the current time if there is none
            long pduDate = Utils.getPduDate(sendReq);
            values.put("exp", Long.valueOf(Utils.HeaderFormatter.expiryToAbsolute(expiry,
                    pduDate > 0L ? TimeUnit.SECONDS.toMillis(pduDate) : System.currentTimeMillis())));
        }

        // Keys 138, 143 and 144 are 0x8A, 0x8F and 0x90, the class, priority and read-report keys
        // written by updateHeaders. The priority 0x81 is therefore stored as 129.
        byte[] clsBytes = sendReq.settings.getTextString(138);
        if (clsBytes != null) {
            values.put("m_cls", PduPersister.encodeBytes(clsBytes));
        }

        int priority = sendReq.settings.getOctet(143);
        if (priority != 0) {
            values.put("pri", priority);
        }

        int readReport = sendReq.settings.getOctet(144);
        if (readReport != 0) {
            values.put("rr", readReport);
        }

        // Update the TransactionId if present
        byte[] transactionId = sendReq.getTransactionId();
        if (transactionId != null) {
            values.put("tr_id", PduPersister.encodeBytes(transactionId));
        }

        // Update the Subject
        EncodedStringValue subject = sendReq.getSubject();
        // The subject text is stored together with its character set in sub_cs. Without a subject,
        // sub_cs is not written.
        if (subject != null) {
            values.put("sub", PduPersister.encodeBytes(subject.getTextBytes()));
            values.put("sub_cs", subject.getCharacterSet());
        } else {
            values.put("sub", "");
        }

        // Update the Size if it is a valid one
        long messageSize = sendReq.settings.getLongInteger(142);
        // A size of 0 or less is treated as unknown and not written.
        if(messageSize > 0) {
            values.put("m_size", messageSize);
        }

        CommandHeader header = sendReq.settings;
        int[] ADDRESS_TYPES = PduPersister.ADDRESS_TYPES;
        String[] recipients = null;

        SqliteWrapper sqlWrapper = pduPersister.sqliteWrapper;
        Context context = pduPersister.context;
        ContentResolver pduContentResolver = pduPersister.contentResolver;
        int addressType = 0;

        // Walks each entry of PduPersister.ADDRESS_TYPES in order. Once the index passes the end,
        // the branch below picks the thread and leaves the loop, so the recipients and address
        // from earlier passes are complete by then.
        while(true) {
            if(addressType >= ADDRESS_TYPES.length) {
                Set<String> recipientsSet = null;
                // The HashSet drops duplicate recipients, and the type-137 address is added to the
                // same set.
                if(recipients != null) {
                    recipientsSet = new HashSet<String>(Arrays.asList(recipients));
                }

                if (address != null) {
                    if (recipientsSet == null) {
                        recipientsSet = new HashSet<String>();
                    }
                    recipientsSet.add(address);
                }

                if (recipientsSet != null) {
                    // Empty strings are removed before counting, so a blank entry cannot make a
                    // single real recipient look like a group.
                    recipientsSet.remove("");
                    // The own identity is removed only when more than one address remains, so a
                    // message whose only address is the user's own still gets a thread. Example:
                    // {A, B, C} with the own id matching C becomes {A, B}.
                    if (recipientsSet.size() > 1) {
                        // The own identity is core setting 300, keyed by the slot id as a string.
                        // It is passed through EncodedStringValue before the comparison.
                        String ownId = COMLibApp.comLibCoreInstance().apis().coreSettings()
                                .getStringValue(300, Integer.toString(slotId));
                        String toRemove = null;
                        if (!TextUtils.isEmpty(ownId)) {
                            String canonical = new EncodedStringValue(ownId).getString();
                            // Mail URIs are skipped, and the other entries are compared with
                            // phoneHelper().sameAs. The loop stops at the first match, so at most
                            // one entry is removed.
                            for (String recipient : recipientsSet) {
                                if (!MailURIUtils.isValidMailURI(recipient)) {
                                    if (COMLibApp.phoneHelper().sameAs(canonical, recipient)) {
                                        toRemove = recipient;
                                        break;
                                    }
                                }
                            }
                        }

                        if (toRemove != null) {
                            if (recipientsSet.remove(toRemove)) {
                                ReportManagerAPI.trace("COMLib.PduPersister", "removed own identity: " + ownId);
                            }
                        }
                    }

                    // The thread id comes from the final recipient set. When no recipients and no
                    // address were found, thread_id is not written.
                    values.put("thread_id", Long.valueOf(ThreadIds.getOrCreateThreadId(context, recipientsSet, sqlWrapper)));
                }
                break;
            }

            // Type 137 is read as one value and remembered in address. Every other type is read as
            // a list.
            int addrT = ADDRESS_TYPES[addressType];
            EncodedStringValue[] arrEncodedStringValue = null;
            if(addrT == 137) {
                EncodedStringValue encodedSetMe1 = header.getEncodedStringValue(addrT);
                if(encodedSetMe1 != null) {
                    arrEncodedStringValue = new EncodedStringValue[]{encodedSetMe1};
                    address = encodedSetMe1.getString();
                }
            }else{
                arrEncodedStringValue = header.getEncodedStringValues(addrT);
            }

            if(arrEncodedStringValue != null) {
                long msgId = ContentUris.parseId(uri);
                Uri.Builder builder = Uri.parse((new StringBuilder()).append("content://mms/").append(msgId).append("/addr").toString()).buildUpon();
                ((SqliteWrapperImpl) sqlWrapper).safeDelete(context, pduContentResolver, builder.build(), NameSuffixes.appendIndex("type=", addrT), null);
                pduPersister.insertAddresses(msgId, addrT, arrEncodedStringValue);

                // Strings of type 151 become the recipients used for the thread. A null entry
                // stays null in the array.
                if(addrT == 151) {
                    recipients = new String[arrEncodedStringValue.length];
                    for(int i = 0; i < arrEncodedStringValue.length; ++i) {
                        if(arrEncodedStringValue[i] != null) {
                            recipients[i] = arrEncodedStringValue[i].getString();
                        }
                    }
                }
            }

            ++addressType;
        }

        // Put the data in the database
        ((SqliteWrapperImpl) sqlWrapper).safeUpdate(context, pduContentResolver, uri, values, (String)null, (String[])null);

        // Move into Outbox or Pending depending on where it came from
        if(uri.toString().startsWith(MmsContract.Drafts.draftsUri.toString())){
            // A uri under the drafts uri is moved to the outbox and a change is signalled. Any
            // other uri gets a row in the pending table instead.
            ReportManagerAPI.debug(mTAG, "updateMmsNativeBox | Placing MMS into Outbox");
            pduPersister.move(uri, MmsContract.Outbox.outboxUri);
            pduPersister.notifyChange(-1L, 0L);
        }else{
            ReportManagerAPI.debug(mTAG, "updateMmsNativeBox | Placing MMS into Pending Messages");
            // The pending row starts with no error, retry index 0 and a due time one day from now.
            // msg_id is the numeric id from the uri, and msg_type is the SendReq counter.
            ContentValues cv = new ContentValues(7);
            cv.put("proto_type", 1);
            cv.put("msg_id", ContentUris.parseId(uri));
            cv.put("msg_type", sendReq.getCounter());
            cv.put("err_type", 0);
            cv.put("err_code", 0);
            cv.put("retry_index", 0);
            cv.put("due_time", System.currentTimeMillis()
                    + TimeUnit.DAYS.toMillis(1));
            // This insert uses the service's own Context and SqliteWrapper rather than the
            // persister's.
            Uri pendingInsert = MmsSmsContract.Pending.pendingUri;
            ((SqliteWrapperImpl) mSqliteWrapper).safeInsert(mContext, mContext.getContentResolver(), pendingInsert, cv);
        }
    }

    //endregion
}
