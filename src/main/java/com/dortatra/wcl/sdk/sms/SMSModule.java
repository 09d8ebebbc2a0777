/*
 * Bridges Android SMS traffic and the native agent reached through JniXMSAgent. Public send calls
 * and the received, sent and delivered broadcast intents all become messages posted to one Handler
 * on the COMLibApp looper, and handleMessage dispatches them to worker methods. Each worker first
 * writes the SMS or its status to LiveDbSms. It forwards the record to the agent only while the
 * module is started, then deletes or clears the stored copy. Records left behind are replayed by
 * handleSyncPendingSms, which registerHandler triggers. Send calls block their caller on a
 * MutableBoolean until the handler thread has tried the send, and multipart sends are tracked by
 * networkId so that one status covers the whole message.
 */
package com.dortatra.wcl.sdk.sms;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.WorkerThread;
import androidx.collection.LruCache;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.sdk.mms.util.Utils;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;
import com.dortatra.wcl.sync.JniXMSAgent;
import com.dortatra.wcl.sync.NativeSMS;
import com.dortatra.wcl.sync.live.sms.ILiveSmsOperations;
import com.dortatra.wcl.sync.live.sms.LiveDbSms;
import com.dortatra.wcl.util.MutableBoolean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ErrorReporter;

/**
 * Serves as the ILiveSmsOperations implementation that receives broadcast-derived intents, and as
 * the Handler.Callback that runs the queued work on the looper thread.
 */
public class SMSModule implements ILiveSmsOperations, Handler.Callback {

    public static final boolean ACTION_XCRYPT_ENABLE = true;
    private static final String TAG = "COMLib.Sync.Live.SMSModule";
    /**
     * Serializes database-plus-agent work for incoming messages, status updates, pending sync and
     * handler-count changes. Outgoing sends lock on their own per-call MutableBoolean instead.
     */
    private final Object mSmsLock = new Object();
    private final Context mContext;
    /**
     * True while the module counts as started. Workers check it to decide whether to forward a
     * stored record now or leave it in LiveDbSms for a later sync.
     */
    private final AtomicBoolean mIsStarted = new AtomicBoolean(false);
    private final DeviceController mDeviceController;
    /**
     * Source of PendingIntent request codes. Each incrementAndGet yields a new code, so
     * FLAG_CANCEL_CURRENT never cancels the intent of an earlier part or message that shares the
     * same action and extras. The first code handed out is 2.
     */
    private final AtomicInteger mUniqueCounterId = new AtomicInteger(0x01);
    /**
     * List of last received messages
     */
    private final LruCache<String, String> mLastMessages = new LruCache<>(20);
    /**
     * List of PendingIntents for outgoing sms that have multiple parts
     */
    private final LruCache<String, MultipartMessage> mMultipartPendingIntents = new LruCache<>(20);
    /**
     * Registration count per RegisterType, keyed by mValue. SparseIntArray.get returns 0 for a key
     * never put, so an unregistered type reads as zero.
     */
    private final SparseIntArray mRegisteredHandlers;
    private Handler mSmsOperationsHandler;

    private LiveDbSms mLiveSmsDb;

    /**
     * The handler is bound to COMLibApp's looper, so every method reached through handleMessage
     * runs one at a time on that looper's thread.
     */
    public SMSModule(Context context, DeviceController deviceController) {
        ReportManagerAPI.trace(TAG, "new");
        mContext = context;
        mLiveSmsDb = new LiveDbSms(context);
        mDeviceController = deviceController;
        mRegisteredHandlers = new SparseIntArray();
        mSmsOperationsHandler = new Handler(COMLibApp.getLooper(), this);
    }

    @Override
    public boolean isReady() {
        return mIsStarted.get();
    }

    /**
     * registerType is a bit mask of RegisterType values. The module is marked started before the
     * counters change, and message 4 then replays any records stored while nothing was registered.
     */
    public void registerHandler(int registerType) {
        ReportManagerAPI.info(TAG, "registerHandler | start smsmodule | types=" + registerType);
        mIsStarted.set(true);
        addToHandlerList(registerType);
        mSmsOperationsHandler.obtainMessage(4).sendToTarget();
    }

    public void unregisterHandler(int registerType) {
        ReportManagerAPI.info(TAG, "unregisterHandler | stop smsmodule | types=" + registerType);
        removeFromHandlerList(registerType);
        // Stays started while any SEND or RECEIVE count is positive. For example, register(3)
        // followed by unregister(1) leaves RECEIVE at 1, so the module stays started.
        mIsStarted.set(mRegisteredHandlers.get(RegisterType.SEND.mValue) > 0 || mRegisteredHandlers.get(RegisterType.RECEIVE.mValue) > 0);
    }

    /**
     * The bytes are decoded with the platform default charset. The call blocks until the handler
     * thread has attempted the send. It returns false if the peer or content is empty, if the
     * SEND_SMS permission is missing, or if sending threw.
     */
    public boolean sendSms(final String networkId, final String destinationAddress, final byte[] data, final int slotId) {
        final NativeSMS smsToSend = new NativeSMS();
        smsToSend.setNetworkId(networkId);
        smsToSend.setPeer(destinationAddress);
        smsToSend.setSlotId(slotId);
        smsToSend.setContent(new String(data));
        smsToSend.setTimestamp(System.currentTimeMillis());
        smsToSend.setNetworkTimestamp(System.currentTimeMillis());
        return sendSms(smsToSend);
    }

    /**
     * Builds an outgoing, headless record in state 1 and routes it through handler message 2,
     * which sends it via the chat API rather than SmsManager.
     */
    public boolean sendHeadlessSms(final String networkId, final String destinationAddress, final byte[] data, final int slotId) {
        final NativeSMS smsToSend = new NativeSMS();
        smsToSend.setNetworkId(networkId);
        smsToSend.setPeer(destinationAddress);
        smsToSend.setSlotId(slotId);
        smsToSend.setIncoming(false);
        smsToSend.setHeadless(true);
        smsToSend.setContent(new String(data));
        smsToSend.setState(1);
        smsToSend.setTimestamp(System.currentTimeMillis());
        smsToSend.setNetworkTimestamp(System.currentTimeMillis());
        return sendHeadlessSms(smsToSend);
    }

    /**
     * Handles a delivery-report intent. It reads the status-report PDU and posts a message 3 state
     * change keyed by the messageId extra, which handleOutgoingSmsInternal put on the delivered
     * intent.
     */
    @Override
    public void processDeliveredNotification(Intent intentData) {
        final byte[] pdu = intentData.getByteArrayExtra("pdu");
        String messageId = intentData.getStringExtra("messageId");
        String format = intentData.getStringExtra("format");
        String from = intentData.getStringExtra("contact");
        if (messageId == null) {
            ReportManagerAPI.warn(TAG, "processDeliveredNotification | discard message with unknown id");
            return;
        }
        SmsMessage message = getSmsMessageFromPdu(pdu, format);
        if (message == null) {
            ReportManagerAPI.error(TAG, "processDeliveredNotification | unable to parse sms pdu");
            return;
        }
        int status = message.getStatus();
        long networkTimestamp = message.getTimestampMillis();
        ReportManagerAPI.debug(TAG, "processDeliveredNotification | status=" + status + " | contact=" + from + " | messageId=" + messageId + " | networkTimestamp=" + networkTimestamp + " | status=" + status);
        Bundle data = new Bundle();
        data.putString("networkId", messageId);
        data.putString("peer", from);
        data.putLong("networkTimestamp", networkTimestamp);
        // Report status 0 maps to state 3 and any status of 64 or above maps to state 2. Values
        // from 1 to 63 post nothing.
        if (status >= 64) {
            data.putInt("state", 2);
            mSmsOperationsHandler.obtainMessage(3, data).sendToTarget();
        } else if (status == 0) {
            // For a tracked multipart message, state 3 is posted only when the delivered count
            // reaches the part count. With 3 parts, the first two reports only increment the
            // counter and the third posts the state.
            MultipartMessage multipartMessage = mMultipartPendingIntents.get(messageId);
            if (multipartMessage != null) {
                multipartMessage.incrementDeliveryCounter();
                if (multipartMessage.getDeliveryCounter() == multipartMessage.getPartsNum()) {
                    data.putInt("state", 3);
                    mSmsOperationsHandler.obtainMessage(3, data).sendToTarget();
                    // The entry is removed only here, after every part has been delivered. Entries
                    // that never get this far remain until the 20-entry LRU evicts them.
                    mMultipartPendingIntents.remove(messageId);
                }
            } else {
                data.putInt("state", 3);
                mSmsOperationsHandler.obtainMessage(3, data).sendToTarget();
            }
        }

    }

    /**
     * Parses an SMS_RECEIVED-style intent into a NativeSMS and posts it as message 0. It returns
     * true when the message is queued or already seen, and false for a missing bundle, missing
     * PDUs, unparsable parts or a whitelisted sender and body.
     */
    @android.annotation.SuppressLint("MissingPermission")
    @Override
    public boolean processReceivedSms(Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        final String format = bundle.getString("format");
        final Object[] rawPdus = (Object[]) bundle.get("pdus");
        if (rawPdus == null) {
            ReportManagerAPI.error(TAG, "Invalid pdu");
            return false;
        }
        final long receivedTimestamp = System.currentTimeMillis();
        final StringBuilder messageBody = new StringBuilder();
        final int messageCount = rawPdus.length;
        final SmsMessage[] smsMessages = new SmsMessage[messageCount];
        // The slot may be null when the intent carries none, in which case the record keeps its
        // default slot.
        Integer simSlotId = mDeviceController.getSMSProvider().getSlotIdFromIntent(intent);

        String from = null;
        long networkTimestamp = 0;
        boolean replaceMessage = false;
        String protocol = null;
        SmsMessage.MessageClass messageClass = SmsMessage.MessageClass.UNKNOWN;

        for (int i = 0; i < messageCount; i++) {
            byte[] pdu = (byte[]) rawPdus[i];
            // From API 23 the format extra selects 3GPP or 3GPP2 decoding; older releases use the
            // single-argument parser.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                smsMessages[i] = SmsMessage.createFromPdu(pdu, format);
            } else {
                smsMessages[i] = SmsMessage.createFromPdu(pdu);
            }
            // A part that fails to parse leaves a null entry, and calling it throws
            // NullPointerException here. The whole multipart message is then dropped.
            try {
                from = smsMessages[i].getOriginatingAddress();
            } catch (NullPointerException e) {
                ErrorReporter.logError("processReceivedSms | onReceive failure while parsing message | part= ", i, TAG);
                return false;
            }
            // Only the first part supplies the timestamp, replace flag, class and protocol, and
            // only it feeds the duplicate check.
            if (i == 0) {
                networkTimestamp = smsMessages[0].getTimestampMillis();
                replaceMessage = smsMessages[0].isReplace();
                messageClass = smsMessages[0].getMessageClass();
                protocol = String.valueOf(smsMessages[0].getProtocolIdentifier());
                ReportManagerAPI.debug(TAG, "processReceivedSms | onReceive sms | isReplace=" + replaceMessage
                        + " | protocol=" + protocol + " | address=" + from + " | timestamp=" + receivedTimestamp
                        + " | networkTimestamp=" + networkTimestamp + " | messageClass=" + messageClass);
                // The key joins sender, network time and first-part body. For example, sender
                // "123", time 42 and body "Hi" give "123_42_Hi". A repeat within the last 20
                // distinct keys returns true without posting again.
                String uniqueID = from + "_" + networkTimestamp + "_" + smsMessages[0].getMessageBody();
                if (mLastMessages.get(uniqueID) != null)//already handled message
                {
                    return true;
                }
                mLastMessages.put(uniqueID, uniqueID);
            }
            // Bodies of all parts are joined in PDU order to rebuild the full text.
            messageBody.append(smsMessages[i].getMessageBody());
        }
        String body = messageBody.toString();
        ReportManagerAPI.debug(TAG, "processReceivedSms | onReceive sms | messageLength=" + messageCount + " | contentLength=" + body.length());

        // Whitelisted messages are logged and not forwarded to the agent.
        if (!SmsWhitelist.getInstance(mContext).isWhitelisted(mContext, from, body)) {
            // A missing or zero network time falls back to the local receive time, so the stored
            // record always has a positive timestamp.
            if (networkTimestamp <= 0) networkTimestamp = receivedTimestamp;
            // Incoming messages get a random UUID as networkId. Later deleteSms calls use it to
            // find the stored record.
            final String messageId = UUID.randomUUID().toString();
            NativeSMS smsToSend = new NativeSMS();
            smsToSend.setPeer(from);
            smsToSend.setIncoming(true);
            smsToSend.setContent(body);
            smsToSend.setReplace(replaceMessage);
            smsToSend.setProtocol(protocol);
            smsToSend.setNetworkId(messageId);
            smsToSend.setMessageClass(NativeSMS.toNativeMessageClass(messageClass));
            smsToSend.setState(1);
            smsToSend.setTimestamp(receivedTimestamp);
            smsToSend.setNetworkTimestamp(networkTimestamp);
            if (simSlotId != null) {
                smsToSend.setSlotId(simSlotId);
            }
            // Storage and agent delivery happen on the handler thread, not in the broadcast path.
            mSmsOperationsHandler.obtainMessage(0, smsToSend).sendToTarget();
        } else {
            ReportManagerAPI.info(TAG, "processReceivedSms | received whitelisted message | from=" + from + " | ignoring=" + body);
            return false;
        }
        return true;
    }

    @Override
    public void processSentNotification(Intent intent) {
        String messageId = intent.getStringExtra("messageId");
        int resultCode = intent.getIntExtra("resultCode", 0);
        String from = intent.getStringExtra("contact");
        ReportManagerAPI.debug(TAG, "processSentNotification | resultCode=" + resultCode + " | contact=" + from + " | messageId=" + messageId);
        if (messageId == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("networkId", messageId);
        data.putString("peer", from);
        if (resultCode != Activity.RESULT_OK) {
            data.putInt("state", 2);
            mSmsOperationsHandler.obtainMessage(3, data).sendToTarget();
        } else {
            MultipartMessage multipartMessage = mMultipartPendingIntents.get(messageId);
            if (multipartMessage != null) {
                multipartMessage.incrementSentCounter();
                // With multipart tracking, state 1 is posted once, when the count of successful
                // sent callbacks equals the part count.
                if (multipartMessage.getSentCounter() == multipartMessage.getPartsNum()) {
                    data.putInt("state", 1);
                    mSmsOperationsHandler.obtainMessage(3, data).sendToTarget();
                }
            } else {
                data.putInt("state", 1);
                mSmsOperationsHandler.obtainMessage(3, data).sendToTarget();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = true;
        switch (msg.what) {
            case 0: {
                handleIncomingSms((NativeSMS) msg.obj);
                break;
            }
            case 1: {
                // For codes 1 and 2, msg.obj is the Pair built in sendSmsInternal. Its first
                // element is the object the sending thread waits on.
                Pair<MutableBoolean, NativeSMS> data = (Pair<MutableBoolean, NativeSMS>) msg.obj;
                handleOutgoingSms(data.second, data.first);
                break;
            }
            case 2: {
                Pair<MutableBoolean, NativeSMS> data = (Pair<MutableBoolean, NativeSMS>) msg.obj;
                handleOutgoingHeadlessSms(data.second, data.first);
                break;
            }
            case 3: {
                Bundle data = (Bundle) msg.obj;
                int state = data.getInt("state");
                String peer = data.getString("peer");
                // Sent-notification bundles carry no networkTimestamp, so those updates pass 0.
                handleOutgoingSmsStatusUpdate(data.getString("networkId"), peer, state, data.getLong("networkTimestamp", 0L));
                break;
            }
            case 4: {
                handleSyncPendingSms();
                break;
            }
            default: {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Applies the same version split as processReceivedSms. It can return null for a PDU that does
     * not parse, which callers check.
     */
    private SmsMessage getSmsMessageFromPdu(byte[] pdu, String format) {
        SmsMessage message;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            message = SmsMessage.createFromPdu(pdu, format);
        } else {
            message = SmsMessage.createFromPdu(pdu);
        }
        return message;
    }

    @WorkerThread
    private void handleIncomingSms(final NativeSMS nativeSms) {
        synchronized (mSmsLock) {
            ReportManagerAPI.debug(TAG, "handleIncomingSms | nativeSms=" + nativeSms);
            // The message is stored before the started check, so it survives until
            // handleSyncPendingSms replays it if no agent is ready.
            mLiveSmsDb.storeIncomingSms(nativeSms, true);
            if (!mIsStarted.get()) {
                ReportManagerAPI.warn(TAG, "handleIncomingSms | xmsagent not ready, wait for agent to handle message");
                return;
            }
            JniXMSAgent.processIncomingSms(nativeSms);
            // The stored copy is deleted only after the agent has taken the message.
            mLiveSmsDb.deleteSms(nativeSms.getNetworkId());
        }
    }

    @WorkerThread
    private void handleOutgoingHeadlessSms(final NativeSMS nativeSms, final MutableBoolean lock) {
        // The sending thread holds this monitor until it calls wait, so this block starts only
        // once the caller is waiting and notify cannot be lost.
        synchronized (lock) {
            ReportManagerAPI.debug(TAG, "handleOutgoingHeadlessSms | nativeSms=" + nativeSms);
            mLiveSmsDb.storeOutgoingHeadlessSms(nativeSms, true);
            // Headless sends also need at least one SEND registration. Otherwise the record stays
            // stored and the caller is released with value false.
            if (!mIsStarted.get() || mRegisteredHandlers.get(RegisterType.SEND.mValue) == 0) {
                ReportManagerAPI.warn(TAG, "handleOutgoingHeadlessSms | xmsagent not ready, wait for agent to handle message");
                lock.notify();
                return;
            }
            handleOutgoingHeadlessSmsInternal(nativeSms);
            lock.value = true;
            // After the send attempt the stored content is set to null, while the record itself is
            // kept.
            mLiveSmsDb.updateSmsContent(nativeSms.getNetworkId(), null, false);
            lock.notify();
        }
    }

    /**
     * Converts the peer into an SMS-schema URI and sends the content as text/plain through the
     * chat API. Exceptions are logged and not rethrown, so the caller proceeds as after a send.
     */
    private void handleOutgoingHeadlessSmsInternal(NativeSMS nativeSms) {
        try {
            URI uriInput = COMLibApp.uri().builder(nativeSms.getPeer()).build();
            URI uri = COMLibApp.uri().utils().convertURI(uriInput, URI.Schema.SCHEMA_SMS);
            COMLibApp.comLibInstance().apis().chat().sendMessage(new ChatAPI.SendMessageCallback() {
                @Override
                public void onMessageSent(ChatMessage message) {
                    ReportManagerAPI.debug(TAG, "handleOutgoingHeadlessSms | onMessageSent | networkId=" + message.getNetworkId());
                }
            }, uri, nativeSms.getContent().getBytes(), new MediaType("text/plain"));
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "handleOutgoingHeadlessSms | sms=" + nativeSms, e);
        }
    }

    @WorkerThread
    private void handleOutgoingSms(final NativeSMS nativeSms, final MutableBoolean lock) {
        synchronized (lock) {
            ReportManagerAPI.debug(TAG, "handleOutgoingSms | nativeSms=" + nativeSms);
            mLiveSmsDb.storeOutgoingSms(nativeSms, true);
            // Unlike the headless path, only the started flag is checked here; no SEND
            // registration is required.
            if (!mIsStarted.get()) {
                ReportManagerAPI.warn(TAG, "handleOutgoingSms | xmsagent not ready, wait for agent to handle message");
                lock.notify();
                return;
            }
            handleOutgoingSmsInternal(nativeSms, lock);
            // Every path through this block ends in lock.notify, which releases the thread blocked
            // in sendSmsInternal. lock.value was set by handleOutgoingSmsInternal.
            mLiveSmsDb.updateSmsContent(nativeSms.getNetworkId(), null, false);
            lock.notify();
        }
    }

    @WorkerThread
    private void handleOutgoingSmsInternal(NativeSMS nativeSms, MutableBoolean lock) {
        // Reports state 5 to the agent before handing the message to the radio. isStateFinal
        // treats 5 as not final.
        JniXMSAgent.processSmsStatusChange(nativeSms.getNetworkId(), nativeSms.getPeer(), 5, nativeSms.getNetworkTimestamp());
        // The contact and messageId extras come back in the sent and delivered notifications. They
        // let processSentNotification and processDeliveredNotification match callbacks to this
        // message.
        Intent sentIntent = new Intent(COMLibApp.getContext(), SmsBroadcastReceiver.class);
        sentIntent.setAction("com.dortatra.wcl.sdk.sms.SMS_SENT");
        sentIntent.putExtra("contact", nativeSms.getPeer());
        sentIntent.putExtra("messageId", nativeSms.getNetworkId());

        Intent deliveredIntent = new Intent(COMLibApp.getContext(), SmsBroadcastReceiver.class);
        deliveredIntent.setAction("com.dortatra.wcl.sdk.sms.SMS_DELIVERED");
        deliveredIntent.putExtra("contact", nativeSms.getPeer());
        deliveredIntent.putExtra("messageId", nativeSms.getNetworkId());
        // The content is split into radio-sized parts. A non-null list always takes the multipart
        // path, even when it holds a single part.
        ArrayList<String> parts = mDeviceController.getSMSManager().divideMessage(nativeSms.getContent());
        try {
            int androidVersionCode = Build.VERSION.SDK_INT;
            // Below API 28, auto-persisting is switched off by reflection on the slot's
            // SmsManager. Failure is only logged, and this SmsManager is not used for the actual
            // send.
            if (androidVersionCode < Build.VERSION_CODES.P) {
                try {
                    SmsManager sm;
                    if (androidVersionCode < Build.VERSION_CODES.LOLLIPOP_MR1) {
                        sm = SmsManager.getDefault();
                    } else {
                        int slotId = nativeSms.getSlotId();
                        // Slot -1 means no specific SIM, so the default SmsManager is used.
                        if (slotId == -1) {
                            sm = SmsManager.getDefault();
                        } else {
                            @android.annotation.SuppressLint({"NewApi", "MissingPermission"})
                            int subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
                            sm = SmsManager.getSmsManagerForSubscriptionId(subscriptionId);
                        }
                    }
                    ReflectionMethod.loadInstanceMethod(sm, "setAutoPersisting", void.class, boolean.class).invoke(false);
                } catch (Exception e) {
                    ReportManagerAPI.warn(TAG, "setAutoPersisting not available", e);
                }
            }
            if (parts != null) {
                sendLongSMS(nativeSms.getNetworkId(), nativeSms.getPeer(), parts, sentIntent, deliveredIntent, nativeSms.getSlotId());
            } else {
                sendShortSMS(nativeSms.getPeer(), nativeSms.getContent(), sentIntent, deliveredIntent, nativeSms.getSlotId());
            }
            ReportManagerAPI.debug(TAG, "SMS processed | messageID=" + nativeSms.getNetworkId() +
                    " | contact=" + nativeSms.getPeer() +
                    " | text=" + nativeSms.getContent());
            // True means the platform accepted the request without throwing. Delivery success
            // arrives later through the notifications.
            lock.value = true;
        } catch (Exception ex) {
            ReportManagerAPI.error(TAG, "Error sending sms: ", ex);
            lock.value = false;
        }
    }

    @WorkerThread
    private void handleOutgoingSmsStatusUpdate(final String networkId, final String from, final int state, final long networkTimestamp) {
        synchronized (mSmsLock) {
            ReportManagerAPI.debug(TAG, "handleOutgoingSmsStatusUpdate | networkId=" + networkId + " | peer=" + from + " | status=" + state + " | networkTimestamp=" + networkTimestamp);
            mLiveSmsDb.updateSmsStatus(networkId, state, networkTimestamp, true);
            if (!mIsStarted.get()) {
                ReportManagerAPI.warn(TAG, "handleOutgoingSmsStatusUpdate | xmsagent not ready, wait for agent to handle message");
                return;
            }
            JniXMSAgent.processSmsStatusChange(networkId, from, state, networkTimestamp);
            if (isStateFinal(state, false)) {
                mLiveSmsDb.deleteSms(networkId);
            }
        }
    }

    /**
     * Replays a stored headless record without any waiting caller, then clears its stored content.
     */
    @WorkerThread
    private void handlePendingHeadlessOutgoingSms(final NativeSMS nativeSms) {
        ReportManagerAPI.info(TAG, "handlePendingOutgoingSms | nativeSms=" + nativeSms);
        handleOutgoingHeadlessSmsInternal(nativeSms);
        mLiveSmsDb.updateSmsContent(nativeSms.getNetworkId(), null, false);
    }

    /**
     * Replays a stored incoming record and deletes it once the agent has taken it.
     */
    @WorkerThread
    private void handlePendingIncomingSms(final NativeSMS nativeSms) {
        ReportManagerAPI.info(TAG, "handlePendingIncomingSms | nativeSms=" + nativeSms);
        JniXMSAgent.processIncomingSms(nativeSms);
        mLiveSmsDb.deleteSms(nativeSms.getNetworkId());
    }

    @WorkerThread
    private void handlePendingOutgoingSms(final NativeSMS nativeSms) {
        ReportManagerAPI.info(TAG, "handlePendingOutgoingSms | nativeSms=" + nativeSms);
        // No thread waits on this replay, so a throwaway MutableBoolean absorbs the result and the
        // notify.
        handleOutgoingSmsInternal(nativeSms, new MutableBoolean(false));
        mLiveSmsDb.updateSmsContent(nativeSms.getNetworkId(), null, false);
    }

    /**
     * Replays a stored state change for a record whose content was already cleared.
     */
    @WorkerThread
    private void handlePendingOutgoingSmsStatusUpdate(final NativeSMS nativeSms) {
        ReportManagerAPI.info(TAG, "handlePendingOutgoingSmsStatusUpdate | nativeSms=" + nativeSms);
        JniXMSAgent.processSmsStatusChange(nativeSms.getNetworkId(), nativeSms.getPeer(), nativeSms.getState(), nativeSms.getNetworkTimestamp());
        mLiveSmsDb.updateSmsContent(nativeSms.getNetworkId(), null, false);
    }

    @WorkerThread
    private void handleSyncPendingSms() {
        synchronized (mSmsLock) {
            ReportManagerAPI.info(TAG, "handleSyncPendingSms");
            List<NativeSMS> pendingSms = mLiveSmsDb.getPendingSmsList();
            if (pendingSms == null) {
                return;
            }
            // Counts are read once, so one replay pass uses a single view of the registrations.
            boolean enableOutgoing = mRegisteredHandlers.get(RegisterType.SEND.mValue) > 0;
            boolean enableIncoming = mRegisteredHandlers.get(RegisterType.RECEIVE.mValue) > 0;
            for (NativeSMS nativeSms : pendingSms) {
                // Branches are tested in order. A headless record takes the chat path only while
                // sends are enabled, and incoming records wait while no RECEIVE registration
                // exists.
                if (nativeSms.isHeadless() && enableOutgoing) {
                    handlePendingHeadlessOutgoingSms(nativeSms);
                } else if (nativeSms.isIncoming()) {
                    if (enableIncoming) handlePendingIncomingSms(nativeSms);
                } else if (TextUtils.isEmpty(nativeSms.getContent()) && enableOutgoing) {
                    //Handle message updated from notifications
                    handlePendingOutgoingSmsStatusUpdate(nativeSms);
                } else if (enableOutgoing) {
                    // Outgoing records that still have content are sent again through SmsManager.
                    handlePendingOutgoingSms(nativeSms);
                }
            }
        }
    }

    /**
     * Requires a non-empty peer and non-empty content; a null record is invalid.
     */
    private boolean isNativeSmsValid(NativeSMS nativeSms) {
        if (nativeSms == null) return false;
        return nativeSms.getPeer() != null && nativeSms.getPeer().length() > 0 &&
                nativeSms.getContent() != null && nativeSms.getContent().length() > 0;
    }

    /**
     * Checks only SEND_SMS at runtime. A denial is logged and makes the send call return false.
     */
    private boolean isSendSmsPermissionAvailable() {
        boolean result = ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
        if (!result) {
            ReportManagerAPI.warn(TAG, "isSendSmsPermissionAvailable | send sms permission not found");
        }
        return result;
    }

    /**
     * States 2 and 3 are final and 5 is not. For example, state 1 with delivery reports on returns
     * false, so the record stays stored until a delivery report arrives.
     */
    private boolean isStateFinal(int state, boolean fromSmsNotification) {
        switch (state) {
            case 2:
            case 3:
                return true;
            case 1: {
                if (fromSmsNotification) return true;
                // When delivery reports are off, no later delivery callback will come, so state 1
                // ends the lifecycle.
                return !COMLibApp.getGlobalSettings().isSmsDeliveryReportsEnabled();
            }
            case 5: {
                return false;
            }
            default:
                // Any other state is logged as an error and treated as not final, so the record is
                // kept.
                ErrorReporter.logError("invalid status | status=", state, TAG);
                return false;
        }
    }

    /**
     * Increments the registered handler counters for the given register types
     *
     * @param moduleToRegister register types as a bit mask
     */
    private void addToHandlerList(int moduleToRegister) {
        // For example, mask 3 increments both SEND and RECEIVE by one. Mask 1 increments only
        // SEND.
        synchronized (mSmsLock) {
            for (RegisterType rt : RegisterType.values()) {
                if ((moduleToRegister & rt.mValue) != 0) {
                    int instances = mRegisteredHandlers.get(rt.mValue);
                    instances++;
                    mRegisteredHandlers.put(rt.mValue, instances);
                }
            }
        }
    }

    /**
     * Decrements the registered handler counters for the given register types
     *
     * @param moduleToRemove register types as a bit mask
     */
    private void removeFromHandlerList(int moduleToRemove) {
        synchronized (mSmsLock) {
            for (RegisterType rt : RegisterType.values()) {
                if ((moduleToRemove & rt.mValue) != 0) {
                    int instances = mRegisteredHandlers.get(rt.mValue);
                    // Counts never drop below zero. Unregistering a type that was never registered
                    // is ignored.
                    if (instances != 0) {
                        instances--;
                        mRegisteredHandlers.put(rt.mValue, instances);
                    }
                }
            }
        }
    }

    private void sendLongSMS(String networkId, String contact, ArrayList<String> message, Intent sentIntent, Intent deliveredIntent, int slotId) {
        int partsCount = message.size();
        ArrayList<PendingIntent> pendingIntents = new ArrayList<>(partsCount);
        // Delivery intents are created only when delivery reports are enabled. Otherwise a null
        // list is passed and no delivered notifications arrive.
        ArrayList<PendingIntent> deliveredPendingIntents = COMLibApp.getGlobalSettings().isSmsDeliveryReportsEnabled() ? new ArrayList<>(partsCount) : null;
        int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        pendingIntentFlags = Utils.pendingIntentAddMutableFlagIfPossible(pendingIntentFlags);
        for (int i = 0; i < partsCount; i++) {
            // Each part gets its own PendingIntent with a fresh request code. Every part therefore
            // fires its own sent callback, which processSentNotification counts.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, mUniqueCounterId.incrementAndGet(), sentIntent, pendingIntentFlags);
            pendingIntents.add(pendingIntent);
            if (deliveredPendingIntents != null) {
                PendingIntent pendingDeliveredIntent = PendingIntent.getBroadcast(mContext, mUniqueCounterId.incrementAndGet(), deliveredIntent, pendingIntentFlags);
                deliveredPendingIntents.add(pendingDeliveredIntent);
            }
        }

        // The tracking entry is stored before sending, so callbacks for early parts already find
        // it.
        MultipartMessage multipartMessage = new MultipartMessage(networkId, partsCount);
        mMultipartPendingIntents.put(networkId, multipartMessage);
        // Slot -1 uses the overload without a slot; any other value passes the slot to the device
        // controller's SMS manager.
        if (slotId == -1) {
            mDeviceController.getSMSManager().sendMultipartTextMessage(normalizeDestinationAddress(contact, slotId, mDeviceController), null, message, pendingIntents, deliveredPendingIntents);
        } else {
            mDeviceController.getSMSManager().sendMultipartTextMessage(normalizeDestinationAddress(contact, slotId, mDeviceController), null, message, pendingIntents, deliveredPendingIntents, slotId);
        }
    }

    /**
     * Sends a single-part message with one sent intent and an optional delivered intent. No
     * tracking entry is made, so each notification posts its state directly.
     */
    private void sendShortSMS(String destinationAddress, String message, Intent sentIntent, Intent deliveredIntent, int slotId) {
        int pendingIntentFlags = PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, mUniqueCounterId.incrementAndGet(), sentIntent, Utils.pendingIntentAddMutableFlagIfPossible(pendingIntentFlags));
        PendingIntent deliveredPendingIntent = COMLibApp.getGlobalSettings().isSmsDeliveryReportsEnabled() ? PendingIntent.getBroadcast(mContext, mUniqueCounterId.incrementAndGet(), deliveredIntent, Utils.pendingIntentAddMutableFlagIfPossible(pendingIntentFlags)) : null;
        if (slotId == -1) {
            mDeviceController.getSMSManager().sendTextMessage(normalizeDestinationAddress(destinationAddress, slotId, mDeviceController), null, message, pendingIntent, deliveredPendingIntent);
        } else {
            mDeviceController.getSMSManager().sendTextMessage(normalizeDestinationAddress(destinationAddress, slotId, mDeviceController), null, message, pendingIntent, deliveredPendingIntent, slotId);
        }
    }

    private boolean sendSms(NativeSMS nativeSms) {
        // The checks short-circuit, so nothing is queued or stored unless the record is valid and
        // the permission is granted.
        return isNativeSmsValid(nativeSms) && isSendSmsPermissionAvailable() && sendSmsInternal(nativeSms, 1);
    }

    private boolean sendHeadlessSms(NativeSMS nativeSms) {
        return isNativeSmsValid(nativeSms) && isSendSmsPermissionAvailable() && sendSmsInternal(nativeSms, 2);
    }

    /**
     * The caller blocks until the handler thread calls notify. It must not run on the COMLibApp
     * looper thread, which is the thread that would have to process the posted message.
     */
    private boolean sendSmsInternal(NativeSMS nativeSms, int msgId) {
        final Pair<MutableBoolean, NativeSMS> data = new Pair<>(new MutableBoolean(false), nativeSms);
        // The monitor is taken before posting, so the handler cannot reach notify before this
        // thread is waiting.
        synchronized (data.first) {
            mSmsOperationsHandler.obtainMessage(msgId, data).sendToTarget();
            try {
                // If interrupted, the method returns whatever value has been set so far, which is
                // false unless the handler already finished.
                data.first.wait();
            } catch (InterruptedException e) {
                ReportManagerAPI.error(TAG, "sendSms | type=" + msgId, e);
            }
            return data.first.value;
        }
    }

    /**
     * Returns the destination address unchanged.
     */
    private String normalizeDestinationAddress(String destinationAddress, int slotId, DeviceController deviceController) {
        return destinationAddress;
    }

    /**
     * Bit values used in the registration masks. SEND is 1 and RECEIVE is 2, and 3 selects both.
     */
    public enum RegisterType {
        SEND(0x01), RECEIVE(0x02);

        /**
         * Serves both as the mask bit and as the key into mRegisteredHandlers.
         */
        public int mValue;

        RegisterType(int type) {
            mValue = type;
        }
    }
}
