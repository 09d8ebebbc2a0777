/*
 * Relays screen-off broadcasts: each intent passed to handleIntent is logged, then every listener
 * in DeviceUtils.screenOffListeners gets onScreenOff in that collection's iteration order.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

import unnamed.ToStringUtils;
import unnamed.UiLog;

public class ScreenOffReceiver extends SafeBroadcastReceiver {

    private static final String TAG = "DeviceUtils";

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        String methodName = "subscribeScreenOffEvents.onValidIntentReceived";
        UiLog.debug(TAG, methodName, ToStringUtils.describeIntent(intent));

        for (DeviceUtils.ScreenOffListener listener : DeviceUtils.screenOffListeners) {
            listener.onScreenOff();
        }
    }
}
