package com.dortatra.wcl.sdk.platform.device;

import android.app.PendingIntent;

import java.util.ArrayList;

/**
 * Sends SMS through the device, on the SIM of a slot or on the default SIM.
 */
public interface ISMSManager {
    ArrayList<String> divideMessage(String text);

    /**
     * Sends on the default SIM.
     */
    void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents);

    void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slotId);

    /**
     * Sends on the default SIM.
     */
    void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent);

    void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slotId);
}
