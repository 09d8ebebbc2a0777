package com.dortatra.wcl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.UiThread;

import com.dortatra.wcl.util.IntentExtensions;
import com.dortatra.wcl.util.ObjectPrinter;

import unnamed.StringBuilderUtils;

public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "COMLib.SafeBroadcastReceiver";

    /**
     * Final, so subclasses cannot skip the intent check. They implement onValidIntentReceived
     * instead.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or one with an unreadable parcel is logged and dropped, and the subclass
        // is never called.
        if(intent == null || IntentExtensions.hasBadParcel(intent)) {
            ReportManagerAPI.warn(TAG, StringBuilderUtils.builderOf("onReceive | Invalid intent received | intent=")
                    .append(ObjectPrinter.toString(intent))
                    .toString());
            return;
        }

        // Runs on the same thread as onReceive.
        onValidIntentReceived(context, intent);
    }

    /**
     * Called when a valid intent is received. The provided intent is guaranteed to be valid to avoid {@link
     * android.os.BadParcelableException BadParcelableException} on its extras.<br> This method is called from the main
     * thread.
     *
     * @param context The given context
     * @param intent The received intent that is valid.
     */
    @UiThread
    public abstract void onValidIntentReceived(Context context, Intent intent);
}
