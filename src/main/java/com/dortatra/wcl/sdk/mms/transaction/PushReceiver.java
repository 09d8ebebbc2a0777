/*
 * Receives MMS push broadcasts and the transaction alarm, progress and completion broadcasts, and
 * hands each one to an IPushReceiver chosen per broadcast. System broadcasts enter through
 * onValidIntentReceived, which drops them when MMS processing is disabled. Local broadcasts
 * registered by LocalReceivers.register go straight to onReceiveInternal without that check. The
 * three action strings below form the local filter.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.UiThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.util.LollipopHelper;

public class PushReceiver extends SafeBroadcastReceiver
{
    private static final String TAG = "COMLib.Sync.Live.PushReceiver";

    public static final String TRANSACTION_COMPLETED_ACTION = "com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED";

    public static final String TRANSACTION_PROGRESS_ACTION = "com.dortatra.wcl.sdk.mms.TRANSACTION_PROGRESS";

    public static final String TRANSACTION_ONALARM_ACTION = "com.dortatra.wcl.sdk.mms.ACTION_ONALARM";

    @UiThread
    private static void onReceiveInternal(Context context, BroadcastReceiver broadcastReceiver, Intent intent)
    {
        //Check the Mms config type
        int mmsConfigType = MmsConfig.getMmsConfigType();

        //Check if the device supports multiple SIMs
        boolean isMultiSIMDevice = PlatformService.getInstance().deviceController().isMultiSIMDevice();

        ReportManagerAPI.trace(TAG, "onReceive | mms config type=" + mmsConfigType
                + " | isMultiSIMDevice=" + isMultiSIMDevice);

        IPushReceiver pushReceiver;

        // Config type 1 always uses PushReceiverDefault. Otherwise PushReceiverLollipop is used
        // when supportsLollipopMR1() is true, or when supportsLollipop() is true on a single-SIM
        // device. Example: a multi-SIM device where only supportsLollipop() holds falls back to
        // the default.
        if(mmsConfigType == 1) {
            pushReceiver = new PushReceiverDefault();
        }else if(LollipopHelper.supportsLollipopMR1() || (LollipopHelper.supportsLollipop() && !isMultiSIMDevice)){
            //Lollipop MR1, or Lollipop on a single SIM device
            pushReceiver = new PushReceiverLollipop();
        }else {
            //All other devices
            pushReceiver = new PushReceiverDefault();
        }

        //Handle the broadcast appropriately
        pushReceiver.handleBroadcastIntent(context, broadcastReceiver, intent);
    }

    @Override
    @UiThread
    public void onValidIntentReceived(Context context, Intent intent) {
        //Check if MMS processing is enabled
        boolean mmsProcessingEnabled;
        // If the settings cannot be read, processing is assumed enabled, so incoming MMS are not
        // dropped.
        try {
            mmsProcessingEnabled = COMLibApp.getGlobalSettings().isMmsProcessingEnabled();
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "onValidIntentReceived | unable to get global settings", e);
            mmsProcessingEnabled = true;
        }

        if (!mmsProcessingEnabled) {
            ReportManagerAPI.warn(TAG, "onValidIntentReceived | MMS processing disabled, ignoring received MMS");
            return;
        }
        onReceiveInternal(context, this, intent);
    }

    public static class LocalReceivers {
        public static void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(PushReceiver.TRANSACTION_ONALARM_ACTION);
            filter.addAction(PushReceiver.TRANSACTION_PROGRESS_ACTION);
            filter.addAction(PushReceiver.TRANSACTION_COMPLETED_ACTION);

            // Each call registers a new anonymous receiver and keeps no reference to it. Repeated
            // calls therefore handle each local broadcast once per registration.
            LocalBroadcastManager.getInstance(context).registerReceiver(new SafeBroadcastReceiver() {
                @Override
                public void onValidIntentReceived(Context context, Intent intent) {
                    PushReceiver.onReceiveInternal(context, this, intent);
                }
            }, filter);
        }
    }
}
