/*
 * Picks one call intent reader for the device by trying each reader kind in turn and keeping the
 * first that constructs. Readers that need a config feature throw when it is absent, and the
 * factory logs the failure and moves on. The enum's declaration order is therefore the priority
 * order. It ends with a fallback that chains several readers and needs no config.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;

public class CallIntentReaderFactory {

	/*
	 * Enum
	 */

	public enum CallIntentReader {
		/**
		 * Declaration order sets the order in which newCallIntentReader tries these kinds, so
		 * reordering them changes which reader wins.
		 */
		DEFAULT_VOICE_SUBID,
		INTENT_SLOT_ID,
		INTENT_SUBSCRIPTION_ID,
		INTENT_SIM_SERIAL_NUMBER,
		INTENT_PHONE_ACCOUNT,
		INTENT_HTC,
		FALLBACK
	}

	/*
	 * Constructor
	 */

	private CallIntentReaderFactory() {
	}

	/*
	 * Methods
	 */

	public static CallIntentReaderBase newCallIntentReader(final Context context, final DeviceController deviceController,
			final HashMap<String, ArrayList<DeviceConfigEntry>> features) {
		CallIntentReaderBase callIntentParser = null;

		// values() returns the constants in declaration order.
		for (final CallIntentReader type : CallIntentReader.values()) {
			try {
				switch(type) {
				case DEFAULT_VOICE_SUBID:
					// Below API 21, this case and the phone-account case leave the result null, so
					// the loop goes on to the next kind.
					if (Build.VERSION.SDK_INT >= 21) {
						callIntentParser = new CallIntentReaderByDefaultVoiceSubId(deviceController, features);
					}
					break;
				case INTENT_SLOT_ID:
					callIntentParser = new CallIntentReaderBySlotId(features);
					break;
				case INTENT_SUBSCRIPTION_ID:
					callIntentParser = new CallIntentReaderBySubscriptionId(deviceController, features);
					break;
				case INTENT_SIM_SERIAL_NUMBER:
					callIntentParser = new CallIntentReaderBySIMSerialNumber(deviceController, features);
					break;
				case INTENT_PHONE_ACCOUNT:
					if (Build.VERSION.SDK_INT >= 21) {
						callIntentParser = new CallIntentReaderByPhoneAccount(deviceController, features);
					}
					break;
				case INTENT_HTC:
					callIntentParser = new CallIntentReaderHtc(deviceController, features);
					break;
				case FALLBACK:
				default:
					callIntentParser = new CallIntentReaderFallback(deviceController);
					break;
				}
			} catch (final Throwable throwable) {
				// Throwable is caught so that errors such as a missing class or method also skip
				// this kind instead of aborting the selection.
				ReportManagerAPI.debug("CallIntentReaderFactory", "failed to load " + type + ": " + throwable.getMessage());
				continue;
			}
			if (callIntentParser != null) {
				ReportManagerAPI.info("CallIntentReaderFactory", "loaded " + type);
				break;
			}
		}
		// Null is returned only if every kind, the fallback included, failed.
		return callIntentParser;
	}
}
