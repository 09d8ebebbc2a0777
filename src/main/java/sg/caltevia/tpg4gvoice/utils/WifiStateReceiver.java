/*
 * Turns Wi-Fi state broadcasts into onUiUpdate calls on every listener in
 * DeviceUtils.uiUpdateListeners.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

import unnamed.LogUtils;

public class WifiStateReceiver extends SafeBroadcastReceiver {

    private static final String RELATIVE_METHOD_NAME =
            "onReceive: new wifi state= ";
    private static final String TAG = "DeviceUtils";

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        // A missing extra counts as WIFI_STATE_UNKNOWN. Only the settled DISABLED and ENABLED
        // states pass; ENABLING, DISABLING and UNKNOWN broadcasts are dropped before logging, so
        // listeners are called once per settled change.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
        if (state != WifiManager.WIFI_STATE_DISABLED && state != WifiManager.WIFI_STATE_ENABLED) {
            return;
        }

        String methodName = "initWifiStateReceiver.onValidIntentReceived";
        LogUtils.logWithPrefix(RELATIVE_METHOD_NAME, state, TAG, methodName);

        for (DeviceUtils.UiUpdateListener listener : DeviceUtils.uiUpdateListeners) {
            listener.onUiUpdate();
        }
    }
}
