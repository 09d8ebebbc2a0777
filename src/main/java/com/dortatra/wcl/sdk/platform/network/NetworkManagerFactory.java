/*
 * Picks the NetworkManager subclass for the running Android version, testing the newest threshold
 * first so that each device gets the highest matching implementation.
 */
package com.dortatra.wcl.sdk.platform.network;

import android.content.Context;
import android.os.Build;

import com.dortatra.wcl.sdk.platform.AppStateMonitor;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

public class NetworkManagerFactory {

    private NetworkManagerFactory() {
    }

    public static NetworkManager newNetworkManager(Context context, AppStateMonitor appStateMonitor, DeviceController deviceController, NetworkManager.Callback callback) {
        int osVersion = Build.VERSION.SDK_INT;
        // Only the API 24 path receives appStateMonitor. For example, SDK 23 fails this test,
        // matches M, and gets NetworkManagerAPI23.
        if (osVersion >= Build.VERSION_CODES.N) {
            return new NetworkManagerAPI24(context, appStateMonitor, deviceController, callback);
        }

        if (osVersion >= Build.VERSION_CODES.M) {
            return new NetworkManagerAPI23(context, deviceController, callback);
        }

        if (osVersion >= Build.VERSION_CODES.LOLLIPOP) {
            return new NetworkManagerAPI21(context, deviceController, callback);
        }

        // Anything below LOLLIPOP falls through to NetworkManagerAPI19.
        return new NetworkManagerAPI19(context, deviceController, callback);
    }
}
