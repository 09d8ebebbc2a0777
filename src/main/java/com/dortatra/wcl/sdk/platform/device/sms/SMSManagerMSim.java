/*
 * Dual-SIM sender for devices that ship android.telephony.MSimSmsManager. Both sends pass the slot
 * index straight to that manager's slot-taking overloads, with no subscription lookup and no
 * permission check. The factory loads the class named in DEPENDENCIES first and skips this backend
 * when it is absent.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;
import android.telephony.MSimSmsManager;

import java.util.ArrayList;

public class SMSManagerMSim extends SMSManagerBase {

	public static class ClassLoader {
		public static String[] DEPENDENCIES = new String[]{"android.telephony.MSimSmsManager"};
	}

	/**
	 * Fetched when the object is built; if this throws, construction fails and the factory tries
	 * the next constant.
	 */
	private final MSimSmsManager mMSimSmsManager = MSimSmsManager.getDefault();

	public SMSManagerMSim() throws Exception {
		super("SMSManagerMSim");
	}

	@Override
	public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot_id) {
		// slot_id is forwarded unchanged, so callers must pass the index this manager expects.
		this.mMSimSmsManager.sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents, slot_id);
	}

	@Override
	public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot_id) {
		this.mMSimSmsManager.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent, slot_id);
	}
}
