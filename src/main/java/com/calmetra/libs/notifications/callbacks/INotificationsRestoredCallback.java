package com.calmetra.libs.notifications.callbacks;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.calmetra.libs.notifications.SimpleNotification;

import java.util.List;

/**
 * Hands the restored notifications, each with its optional validator, back to the controller.
 */
public interface INotificationsRestoredCallback {
    void onNotificationsRestored(@Nullable List<Pair<SimpleNotification, IValidator>> result);
}
