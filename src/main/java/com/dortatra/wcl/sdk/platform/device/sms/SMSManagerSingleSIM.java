/*
 * Sends SMS through the platform's default SmsManager, for devices with a single SIM.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import java.util.ArrayList;

public class SMSManagerSingleSIM extends SMSManagerBase {
  private final SmsManager mSmsManager;

  public SMSManagerSingleSIM(final Context context) {
    super("SMSManagerSingleSIM");
    // Fetched once at construction; both send methods reuse this same instance.
    mSmsManager = SmsManager.getDefault();
  }

  @Override
  public void sendMultipartTextMessage(final String destAddress,
                                        final String scAddress,
                                        final ArrayList<String> parts,
                                        final ArrayList<PendingIntent> sentIntents,
                                        final ArrayList<PendingIntent> deliveryIntents,
                                        final int slotId) {
    // slotId is ignored, so every message goes out through the default manager whatever slot the
    // caller asked for.
    mSmsManager.sendMultipartTextMessage(destAddress, scAddress, parts, sentIntents, deliveryIntents);
  }

  @Override
  public void sendTextMessage(final String destAddress,
                               final String scAddress,
                               final String text,
                               final PendingIntent sentIntent,
                               final PendingIntent deliveryIntent,
                               final int slotId) {
    mSmsManager.sendTextMessage(destAddress, scAddress, text, sentIntent, deliveryIntent);
  }
}
