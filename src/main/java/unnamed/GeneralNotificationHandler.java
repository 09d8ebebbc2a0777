/*
 * Builds Android notifications for notifications of type 20 and treats each one as a
 * ChatNotification. getNotification merges the count with the previous notification, fills a
 * NotificationCompat builder on the general channel at maximum priority, adds the alert and
 * actions, then sets the tap intent and auto-cancel. No clustered form is built, because that
 * method returns null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.libs.notifications.INotificationsHandler;
import com.calmetra.libs.notifications.SimpleNotification;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;

/**
 * Notification handler for general application notifications.
 */
public class GeneralNotificationHandler extends BaseNotificationHandler implements INotificationsHandler {

    @Override
    public boolean canHandle(SimpleNotification notification) {
        return notification.getType() == 20;
    }

    @NonNull
    @Override
    public NotificationCompat.Builder getNotification(@NonNull SimpleNotification simpleNotification,
                                                      @Nullable SimpleNotification previousNotification) {
        // A notification of another class throws ClassCastException here. A null
        // previousNotification passes the later cast to ChatNotification unchanged, since casting
        // null never throws.
        ChatNotification notification = (ChatNotification) simpleNotification;
        mergeNumber(simpleNotification, previousNotification);

        boolean debugMode = WmcApplication.debugMode;

        Context context = COMLibApp.getContext();
        // The channel id is looked up from the GENERAL_NOTIFICATION_CHANNEL key, using the same
        // application context as the builder.
        String channelId = NotificationChannelUtils.getChannelIdForType(COMLibApp.getContext(), "GENERAL_NOTIFICATION_CHANNEL");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
            .setOngoing(false)
            .setLargeIcon(notification.getBigIcon())
            .setSmallIcon(notification.getSmallIconID())
            .setContentTitle(notification.getTitle())
            .setContentText(notification.getText())
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(2130970598)))
            .setNumber(notification.getNumber());

        // Apply the alert made to notification.
        configureAlert(builder, notification, (ChatNotification) previousNotification, notification.getTicker());
        addActions(builder, notification);

        Intent intent = notification.contentIntent;
        // With a content intent the notification always cancels itself when tapped. Without one,
        // the notification's own isAutoCancel flag decides.
        if (intent != null) {
            applyContentIntent(notification.getType(), builder, intent);
            builder.setAutoCancel(true);
        } else {
            builder.setAutoCancel(notification.isAutoCancel());
        }

        return builder;
    }

    @Override
    public NotificationCompat.Builder getClusteredNotification(List<SimpleNotification> simpleNotifications, SimpleNotification simpleNotification,
                                                               SimpleNotification simpleNotification2) {
        // Returns null rather than a builder, whatever list of notifications is passed.
        return null;
    }
}
