/*
 * Resolves a call's SIM slot from the system's default voice subscription, and ignores the intent
 * it is given. A static SubscriptionManager method is looked up by reflection once, in the
 * constructor, and then called on each lookup. The subscription id it returns is mapped to a slot
 * through the DeviceController's subscription manager.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Intent;
import android.os.Build;
import android.telephony.SubscriptionManager;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.ArrayList;
import java.util.HashMap;

public class CallIntentReaderByDefaultVoiceSubId extends CallIntentReaderBase {

	private final DeviceController mDeviceController;

	private final ReflectionMethod<SubscriptionManager, ? extends Number> mGetDefaultVoiceSubId;

	public CallIntentReaderByDefaultVoiceSubId(final DeviceController deviceController, final HashMap<String, ArrayList<DeviceConfigEntry>> features) throws Exception {
		// The config-driven constructor refuses to build unless this feature path is present, so
		// the factory moves on to its next reader.
		if (!features.containsKey("/telephony/call-provider/dual-sim/intent/default-voice-subid")) {
			throw new Exception("not supported");
		}
		// The numeric type handed to the loader is int from API 22 and long below it. The result
		// is read as a Number, so intValue works for either.
		if (Build.VERSION.SDK_INT >= 22) {
			this.mGetDefaultVoiceSubId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class, "getDefaultVoiceSubId", int.class);
		} else {
			this.mGetDefaultVoiceSubId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class, "getDefaultVoiceSubId", long.class);
		}
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderByDefaultVoiceSubId(final DeviceController deviceController) throws Exception {
		if (Build.VERSION.SDK_INT >= 22) {
			this.mGetDefaultVoiceSubId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class, "getDefaultVoiceSubId", int.class);
		} else {
			this.mGetDefaultVoiceSubId = ReflectionMethod.loadStaticMethod(SubscriptionManager.class, "getDefaultVoiceSubId", long.class);
		}
		this.mDeviceController = deviceController;
	}

	@Override
	public final Integer getSlotIdFromIntent(final Intent intent) {
		// Negative ids are rejected before the slot lookup, so an id of -1 yields null.
		final int subId = this.mGetDefaultVoiceSubId.invoke().intValue();
		if (subId < 0) {
			return null;
		}
		final int slotId = this.mDeviceController.getSubscriptionManager().getSlotId(subId);
		// A slot of -1 from getSlotId is treated as no slot and becomes null.
		if (slotId == -1) {
			return null;
		}
		return slotId;
	}

}
