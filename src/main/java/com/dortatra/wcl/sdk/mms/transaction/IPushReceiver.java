package com.dortatra.wcl.sdk.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles a WAP push (an MMS notification or report) or a transaction result that PushReceiver
 * got.
 */
public interface IPushReceiver {
    void handleBroadcastIntent(Context context, BroadcastReceiver receiver, Intent intent);
}
