/*
 * Resolves a call's SIM slot from a PhoneAccountHandle carried in an intent extra. The extra key
 * is chosen from a list that is either given directly or built from device config. The handle's id
 * is parsed as a subscription id and mapped to a slot through the DeviceController's subscription
 * manager. Each step that finds nothing returns null.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.annotation.TargetApi;
import android.content.Intent;
import android.telecom.PhoneAccountHandle;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.StringBuilderUtils;

public class CallIntentReaderByPhoneAccount extends CallIntentReaderBase {

	private static final String TAG = "COMLib.CallIntentReaderByPhoneAccount";

	private final List<String> mExtraKeyList;

	private final DeviceController mDeviceController;

	public CallIntentReaderByPhoneAccount(final DeviceController deviceController, final HashMap<String, ArrayList<DeviceConfigEntry>> features) throws Exception {
		// A null key list from genExtraKeyList means the config lacks this feature, so
		// construction fails and the factory skips this reader.
		final ArrayList<DeviceConfigEntry> entries = features.get("/telephony/call-provider/dual-sim/intent/phone-acount");
		this.mExtraKeyList = CallIntentReaderBase.genExtraKeyList(entries, "extra");
		if (this.mExtraKeyList == null) {
			throw new Exception("not supported");
		}
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderByPhoneAccount(final DeviceController deviceController, final String extraKey) {
		this.mExtraKeyList = new ArrayList<String>(1);
		this.mExtraKeyList.add(extraKey);
		this.mDeviceController = deviceController;
	}

	public CallIntentReaderByPhoneAccount(final DeviceController deviceController, final List<String> extraKeys) {
		this.mExtraKeyList = extraKeys;
		this.mDeviceController = deviceController;
	}

	@Override
	@TargetApi(23)
	public Integer getSlotIdFromIntent(final Intent intent) {
		// A null from findExtraKey means none of the keys applies to this intent.
		final String key = CallIntentReaderBase.findExtraKey(intent, this.mExtraKeyList);
		if (key == null) {
			return null;
		}
		int subId;
		try {
			final PhoneAccountHandle phoneAccountHandle = (PhoneAccountHandle)intent.getParcelableExtra(key);
			if (phoneAccountHandle == null) {
				return null;
			}
			// The handle id must be a decimal number. An id of "3" gives subscription 3, while a
			// non-numeric id throws NumberFormatException. The catch logs that exception and
			// returns null, and it does the same when the extra is not a PhoneAccountHandle.
			subId = Integer.parseInt(phoneAccountHandle.getId());
		} catch (final Exception ex) {
			ReportManagerAPI.warn(CallIntentReaderByPhoneAccount.TAG, StringBuilderUtils.builderOf("Not able to retrieve object: ").append(ex.getMessage()).toString());
			return null;
		}
		// A subscription id of -1 is treated as none.
		if (subId == -1) {
			return null;
		}
		final int slotId = this.mDeviceController.getSubscriptionManager().getSlotId(subId);
		if (slotId == -1) {
			return null;
		}
		return slotId;
	}
}
