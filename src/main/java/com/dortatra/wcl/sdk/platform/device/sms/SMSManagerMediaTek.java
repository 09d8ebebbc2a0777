/*
 * MediaTek dual-SIM sender that hands each message, together with its slot index, to
 * SmsManagerEx's slot-taking send methods. There is no subscription mapping or permission check.
 * SMSManagerFactory tries it only after the class in DEPENDENCIES loads.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;

import com.mediatek.telephony.SmsManagerEx;

import java.util.ArrayList;

public class SMSManagerMediaTek extends SMSManagerBase {

	public static class ClassLoader {
		public static String[] DEPENDENCIES = new String[]{"com.mediatek.telephony.SmsManagerEx"};
	}

	/**
	 * Created during construction, so a failure here makes the factory move on to the next
	 * backend.
	 */
	private final SmsManagerEx mSmsManagerEx = SmsManagerEx.getDefault();

	public SMSManagerMediaTek() throws Exception {
		super("SMSManagerMediaTek");
	}

	@Override
	public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot_id) {
		// No validation of slot_id here; it goes to SmsManagerEx as given.
		this.mSmsManagerEx.sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents, slot_id);
	}

	@Override
	public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot_id) {
		this.mSmsManagerEx.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent, slot_id);
	}
}
