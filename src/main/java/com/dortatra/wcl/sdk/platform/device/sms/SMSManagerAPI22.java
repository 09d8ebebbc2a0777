/*
 * Sends SMS on a chosen SIM slot using the public per-subscription SmsManager available from API
 * level 22. Both sends map the slot to a subscription id through the device controller, drop the
 * message when that id is -1, and otherwise pass it to the SmsManager for that subscription.
 * Nothing is returned; a dropped message fires none of the supplied PendingIntents.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;

@TargetApi(22)
public class SMSManagerAPI22 extends SMSManagerBase {

    private final DeviceController mDeviceController;

    public SMSManagerAPI22(DeviceController deviceController) {
        super("SMSManagerAPI22");
        this.mDeviceController = deviceController;
    }

    @Override
    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot_id) {
        // A -1 from the lookup ends the call with nothing sent and no error raised.
        int subscription_id = this.mDeviceController.getSubscriptionManager().getSubscriptionId(slot_id);
        if (subscription_id == -1) {
            return;
        }
        SmsManager sender = SmsManager.getSmsManagerForSubscriptionId(subscription_id);
        // A null manager likewise ends the call quietly.
        if (sender == null) {
            return;
        }
        sender.sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    @Override
    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot_id) {
        int subscription_id = this.mDeviceController.getSubscriptionManager().getSubscriptionId(slot_id);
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
