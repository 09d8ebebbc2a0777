package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;

/**
 * Notifies the user with a dialog or a notification.
 * <p>
 * A notification requested while the app is not in foreground is kept pending and delivered
 * as a dialog when an activity resumes, or as a notification when the app goes to background.
 */
public abstract class DialogNotifier implements AppStateListener, ActivityStateListener {
    //region Fields
    public final String logTag; //logTag of the class using the DialogNotifier

    public String pendingDialogId;

    public Bundle pendingBundle;

    //endregion

    //region Constructor

    public DialogNotifier(@NonNull final String logTag) {
        this.logTag = logTag;
    }

    //endregion

    //region Listener callbacks

    @Override
    public void onBackgroundState() {
        UiLog.debug(logTag, "onBackgroundState", "App is now in background!");

        // Unregisters first, then delivers the pending item as a notification.
        unregisterAppStateListeners();
        deliverPending(false);
    }

    @Override
    public void onForegroundState() {
    }

    /**
     * Notify the user on the UI thread.
     *
     * @param dialogId The dialog id/resourceId.
     * @param data     {@link Bundle} with the data of the dialog.
     */
    public void notifyUserOnUiThread(@NonNull final String dialogId, @Nullable final Bundle data) {
        final Activity activity = BaseActivity.currentActivity;
        // With no live activity, this falls back to notifyUser(false) on the calling thread: a
        // notification, or pending if in background.
        if (!CompatUtils.isActivityAlive(activity)) {
            notifyUser(false, dialogId, data);
        } else {
            activity.runOnUiThread(new DialogNotifierRunnable(this, dialogId, data, 0));
        }
    }

    /**
     * Deliver the pending message to the user.
     *
     * @param onDialog True to show a dialog, false to show a notification.
     */
    public final void deliverPending(final boolean onDialog) {
        if (onDialog) {
            showDialog(pendingDialogId, pendingBundle);
        } else {
            showNotification(pendingDialogId, pendingBundle);
        }
        // Cleared after showing, so a pending item is delivered at most once.
        pendingDialogId = null;
        pendingBundle = null;
    }

    /**
     * Notify the user.
     * If {@code onDialog} is true a dialog is shown when allowed, otherwise a notification is shown.
     * If {@code onDialog} is false and the app is not in foreground, the event is kept pending.
     *
     * @param onDialog True if must show a dialog, false show notification.
     * @param dialogId The dialog id/resourceId.
     * @param data     {@link Bundle} with the data of the dialog.
     */
    public final void notifyUser(final boolean onDialog, @NonNull final String dialogId, @Nullable final Bundle data) {
        if (onDialog) {
            // The dialog path requires BaseActivity.currentActivity to be non-null. A disallowed
            // dialog becomes an immediate notification.
            if (BaseActivity.currentActivity.isAllowed(dialogId)) {
                UiLog.debug(logTag, "notifyUser", "Showing dialog! DialogID= " + dialogId);
                final WmcTask.Builder builder = new WmcTask.Builder(logTag + ".notifyUser");
                builder.setRunnable(new DialogNotifierRunnable(this, dialogId, data, 1));
                builder.onMainThread = true;
                ThreadManager.executeTask(new WmcTask(builder));
            } else {
                UiLog.debug(logTag, "notifyUser", "Dialog not allowed! DialogID= " + dialogId);
                showNotification(dialogId, data);
            }
        } else {
            final boolean isInForeground = !((AppStateManagerImpl) AppStateManager.getInstance()).mIsAppInBackground;
            if (isInForeground) {
                UiLog.debug(logTag, "notifyUser", "Showing notification! The app is in foreground");
                showNotification(dialogId, data);
            } else {
                // Delay the event until the app is on foreground.
                UiLog.debug(logTag, "notifyUser", "Scheduling dialog=" + dialogId + " | " + ToStringUtils.describeBundle(data));
                // There is only one pending slot. A second call before delivery replaces the first
                // item.
                pendingDialogId = dialogId;
                pendingBundle = data;
                ((AppStateManagerImpl) AppStateManager.getInstance()).appStateListeners.add(DialogNotifier.this);
                ((AppStateManagerImpl) AppStateManager.getInstance()).activityListeners.add(DialogNotifier.this);
            }
        }
    }

    /**
     * Shows the dialog with the given dialog id/resourceId and with the given bundle data.
     *
     * @param dialogId The dialog id/resourceId.
     * @param data     {@link Bundle} with the data.
     */
    public abstract void showDialog(@NonNull final String dialogId, @Nullable final Bundle data);

    /**
     * Shows the notification with the given dialog id/resourceId and with the given bundle data.
     *
     * @param dialogId The dialog id/resourceId.
     * @param data     {@link Bundle} with the data.
     */
    public abstract void showNotification(@NonNull final String dialogId, @Nullable final Bundle data);

    /**
     * Any resumed activity delivers the pending item as a dialog, after unregistering.
     */
    @Override
    public void onActivityResumed(final Activity activity) {
        UiLog.debug(logTag, "onActivityResumed", "Activity=" + activity);
        unregisterAppStateListeners();
        deliverPending(true /* dialog */);
    }

    private void unregisterAppStateListeners() {
        ((AppStateManagerImpl) AppStateManager.getInstance()).appStateListeners.remove(DialogNotifier.this);
        ((AppStateManagerImpl) AppStateManager.getInstance()).activityListeners.remove(DialogNotifier.this);
    }

    //endregion
}
