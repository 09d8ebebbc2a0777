/*
 * Bridges the device MMS store and a native messaging agent: it queues, sends, downloads and syncs
 * MMS records and reports their state changes. Rows read from the MMS content provider through the
 * shared SqliteWrapper are written to .mms files, wrapped in NativeMMS objects and handed to
 * JniXMSAgent, whose completion callbacks decide whether the temporary record in MmsDatabase is
 * deleted. MmsDatabase keeps the link between a provider row id (the native id) and the agent's
 * network id, and later status changes, read reports and retrieve requests use that link to find
 * the row again. Registering a handler marks the module started and replays pending records.
 * Database edits are serialized on mMmsLock, and transport work goes to a lazily created
 * IMmsHandlerService.
 */
package com.dortatra.wcl.sdk.mms.module;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.mms.MmsDatabase;
import com.dortatra.wcl.sdk.mms.XmlMmsParser;
import com.dortatra.wcl.sdk.mms.entities.MmsSettings;
import com.dortatra.wcl.sdk.mms.transaction.IMmsHandlerService;
import com.dortatra.wcl.sdk.mms.transaction.MmsHandlerServiceFactory;
import com.dortatra.wcl.sdk.mms.transaction.PushReceiver;
import com.dortatra.wcl.sdk.mms.util.DownloadManager;
import com.dortatra.wcl.sdk.mms.util.MmsConverter;
import com.dortatra.wcl.sdk.mms.util.RateController;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sync.JniXMSAgent;
import com.dortatra.wcl.sync.NativeMMS;
import com.dortatra.wcl.sync.live.mms.WclMmsContentAuthorityTranslator;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;
import com.dortatra.wcl.util.KitKatHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CardCommand;
import unnamed.EncodedStringValue;
import unnamed.ErrorReporter;
import unnamed.MmsContract;
import unnamed.NotificationIndication;
import unnamed.PduParser;
import unnamed.PduPersister;
import unnamed.SettingsWrapper;
import unnamed.RecordWrapper;
import unnamed.SendReq;
import unnamed.SqliteWrapper;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils6;
import unnamed.SqliteWrapperImpl;
import unnamed.WarningReporter;

/**
 * Three monitors are in use: mMmsLock for handler counts and sync-db edits, the instance monitor
 * for the handler configuration, and the class monitor for creating the handler service.
 */
public class MmsModule
{
    public static final boolean ACTION_XCRYPT_ENABLE = true;
    private static final String TAG = "COMLib.Sync.Live.MMSModule";
    /**
     * Held around every handler-count change, every sync-db delete made through this class and the
     * pending-record replay; being public, other code can synchronize on it as well.
     */
    public final Object mMmsLock;
    private Context mContext;
    private final DeviceController mDeviceController;
    /**
     * Remote MMSC configuration, null until setMMSConfiguration runs; both accessors synchronize
     * on the instance so readers see the latest value.
     */
    private MmsHandlerConfig mMmsHandlerConfig;
    private SqliteWrapper mSqliteWrapper;
    /**
     * Operator MMSC table searched by MCC/MNC in getMmscSettings when the config type is not 1.
     */
    private XmlMmsParser mmscSettings;
    /**
     * Registration count per flag, keyed by RegisterType.mValue; a missing key reads as 0, so a
     * flag counts as registered while its count is above zero.
     */
    private final SparseIntArray mRegisteredHandlers;
    private MmsDatabase mmsDatabase;
    /**
     * Default-SMS-app status seen at the last onEnterForeground; it starts false, so the first
     * foreground in which the app is the default counts as a change.
     */
    private boolean mIsDefaultSmsApp;
    private final AtomicBoolean mIsStarted;
    /**
     * Set from outside through setFetchMmsOnNextForeground and consumed at most once per set by
     * onEnterForeground.
     */
    private final AtomicBoolean mFetchPendingMmsOnNextForeground;
    /**
     * Volatile so that the double-checked creation in getMmsHandlerService publishes a fully built
     * service to other threads.
     */
    private volatile IMmsHandlerService mMmsHandlerService;

    /**
     * Each value is a distinct bit, so several types can be OR-ed into the int passed to
     * registerHandler and unregisterHandler, e.g. TEXT_SEND | MEDIA_RECEIVE = 9.
     */
    public enum RegisterType
    {
        TEXT_SEND(1), MEDIA_SEND(2),
        TEXT_RECEIVE(4), MEDIA_RECEIVE(8);

        public int mValue;

        RegisterType(final int value) {
            mValue = value;
        }
    }

    /**
     * Builds the helpers but does not start the module; mIsStarted stays false until
     * registerHandler runs.
     */
    public MmsModule(final Context context, final DeviceController deviceController) {
        mIsDefaultSmsApp = false;
        mIsStarted = new AtomicBoolean(false);
        mFetchPendingMmsOnNextForeground = new AtomicBoolean(false);
        mMmsHandlerService = null;
        mMmsLock = new Object();
        mContext = context;
        mDeviceController = deviceController;
        // Built before the database and the static helpers because MmsDatabase, RateController and
        // DownloadManager all receive it, so their provider access uses the same authority and
        // sub-id column translators.
        mSqliteWrapper = new SqliteWrapperImpl(new WclMmsContentAuthorityTranslator(), new WclMmsContentSubIdColumnTranslator());
        mmscSettings = new XmlMmsParser(context);
        mRegisteredHandlers = new SparseIntArray();
        mmsDatabase = new MmsDatabase(context, deviceController, mSqliteWrapper);
        RateController.init(mContext, mSqliteWrapper);
        // Registers the local push receiver as part of construction.
        PushReceiver.LocalReceivers.register(mContext);
        DownloadManager.init(mContext, deviceController, mSqliteWrapper);
    }

    /**
     * Adds one to the count of each RegisterType whose bit is set in n; for n = 5 the TEXT_SEND
     * and TEXT_RECEIVE counts rise by one and the others are untouched. Bits outside the four
     * values are ignored. Counts let repeated registrations of the same type coexist until each is
     * removed.
     */
    private void addToHandlerList(final int n) {
        synchronized (mMmsLock) {
            for (RegisterType type : RegisterType.values()) {
                final int mValue = type.mValue;
                if ((mValue & n) != 0x0) {
                    final int count = mRegisteredHandlers.get(mValue) + 1;
                    mRegisteredHandlers.put(type.mValue, count);
                }
            }
        }
    }

    /**
     * Content counterpart of deleteMmsFromDatabaseInternal: it calls the database's content delete
     * instead of its record delete. Like that method it takes mMmsLock and returns after logging
     * when the id is null or empty.
     */
    private void deleteMmsContentFromDatabaseInternal(final String s) {
        synchronized (mMmsLock) {
            ReportManagerAPI.info(TAG, "deleteMmsContentFromDatabaseInternal | nativeId=" + s);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            ReportManagerAPI.debug(TAG, "deleteMmsContentFromDatabaseInternal | success=" + mmsDatabase.deleteMmsContentFromDatabaseInternal(s));
        }
    }

    /**
     * Removes the sync-db record for a native id. Callers are the agent callbacks for final
     * states, the expired-notification path, the headless replay once it has run, and
     * sendMmsInternal before it stores a new request under a network id that already had one.
     */
    private void deleteMmsFromDatabaseInternal(final String s) {
        synchronized (mMmsLock) {
            ReportManagerAPI.info(TAG, "deleteMmsFromDatabaseInternal | nativeId=" + s);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            ReportManagerAPI.debug(TAG, "deleteMmsFromDatabaseInternal | success=" + mmsDatabase.deleteMmsFromDatabaseInternal(s));
        }
    }

    /**
     * Synchronized on the instance, matching setMMSConfiguration, so the value read is the latest
     * one written.
     */
    private synchronized MmsHandlerConfig getMMSConfiguration() {
        return mMmsHandlerConfig;
    }

    @NonNull
    private IMmsHandlerService getMmsHandlerService() {
        // Double-checked lazy creation: the outer test skips the lock once the service exists, and
        // the inner test stops two threads that both saw null from each building one. The factory
        // picks an implementation from the MmsConfig type current at first use, and that choice is
        // then kept for the module's lifetime.
        if (mMmsHandlerService == null) {
            synchronized (MmsModule.class) {
                if (mMmsHandlerService == null) {
                    ReportManagerAPI.debug(TAG, "getMmsHandlerService | lazy init MmsHandlerService");
                    final int mmsConfigType = MmsConfig.getMmsConfigType();
                    final PlatformService instance = PlatformService.getInstance();
                    final GlobalSettingsInterface globalSettings = COMLibApp.getGlobalSettings();
                    mMmsHandlerService = MmsHandlerServiceFactory.make(mmsConfigType, mContext, instance, mSqliteWrapper, mDeviceController, globalSettings);
                }
            }
        }
        return mMmsHandlerService;
    }

    /**
     * Converts network ids to MMS message ids in two steps: each network id is mapped to its
     * native id through the sync db, then the database resolves all collected native ids in one
     * call. An id whose native id is missing or not numeric is skipped, because Long.parseLong
     * throws NumberFormatException for null as well as for bad text. For input [a, b] with only a
     * linked, the lookup gets one native id, so the result need not line up with the input by
     * position.
     */
    private List<String> getMmsMessageIdsInternal(final List<String> list) {
        final ArrayList<Long> nativeIds = new ArrayList<Long>();
        for (final String s : list) {
            String loadNativeId = null;
            Long nativeId;
            try {
                loadNativeId = mmsDatabase.loadNativeId(s);
                nativeId = Long.parseLong(loadNativeId);
            }
            catch (final NumberFormatException ex) {
                ReportManagerAPI.warn(TAG, "getMmsMessageIdsInternal | unable to parse value=" + loadNativeId);
                continue;
            }
            nativeIds.add(nativeId);
        }
        return mmsDatabase.getMmsMessageIds(nativeIds);
    }

    /**
     * Copies the cellular MMSC URL, proxy host, port and credentials, plus the notification URL
     * prefix rewrite pair, into fresh settings tagged with the given MCC/MNC; a null config yields
     * empty settings.
     */
    private MmsSettings getMmscCellularSettings(final String mcc, final String mnc, final MmsHandlerConfig mmsHandlerConfig) {
        if (mmsHandlerConfig == null) {
            return this.getMmscEmptySettings();
        }
        final MmsSettings mmsSettings = new MmsSettings();
        mmsSettings.setUrl(mmsHandlerConfig.getCellularMmsc());
        mmsSettings.setProxyHost(mmsHandlerConfig.getCellularMmsProxy());
        mmsSettings.setProxyPort(mmsHandlerConfig.getCellularMmsPort());
        mmsSettings.setProxyUsr(mmsHandlerConfig.getCellularProxyUsr());
        mmsSettings.setProxyPwd(mmsHandlerConfig.getCellularProxyPwd());
        mmsSettings.setNotificationIndUrlPrefixToReplace(mmsHandlerConfig.getCellularMmsNotificationIndUrlPrefixToReplace());
        mmsSettings.setNotificationIndUrlReplacementPrefix(mmsHandlerConfig.getCellularMmsNotificationIndUrlReplacementPrefix());
        mmsSettings.setMcc(mcc);
        mmsSettings.setMnc(mnc);
        return mmsSettings;
    }

    /**
     * Fallback with empty MCC/MNC and every other field left at the MmsSettings defaults;
     * getMmscSettings returns it whenever no usable MMSC is found, so that method never returns
     * null.
     */
    private MmsSettings getMmscEmptySettings() {
        final MmsSettings mmsSettings = new MmsSettings();
        mmsSettings.setMcc("");
        mmsSettings.setMnc("");
        return mmsSettings;
    }

    /**
     * Wi-Fi twin of getMmscCellularSettings, reading the Wi-Fi getters of the same config.
     */
    private MmsSettings getMmscWifiSettings(final String mcc, final String mnc, final MmsHandlerConfig mmsHandlerConfig) {
        if (mmsHandlerConfig == null) {
            return this.getMmscEmptySettings();
        }
        final MmsSettings mmsSettings = new MmsSettings();
        mmsSettings.setUrl(mmsHandlerConfig.getWifiMmsc());
        mmsSettings.setProxyHost(mmsHandlerConfig.getWifiMmsProxy());
        mmsSettings.setProxyPort(mmsHandlerConfig.getWifiMmsPort());
        mmsSettings.setProxyUsr(mmsHandlerConfig.getWifiProxyUsr());
        mmsSettings.setProxyPwd(mmsHandlerConfig.getWifiProxyPwd());
        mmsSettings.setNotificationIndUrlPrefixToReplace(mmsHandlerConfig.getWifiMmsNotificationIndUrlPrefixToReplace());
        mmsSettings.setNotificationIndUrlReplacementPrefix(mmsHandlerConfig.getWifiMmsNotificationIndUrlReplacementPrefix());
        mmsSettings.setMcc(mcc);
        mmsSettings.setMnc(mnc);
        return mmsSettings;
    }

    /**
     * Turns a delivery report row into status changes for the message it reports on. Column 8
     * (m_id) is matched to the original message's native id and then to its network id; if either
     * lookup fails, the report is dropped with a warning. Column 7 (st) is mapped to an agent
     * state by Utils.getMmsStateFromDeliveryInd, and one status change is sent per To address
     * stored for the report row itself, so a report listing two addresses gives two calls.
     */
    private void handleSyncPendingDeliveryIndMms(final Cursor cursor) {
        final int deliveryStatus = cursor.getInt(7);
        final long nativeId = cursor.getLong(0);
        final String messageId = cursor.getString(8);
        final long nativeIdByMessageId = mmsDatabase.findNativeIdByMessageId(messageId);
        final ArrayList<String> messageToAddresses = mmsDatabase.getMessageToAddresses(nativeId);
        String loadNetworkId;
        // A native id of 0 or below counts as not found and skips the network id lookup.
        if (nativeIdByMessageId > 0L) {
            loadNetworkId = this.mmsDatabase.loadNetworkId(String.valueOf(nativeIdByMessageId));
        }
        else {
            loadNetworkId = null;
        }
        if (TextUtils.isEmpty(loadNetworkId)) {
            ReportManagerAPI.warn(TAG, "handleSyncPendingDeliveryIndMms | networkId not found for nativeId=" + nativeIdByMessageId);
            return;
        }
        final int mmsStateFromDeliveryInd = Utils.getMmsStateFromDeliveryInd(deliveryStatus);
        for (final String address : messageToAddresses) {
            this.processMmsStatusChange(loadNetworkId, address, null, mmsStateFromDeliveryInd);
        }
    }

    /**
     * Sends a row flagged headless (column 9 equal to 1) through the chat API instead of as MMS,
     * then deletes its record. The finally block deletes whether sending succeeded, was skipped or
     * threw, so each row is tried once. The delete is skipped only when reading column 0 itself
     * failed and nativeId is still -1.
     */
    private void handleSyncPendingHeadlessMms(final Cursor cursor) {
        long nativeId = -1L;
        try {
            nativeId = cursor.getLong(0);
            final Uri withAppendedId = ContentUris.withAppendedId(MmsContract.baseUri, nativeId);
            final SettingsWrapper load = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).load(withAppendedId);
            // Only a type 128 PDU goes on, because the next step casts it to SendReq; any other
            // type is logged and still reaches the delete in finally.
            if (load.getCounter() != 128) {
                ReportManagerAPI.warn(TAG, "handleSyncPendingHeadlessMms | unexpected headless mms type | messageType=" + load.getCounter());
                return;
            }
            final RecordWrapper recordWrapper = (SendReq) load;
            // Only the first body part and the first To address are used; the body bytes go out as
            // text/plain.
            final byte[] data = recordWrapper.body.get(0).getData();
            final EncodedStringValue[] items = recordWrapper.getTo();
            if (items != null && items.length != 0) {
                this.sendChatMessage(items[0].getString(), data, new MediaType("text/plain"));
            }
            else {
                ReportManagerAPI.warn(TAG, "handleSyncPendingHeadlessMms | invalid to list from pdu");
            }
        }
        catch (Exception ex) {
            ReportManagerAPI.error(TAG, "handleSyncPendingHeadlessMms | unable to send mms", ex);
        }
        finally {
            synchronized (mMmsLock) {
                if (nativeId >= 0L) {
                    this.deleteMmsFromDatabase(String.valueOf(nativeId));
                }
            }
        }
    }

    /**
     * Replays an incoming row. Cursor indexes follow the column list built in
     * handleSyncPendingMms: 0 _id, 2 date, 5 read_status, 11 retr_st, 12 retr_txt, 13 date_sent.
     * The PDU is loaded from the provider, written to a .mms file named from the message type i,
     * and wrapped in a NativeMMS for the agent. A missing sender or a failed file write returns
     * with a warning, and the caller still counts the row as handled. A telephonySubId of -1
     * leaves the slot unset.
     */
    private void handleSyncPendingIncomingMms(final Cursor cursor, final int i, int telephonySubId) throws Exception {
        final int readStatus = cursor.getInt(5);
        final int retrieveStatus = cursor.getInt(11);
        final long nativeId = cursor.getLong(0);
        final long date = cursor.getInt(2);
        final String retrieveText = cursor.getString(12);
        final long dateSent = cursor.getLong(13);
        final Uri withAppendedId = ContentUris.withAppendedId(MmsContract.baseUri, nativeId);
        final SettingsWrapper load = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).load(withAppendedId);
        // Addresses of a type 132 PDU are checked before From and To are read, so rejected
        // addresses reach the agent as the anonymous placeholder.
        if (load.getCounter() == 132) {
            this.normalizeRetrieveConfAddress((CardCommand)load, telephonySubId);
        }
        final String pduFrom = Utils.getPduFrom(load);
        final ArrayList<String> pduTo = Utils.getPduTo(load);
        if (TextUtils.isEmpty(pduFrom)) {
            ReportManagerAPI.warn(TAG, "handleSyncPendingIncomingMms | from not found for nativeId=" + nativeId);
            return;
        }
        final String generateMmsName = Utils.generateMmsName(i);
        if (!MmsConverter.pduToFile(mContext, load, generateMmsName, mSqliteWrapper)) {
            ReportManagerAPI.warn(TAG, "handleSyncPendingIncomingMms | ignoring mms unable to create .mms=" + generateMmsName);
            return;
        }
        int state;
        // A retr_st of 128 gives state 2, and any other value gives state 4; the text from column
        // 12 goes along as the reason description.
        if (retrieveStatus != 128) {
            state = 4;
        }
        else {
            state = 2;
        }
        final String loadNetworkId = this.mmsDatabase.loadNetworkId(String.valueOf(nativeId));
        long networkTimestamp;
        // date_sent is used only for type 132 and only when positive; otherwise the provider date
        // is used. Both are in seconds: date_sent 50 gives a network timestamp of 50000 ms, while
        // the main timestamp always comes from date.
        if (dateSent > 0L && i == 132) {
            networkTimestamp = dateSent;
        }
        else {
            networkTimestamp = date;
        }
        final NativeMMS nativeMMS = new NativeMMS();
        nativeMMS.setNetworkId(loadNetworkId);
        nativeMMS.setRecipients(pduTo);
        nativeMMS.setIncoming(true);
        nativeMMS.setRead(readStatus == 128);
        nativeMMS.setState(state);
        nativeMMS.setTimestamp(date * 1000L);
        nativeMMS.setNativeId(nativeId);
        nativeMMS.setFilePath(generateMmsName);
        nativeMMS.setFileType(new MediaType("application/vnd.wap.mms-message"));
        nativeMMS.setReasonDescription(retrieveText);
        nativeMMS.setNetworkTimestamp(networkTimestamp * 1000L);
        if (telephonySubId > -1) {
            nativeMMS.setSlotId(telephonySubId);
        }
        // insert-address-token is the From fallback this class writes into outgoing requests, so
        // it is not passed on as a sender.
        if (!TextUtils.isEmpty(pduFrom) && !TextUtils.equals(pduFrom, "insert-address-token")) {
            nativeMMS.setFrom(pduFrom);
        }
        final ArrayList<Long> list = new ArrayList<Long>();
        list.add(nativeId);
        final List<String> mmsMessageIds = mmsDatabase.getMmsMessageIds(list);
        // The message id is looked up by native id; an empty result or a null entry leaves it
        // unset.
        if (!mmsMessageIds.isEmpty() && mmsMessageIds.get(0) != null) {
            nativeMMS.setMessageId(mmsMessageIds.get(0));
        }
        ReportManagerAPI.debug(TAG, "handleSyncPendingIncomingMms | nativeMms=" + nativeMMS);
        // Only when the agent reports the message as processed is its stored content removed; on
        // false nothing is deleted.
        JniXMSAgent.processMms(new JniXMSAgent.ProcessMMSDoneCallback() {
            @Override
            public void onProcessMMSDone(final boolean processed) {
                ReportManagerAPI.debug(TAG, StringBuilderUtils.appendAll("handleSyncPendingIncomingMms | delete MMS from temporary database | processed=", processed, "; nativeId=").append(nativeId).toString());
                if (processed) {
                    deleteMmsContentFromDatabaseInternal(String.valueOf(nativeId));
                }
            }
        }, nativeMMS);
    }

    /**
     * Replays every record the sync db lists as pending, with one provider query per native id,
     * and routes each record to a handler by its flags and message type. registerHandler already
     * holds mMmsLock when it calls this; Java monitors are reentrant, so the nested synchronized
     * does not block. An exception for one record is logged and the loop moves on, and finally
     * closes the cursor on every path, including the continue for a missing row.
     */
    private void handleSyncPendingMms() {
        synchronized (mMmsLock) {
            ReportManagerAPI.info(TAG, "handleSyncPendingMms");
            // Counts are read once before the loop; add and remove also need mMmsLock, so they
            // cannot change while it runs.
            final boolean textSendRegistered = this.mRegisteredHandlers.get(RegisterType.TEXT_SEND.mValue) > 0;
            this.mRegisteredHandlers.get(RegisterType.MEDIA_SEND.mValue);
            final boolean mediaReceiveRegistered = this.mRegisteredHandlers.get(RegisterType.MEDIA_RECEIVE.mValue) > 0;
            final List<String> loadSyncPendingNativeIds = this.mmsDatabase.loadSyncPendingNativeIds();
            ReportManagerAPI.debug(TAG, "handleSyncPendingMms | pending mms count=" + loadSyncPendingNativeIds.size());
            for (final String s : loadSyncPendingNativeIds) {
                final Uri build = MmsContract.baseUri.buildUpon().appendPath(s).build();
                // The slot column name comes from the MMS provider and goes through the sub-id
                // translator; when the result is empty the column is not queried and every record
                // gets slot -1.
                final String slotIdDBColumnName = mDeviceController.getMMSProvider().getSlotIdDBColumnName();
                final String slotIdColumn = ((SqliteWrapperImpl) mSqliteWrapper).translateSubId(slotIdDBColumnName);
                // The order of this list fixes the cursor indexes used here and in the
                // handleSyncPending methods (0 _id through 13 date_sent, then 14 for the slot
                // column when present), so new columns have to be appended at the end.
                final ArrayList<String> columns = new ArrayList<String>();
                columns.add("_id");
                columns.add("msg_box");
                columns.add("date");
                columns.add("m_type");
                columns.add("exp");
                columns.add("read_status");
                columns.add("resp_st");
                columns.add("st");
                columns.add("m_id");
                columns.add("headless");
                columns.add("resp_txt");
                columns.add("retr_st");
                columns.add("retr_txt");
                columns.add("date_sent");
                final boolean hasSlotIdColumn = !TextUtils.isEmpty(slotIdColumn);
                if (hasSlotIdColumn) {
                    columns.add(slotIdColumn);
                }
                Cursor safeQuery = null;
                try {
                    final ContentResolver contentResolver = mContext.getContentResolver();
                    safeQuery = ((SqliteWrapperImpl) mSqliteWrapper).safeQuery(mContext, contentResolver, build, columns.toArray(new String[1]), null, null, "_id ASC");
                    if (safeQuery == null || !safeQuery.moveToFirst()) {
                        ReportManagerAPI.warn(TAG, "handleSyncPendingMms | pending mms not found | uri=" + build);
                        continue;
                    }
                    final int msgBox = safeQuery.getInt(1);
                    final int messageType = safeQuery.getInt(3);
                    final int responseStatus = safeQuery.getInt(6);
                    final boolean headless = safeQuery.getInt(9) == 1;
                    final boolean incoming = msgBox == 1;
                    int telephonyApiSubId = -1;
                    if (hasSlotIdColumn) {
                        // Index 14 exists only when the slot column was added; a null conversion
                        // keeps -1.
                        final Integer convertSlotIdFromDbValue = this.mDeviceController.getMMSProvider().convertSlotIdFromDBValue(safeQuery.getString(14));
                        if (convertSlotIdFromDbValue != null) {
                            telephonyApiSubId = convertSlotIdFromDbValue;
                        }
                    }
                    boolean handled;
                    // The first matching branch wins. A headless row goes to the chat path when
                    // TEXT_SEND is registered, and every other branch needs MEDIA_RECEIVE. Message
                    // type is tested before direction, so an inbox row of type 130 is handled as a
                    // notification rather than as an incoming message. A headless row without
                    // TEXT_SEND falls through to the type checks.
                    if (headless && textSendRegistered) {
                        this.handleSyncPendingHeadlessMms(safeQuery);
                        handled = true;
                    }
                    else if (messageType == 130 && mediaReceiveRegistered) {
                        this.handleSyncPendingNotificationIndMms(safeQuery, telephonyApiSubId);
                        handled = true;
                    }
                    else if (messageType == 134 && mediaReceiveRegistered) {
                        this.handleSyncPendingDeliveryIndMms(safeQuery);
                        handled = true;
                    }
                    else if (messageType == 136 && mediaReceiveRegistered) {
                        this.handleSyncPendingReadOrigIndMms(safeQuery);
                        handled = true;
                    }
                    else if (incoming && mediaReceiveRegistered) {
                        this.handleSyncPendingIncomingMms(safeQuery, messageType, telephonyApiSubId);
                        handled = true;
                    }
                    else if (messageType == 128 && responseStatus == 128 && mediaReceiveRegistered) {
                        this.processMmsStatusChange(this.mmsDatabase.loadNetworkId(String.valueOf(s)), null, null, 2);
                        handled = true;
                    }
                    else {
                        handled = false;
                    }
                    if (handled) {
                        // Rewrites the link with the third argument false. Elsewhere this class
                        // passes true where work is put off (sendHeadlessMms, processIncomingMms
                        // before the .mms file exists, processMmsStatusChange while stopped) and
                        // false once it is done; rows that match no branch keep their link as it
                        // was.
                        this.mmsDatabase.storeNativeIdNetworkIdLink(s, this.mmsDatabase.loadNetworkId(s), false);
                    }
                }
                catch (Exception ex) {
                    ReportManagerAPI.error(TAG, "handleSyncPendingMms | unable to sync pending mms | uri=" + build, ex);
                }
                finally {
                    if (safeQuery != null) {
                        safeQuery.close();
                    }
                }
            }
        }
    }

    /**
     * Replays a stored type 130 PDU, which the load casts to NotificationIndication. It is
     * reported unread with state 7, and both timestamps come from the provider date in column 2
     * converted to milliseconds, e.g. 50 becomes 50000. It carries no recipients, reason or
     * message id, and it passes no callback, so nothing is deleted here once the agent has
     * processed it.
     */
    private void handleSyncPendingNotificationIndMms(final Cursor cursor, final int n) throws Exception {
        final long nativeId = cursor.getLong(0);
        final long date = cursor.getInt(2);
        final String loadNetworkId = mmsDatabase.loadNetworkId(String.valueOf(nativeId));
        final Uri withAppendedId = ContentUris.withAppendedId(MmsContract.baseUri, nativeId);
        final NotificationIndication notificationInd = (NotificationIndication)PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper).load(withAppendedId);
        this.normalizeNotificationIndAddress(notificationInd, n);
        final String pduFrom = Utils.getPduFrom(notificationInd);
        if (TextUtils.isEmpty(pduFrom)) {
            ReportManagerAPI.warn(TAG, "handleSyncPendingNotificationIndMms | from not found for nativeId=" + nativeId);
            return;
        }
        // The file name is derived from type 130 explicitly, since only that type reaches this
        // method.
        final String generateMmsName = Utils.generateMmsName(130);
        if (!MmsConverter.pduToFile(mContext, notificationInd, generateMmsName, mSqliteWrapper)) {
            ReportManagerAPI.warn(TAG, "handleSyncPendingNotificationIndMms | ignoring mms unable to create .mms=" + generateMmsName);
            return;
        }
        final NativeMMS nativeMMS = new NativeMMS();
        nativeMMS.setNetworkId(loadNetworkId);
        nativeMMS.setIncoming(true);
        nativeMMS.setRead(false);
        nativeMMS.setState(7);
        final long timestampMillis = date * 1000L;
        nativeMMS.setTimestamp(timestampMillis);
        nativeMMS.setNativeId(nativeId);
        nativeMMS.setFilePath(generateMmsName);
        nativeMMS.setFileType(new MediaType("application/vnd.wap.mms-message"));
        nativeMMS.setReasonDescription(null);
        nativeMMS.setNetworkTimestamp(timestampMillis);
        if (n > -1) {
            nativeMMS.setSlotId(n);
        }
        if (!TextUtils.equals(pduFrom, "insert-address-token")) {
            nativeMMS.setFrom(pduFrom);
        }
        ReportManagerAPI.debug(TAG, "handleSyncPendingNotificationIndMms | nativeMms=" + nativeMMS);
        JniXMSAgent.processMms((JniXMSAgent.ProcessMMSDoneCallback)null, nativeMMS);
    }

    /**
     * Turns a read report into a status change for the original message, found through column 8
     * (m_id). A read_status of 128 maps to state 6 and any other value to state 2; the report
     * row's From address is passed as the peer.
     */
    private void handleSyncPendingReadOrigIndMms(final Cursor cursor) {
        final int readStatus = cursor.getInt(5);
        final long nativeId = cursor.getLong(0);
        final String messageId = cursor.getString(8);
        final String messageFromAddress = mmsDatabase.getMessageFromAddress(nativeId);
        final long nativeIdByMessageId = mmsDatabase.findNativeIdByMessageId(messageId);
        String loadNetworkId;
        if (nativeIdByMessageId > 0L) {
            loadNetworkId = this.mmsDatabase.loadNetworkId(String.valueOf(nativeIdByMessageId));
        }
        else {
            loadNetworkId = null;
        }
        if (TextUtils.isEmpty(loadNetworkId)) {
            ReportManagerAPI.warn(TAG, "handleSyncPendingReadOrigIndMms | networkId not found for nativeId=" + nativeIdByMessageId + " | messageId=" + messageId);
            return;
        }
        int state;
        if (readStatus != 128) {
            state = 2;
        }
        else {
            state = 6;
        }
        this.processMmsStatusChange(loadNetworkId, messageFromAddress, null, state);
    }

    /**
     * Checks the permission against COMLibApp's context, not mContext; a missing grant returns
     * false with a warning.
     */
    private boolean isSendSmsPermissionAvailable() {
        final boolean b = ContextCompat.checkSelfPermission(COMLibApp.getContext(), "android.permission.SEND_SMS") == 0;
        if (!b) {
            ReportManagerAPI.warn(TAG, "isSendSmsPermissionAvailable | send sms permission not found");
        }
        return b;
    }

    /**
     * Replaces a sender that JniXMSAgent rejects for slot n with a fixed anonymous address. The
     * value is then written back under key 137 even when it was valid. A missing sender is left
     * alone, and the callers then drop the message for having no From.
     */
    private void normalizeNotificationIndAddress(final NotificationIndication notificationIndication, final int n) {
        EncodedStringValue encodedStringValue = notificationIndication.getEntry();
        if (encodedStringValue != null) {
            if (!JniXMSAgent.isValidMmsAddress(encodedStringValue.getString(), n)) {
                ReportManagerAPI.warn(TAG, "Invalid from detected in NotificationInd, replace with anonymous");
                encodedStringValue = new EncodedStringValue("anonymous@anonymous.invalid");
            }
            notificationIndication.settings.setEncodedStringValue(encodedStringValue, 137);
        }
    }

    /**
     * Applies the same check to each To entry and to the sender. The rebuilt To array keeps the
     * original length and positions, with null entries left null, and is written back under key
     * 151; the sender goes back under key 137.
     */
    private void normalizeRetrieveConfAddress(final CardCommand cardCommand, final int n) {
        final EncodedStringValue[] to = cardCommand.getTo();
        if (to != null && to.length > 0) {
            final EncodedStringValue[] array = new EncodedStringValue[to.length];
            for (int i = 0; i < to.length; ++i) {
                EncodedStringValue encodedStringValue = to[i];
                if (encodedStringValue != null) {
                    if (!JniXMSAgent.isValidMmsAddress(encodedStringValue.getString(), n)) {
                        ReportManagerAPI.warn(TAG, "Invalid To detected in RetrieveConf, replace with anonymous");
                        encodedStringValue = new EncodedStringValue("anonymous@anonymous.invalid");
                    }
                    array[i] = encodedStringValue;
                }
            }
            cardCommand.settings.setEncodedStringValues(array, 151);
        }
        EncodedStringValue encodedStringValue2 = cardCommand.getEntry();
        if (encodedStringValue2 != null) {
            if (!JniXMSAgent.isValidMmsAddress(encodedStringValue2.getString(), n)) {
                ReportManagerAPI.warn(TAG, "Invalid From detected in RetrieveConf, replace with anonymous");
                encodedStringValue2 = new EncodedStringValue("anonymous@anonymous.invalid");
            }
            cardCommand.settings.setEncodedStringValue(encodedStringValue2, 137);
        }
    }

    /**
     * Inverse of addToHandlerList; a count already at 0 stays there, so extra unregisters cannot
     * drive it negative.
     */
    private void removeFromHandlerList(final int n) {
        synchronized (mMmsLock) {
            for (RegisterType type : RegisterType.values()) {
                final int mValue = type.mValue;
                if ((mValue & n) != 0x0) {
                    final int count = mRegisteredHandlers.get(mValue);
                    if (count != 0) {
                        mRegisteredHandlers.put(type.mValue, count - 1);
                    }
                }
            }
        }
    }

    /**
     * Starts the download of the message whose type 130 PDU is stored under native id s; s2 is its
     * network id and n the slot. Returns 0 once the handler service has accepted the download.
     * Returns 2 when the notification has expired, after deleting its record. Returns 1 when the
     * PDU is missing, is of another type, or the hand-off throws.
     */
    private int retrieveMmsFromNotificationInd(final String s, final String s2, final int n) {
        ReportManagerAPI.debug(TAG, "retrieveMmsFromNotificationInd | nativeId=" + s);
        final SettingsWrapper retrieveMmsPdu = mmsDatabase.retrieveMmsPdu(s);
        if (retrieveMmsPdu == null) {
            ReportManagerAPI.error(TAG, "retrieveMmsFromNotificationInd | notificationInd not found | networkId=" + s2);
            return 1;
        }
        final int counter = retrieveMmsPdu.getCounter();
        if (counter != 130) {
            ErrorReporter.logError("retrieveMmsFromNotificationInd | unexpected pdu | type=", counter, TAG);
            return 1;
        }
        final NotificationIndication notificationIndication = (NotificationIndication)retrieveMmsPdu;
        final Pair expiry = notificationIndication.getExpiry();
        ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("retrieveMmsFromNotificationInd | expiry=").append(expiry.second).toString());
        // The expiry is taken as seconds and converted to milliseconds before comparing with the
        // wall clock, e.g. 100 becomes 100000; a value of 0 or below skips the check.
        final long millis = TimeUnit.SECONDS.toMillis((Long) expiry.second);
        if (millis > 0L && System.currentTimeMillis() > millis) {
            ReportManagerAPI.warn(TAG, "retrieveMmsFromNotificationInd | pdu expired");
            this.deleteMmsFromDatabase(s);
            return 2;
        }
        // The inbox URI with the native id appended names the target row, and the transaction id
        // bytes are decoded with the platform default charset.
        final Uri uri = Uri.parse(MmsContract.Inbox.inboxUri + "/" + s);
        try {
            this.getMmsHandlerService().downloadMms(uri, new String(notificationIndication.getTransactionId()), s2, n, true);
            return 0;
        }
        catch (Exception ex) {
            ReportManagerAPI.error(TAG, "retrieveMmsFromNotificationInd | unable to download mms", ex);
            return 1;
        }
    }

    /**
     * Converts address s to an MMS-scheme URI and sends the data through the chat API. The
     * callback only logs the new message id, and any exception raised before the hand-off
     * propagates to the caller.
     */
    private void sendChatMessage(final String s, final byte[] array, final MediaType mediaType) throws Exception {
        final URI build = COMLibApp.uri().builder(s).build();
        final URI mmsUri = COMLibApp.uri().utils().convertURI(build, URI.Schema.SCHEMA_MMS);
        COMLibApp.comLibInstance().apis().chat().sendMessage(new ChatAPI.SendMessageCallback() {
            @Override
            public void onMessageSent(final ChatMessage chatMessage) {
                ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("sendChatMessage | onMessageSent | id=").append(chatMessage.getId()).toString());
            }
        }, mmsUri, array, mediaType);
    }

    /**
     * Builds, stores and hands off an outgoing MMS. The default-app check and the permission check
     * both return ERROR_NOT_DEFAULT_APP. Failures while building or storing the request return
     * ERROR_INVALID_PARAMS, and any other exception in the body returns ERROR_CONNECTIVITY_ERROR.
     * Once the request is stored, the result is SUCCESS even if the handler service throws; that
     * failure reaches the agent as state 4 instead.
     */
    private SEND_MMS_RESULTS sendMmsInternal(final String networkId, final String[] array, final String path, final MediaType mediaType, final int n, final boolean b) {
        if (!KitKatHelper.isDefaultSmsApp(mContext)) {
            ReportManagerAPI.warn(TAG, "sendMmsInternal | could not send mms, not default application");
            return SEND_MMS_RESULTS.ERROR_NOT_DEFAULT_APP;
        }
        if (!this.isSendSmsPermissionAvailable()) {
            return SEND_MMS_RESULTS.ERROR_NOT_DEFAULT_APP;
        }
        try {
            SendReq detailedSendRequest;
            // When the media type is the MMS message type, path names a complete .mms file that is
            // parsed into a SendReq and readdressed. Otherwise path is a media file added as the
            // body, with b passed through to addBodyToSendRequest.
            if ("application/vnd.wap.mms-message".equals(mediaType.toString())) {
                detailedSendRequest = (SendReq)MmsConverter.fileToPdu(mContext, path);
                if (detailedSendRequest == null) {
                    return SEND_MMS_RESULTS.ERROR_INVALID_PARAMS;
                }
                // The sender comes from core setting 300, keyed by the slot number as text (slot 1
                // reads key "1"); an empty value falls back to insert-address-token.
                String from = COMLibApp.comLibCoreInstance().apis().coreSettings().getStringValue(300, Integer.toString(n));
                if (TextUtils.isEmpty(from)) {
                    ReportManagerAPI.warn(TAG, "sendMmsInternal | invalid from param, fallback to insert-address-token | networkId=" + networkId);
                    from = "insert-address-token";
                }
                Utils.setupSendReq(networkId, from, array, detailedSendRequest);
            }
            else {
                detailedSendRequest = new SendReq();
                if (!Utils.addBodyToSendRequest(mContext, detailedSendRequest, path, mediaType, b)) {
                    ReportManagerAPI.debug(TAG, "failed to add body part!");
                    return SEND_MMS_RESULTS.ERROR_INVALID_PARAMS;
                }
                String from = COMLibApp.comLibCoreInstance().apis().coreSettings().getStringValue(300, Integer.toString(n));
                if (TextUtils.isEmpty(from)) {
                    ReportManagerAPI.warn(TAG, "sendMmsInternal | invalid from param, fallback to insert-address-token | networkId=" + networkId);
                    from = "insert-address-token";
                }
                Utils.setupSendReq(networkId, from, array, detailedSendRequest);
            }
            String from;
            // Used only for the log line; "null" is logged when the request has no sender.
            if (detailedSendRequest.getEntry() != null) {
                from = detailedSendRequest.getEntry().getString();
            }
            else {
                from = "null";
            }
            ReportManagerAPI.debug(TAG, "sendMmsInternal | received a request to send a mms | networkId=" + networkId + " | data=" + path + " | from=" + from + " | recipients=" + Arrays.toString(detailedSendRequest.getTo()) + " | mediaType=" + mediaType + " | slotId=" + n);
            // A request with no recipients is rejected before anything is stored.
            if (detailedSendRequest.getTo().length == 0) {
                ReportManagerAPI.debug(TAG, "invalid recipients");
                return SEND_MMS_RESULTS.ERROR_INVALID_PARAMS;
            }
            Uri uri;
            long nativeId;
            // Deleting the earlier record for this network id and storing the new request happen
            // under one hold of mMmsLock, so no other delete made through this class can
            // interleave between them.
            synchronized (mMmsLock) {
                final String loadNativeId = mmsDatabase.loadNativeId(networkId);
                if (!TextUtils.isEmpty(loadNativeId)) {
                    this.deleteMmsFromDatabaseInternal(loadNativeId);
                }
                uri = Utils.storeSendReq(mContext, mDeviceController, mSqliteWrapper, detailedSendRequest, n);
                if (uri == null) {
                    ReportManagerAPI.debug(TAG, "failed to store request!");
                    return SEND_MMS_RESULTS.ERROR_INVALID_PARAMS;
                }
                nativeId = 0L;
            }
            try {
                // If the last URI segment is not numeric, the error is logged and the link is
                // stored under native id 0.
                nativeId = Long.parseLong(uri.getLastPathSegment());
            }
            catch (NumberFormatException ex) {
                ReportManagerAPI.error(TAG, "sendMmsInternal | unable to parse nativeId from uri=" + uri, ex);
            }
            this.mmsDatabase.storeNativeIdNetworkIdLink(String.valueOf(nativeId), networkId, false);
            try {
                // State 1 goes to the agent as soon as the handler service accepts the request;
                // state 4 goes if it throws.
                this.getMmsHandlerService().sendMms(uri, detailedSendRequest, networkId, array, n);
                this.processMmsStatusChange(networkId, null, null, 1);
            }
            catch (Exception ex2) {
                ReportManagerAPI.error(TAG, "sendMmsInternal | unable to send mms", ex2);
                this.processMmsStatusChange(networkId, null, null, 4);
            }
        }
        catch (Exception ex3) {
            ReportManagerAPI.debug(TAG, "Unable to start MMS Connectivity. Aborting MMS Transaction", ex3);
            return SEND_MMS_RESULTS.ERROR_CONNECTIVITY_ERROR;
        }
        return SEND_MMS_RESULTS.SUCCESS;
    }

    /**
     * Persists messages from the agent's sync into the provider, with the whole loop under
     * mMmsLock. Skipped are states 0, 1, 3 and 6, incoming messages in state 2, messages whose
     * network id already has a native id, and messages whose PDU bytes are empty. A failure on one
     * message is logged and the loop continues with the next.
     */
    private void storeSyncedMessages(final ArrayList<NativeMMS> list) {
        synchronized (mMmsLock) {
            if (list == null || list.isEmpty()) {
                return;
            }
            for (final NativeMMS nativeMMS : list) {
                final int state = nativeMMS.getState();
                if (state == 0 || state == 3 || state == 1 || state == 6) {
                    continue;
                }
                if (state == 2 && nativeMMS.isIncoming()) {
                    continue;
                }
                final String networkId = nativeMMS.getNetworkId();
                if (!TextUtils.isEmpty(this.mmsDatabase.loadNativeId(networkId))) {
                    continue;
                }
                final byte[] pduFromNativeMms = Utils.getPduFromNativeMms(nativeMMS);
                if (pduFromNativeMms.length <= 0) {
                    continue;
                }
                Uri persist = null;
                boolean stored = true;
                try {
                    final PduPersister create = PduPersister.getInstance(mContext, mDeviceController, mSqliteWrapper);
                    // Incoming messages are persisted under the inbox URI, and outgoing ones under
                    // the sent URI.
                    final Uri uri = nativeMMS.isIncoming() ? MmsContract.Inbox.inboxUri : MmsContract.Sent.sentUri;
                    // Full .mms payloads are parsed, and their To and From are overwritten with
                    // the agent's values before persisting.
                    if (TextUtils.equals("application/vnd.wap.mms-message", nativeMMS.getFileType().toString())) {
                        final SettingsWrapper parse = new PduParser(pduFromNativeMms).parse();
                        Utils.setPduTo(parse, nativeMMS.getRecipients());
                        Utils.setPduFrom(parse, nativeMMS.getFrom());
                        persist = create.persist(parse, uri, nativeMMS.getSlotId(), false, null);
                    }
                    else if (!nativeMMS.isIncoming()) {
                        final SendReq sendRequest2 = new SendReq();
                        Utils.setPduFrom(sendRequest2, nativeMMS.getFrom());
                        final String[] array = new String[nativeMMS.getRecipients().size()];
                        String from = COMLibApp.comLibCoreInstance().apis().coreSettings().getStringValue(300, Integer.toString(nativeMMS.getSlotId()));
                        if (TextUtils.isEmpty(from)) {
                            ReportManagerAPI.warn(TAG, "storeSyncedMessages | invalid from param, fallback to insert-address-token | networkId=" + networkId);
                            from = "insert-address-token";
                        }
                        Utils.setupSendReq(nativeMMS.getNetworkId(), from, nativeMMS.getRecipients().toArray(array), sendRequest2);
                        persist = create.persist(sendRequest2, uri, nativeMMS.getSlotId(), false, null);
                        if (!TextUtils.isEmpty(nativeMMS.getMessageId())) {
                            // The agent's message id goes into m_id, the column that delivery and
                            // read report rows are matched on (index 8 in the replay query),
                            // together with m_type 129.
                            final ContentValues contentValues = new ContentValues();
                            contentValues.put("m_id", nativeMMS.getMessageId());
                            contentValues.put("m_type", Integer.valueOf(129));
                            final ContentResolver contentResolver = mContext.getContentResolver();
                            ((SqliteWrapperImpl) this.mSqliteWrapper).safeUpdate(mContext, contentResolver, persist, contentValues, null, null);
                        }
                    }
                    else {
                        // Incoming messages that are not .mms payloads are not persisted, and no
                        // link is stored for them.
                        stored = false;
                    }
                    if (stored) {
                        // The native id used for the link is the last segment of the URI returned
                        // by persist.
                        this.mmsDatabase.storeNativeIdNetworkIdLink(persist.getLastPathSegment(), networkId, false);
                    }
                }
                catch (Exception ex) {
                    ReportManagerAPI.error(TAG, "storeSyncedMessage | error parsing pdu", ex);
                }
            }
        }
    }

    /**
     * Wraps the caller's callback for the agent; a null callback is allowed, and the result is
     * then dropped.
     */
    public void acquireBckgTime(final BckgTimeActionCallback bckgTimeActionCallback) {
        JniXMSAgent.acquireBckgTime(new JniXMSAgent.BckgTimeActionCallback() {
            @Override
            public void onBckgTime(final boolean b) {
                if (bckgTimeActionCallback != null) {
                    bckgTimeActionCallback.onBckgTime(b);
                }
            }
        });
    }

    /**
     * Compares a message time n with the configured threshold in milliseconds, where -1 disables
     * auto accept. While roaming, the roaming threshold replaces the normal one unless the normal
     * one is already -1. With a threshold of 5000, n = 6000 gives true and n = 4000 gives false. A
     * roaming threshold of -1 gives false for any n.
     */
    public boolean canAutoAccept(final long n) {
        long cfgTime = COMLibApp.getGlobalSettings().getMmsAutoAcceptCfgTimeMillis();
        if (PlatformService.getInstance().isCellularNetworkRoaming() && cfgTime != -1L) {
            cfgTime = COMLibApp.getGlobalSettings().getMmsRoamingAutoAcceptCfgTimeMillis();
        }
        ReportManagerAPI.debug(TAG, StringUtils6.concat("canAutoAccept | cfgTime=", cfgTime, " | mmsTime=").append(n).toString());
        return cfgTime != -1L && n >= cfgTime;
    }

    /**
     * Public entry point; the internal method takes mMmsLock and ignores an empty id.
     */
    public void deleteMmsFromDatabase(final String s) {
        this.deleteMmsFromDatabaseInternal(s);
    }

    /**
     * Passes straight to the handler service, creating it on first use.
     */
    public void downloadMms(final Uri uri, final String s, final String s2, final int n, final boolean b) throws Exception {
        this.getMmsHandlerService().downloadMms(uri, s, s2, n, b);
    }

    /**
     * Same as getMmsMessageIdsInternal, plus a debug log of the input.
     */
    public List<String> getMmsMessageIds(final List<String> list) {
        ReportManagerAPI.debug(TAG, "getMmsMessageIds | networkIdList=" + list);
        return this.getMmsMessageIdsInternal(list);
    }

    /**
     * Picks MMSC settings for slot n, where -1 means slot 0. For config type 1, the remote
     * configuration is used according to the active IP network type: 1 selects the cellular fields
     * and 2 the Wi-Fi fields, each only when that part of the configuration reports itself valid.
     * Any other config type searches the operator table by the SIM's MCC/MNC. Every path that
     * finds nothing returns empty settings.
     */
    public MmsSettings getMmscSettings(final int n) {
        final int slotIndex = n == -1 ? 0 : n;
        final SIMSlotInfo slotInfo = this.mDeviceController.getTelephonyManager().getSIMSlotInfo(slotIndex);
        String mcc = "";
        String mnc = "";
        if (slotInfo != null) {
            mcc = slotInfo.getMCC();
            mnc = slotInfo.getMNC();
        }
        final MmsHandlerConfig mmsConfiguration = this.getMMSConfiguration();
        final int mmsConfigType = MmsConfig.getMmsConfigType();
        ReportManagerAPI.trace(TAG, "getMmscSettings | configType=" + mmsConfigType);
        MmsSettings mmsSettings;
        if (mmsConfigType != 1) {
            if (slotInfo == null) {
                mmsSettings = null;
            }
            else {
                mmsSettings = this.mmscSettings.getSetting(mcc, mnc);
            }
            if (mmsSettings == null) {
                mmsSettings = this.getMmscEmptySettings();
            }
        }
        else {
            // Network types other than 1 and 2 fall through to empty settings.
            final int ipNetworkType = Utils.Network.getIpNetworkType(PlatformService.getInstance().network().getActiveNetworkInfo());
            ReportManagerAPI.debug(TAG, "getMmscSettings | ipNetworkType=" + ipNetworkType + " | configType=" + mmsConfigType);
            if (mmsConfiguration == null) {
                mmsSettings = this.getMmscEmptySettings();
            }
            else if (ipNetworkType != 1) {
                if (ipNetworkType != 2) {
                    mmsSettings = this.getMmscEmptySettings();
                }
                else if (mmsConfiguration.isWifiConfigValid()) {
                    mmsSettings = this.getMmscWifiSettings(mcc, mnc, mmsConfiguration);
                }
                else {
                    mmsSettings = this.getMmscEmptySettings();
                }
            }
            else if (mmsConfiguration.isCellularConfigValid()) {
                mmsSettings = this.getMmscCellularSettings(mcc, mnc, mmsConfiguration);
            }
            else {
                mmsSettings = this.getMmscEmptySettings();
            }
        }
        ReportManagerAPI.debug(TAG, "Retrieved:" + mmsSettings);
        return mmsSettings;
    }

    /**
     * A null list is rejected here; an empty one returns early inside storeSyncedMessages.
     */
    public void handleSyncedMessages(final ArrayList<NativeMMS> list) {
        if (list == null) {
            ReportManagerAPI.warn(TAG, "handleSyncedMessages | invalid native mms list");
            return;
        }
        this.storeSyncedMessages(list);
    }

    /**
     * Config type 0 needs no remote settings and returns true. Type 1 needs a remote configuration
     * and a non-empty MMSC for the current network: cellular for network type 1 and Wi-Fi for type
     * 2. Any other network type returns false with a warning. Unknown config types are reported
     * and return false. Only the MMSC URL is checked here, not the validity flags used by
     * getMmscSettings.
     */
    public boolean hasMmsApnConfigs() {
        final int mmsConfigType = MmsConfig.getMmsConfigType();
        if (mmsConfigType == 0) {
            return true;
        }
        if (mmsConfigType != 1) {
            ErrorReporter.logError("unknown mms config type | configType=", mmsConfigType, TAG);
            return false;
        }
        final MmsHandlerConfig mmsConfiguration = this.getMMSConfiguration();
        if (mmsConfiguration == null) {
            ReportManagerAPI.warn(TAG, "canAutoAccept | missing remote config settings");
            return false;
        }
        final int ipNetworkType = Utils.Network.getIpNetworkType(PlatformService.getInstance().network().getActiveNetworkInfo());
        boolean hasMmsc = false;
        if (ipNetworkType == 1) {
            hasMmsc = !TextUtils.isEmpty(mmsConfiguration.getCellularMmsc());
        }
        else if (ipNetworkType == 2) {
            hasMmsc = !TextUtils.isEmpty(mmsConfiguration.getWifiMmsc());
        }
        if (!hasMmsc) {
            WarningReporter.reportWarning("canAutoAccept | missing remote config settings | networkType=", ipNetworkType, TAG);
        }
        return hasMmsc;
    }

    public boolean isBackgroundTimeRestrictedForMMSDownload() {
        return this.getMmsHandlerService().isBackgroundTimeRestrictedForMMSDownload();
    }

    public boolean isNetworkRestrictedForMMSDownload() {
        return this.getMmsHandlerService().isNetworkRestrictedForMMSDownload();
    }

    public boolean isStarted() {
        return mIsStarted.get();
    }

    /**
     * Runs pending handler-service work when the app is, or has just become, the default SMS app.
     * Becoming default clears the fetch flag and processes at once. Staying default processes only
     * if the fetch flag was set, and compareAndSet clears it atomically so two foregrounds cannot
     * both act on one request. Losing default status only records it. Nothing happens before the
     * module is started.
     */
    public void onEnterForeground() {
        if (!mIsStarted.get()) {
            return;
        }
        ReportManagerAPI.trace(TAG, "onEnterForeground");
        final boolean defaultSmsApp = KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
        if (defaultSmsApp != mIsDefaultSmsApp) {
            mIsDefaultSmsApp = defaultSmsApp;
            if (defaultSmsApp) {
                mFetchPendingMmsOnNextForeground.set(false);
                this.getMmsHandlerService().processPendingOperations();
                return;
            }
        }
        if (mIsDefaultSmsApp && mFetchPendingMmsOnNextForeground.compareAndSet(true, false)) {
            this.getMmsHandlerService().processPendingOperations();
        }
    }

    /**
     * Takes a type 130 PDU (cast to NotificationIndication) or a type 132 PDU (cast to
     * CardCommand) from the transport layer and passes it to the agent. Addresses are normalized
     * only while the module is started. The link is stored with true before the .mms file is
     * written and rewritten with false just before the agent call. When stopped, the method
     * returns after writing the file. Messages without a sender are dropped, but only after being
     * marked read in the sync db.
     */
    public void processIncomingMms(final SettingsWrapper pduWrapper, final String networkId, final String reasonDescription, final int state, final int slotId, final long nativeId) {
        if (pduWrapper.getCounter() != 128 && pduWrapper.getCounter() != 130 && pduWrapper.getCounter() != 132) {
            ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("processIncomingMms | ignoring type=").append(pduWrapper.getCounter()).toString());
            return;
        }
        final boolean started = this.isStarted();
        final ArrayList<String> list = new ArrayList<String>();
        // Receive time in seconds; it becomes the timestamp and the fallback network timestamp.
        final long timestamp = System.currentTimeMillis() / 1000L;
        final int counter = pduWrapper.getCounter();
        String from;
        long networkTimestamp;
        boolean ignore;
        long messageSize;
        if (counter != 130) {
            if (counter != 132) {
                ReportManagerAPI.error(TAG, StringBuilderUtils.builderOf("processIncomingMms | unknown messageType=").append(pduWrapper.getCounter()).toString());
                return;
            }
            final CardCommand cardCommand = (CardCommand)pduWrapper;
            if (started) {
                this.normalizeRetrieveConfAddress(cardCommand, slotId);
            }
            final EncodedStringValue[] to = cardCommand.getTo();
            if (to != null) {
                for (final EncodedStringValue encodedStringValue : to) {
                    list.add(encodedStringValue.getString());
                }
            }
            if (pduWrapper.getEntry() != null) {
                from = pduWrapper.getEntry().getString();
            }
            else {
                from = null;
            }
            // For type 132 the PDU date becomes the network timestamp; type 130 leaves it at 0 so
            // the receive time is used.
            networkTimestamp = cardCommand.getDate();
            if (TextUtils.isEmpty(from)) {
                ReportManagerAPI.error(TAG, "processIncomingMms | ignoring message from empty contact");
                messageSize = 0L;
                ignore = true;
            }
            else {
                messageSize = 0L;
                ignore = false;
            }
        }
        else {
            final NotificationIndication notificationIndication = (NotificationIndication)pduWrapper;
            if (started) {
                this.normalizeNotificationIndAddress(notificationIndication, slotId);
            }
            // Type 130 carries a size in header key 142; when positive it becomes the reported
            // file size instead of the .mms file length.
            messageSize = notificationIndication.settings.getLongInteger(142);
            if (pduWrapper.getEntry() != null) {
                from = pduWrapper.getEntry().getString();
            }
            else {
                from = null;
            }
            if (TextUtils.isEmpty(from)) {
                ReportManagerAPI.error(TAG, "processIncomingMms | ignoring message from empty contact");
                ignore = true;
            }
            else {
                ignore = false;
            }
            networkTimestamp = 0L;
        }
        String string;
        // Network id fallback chain: the caller's value, then the id linked to this native id,
        // then a new random UUID, so the agent always gets a non-empty id.
        if (TextUtils.isEmpty(networkId)) {
            ReportManagerAPI.warn(TAG, "processIncomingMms | null networkId, try to load networkId from sync db");
            string = this.mmsDatabase.loadNetworkId(String.valueOf(nativeId));
            if (TextUtils.isEmpty(string)) {
                string = UUID.randomUUID().toString();
            }
        }
        else {
            string = networkId;
        }
        // Runs before the sender check, so dropped messages are marked as well.
        this.mmsDatabase.markNativeMmsAsRead(String.valueOf(nativeId), System.currentTimeMillis(), false, true);
        final String generateMmsName = Utils.generateMmsName(pduWrapper.getCounter());
        ReportManagerAPI.debug(TAG, "processIncomingMms | nativeId=" + nativeId + " | networkId=" + string + " | from=" + from + " | peers=" + list.toString() + " | isRunning=" + started + " | state=" + state + " | filename=" + generateMmsName + " | type=" + pduWrapper.getCounter() + " | ignore=" + ignore + " | xMmsStatusText=" + reasonDescription + " | slotId=" + slotId + " | timestamp=" + timestamp + " | networkTimestamp=" + networkTimestamp);
        if (ignore) {
            return;
        }
        this.mmsDatabase.storeNativeIdNetworkIdLink(String.valueOf(nativeId), string, true);
        if (TextUtils.isEmpty(generateMmsName) || !MmsConverter.pduToFile(mContext, pduWrapper, generateMmsName, mSqliteWrapper)) {
            ReportManagerAPI.error(TAG, "processIncomingMms | failed saving pdu to file | fileName=" + generateMmsName);
            return;
        }
        // When the agent is not running, the written file and the link flagged true are kept, and
        // nothing is sent.
        if (!started) {
            ReportManagerAPI.warn(TAG, "processIncomingMms | xmsagent not running");
            return;
        }
        // A type 130 received at 70 s gets a network timestamp of 70000 ms; a type 132 with PDU
        // date 60 gets 60000 ms.
        final long effectiveNetworkTimestamp = networkTimestamp <= 0L ? timestamp : networkTimestamp;
        final NativeMMS nativeMMS = new NativeMMS();
        nativeMMS.setNetworkId(string);
        nativeMMS.setRecipients(list);
        nativeMMS.setFrom(from);
        nativeMMS.setIncoming(true);
        nativeMMS.setState(state);
        nativeMMS.setTimestamp(timestamp * 1000L);
        nativeMMS.setNativeId(nativeId);
        nativeMMS.setFilePath(generateMmsName);
        nativeMMS.setFileType(new MediaType("application/vnd.wap.mms-message"));
        nativeMMS.setSlotId(slotId);
        nativeMMS.setReasonDescription(reasonDescription);
        nativeMMS.setNetworkTimestamp(effectiveNetworkTimestamp * 1000L);
        try {
            // A positive header size wins; otherwise the .mms file length is used, and 0 if
            // reading it throws.
            nativeMMS.setFileSize(messageSize > 0L ? messageSize : new File(generateMmsName).length());
        }
        catch (Exception ex) {
            nativeMMS.setFileSize(0L);
        }
        final ArrayList<Long> list2 = new ArrayList<Long>();
        list2.add(nativeId);
        final List<String> mmsMessageIds = this.mmsDatabase.getMmsMessageIds(list2);
        if (!mmsMessageIds.isEmpty() && mmsMessageIds.get(0) != null) {
            nativeMMS.setMessageId(mmsMessageIds.get(0));
        }
        this.mmsDatabase.storeNativeIdNetworkIdLink(String.valueOf(nativeId), string, false);
        JniXMSAgent.processMms(new JniXMSAgent.ProcessMMSDoneCallback() {
            @Override
            public void onProcessMMSDone(final boolean processed) {
                ReportManagerAPI.debug(TAG, StringBuilderUtils.appendAll("processIncomingMms | check if MMS can be deleted from temporary database | processed=", processed, "; nativeId=").append(nativeId).append("; state=").append(state).toString());
                if (!processed) {
                    return;
                }
                // The full sync-db record is deleted only for states 3, 5 and 6. States 0, 1, 2, 4
                // and 7 keep it, and other values are only logged.
                switch (state) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                        break;
                    case 3:
                    case 5:
                    case 6:
                        deleteMmsFromDatabaseInternal(String.valueOf(nativeId));
                        break;
                    default:
                        ReportManagerAPI.warn(TAG, StringBuilderUtils.builderOf("processIncomingMms | unknown state=").append(state).toString());
                        break;
                }
            }
        }, nativeMMS);
    }

    /**
     * Overload with xMmsStatus 0; s is the network id, s2 the peer and s3 the status text.
     */
    public void processMmsStatusChange(final String s, final String s2, final String s3, final int n) {
        this.processMmsStatusChange(s, s2, s3, n, 0);
    }

    public void processPendingOperations() {
        this.getMmsHandlerService().processPendingOperations();
    }

    /**
     * Starts the module for the OR-ed RegisterType bits in n. Counts are raised before
     * handleSyncPendingMms reads them, so records pending for the newly registered types are
     * replayed in this same call. mIsStarted is set before the replay, so isStarted() is already
     * true while it runs.
     */
    public void registerHandler(final int n) {
        synchronized (mMmsLock) {
            ReportManagerAPI.info(TAG, "registerHandler | start mmsmodule | type=" + n);
            this.getMmsHandlerService().processPendingOperations();
            mIsStarted.set(true);
            this.addToHandlerList(n);
            this.handleSyncPendingMms();
        }
    }

    public void releaseBckgTime(final BckgTimeActionCallback bckgTimeActionCallback) {
        JniXMSAgent.releaseBckgTime(new JniXMSAgent.BckgTimeActionCallback() {
            @Override
            public void onBckgTime(final boolean b) {
                if (bckgTimeActionCallback != null) {
                    bckgTimeActionCallback.onBckgTime(b);
                }
            }
        });
    }

    /**
     * Maps a network id to its native id and starts the download. Returns 1 when no native id is
     * linked; otherwise returns the 0, 1 or 2 from retrieveMmsFromNotificationInd.
     */
    public int retrieveMms(final String s, final int n) {
        final String loadNativeId = mmsDatabase.loadNativeId(s);
        ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("retrieveMms | networkId=").append(s).append(" | nativeId=").append(loadNativeId).append(" | slotId=").append(n).toString());
        if (TextUtils.isEmpty(loadNativeId)) {
            return 1;
        }
        return this.retrieveMmsFromNotificationInd(loadNativeId, s, n);
    }

    /**
     * Two routes, both under mMmsLock and both for the single recipient s. While the module is
     * stopped or no TEXT_SEND handler is registered, the content is stored as a headless send
     * request and linked with true; handleSyncPendingMms sends headless rows through chat once
     * TEXT_SEND is registered. Otherwise the message goes through the chat API at once, with the
     * characters of path themselves as the payload.
     */
    public SEND_MMS_RESULTS sendHeadlessMms(final String networkId, final String s, final String path, final MediaType mediaType, final int n, final boolean b) {
        synchronized (mMmsLock) {
            if (!mIsStarted.get() || this.mRegisteredHandlers.get(RegisterType.TEXT_SEND.mValue) <= 0) {
                try {
                    final SendReq pdu = new SendReq();
                    if (!Utils.addBodyToSendRequest(mContext, pdu, path, mediaType, b)) {
                        return SEND_MMS_RESULTS.ERROR_INVALID_PARAMS;
                    }
                    String from = COMLibApp.comLibCoreInstance().apis().coreSettings().getStringValue(300, Integer.toString(n));
                    if (TextUtils.isEmpty(from)) {
                        ReportManagerAPI.warn(TAG, "sendHeadlessMms | invalid from param, fallback to insert-address-token | networkId=" + networkId);
                        from = "insert-address-token";
                    }
                    Utils.setupSendReq(networkId, from, new String[] { s }, pdu);
                    final Uri storeSendReq = Utils.storeSendReq(mContext, mDeviceController, mSqliteWrapper, pdu, n, Boolean.TRUE);
                    if (storeSendReq == null) {
                        ReportManagerAPI.debug(TAG, "sendHeadlessMms | failed to store request");
                        return SEND_MMS_RESULTS.ERROR_INVALID_PARAMS;
                    }
                    // A non-numeric last segment throws NumberFormatException here, and the catch
                    // turns it into ERROR_INVALID_PARAMS even though the request is already
                    // stored.
                    final long nativeId = Long.parseLong(storeSendReq.getLastPathSegment());
                    this.mmsDatabase.storeNativeIdNetworkIdLink(String.valueOf(nativeId), networkId, true);
                }
                catch (Exception ex) {
                    ReportManagerAPI.error(TAG, "sendHeadlessMms | unable to setup send request", ex);
                    return SEND_MMS_RESULTS.ERROR_INVALID_PARAMS;
                }
            }
            else {
                try {
                    this.sendChatMessage(s, path.getBytes(), mediaType);
                }
                catch (Exception ex2) {
                    ReportManagerAPI.error(TAG, "sendHeadlessMms | networkId=" + networkId + " | data=" + path + " | slotId=" + n, ex2);
                    return SEND_MMS_RESULTS.ERROR_INVALID_PARAMS;
                }
            }
        }
        return SEND_MMS_RESULTS.SUCCESS;
    }

    public void sendMAcknowledgeInd(final Uri uri, final int n) {
        this.getMmsHandlerService().sendMAcknowledgeInd(uri, n);
    }

    /**
     * Requests a read report for the message linked to network id value on slot n. Permission
     * problems return ERROR_NOT_DEFAULT_APP. A disabled setting or an unknown network id returns
     * SUCCESS without sending anything.
     */
    public SEND_MMS_RESULTS sendMMSReadReport(final String value, final int n) {
        if (!KitKatHelper.isDefaultSmsApp(mContext) || !this.isSendSmsPermissionAvailable()) {
            ReportManagerAPI.error(TAG, "sendMMSReadReport | Not default SMS app or missing required permissions");
            return SEND_MMS_RESULTS.ERROR_NOT_DEFAULT_APP;
        }
        if (!COMLibApp.getGlobalSettings().isMmsSendReadReportActive()) {
            return SEND_MMS_RESULTS.SUCCESS;
        }
        final String loadNativeId = mmsDatabase.loadNativeId(value);
        if (TextUtils.isEmpty(loadNativeId)) {
            ReportManagerAPI.debug(TAG, "sendMMSReadReport | No MMS found for given networkId | networkId=" + value + ";");
            return SEND_MMS_RESULTS.SUCCESS;
        }
        // The stored native id has to be numeric; otherwise Long.parseLong throws and the
        // exception leaves this method.
        final Uri withAppendedId = ContentUris.withAppendedId(MmsContract.Inbox.inboxUri, Long.parseLong(loadNativeId));
        this.getMmsHandlerService().sendReadRecInd(withAppendedId, n);
        return SEND_MMS_RESULTS.SUCCESS;
    }

    public void sendMNotifyRespInd(final Uri uri, final int n, final int n2) {
        this.getMmsHandlerService().sendMNotifyRespInd(uri, n, n2);
    }

    public SEND_MMS_RESULTS sendMms(final String s, final String[] array, final String s2, final MediaType mediaType, final int n, final boolean b) {
        ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("MediaType=").append(mediaType.getMajortype()).append("/").append(mediaType.getMinortype()).toString());
        return this.sendMmsInternal(s, array, s2, mediaType, n, b);
    }

    public void setFetchMmsOnNextForeground(final boolean b) {
        mFetchPendingMmsOnNextForeground.set(b);
    }

    /**
     * Synchronized on the instance, like getMMSConfiguration. Pending operations start only for
     * config type 1 when at least one MMSC, cellular or Wi-Fi, is set. A null config only clears
     * the field.
     */
    public synchronized void setMMSConfiguration(final MmsHandlerConfig mmsHandlerConfig) {
        ReportManagerAPI.debug(TAG, "setMMSConfiguration | config=" + mmsHandlerConfig);
        mMmsHandlerConfig = mmsHandlerConfig;
        if (mmsHandlerConfig == null) {
            return;
        }
        if (MmsConfig.getMmsConfigType() == 1 && (!TextUtils.isEmpty(this.mMmsHandlerConfig.getCellularMmsc()) || !TextUtils.isEmpty(this.mMmsHandlerConfig.getWifiMmsc()))) {
            this.getMmsHandlerService().processPendingOperations();
        }
    }

    /**
     * Lowers the counts for the bits in n and marks the module stopped even when other handler
     * types are still registered. While stopped, processIncomingMms and the six-argument
     * processMmsStatusChange put their work off.
     */
    public void unregisterHandler(final int n) {
        synchronized (mMmsLock) {
            ReportManagerAPI.info(TAG, "unregisterHandler | stop mmsmodule | types=" + n);
            mIsStarted.set(false);
            this.removeFromHandlerList(n);
        }
    }

    /**
     * Status change keyed by both ids. While stopped, it only stores the link with true and
     * returns, so nothing reaches the agent; once started, it forwards using the network id.
     */
    public void processMmsStatusChange(final String nativeId, final String networkId, final String peer, final String xMmsStatusText, final int state, final int xMmsStatus) {
        if (!this.isStarted()) {
            ReportManagerAPI.error(TAG, "processMmsStatusChange | handler not started | networkId=" + networkId);
            this.mmsDatabase.storeNativeIdNetworkIdLink(nativeId, networkId, true);
            return;
        }
        this.processMmsStatusChange(networkId, peer, xMmsStatusText, state, xMmsStatus);
    }

    /**
     * Sends a state change for network id id to the agent; a null id is ignored. After a
     * successful process, the callback deletes the sync-db record for states 3 and 6, resolving
     * the native id from id first; state 5 keeps the record here, unlike in processIncomingMms.
     * Errors inside the callback are logged, not thrown.
     */
    public void processMmsStatusChange(final String id, final String peer, final String xMmsStatusText, final int state, final int xMmsStatus) {
        ReportManagerAPI.debug(TAG, StringBuilderUtils.builderOf("processMmsStatusChange | id=").append(id).append(" | peer=").append(peer).append(" | xMmsStatusText=").append(xMmsStatusText).append(" | state=").append(state).append(" | xMmsStatus=").append(xMmsStatus).toString());
        if (id == null) {
            return;
        }
        JniXMSAgent.processMmsStatusChange(new JniXMSAgent.ProcessMMSStatusChangeDoneCallback() {
            @Override
            public void onProcessMMSStatusChangeDone(final boolean processed) {
                ReportManagerAPI.debug(TAG, StringBuilderUtils.appendAll("processMmsStatusChange | check if MMS can be deleted from temporary database | processed=", processed, "; nativeId=").append(id).append("; state=").append(state).toString());
                if (!processed) {
                    return;
                }
                try {
                    switch (state) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                        case 5:
                        case 7:
                            break;
                        case 3:
                        case 6: {
                            final String loadNativeId = MmsModule.this.mmsDatabase.loadNativeId(id);
                            if (TextUtils.isEmpty(loadNativeId)) {
                                ReportManagerAPI.warn(TAG, "processMmsStatusChange | unable to load nativeId");
                                return;
                            }
                            deleteMmsFromDatabaseInternal(loadNativeId);
                            break;
                        }
                        default:
                            ReportManagerAPI.warn(TAG, "processMmsStatusChange | unknown state=" + state);
                            break;
                    }
                }
                catch (Exception ex) {
                    ReportManagerAPI.error(TAG, "processMmsStatusChange | error", ex);
                }
            }
        }, id, peer, xMmsStatusText, state, xMmsStatus);
    }

    /**
     * Receives the agent's answer to acquireBckgTime or releaseBckgTime.
     */
    public interface BckgTimeActionCallback
    {
        void onBckgTime(boolean p0);
    }

    /**
     * Outcome of the send methods; this class itself returns SUCCESS, ERROR_CONNECTIVITY_ERROR,
     * ERROR_INVALID_PARAMS and ERROR_NOT_DEFAULT_APP.
     */
    public enum SEND_MMS_RESULTS
    {
        SUCCESS,
        ERROR_CONNECTIVITY_ERROR,
        ERROR_INVALID_PARAMS,
        ERROR_FILE_NOT_FOUND,
        ERROR_FILE_TOO_BIG,
        ERROR_FILE_NOT_MATCH_MEDIA_TYPE,
        ERROR_CANNOT_RESIZE_FILE,
        ERROR_NOT_DEFAULT_APP
    }
}
