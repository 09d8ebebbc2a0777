/*
 * Resolves a call's SIM slot from an integer extra holding a device-specific slot number. That
 * number is translated to a slot through the DeviceController's telephony manager. The key is the
 * first applicable one from a configured or given list.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Intent;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallIntentReaderHtc extends CallIntentReaderBase {

	private final List<String> mExtraKeyList;

	private final DeviceController mDeviceController;

	public CallIntentReaderHtc(final DeviceController deviceController, final HashMap<String, ArrayList<DeviceConfigEntry>> features) throws Exception {
		// Construction fails when this feature path yields no extra keys, so the factory goes on
		// to the fallback.
		final ArrayList<DeviceConfigEntry> entries = features.get("/telephony/call-provider/dual-sim/intent/htc-sim-slot");
		this.mExtraKeyList = CallIntentReaderBase.genExtraKeyList(entries, "extra");
		if (this.mExtraKeyList == null) {
			throw new Exception("not supported");
		}
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderHtc(final DeviceController deviceController, final String extraKey) {
		this.mExtraKeyList = new ArrayList<String>(1);
		this.mExtraKeyList.add(extraKey);
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderHtc(final DeviceController deviceController, final List<String> extraKeys) {
		this.mExtraKeyList = extraKeys;
		this.mDeviceController = deviceController;
	}

	@Override
	public Integer getSlotIdFromIntent(final Intent intent) {
		final String key = CallIntentReaderBase.findExtraKey(intent, this.mExtraKeyList);
		if (key == null) {
			return null;
		}
		// A missing extra and an explicit -1 both give -1 here, not null. Any other value is
		// passed through getSlotIdFromIntentSlot, and its result is returned as is.
		final int slotId = intent.getIntExtra(key, -1);
		if (slotId == -1) {
			return -1;
		}
		return this.mDeviceController.getTelephonyManager().getSlotIdFromIntentSlot(slotId);
	}
}
