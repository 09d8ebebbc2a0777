/*
 * HTC dual-SIM sender. Before each send it picks the slot with the static
 * HtcTelephonyManager.setMainPhoneType, then sends through the slot-less methods it inherits from
 * SMSManagerBase. The slot is chosen by that separate static call rather than passed with the
 * message, so the call must come before the send.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;

import com.htc.service.HtcTelephonyManager;

import java.util.ArrayList;

public class SMSManagerHtc extends SMSManagerBase {

	public static class ClassLoader {
		/**
		 * Class names SMSManagerFactory loads before building this backend; if any is absent, HTC
		 * is skipped.
		 */
		public static String[] DEPENDENCIES = new String[]{"com.htc.service.HtcTelephonyManager"};
	}

	private final HtcTelephonyManager mHtcTelephonyManager = HtcTelephonyManager.getDefault();

	public SMSManagerHtc() throws Exception {
		super("SMSManagerHtc");
	}

	@Override
	public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot_id) {
		HtcTelephonyManager.setMainPhoneType(slot_id);
		super.sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents);
	}

	@Override
	public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot_id) {
		HtcTelephonyManager.setMainPhoneType(slot_id);
		super.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent);
	}
}
