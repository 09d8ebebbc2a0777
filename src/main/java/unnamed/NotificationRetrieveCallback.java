package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

/**
 * Takes the notifications rebuilt while persisted notifications are restored, instead of showing
 * them (NotificationRestoreHandler.restoreCallback).
 */
public interface NotificationRetrieveCallback {

    /**
     * @return true when the notification was taken (it is not to be shown by the caller)
     */
    boolean onRetrieve(@NonNull SimpleNotification notification, @Nullable IValidator validator);
}
