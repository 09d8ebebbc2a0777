// Stand-in for the multi-SIM SMS manager of some Qualcomm-based devices (a device's class, not this app's).
package android.telephony;

import android.app.PendingIntent;

import java.util.ArrayList;

/**
 * Only the sends the SDK's SMS manager calls. Without the device's SIM routing, every send goes
 * out through the default SmsManager.
 */
public class MSimSmsManager {
    private static final MSimSmsManager sDefault = new MSimSmsManager();

    public static MSimSmsManager getDefault() {
        return sDefault;
    }

    public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int subscription) {
        SmsManager.getDefault().sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
    }

    public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int subscription) {
        SmsManager.getDefault().sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
    }
}
