/*
 * Reads a call's SIM slot number directly from an intent extra, with no device lookup, using the
 * first applicable key from a configured or given list.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Intent;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CallIntentReaderBySlotId extends CallIntentReaderBase {

	private final List<String> mExtraKeyList;

	public CallIntentReaderBySlotId(final HashMap<String, ArrayList<DeviceConfigEntry>> features) throws Exception {
		final ArrayList<DeviceConfigEntry> entries = features.get("/telephony/call-provider/dual-sim/intent/slot-id");
		// A null key list means the feature is absent from config, and construction fails.
		this.mExtraKeyList = CallIntentReaderBase.genExtraKeyList(entries, "extra");
		if (this.mExtraKeyList == null) {
			throw new Exception("not supported");
		}
	}

	public CallIntentReaderBySlotId(final String extraKey) {
		this.mExtraKeyList = new ArrayList<String>(1);
		this.mExtraKeyList.add(extraKey);
	}

	public CallIntentReaderBySlotId(final List<String> extraKeys) {
		this.mExtraKeyList = extraKeys;
	}

	@Override
	public Integer getSlotIdFromIntent(final Intent intent) {
		final String key = CallIntentReaderBase.findExtraKey(intent, this.mExtraKeyList);
		if (key == null) {
			return null;
		}
		// -1 is both the default and the rejected value, so a missing extra and an explicit -1
		// both give null. An extra of 1 returns 1.
		final int slotId = intent.getIntExtra(key, -1);
		if (slotId == -1) {
			return null;
		}
		return slotId;
	}
}
