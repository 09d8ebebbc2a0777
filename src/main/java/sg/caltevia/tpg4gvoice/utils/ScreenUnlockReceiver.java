/*
 * Relays screen-unlock broadcasts to DeviceUtils.uiRefreshListeners after logging the intent. When
 * DeviceUtils.isKeyguardLocked() still reports the keyguard locked, no listener is called, so a
 * broadcast while the lock screen is up causes no refresh.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.SafeBroadcastReceiver;

import unnamed.ToStringUtils;
import unnamed.UiLog;

public class ScreenUnlockReceiver extends SafeBroadcastReceiver {

    private static final String TAG = "DeviceUtils";

    @Override
    public void handleIntent(@Nullable Context context, @NonNull Intent intent) {
        String methodName = "subscribeScreenUnlockEvents.onValidIntentReceived";
        UiLog.debug(TAG, methodName, ToStringUtils.describeIntent(intent));
        if (DeviceUtils.isKeyguardLocked()) {
            return;
        }
        for (DeviceUtils.UiRefreshListener listener : DeviceUtils.uiRefreshListeners) {
            listener.onUiRefresh();
        }
    }
}
