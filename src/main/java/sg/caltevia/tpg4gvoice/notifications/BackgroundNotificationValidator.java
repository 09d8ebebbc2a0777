package sg.caltevia.tpg4gvoice.notifications;

import androidx.annotation.Nullable;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import sg.caltevia.tpg4gvoice.appstate.AppStateManager;
import sg.caltevia.tpg4gvoice.appstate.AppStateManagerImpl;

import unnamed.ChatNotification;
import unnamed.AppStateListener;
import unnamed.UiLog;

/**
 * Lets a chat notification through only while the app is in background, and keeps the request so
 * it can be dismissed later.
 */
public class BackgroundNotificationValidator implements IValidator {

    public final ChatNotification request;

    public BackgroundNotificationValidator(ChatNotification request) {
        this.request = request;
    }

    /**
     * Valid only when no notification is given and the application is in background. In that
     * case a listener is registered that dismisses the request notification once the app
     * enters foreground.
     *
     * @param simpleNotification The simple notification
     * @return True if the notification should be displayed
     */
    @Override
    public boolean isValid(@Nullable SimpleNotification simpleNotification) {
        // Any non-null notification gives false, and then no listener is registered.
        boolean displayNotification = (simpleNotification == null &&
                ((AppStateManagerImpl) AppStateManager.getInstance()).mIsAppInBackground);

        if (displayNotification) {
            // Dismiss this notification when the app enters foreground
            ((AppStateManagerImpl) AppStateManager.getInstance()).appStateListeners.add(new AppStateListener() {
                @Override
                public void onBackgroundState() {
                    UiLog.debug("NotificationManager", "showBackgroundOnlyNotification.isValid.onBackgroundState", "App entered background, ignoring");
                }

                @Override
                public void onForegroundState() {
                    UiLog.debug("NotificationManager", "showBackgroundOnlyNotification.isValid.onForegroundState", "App entered foreground, dismissing request attention notification");
                    ((AppStateManagerImpl) AppStateManager.getInstance()).appStateListeners.remove(this);

                    // Dismisses by the request's type and ID, the same pair the notification was
                    // shown with.
                    NotificationHelper
                            .getController()
                            .dismissNotification(request.getType(), request.getId());
                }
            });
        }

        return displayNotification;
    }
}
