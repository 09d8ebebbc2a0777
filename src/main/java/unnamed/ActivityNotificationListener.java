/*
 * Shows each notification in a batch as an error dialog on the held activity. It then dismisses
 * that notification through the shared notification controller.
 */
package unnamed;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IGetTypeNotificationsCallback;

import java.util.List;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public final class ActivityNotificationListener implements IGetTypeNotificationsCallback {

        public final BaseActivity activity;

        public ActivityNotificationListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onNotifications(List notifications) {
            BaseActivity activity = this.activity;
            // A null list is ignored, so nothing is shown or dismissed.
            if (notifications != null) {
                for (SimpleNotification notification : (List<SimpleNotification>) notifications) {
                    ChatUtils.showErrorDialog(activity, notification.getId(), notification.getText());
                    // Each dismissal follows its own dialog and uses the same notification id that
                    // the dialog received.
                    NotificationHelper.getController().dismissNotification(6, notification.getId());
                }
            }
        }
    }
