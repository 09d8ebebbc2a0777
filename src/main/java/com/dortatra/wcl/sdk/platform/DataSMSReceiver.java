package com.dortatra.wcl.sdk.platform;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsMessage;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import unnamed.StringBuilderUtils;

public class DataSMSReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "COMLib.DataSMSReceiver";

    private final int mPort;
    private final DeviceController mDeviceController;
    /**
     * Receivers keyed by the port as given to registerPort; every read and write happens inside
     * synchronized(sReceivers).
     */
    private static final HashMap<Integer, DataSMSReceiver> sReceivers = new HashMap<>();

    private DataSMSReceiver(DeviceController deviceController, int port) {
        mPort = port;
        mDeviceController = deviceController;
    }

    /**
     * Joins the user data of every PDU in the intent so a multi-part message decodes as one
     * string. Returns null if a write fails or the UCS2 charset is unavailable.
     */
    private static String readMessage(Intent intent) {
        Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
        ByteArrayOutputStream userData = new ByteArrayOutputStream();
        for (Object pdu : pdus) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
            ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("Received data SMS from ").append(sms.getOriginatingAddress()).toString());
            try {
                userData.write(sms.getUserData());
            } catch (IOException e) {
                ReportManagerAPI.error(TAG, StringBuilderUtils.builderOf("Failed to process data SMS: ").append(e.getMessage()).toString());
                return null;
            }
        }

        String message;
        try {
            message = new String(userData.toByteArray(), "UCS2");
        } catch (UnsupportedEncodingException e) {
            ReportManagerAPI.error(TAG, "Unsupported Encoding: UCS2");
            message = null;
        }
        return message;
    }

    public static void registerPort(DeviceController deviceController, int port) {
        synchronized (sReceivers) {
            // A second registration for the same port is ignored, so the first receiver and its
            // DeviceController stay in use.
            if (sReceivers.get(port) != null) {
                ReportManagerAPI.trace(TAG, "Receiver already registered");
            } else {
                IntentFilter intentFilter = new IntentFilter();
                // Maximum priority lets this receiver see the broadcast before lower-priority
                // receivers of the same action.
                intentFilter.setPriority(Integer.MAX_VALUE);
                intentFilter.addAction("android.intent.action.DATA_SMS_RECEIVED");
                intentFilter.addDataScheme("sms");
                // The filter uses the port's unsigned 16-bit value, so 40000 stays "40000". The map
                // still uses the port as given.
                short portShort = (short) port;
                intentFilter.addDataAuthority("localhost", Integer.toString(portShort & 0xFFFF));
                DataSMSReceiver receiver = new DataSMSReceiver(deviceController, port);
                COMLibApp.register(receiver, intentFilter);
                sReceivers.put(port, receiver);
                // The log shows both forms; port 40000 logs as "40000 (-25536)", because
                // Short.toString prints the signed value.
                ReportManagerAPI.trace(TAG, "Receiver registered | port=" + port + " (" + Short.toString(portShort) +")");
            }
        }
    }

    public static void unregisterPort(int port) {
        synchronized (sReceivers) {
            DataSMSReceiver receiver = sReceivers.get(port);
            if (receiver == null) {
                ReportManagerAPI.trace(TAG, "Receiver not registered");
            } else {
                // Removing the entry before unregistering means a later registerPort for the same
                // port creates a new receiver.
                sReceivers.remove(port);
                COMLibApp.unregister(receiver);
                ReportManagerAPI.trace(TAG, "Receiver unregistered");
            }
        }
    }

    @Override
    public void onValidIntentReceived(Context context, Intent intent) {
        String message = readMessage(intent);
        ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("onValidIntentReceived | port=").append(mPort).append(", message=").append(message).toString());

        // A missing slot id becomes -1, the same convention the call receivers use.
        Integer simCardSlotId = mDeviceController.getSMSProvider().getSlotIdFromIntent(intent);
        if (simCardSlotId == null)
            simCardSlotId = -1;

        // A null message, from a failed write or an unavailable charset, is logged above but never
        // forwarded.
        if (message != null) {
            JniPlatformService.onDataSMSReceivedCallback(message, mPort, simCardSlotId);
        }
    }
}
