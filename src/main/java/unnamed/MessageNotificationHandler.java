package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.INotificationsHandler;
import com.calmetra.libs.notifications.SimpleNotification;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;

/**
 * Builds the single message notifications that the other handlers do not claim: the app's own
 * messages (type 0: permissions, one-time passwords, standby and the like) and the notification
 * types 7 to 16, 23, 25, 26 and 28. Each one is shown on the channel it was created with.
 */
public class MessageNotificationHandler extends BaseNotificationHandler implements INotificationsHandler {

    @Override
    public boolean canHandle(SimpleNotification notification) {
        int type = notification.getType();
        return type == 0
                || (type >= 7 && type <= 16)
                || type == 23
                || type == 25
                || type == 26
                || type == 28;
    }

    @NonNull
    @Override
    public NotificationCompat.Builder getNotification(@NonNull SimpleNotification simpleNotification,
                                                      @Nullable SimpleNotification previousNotification) {
        // Every notification of these types is a ChatNotification; its channel id was given at
        // creation (text2).
        ChatNotification notification = (ChatNotification) simpleNotification;
        mergeNumber(simpleNotification, previousNotification);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(COMLibApp.getContext(), notification.text2)
            .setSmallIcon(notification.getSmallIconID())
            .setLargeIcon(notification.getBigIcon())
            .setContentTitle(notification.getTitle())
            .setContentText(notification.getText())
            .setOngoing(notification.isOngoing())
            .setAutoCancel(notification.isAutoCancel())
            .setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(2130970598)))
            .setNumber(notification.getNumber());

        // Several lines show as an inbox, otherwise the full text shows when expanded.
        if (notification.lines != null && !notification.lines.isEmpty()) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            for (String line : notification.lines) {
                style.addLine(line);
            }
            builder.setStyle(style);
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getText()));
        }

        applyContentIntent(notification.getType(), builder, notification.contentIntent);
        configureAlert(builder, notification, (ChatNotification) previousNotification, notification.getTicker());
        addActions(builder, notification);

        return builder;
    }

    @Override
    public NotificationCompat.Builder getClusteredNotification(List<SimpleNotification> notifications,
                                                               SimpleNotification latest, SimpleNotification oldNotification) {
        // Each message stands on its own: no clustered form.
        return null;
    }
}
