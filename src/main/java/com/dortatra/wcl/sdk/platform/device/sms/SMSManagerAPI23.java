/*
 * Uses the same slot-to-subscription sending as SMSManagerAPI22, but checks first that SEND_SMS is
 * granted at runtime. The check runs against COMLibApp's context on every send rather than once at
 * construction, so a permission revoked later takes effect at once. A failed step returns without
 * sending or reporting: the permission is missing, the subscription id is -1, or SmsManager is
 * null.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;

@TargetApi(23)
public class SMSManagerAPI23 extends SMSManagerBase {

    private final DeviceController mDeviceController;

    public SMSManagerAPI23(DeviceController deviceController) {
        super("SMSManagerAPI23");
        mDeviceController = deviceController;
    }

    @Override
    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot_id) {
        // Without SEND_SMS granted the message is dropped, and none of the PendingIntents fire.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int subscription_id = mDeviceController.getSubscriptionManager().getSubscriptionId(slot_id);
        if (subscription_id == -1) {
            return;
        }
        // getSmsManagerForSubscriptionId is public API from level 22, so no reflection is needed
        // here, unlike SMSManagerAPI21.
        SmsManager sender = SmsManager.getSmsManagerForSubscriptionId(subscription_id);
        if (sender == null) {
            return;
        }
        sender.sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    @Override
    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot_id) {
        // The permission is checked again on every single-part send as well, not cached.
        if (ContextCompat.checkSelfPermission(COMLibApp.getContext(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        int subscription_id = mDeviceController.getSubscriptionManager().getSubscriptionId(slot_id);
        if (subscription_id == -1) {
            return;
        }
        SmsManager sender = SmsManager.getSmsManagerForSubscriptionId(subscription_id);
        if (sender == null) {
            return;
        }
        sender.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
    }
}
