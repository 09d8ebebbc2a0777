package unnamed;

/**
 * The progress bar of a chat notification. ChatNotificationsHandler copies it from the notification
 * that is replaced and hands it to NotificationCompat.Builder.setProgress(max, progress,
 * indeterminate).
 */
public interface NotificationStateProvider {

    /** Whether setProgress was called since the last clearProgress. */
    boolean hasProgress();

    int getProgressMax();

    int getProgress();

    boolean isProgressIndeterminate();

    void setProgress(int max, int progress, boolean indeterminate);

    void clearProgress();
}
