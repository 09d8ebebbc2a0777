package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import com.dortatra.wcl.sdk.platform.device.ISMSManager;

import java.util.ArrayList;

/**
 * Base of the SMS managers, one per way a device sends on a given SIM. Sends without a slot go
 * through the default SmsManager; each subclass sends on the slot's SIM its own way.
 */
public abstract class SMSManagerBase implements ISMSManager {
    protected final String mTag;
    protected Context mContext;

    protected SMSManagerBase(String tag) {
        mTag = "COMLib." + tag;
    }

    /**
     * Called once the factory picked this manager.
     */
    public void setup(Context context) {
        mContext = context;
    }

    @Override
    public ArrayList<String> divideMessage(String text) {
        return SmsManager.getDefault().divideMessage(text);
    }

    @Override
    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        SmsManager.getDefault().sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    @Override
    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        SmsManager.getDefault().sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
    }
}
