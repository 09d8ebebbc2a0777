/*
 * Static registry of callbacks told whether this app is the system's default SMS app. A caller
 * forwards the default-SMS-changed intent to onValidIntentReceived, which reads the flag from the
 * intent and passes it to every subscribed callback.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Telephony;

import com.dortatra.wcl.ReportManagerAPI;

import java.util.ArrayList;

public class WclDefaultSMSPackageChanged
{
    private static final String TAG = "COMLib.WclDefaultSMSPackageChanged";

    public interface SMSPackageChangedCallback
    {
        public void onSMSPackagedChanged(boolean isWitSMSAppDefaultInTheSystem);
    }

    // Note: all access must be handled synchronously
    private static final ArrayList<SMSPackageChangedCallback> sCallbacks = new ArrayList<>();

    public static void onValidIntentReceived(final Context context, final Intent intent)
    {
        // The intent is handled only on releases after Android 9, API 29 and up, and ignored
        // earlier; a missing extra reads as false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            boolean isDefaultSmsApp = intent.getBooleanExtra(Telephony.Sms.Intents.EXTRA_IS_DEFAULT_SMS_APP, false);
            ReportManagerAPI.trace(TAG, "Default SMS app changed | default=" + isDefaultSmsApp);

            // Note: synchronize on the list to prevent race conditions here
            synchronized (sCallbacks)
            {
                // Callbacks run while the list lock is held, so a callback must not subscribe or
                // unsubscribe on the same thread, since that changes the list during iteration.
                for (SMSPackageChangedCallback callback : sCallbacks)
                {
                    callback.onSMSPackagedChanged(isDefaultSmsApp);
                }
            }
        }
    }

    public static void subscribe(SMSPackageChangedCallback callback)
    {
        synchronized (sCallbacks)
        {
            // Duplicate subscriptions, judged by equals, are ignored, so each callback is notified
            // at most once per intent.
            if (!sCallbacks.contains(callback))
            {
                sCallbacks.add(callback);
            }
        }
    }

    public static void unsubscribe(SMSPackageChangedCallback callback)
    {
        synchronized (sCallbacks)
        {
            sCallbacks.remove(callback);
        }
    }
}
