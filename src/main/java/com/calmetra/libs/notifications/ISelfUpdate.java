package com.calmetra.libs.notifications;

/**
 * Listener that allows a {@link SimpleNotification} to request its own dismissal or update.
 */
public interface ISelfUpdate {

    /**
     * Called when a notification must be dismissed.
     *
     * @param notificationToDismiss the notification to remove
     */
    void onSelfDismiss(SimpleNotification notificationToDismiss);

    /**
     * Called when a notification must be updated with new data.
     *
     * @param notificationToUpdate the notification to update
     */
    void onSelfUpdate(SimpleNotification notificationToUpdate);
}
