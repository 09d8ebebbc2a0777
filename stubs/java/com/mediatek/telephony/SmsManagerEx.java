// Stand-in for MediaTek's extended SMS manager (a device's class, not this app's).
package com.mediatek.telephony;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Only the sends the SDK's SMS manager calls. Without the device's SIM routing, every send goes
 * out through the default SmsManager.
 */
public class SmsManagerEx {
    private static final SmsManagerEx sDefault = new SmsManagerEx();

    public static SmsManagerEx getDefault() {
        return sDefault;
    }

    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int simId) {
        SmsManager.getDefault().sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int simId) {
        SmsManager.getDefault().sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
    }
}
