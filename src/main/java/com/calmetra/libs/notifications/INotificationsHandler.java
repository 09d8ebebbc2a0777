package com.calmetra.libs.notifications;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.List;

/**
 * Builds the notifications of the types it handles, for {@link NotificationController}.
 */
public interface INotificationsHandler {

    /**
     * @param notification the notification to show
     * @return true if this handler builds notifications of its type
     */
    boolean canHandle(SimpleNotification notification);

    /**
     * Builds a single notification.
     *
     * @param notification the notification to show
     * @param oldNotification what was in memory before under the same type and id, if anything
     */
    @NonNull
    NotificationCompat.Builder getNotification(@NonNull SimpleNotification notification, @Nullable SimpleNotification oldNotification);

    /**
     * Builds the summary of a cluster type with two or more entries.
     *
     * @param notifications the entries of the type
     * @param latest the entry just added or updated
     * @param oldNotification what was in memory before under the latest entry's type and id
     */
    NotificationCompat.Builder getClusteredNotification(List<SimpleNotification> notifications, SimpleNotification latest, SimpleNotification oldNotification);
}
