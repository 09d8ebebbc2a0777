/*
 * Tracks whether external power is connected and reports power-related changes to native code
 * through JniPlatformService. registerReceiver must be called first. It subscribes to power
 * connect and disconnect broadcasts, plus device-idle changes on API 23 and up, and seeds the
 * cached connected flag from the battery status. After that, onValidIntentReceived keeps the flag
 * current. The flag is shared by the receiver callback and the query methods, each guarded by the
 * flag object's lock. Idle and power-save state are not cached; they are read from PowerManager on
 * every call.
 */
package com.dortatra.wcl.sdk.platform;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.SafeBroadcastReceiver;
import com.dortatra.wcl.util.MutableBoolean;

public class PowerMonitor extends SafeBroadcastReceiver
{
    private static final String TAG = "COMLib.PowerMonitor";

    /**
     * Cached connection state, written by onValidIntentReceived and registerReceiver and read by
     * isPowerConnected and isPowerSaveMode; it stays false until registerReceiver seeds it.
     */
    private final MutableBoolean mPowerConnected = new MutableBoolean(false);
    private final PowerManager   mPowerManager;

    public PowerMonitor(Context context)
    {
        ReportManagerAPI.trace(TAG, "new");
        mPowerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void onPowerIdleModeChanged()
    {
        JniPlatformService.onIdleModeChanged(isDeviceIdle());
    }

    /**
     * False below API 23, where PowerManager has no idle mode, and also when the power system
     * service was not available.
     */
    public boolean isDeviceIdle()
    {
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (mPowerManager != null)
            {
                ret = mPowerManager.isDeviceIdleMode();
            }
        }
        return ret;
    }


    /**
     * Also synchronized on this, so a read waits while onValidIntentReceived, which is
     * synchronized too, handles an intent.
     */
    public synchronized boolean isPowerConnected()
    {
        synchronized (mPowerConnected)
        {
            return mPowerConnected.value;
        }
    }

    /**
     * The connected flag is read only for the debug log; the result comes from PowerManager alone
     * and is false below API 21.
     */
    public boolean isPowerSaveMode()
    {
        boolean isIgnoringBatteryOptimizations;
        synchronized (mPowerConnected)
        {
            isIgnoringBatteryOptimizations = mPowerConnected.value;
        }
        boolean isPowerSaveMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            isPowerSaveMode = mPowerManager.isPowerSaveMode();
        }
        boolean power_save_mode = isPowerSaveMode;

        ReportManagerAPI.debug(TAG, "isPowerSaveMode | isPowerSaveMode=" + power_save_mode + " | isPowerConnected=" + isIgnoringBatteryOptimizations);
        return power_save_mode;
    }

    @Override
    public synchronized void onValidIntentReceived(final Context context, final Intent intent)
    {
        if ("android.os.action.DEVICE_IDLE_MODE_CHANGED".equals(intent.getAction()))
        {
            onPowerIdleModeChanged();
        }
        else
        {
            // Any action other than the idle-mode change and power-connected, which the filter
            // limits to power-disconnected, records false.
            boolean isPowerConnected = "android.intent.action.ACTION_POWER_CONNECTED".equals(intent.getAction());
            synchronized (mPowerConnected)
            {
                mPowerConnected.value = isPowerConnected;
            }
            JniPlatformService.onPowerConnectedChanged(isPowerConnected);
        }
    }

    public void registerReceiver()
    {
        IntentFilter intent = new IntentFilter();
        intent.addAction(Intent.ACTION_POWER_CONNECTED);
        intent.addAction(Intent.ACTION_POWER_DISCONNECTED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            intent.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        COMLibApp.register(this, intent);

        Intent batteryStatus = COMLibApp.register(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // A plugged value of 0 means running on battery and any other value counts as connected,
        // including the -1 default when the extra is absent; a null status counts as disconnected.
        boolean isPowerConnected = batteryStatus != null && (batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) != 0);
        synchronized (mPowerConnected)
        {
            mPowerConnected.value = isPowerConnected;
        }
    }

    public void unregisterReceiver()
    {
        COMLibApp.unregister(this);
    }
}
