/*
 * Resolves a call's SIM slot from a SIM serial number string carried in an intent extra. The key
 * is picked from a configured or given list, and the serial is matched to a slot through the
 * DeviceController's telephony manager. A missing key, a missing string or an unmatched serial
 * each give null.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Intent;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallIntentReaderBySIMSerialNumber extends CallIntentReaderBase {

	private final List<String> mExtraKeyList;

	private final DeviceController mDeviceController;

	public CallIntentReaderBySIMSerialNumber(final DeviceController deviceController, final HashMap<String, ArrayList<DeviceConfigEntry>> features) throws Exception {
		// Without usable extra keys for this feature path the constructor throws, so the factory
		// tries its next reader.
		final ArrayList<DeviceConfigEntry> entries = features.get("/telephony/call-provider/dual-sim/intent/sim-serial-number");
		this.mExtraKeyList = CallIntentReaderBase.genExtraKeyList(entries, "extra");
		if (this.mExtraKeyList == null) {
			throw new Exception("not supported");
		}
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderBySIMSerialNumber(final DeviceController deviceController, final String extraKey) {
		this.mExtraKeyList = new ArrayList<String>(1);
		this.mExtraKeyList.add(extraKey);
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderBySIMSerialNumber(final DeviceController deviceController, final List<String> extraKeys) {
		this.mExtraKeyList = extraKeys;
		this.mDeviceController = deviceController;
	}

	@Override
	public Integer getSlotIdFromIntent(final Intent intent) {
		final String key = CallIntentReaderBase.findExtraKey(intent, this.mExtraKeyList);
		if (key == null) {
			return null;
		}
		final String serialNumber = intent.getStringExtra(key);
		if (serialNumber == null) {
			return null;
		}
		// A result of -1 from this lookup means no slot holds that serial.
		final int slotId = this.mDeviceController.getTelephonyManager().getSlotIdBySIMSerialNumber(serialNumber);
		if (slotId == -1) {
			return null;
		}
		return slotId;
	}
}
