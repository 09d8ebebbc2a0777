package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

/**
 * The notification for a shared map or shared sketch that a peer offers during a call. There is
 * one per peer, keyed by the peer URI's hash, so a later offer replaces the earlier one and
 * dismissNotification removes either kind. Tapping it opens the call screen, where the offer is
 * accepted or rejected.
 */
public final class SharedSessionNotifier {

    /** Handled by GeneralNotificationHandler. */
    public static final int NOTIFICATION_TYPE = 20;

    private SharedSessionNotifier() {
    }

    public static void showSharedMapNotification(@NonNull URI peer) {
        show(peer, R.string.calls_share_map_incoming_title, R.string.calls_share_map_incoming_body);
    }

    public static void showSharedSketchNotification(@NonNull URI peer) {
        show(peer, R.string.calls_share_sketch_incoming_title, R.string.calls_share_sketch_incoming_body);
    }

    public static void dismissNotification(@NonNull URI peer) {
        NotificationHelper.getController().dismissNotification(NOTIFICATION_TYPE, NotificationUtils.getUriHash(peer));
    }

    private static void show(@NonNull URI peer, @StringRes int titleRes, @StringRes int bodyRes) {
        Context context = COMLibApp.getContext();
        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
        params.peer = peer;
        params.contact = ContactUtils.getContactByUri(peer);
        String displayName = ContactDisplayNameFormatter.formatDisplayName(params).toString();

        ChatNotification notification = new ChatNotification(NOTIFICATION_TYPE, NotificationUtils.getUriHash(peer),
                NotificationChannelUtils.getChannelIdForType(context, "GENERAL_NOTIFICATION_CHANNEL"));
        notification.setSmallIconID(AttributeManager.INSTANCE.getResourceId(2130968704));
        notification.setTicker(context.getString(titleRes));
        notification.setTitle(context.getString(titleRes));
        notification.setText(context.getString(bodyRes, displayName));
        notification.contentIntent = SharedHelperHolder.getHelper().createOngoingCallIntent();
        notification.soundMode = NotificationUtils.getSoundBehavior();
        notification.setAutoCancel(true);
        NotificationHelper.getController().createNotification(notification);
    }
}
