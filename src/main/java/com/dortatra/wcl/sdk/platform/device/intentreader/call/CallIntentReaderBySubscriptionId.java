/*
 * Resolves a call's SIM slot from a subscription id in an intent extra, which may be stored as an
 * Integer or a Long. The first applicable key from a configured or given list is read from the
 * extras bundle. The id is then mapped to a slot through the DeviceController's subscription
 * manager, and missing or unusable values give null.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Intent;
import android.os.Bundle;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallIntentReaderBySubscriptionId extends CallIntentReaderBase {

	private final List<String> mExtraKeyList;

	private final DeviceController mDeviceController;

	public CallIntentReaderBySubscriptionId(final DeviceController deviceController, final HashMap<String, ArrayList<DeviceConfigEntry>> features) throws Exception {
		final ArrayList<DeviceConfigEntry> entries = features.get("/telephony/call-provider/dual-sim/intent/subscription-id");
		this.mExtraKeyList = CallIntentReaderBase.genExtraKeyList(entries, "extra");
		if (this.mExtraKeyList == null) {
			throw new Exception("not supported");
		}
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderBySubscriptionId(final DeviceController deviceController, final String extraKey) {
		this.mExtraKeyList = new ArrayList<String>(1);
		this.mExtraKeyList.add(extraKey);
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderBySubscriptionId(final DeviceController deviceController, final List<String> extraKeys) {
		this.mExtraKeyList = extraKeys;
		this.mDeviceController = deviceController;
	}

	@Override
	public Integer getSlotIdFromIntent(final Intent intent) {
		final String key = CallIntentReaderBase.findExtraKey(intent, this.mExtraKeyList);
		if (key == null) {
			return null;
		}
		final Bundle bundle = intent.getExtras();
		// Bundle.get is used instead of a typed getter because the stored id type varies.
		final Object value = bundle.get(key);
		if (value == null) {
			return null;
		}
		// -1 also marks any other value type, so a String extra ends in null.
		int subscriptionId = -1;
		if (value instanceof Integer) {
			subscriptionId = ((Integer)value).intValue();
		} else if (value instanceof Long) {
			// A Long is narrowed to int, so 2L becomes 2.
			subscriptionId = (int)((Long)value).longValue();
		}
		if (subscriptionId == -1) {
			return null;
		}
		final int slotId = this.mDeviceController.getSubscriptionManager().getSlotId(subscriptionId);
		// A slot of -1 from getSlotId means the subscription has no slot.
		if (slotId == -1) {
			return null;
		}
		return slotId;
	}
}
