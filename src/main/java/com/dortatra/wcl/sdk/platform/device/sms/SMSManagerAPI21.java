/*
 * Sends SMS on a chosen SIM slot at API level 21. The slot is turned into a subscription id, and a
 * per-subscription SmsManager is obtained through a reflected static method. That method is
 * resolved once in the constructor; if loading it throws, the exception propagates and
 * SMSManagerFactory skips this manager. Each send returns silently, firing none of the
 * PendingIntents, when the slot has no subscription id (-1) or no SmsManager comes back.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.ArrayList;

@TargetApi(21)
public class SMSManagerAPI21 extends SMSManagerBase {

    private final DeviceController mDeviceController;
    /**
     * Handle to SmsManager's static getSmsManagerForSubscriber, which takes a long id and returns
     * an SmsManager.
     */
    public final ReflectionMethod<SmsManager, SmsManager> mGetSmsManagerForSubscription;

    public SMSManagerAPI21(DeviceController deviceController) throws Exception {
        super("SMSManagerAPI21");
        this.mDeviceController = deviceController;
        this.mGetSmsManagerForSubscription = ReflectionMethod.loadStaticMethod(SmsManager.class, "getSmsManagerForSubscriber", SmsManager.class, Long.TYPE);
    }

    @Override
    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot_id) {
        // The id is held as long to match the reflected method's Long.TYPE parameter. A -1 from
        // the lookup ends the call with nothing sent.
        long subscription_id = this.mDeviceController.getSubscriptionManager().getSubscriptionId(slot_id);
        if (subscription_id == -1) {
            return;
        }
        // Boxed to Long because the reflected call takes its arguments as objects.
        SmsManager sender = this.mGetSmsManagerForSubscription.invoke(Long.valueOf(subscription_id));
        if (sender == null) {
            return;
        }
        sender.sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    @Override
    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot_id) {
        long subscription_id = this.mDeviceController.getSubscriptionManager().getSubscriptionId(slot_id);
        if (subscription_id == -1) {
            return;
        }
        // Same slot-to-subscription path as the multipart send above.
        SmsManager sender = this.mGetSmsManagerForSubscription.invoke(Long.valueOf(subscription_id));
        if (sender == null) {
            return;
        }
        sender.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
    }

}
