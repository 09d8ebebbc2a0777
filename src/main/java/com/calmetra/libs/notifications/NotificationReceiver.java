package com.calmetra.libs.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calmetra.libs.notifications.logger.Logger;

/**
 * Receives the click and delete intents that {@link NotificationController} puts on its notifications
 * and hands them to the controller.
 */
public final class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationController controller = NotificationController.getInstance();
        if (controller == null) {
            Logger.get().logError("NotificationReceiver", "onReceive", "No NotificationController. intent=" + intent);
            return;
        }

        controller.onBroadcastReceived(intent);
    }
}
