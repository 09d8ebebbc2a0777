/*
 * Sends SMS from a chosen SIM slot on devices that provide the vendor MultiSimManager class. Each
 * send turns the slot index into a subscription id through the device controller's subscription
 * manager. It then switches the vendor default subscription to that id and sends through the
 * SmsManager returned by the reflected static getSmsManagerForSubscriber. That handle is looked up
 * once in the constructor and shared by both send methods.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.samsung.android.telephony.MultiSimManager;
import com.dortatra.wcl.sdk.platform.device.DeviceController;
import com.dortatra.wcl.sdk.platform.device.utils.ReflectionMethod;

import java.util.ArrayList;

public class SMSManagerSamsung extends SMSManagerBase {
  private final DeviceController mDeviceController;

  /**
   * Handle to the static SmsManager method that takes a long subscription id and returns a manager
   * bound to that subscription.
   */
  public final ReflectionMethod<SmsManager, SmsManager> mGetSmsManagerForSubscriber;

  public SMSManagerSamsung(final DeviceController deviceController) throws Exception {
    super("SMSManagerSamsung");
    mDeviceController = deviceController;
    mGetSmsManagerForSubscriber = ReflectionMethod.loadStaticMethod(
            SmsManager.class, "getSmsManagerForSubscriber",
            SmsManager.class, long.class);
  }

  @Override
  public void sendMultipartTextMessage(final String destAddress,
                                        final String scAddress,
                                        final ArrayList<String> parts,
                                        final ArrayList<PendingIntent> sentIntents,
                                        final ArrayList<PendingIntent> deliveryIntents,
                                        final int slotId) {
    final long subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
    // An id of -1 means the slot has no subscription; the message is then dropped without an
    // exception and without any intent being fired here.
    if (subscriptionId != -1) {
      // Called before the per-subscription manager is fetched, so the vendor default already
      // points at the target subscription when the send runs.
      MultiSimManager.setDefaultSubId(2, subscriptionId);
      mGetSmsManagerForSubscriber.invoke(subscriptionId)
              .sendMultipartTextMessage(destAddress, scAddress, parts, sentIntents, deliveryIntents);
    }
  }

  @Override
  public void sendTextMessage(final String destAddress,
                               final String scAddress,
                               final String text,
                               final PendingIntent sentIntent,
                               final PendingIntent deliveryIntent,
                               final int slotId) {
    final long subscriptionId = mDeviceController.getSubscriptionManager().getSubscriptionId(slotId);
    if (subscriptionId != -1) {
      MultiSimManager.setDefaultSubId(2, subscriptionId);
      mGetSmsManagerForSubscriber.invoke(subscriptionId)
              .sendTextMessage(destAddress, scAddress, text, sentIntent, deliveryIntent);
    }
  }

  /**
   * Vendor class names this implementation relies on at runtime; both send methods call
   * MultiSimManager directly.
   */
  public static class ClassLoader {
    public static String[] DEPENDENCIES = new String[] {
            "com.samsung.android.telephony.MultiSimManager",
    };
  }
}
