/*
 * Handles notifications of type 21 by turning them into NotificationCompat builders.
 * getNotification treats the notification and any clustered data as ChatNotification, merges the
 * count, fills title, text, icons, colour, priority and number, then lets the base class set
 * alerts, actions and the content intent. getClusteredNotification builds nothing and returns
 * null.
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
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;

public class SimpleNotificationHandler extends BaseNotificationHandler implements INotificationsHandler {

  @Override
  public boolean canHandle(SimpleNotification notification) {
    return notification.getType() == 21;
  }

  @Override
  public NotificationCompat.Builder getClusteredNotification(List<SimpleNotification> mPreviousNotifications, SimpleNotification nextNotification, SimpleNotification notification) {
    return null;
  }

  @NonNull
  @Override
  public NotificationCompat.Builder getNotification(@NonNull SimpleNotification notification, @Nullable SimpleNotification clusteredData) {
    // Precondition: the notification, and clusteredData when it is not null, must be
    // ChatNotification instances, or the casts throw ClassCastException.
    ChatNotification chatMsg = (ChatNotification)notification;

    mergeNumber(notification, clusteredData);

    boolean debug = WmcApplication.debugMode;

    // The builder uses the COMLibApp context and takes chatMsg.text2 as its channel id; its colour
    // is resolved from the theme attribute through AttributeManager.
    Context context = COMLibApp.getContext();

    // Build basic notification
    NotificationCompat.Builder builder = new NotificationCompat.Builder(
        context,
        chatMsg.text2
    )
        .setOngoing(false)
        .setLargeIcon(chatMsg.getBigIcon())
        .setSmallIcon(chatMsg.getSmallIconID())
        .setContentTitle(chatMsg.getTitle())
        .setContentText(chatMsg.getText())
        .setPriority(NotificationCompat.PRIORITY_MAX)
        .setColor(ContextCompat.getColor(
            COMLibApp.getContext(),
            AttributeManager.INSTANCE.getData(R.attr.notification_color)
        ))
        .setNumber(chatMsg.getNumber());

    // Configure alert
    configureAlert(builder, chatMsg, (ChatNotification) clusteredData, chatMsg.getTicker());

    // Add notification default actions
    addActions(builder, chatMsg);

    // Set notification intent
    Intent intent = chatMsg.contentIntent;
    // The content intent and auto-cancel are set only when an intent exists, so only then does a
    // tap both open it and dismiss the notification.
    if (intent != null) {
      applyContentIntent(chatMsg.getType(), builder, intent);
      builder.setAutoCancel(true);
    }

    return builder;
  }
}
