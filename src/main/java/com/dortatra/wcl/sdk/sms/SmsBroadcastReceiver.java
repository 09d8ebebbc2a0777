/*
 * Dispatches three broadcast actions to the live SMS handler taken from PlatformService: an
 * incoming SMS deliver action and this package's own sent and delivered actions. A handler that is
 * not ready only triggers a warning and a forced permission check, and the intent is still
 * dispatched to it afterwards. Each call logs the received intent and the time spent.
 */
package com.dortatra.wcl.sdk.sms;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sync.live.sms.ILiveSmsOperations;

public class SmsBroadcastReceiver extends SafeBroadcastReceiver {
	private static final String TAG = "COMLib.Sync.Live.SMSBroadcastReceiver";

	/**
	 * Action strings this receiver matches for sent and delivered notifications; whoever
	 * broadcasts them must use exactly these values.
	 */
	public static final String SENT_ACTION = "com.dortatra.wcl.sdk.sms.SMS_SENT";
	public static final String DELIVERED_ACTION = "com.dortatra.wcl.sdk.sms.SMS_DELIVERED";

	@Override
	public void onValidIntentReceived(final Context context, final Intent intent) {
		ReportManagerAPI.info(TAG, "Received intent=" + intent.toString());

		final ILiveSmsOperations handler = PlatformService.getInstance().smsModule();

		final long now = System.currentTimeMillis();

		// Not being ready does not stop processing: after the forced permission check the same
		// handler still receives the intent below.
		if (!handler.isReady()) {
			ReportManagerAPI.warn(TAG, "live sms handler is not ready");
			PlatformService.getInstance().forcePermissionCheck();
		}

		final String action = intent.getAction();

		if (Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(action)) {
			// abortBroadcast only takes effect when the broadcast is an ordered one.
			if (handler.processReceivedSms(intent)) {
				// the SMS was handled here, stop other receivers from getting it
				abortBroadcast();
			}
		} else if (SENT_ACTION.equals(action)) {
			// extract the result code from the broadcast
			final int resultCode = getResultCode();
			// The result code set for this broadcast is copied into the intent under "resultCode",
			// so the handler can read it from the intent alone.
			intent.putExtra("resultCode", resultCode);
			handler.processSentNotification(intent);
		} else if (DELIVERED_ACTION.equals(action)) {
			handler.processDeliveredNotification(intent);
		}

		// The elapsed time runs from before the readiness check to the end of the dispatch.
		ReportManagerAPI.info(TAG, new StringBuilder()
				.append("onReceived(")
				.append(action)
				.append(") took ")
				.append(System.currentTimeMillis() - now)
				.append(" ms")
				.toString());
	}
}
