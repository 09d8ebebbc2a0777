/*
 * Combines several readers that use fixed extra keys and asks each in turn, returning the first
 * slot found. It needs no device config, which suits its place as the factory's last choice.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Intent;
import android.os.Build;

import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.ICallIntentReader;

import java.util.ArrayList;
import java.util.Arrays;

public class CallIntentReaderFallback extends CallIntentReaderBase {

	private final ArrayList<ICallIntentReader> mParsers = new ArrayList<ICallIntentReader>(4);

	public CallIntentReaderFallback(final DeviceController deviceController) {
		this.mParsers.add(new CallIntentReaderBySubscriptionId(deviceController, Arrays.asList("subscription", "phone_type")));
		this.mParsers.add(new CallIntentReaderBySIMSerialNumber(deviceController, "simSerialNumber"));
		this.mParsers.add(new CallIntentReaderBySlotId(Arrays.asList("slot", "com.android.phone.extra.slot")));
		// The phone-account and default-voice readers are added only from Lollipop on. If the
		// default-voice reader's constructor throws, that reader is left out, while the
		// phone-account reader added just before it stays.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				this.mParsers.add(new CallIntentReaderByPhoneAccount(deviceController, "android.telecom.extra.PHONE_ACCOUNT_HANDLE"));
				this.mParsers.add(new CallIntentReaderByDefaultVoiceSubId(deviceController));
			} catch (final Exception ex) {
				// readers not available on this device are skipped
			}
		}
	}

	@Override
	public final Integer getSlotIdFromIntent(final Intent intent) {
		// Order matters here. The intent-based readers run first, and the default-voice reader,
		// which ignores the intent, runs last, so it answers only when no extra identifies the
		// slot.
		for (final ICallIntentReader parser : this.mParsers) {
			final Integer slotId = parser.getSlotIdFromIntent(intent);
			if (slotId != null) {
				return slotId;
			}
		}
		return null;
	}
}
