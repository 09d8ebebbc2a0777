// Stand-in for LG's multi-SIM SMS manager (a device's class, not this app's).
package com.lge.telephony.msim;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Only the sends the SDK's SMS manager calls. Without the device's SIM routing, every send goes
 * out through the default SmsManager.
 */
public class LGMSimSmsManager {
    private static final LGMSimSmsManager sDefault = new LGMSimSmsManager();

    public static LGMSimSmsManager getDefault() {
        return sDefault;
    }

    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId) {
        SmsManager.getDefault().sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, long subscriptionId) {
        SmsManager.getDefault().sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId) {
        SmsManager.getDefault().sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
    }

    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, long subscriptionId) {
        SmsManager.getDefault().sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
    }
}
