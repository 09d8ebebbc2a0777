package unnamed;

/**
 * Waits for the notification restore to complete. NotificationRestoreHandler keeps these in
 * controlObservers; once the restored notifications have been handed back, each one is told once
 * and the list is cleared.
 */
public interface NotificationRestoreObserver {

    void onNotificationsRestored();
}
