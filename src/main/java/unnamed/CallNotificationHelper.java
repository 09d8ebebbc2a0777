/*
 * Decides whether a call notification should be shown for a peer URI, and removes it again.
 * Removal uses kind 9 and the hash of the URI's toString(1) form as the notification id.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.PlatformService;

import sg.caltevia.tpg4gvoice.calls.ui.CallsActivity;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public abstract class CallNotificationHelper {
    public static boolean shouldShowCallNotification(URI uri) {
        if (!NotificationUtils.isNotificationsEnabled()) {
            return false;
        }
        // Applies only when notifications are enabled. It shows if the app is in the background,
        // the device is a tablet, CallsActivity is not current, or this peer's call is not the
        // current call. So only a non-tablet with this call open in the foreground suppresses it.
        return !PlatformService.getInstance().isAppForeground() || DeviceUtils.isTablet()
                || !AppUtils.isCurrentActivity(CallsActivity.class) || !CallUtils.isCurrentCall(CallUtils.findCallById(PeerUtils.fromUri(uri)));
    }

    public static void dismissCallNotification(URI uri) {
        // The id is the hash of uri.toString(1), so only a notification posted under the same URI
        // string hash is matched.
        NotificationHelper.getController().dismissNotification(9, uri.toString(1).hashCode());
    }
}
