// Stand-in for the multi-SIM SMS manager of some dual-SIM devices (a device's class, not this app's).
package android.telephony;

import android.app.PendingIntent;

import java.util.ArrayList;

/**
 * Only what the SDK's SMS manager calls: the manager of a SIM, and its sends. Without the
 * device's SIM routing, every send goes out through the default SmsManager.
 */
public class MultiSimSmsManager {
    private final int mSimId;

    private MultiSimSmsManager(int simId) {
        mSimId = simId;
    }

    public static MultiSimSmsManager getDefault(int simId) {
        return new MultiSimSmsManager(simId);
    }

    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        SmsManager.getDefault().sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        SmsManager.getDefault().sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
    }
}
