/*
 * LG dual-SIM sender built on LGMSimSmsManager, which takes a slot index on some devices and a
 * subscription id on others. The constructor probes by reflection for a sendTextMessage overload
 * ending in an int and stores the result in mUseSlotImpl. Each send then passes the slot directly
 * or maps it to a long subscription id. When the mapping gives -1, the message is dropped without
 * notice.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;

import com.lge.telephony.msim.LGMSimSmsManager;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.ArrayList;

public class SMSManagerLG extends SMSManagerBase {

	public static class ClassLoader {
		/**
		 * Classes the factory must load before this backend is tried.
		 */
		public static String[] DEPENDENCIES = new String[]{"com.lge.telephony.msim.LGMSimSmsManager"};
	}

	private final LGMSimSmsManager mSmsManager = LGMSimSmsManager.getDefault();

	private final DeviceController mDeviceController;

	/**
	 * Set once in the constructor and fixed for the object's lifetime.
	 */
	private final boolean mUseSlotImpl;

	public SMSManagerLG(DeviceController deviceController) throws Exception {
		super("SMSManagerLG");
		this.mDeviceController = deviceController;
		// The slot-based variant is used when the device exposes sendTextMessage(..., int)
		ReflectionMethod<?, ?> method = ReflectionMethod.loadOptionalInstanceMethod(this.mSmsManager, "sendTextMessage", Void.TYPE, String.class, String.class, String.class, PendingIntent.class, PendingIntent.class, Integer.TYPE);
		// A null result selects the subscription-id path, so construction still succeeds without
		// the int overload.
		this.mUseSlotImpl = method != null;
	}

	@Override
	public void sendMultipartTextMessage(String destAddr, String scAddr, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int slot_id) {
		if (this.mUseSlotImpl) {
			this.mSmsManager.sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents, slot_id);
			return;
		}
		// Held as long so the call below resolves to the long overload rather than the int slot
		// overload.
		long subscription_id = this.mDeviceController.getSubscriptionManager().getSubscriptionId(slot_id);
		if (subscription_id == -1) {
			return;
		}
		this.mSmsManager.sendMultipartTextMessage(destAddr, scAddr, parts, sentIntents, deliveryIntents, subscription_id);
	}

	@Override
	public void sendTextMessage(String destAddr, String scAddr, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot_id) {
		if (this.mUseSlotImpl) {
			this.mSmsManager.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent, slot_id);
			return;
		}
		// Same overload choice as in the multipart send: the long id picks the subscription
		// variant.
		long subscription_id = this.mDeviceController.getSubscriptionManager().getSubscriptionId(slot_id);
		if (subscription_id == -1) {
			return;
		}
		this.mSmsManager.sendTextMessage(destAddr, scAddr, text, sentIntent, deliveryIntent, subscription_id);
	}
}
