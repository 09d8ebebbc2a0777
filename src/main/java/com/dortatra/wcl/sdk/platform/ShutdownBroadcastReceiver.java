/*
 * Maps two shutdown broadcasts, the standard shutdown action and the quick-boot power-off action,
 * to a numeric type passed to JniPlatformService.onOSShutdown. A caller registers the receiver
 * using the filter from getIntents.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortatra.wcl.SafeBroadcastReceiver;

public class ShutdownBroadcastReceiver extends SafeBroadcastReceiver
{
    private IntentFilter mIntents   = new IntentFilter();
    private static final String ANDROID_INTENT_ACTION_SHUTDOWN         = "android.intent.action.ACTION_SHUTDOWN";
    private static final String ANDROID_INTENT_ACTION_QUICKBOOT_POWEROFF= "android.intent.action.QUICKBOOT_POWEROFF";

    public ShutdownBroadcastReceiver(Context context)
    {
        mIntents.addAction(ANDROID_INTENT_ACTION_SHUTDOWN);
        mIntents.addAction(ANDROID_INTENT_ACTION_QUICKBOOT_POWEROFF);
    }

    private void onOSShutdown(Context context, Intent intent, int type)
    {
        JniPlatformService.onOSShutdown(type);
    }

    public IntentFilter getIntents()
    {
        return mIntents;
    }

    @Override
    public void onValidIntentReceived(Context context, Intent intent)
    {
        // Type 0 is sent for the standard shutdown action and 1 for quick-boot power-off; any
        // other action is ignored.
        if (intent.getAction().equals(ANDROID_INTENT_ACTION_SHUTDOWN))
            onOSShutdown(context, intent, 0);
        else if (intent.getAction().equals(ANDROID_INTENT_ACTION_QUICKBOOT_POWEROFF))
            onOSShutdown(context, intent, 1);
    }

}
