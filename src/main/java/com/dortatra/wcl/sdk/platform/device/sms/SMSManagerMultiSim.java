/*
 * Dual-SIM sender for devices with android.telephony.MultiSimSmsManager. Each send asks that class
 * for the manager belonging to the slot and calls its ordinary send method. The factory checks for
 * the class in DEPENDENCIES before building this backend.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;
import android.telephony.MultiSimSmsManager;

import java.util.ArrayList;

public class SMSManagerMultiSim extends SMSManagerBase {

	public static class ClassLoader {
		public static String[] DEPENDENCIES = new String[]{"android.telephony.MultiSimSmsManager"};
	}

	public SMSManagerMultiSim() throws Exception {
		super("SMSManagerMultiSim");
	}

	@Override
	public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot_id) {
		// The per-slot manager is looked up on every send rather than cached, so no instance is
		// held between calls.
		MultiSimSmsManager.getDefault(slot_id).sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
	}

	@Override
	public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot_id) {
		// Same per-slot lookup as the multipart send.
		MultiSimSmsManager.getDefault(slot_id).sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
	}

}
