/*
 * Turns screen-on and screen-off broadcasts into PlatformService.onScreenStateChanged calls with
 * true or false. The receiver does not register itself; a caller registers it with the filter
 * returned by getIntents.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.util.ObjectPrinter;

import unnamed.StringBuilderUtils;

public class ScreenBroadcastReceiver extends SafeBroadcastReceiver
{
    private static final String TAG = "ScreenBroadcastReceiver";

    private final PlatformService mService;
    private final IntentFilter    mIntents;

    public ScreenBroadcastReceiver(PlatformService service)
    {
        mService = service;

        mIntents = new IntentFilter();
        mIntents.addAction(Intent.ACTION_SCREEN_ON);
        mIntents.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public IntentFilter getIntents()
    {
        return mIntents;
    }

    @Override
    public void onValidIntentReceived(Context context, Intent intent)
    {
        ReportManagerAPI.trace(TAG, StringBuilderUtils.builderOf("onValidIntentReceived | intent=")
                        .append(ObjectPrinter.toString(intent))
                        .toString());

        // When the service or intent is null, or the action is neither screen action, the intent
        // is only logged and nothing is forwarded.
        if (mService != null && intent != null)
        {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
            {
                mService.onScreenStateChanged(true);
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
            {
                mService.onScreenStateChanged(false);
            }
        }
    }
}
