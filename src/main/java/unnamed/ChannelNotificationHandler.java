/*
 * Builds Android notifications for one notification type, treating each one as a ChatNotification.
 * canHandle accepts only type value 24. getNotification merges the count with any previous
 * notification and fills a NotificationCompat builder whose channel id is the notification's
 * text2. It then lets configureAlert and addActions finish the builder before returning it.
 */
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
 * This class is responsible for building the channel notifications.
 */
public class ChannelNotificationHandler extends BaseNotificationHandler implements INotificationsHandler {

  @Override
  public boolean canHandle(@NonNull SimpleNotification notification) {
    return notification.getType() == 24;
  }

  @NonNull
  @Override
  public NotificationCompat.Builder getNotification(@NonNull SimpleNotification notification,
      @Nullable SimpleNotification previousNotification) {

    // The cast throws ClassCastException if a notification of this type is not a ChatNotification.
    ChatNotification chatNotification = (ChatNotification) notification;

    // Runs before the builder reads getNumber, so whatever count mergeNumber leaves is the number
    // shown.
    mergeNumber(notification, previousNotification);
    // Select full size notification icon
    // Configure notification to display a BigStyle notification
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(COMLibApp.getContext(), chatNotification.text2);
    // BigTextStyle shows the full text when the notification is expanded, while the content text
    // is what the collapsed view shows.
    notificationBuilder
        .setSmallIcon(chatNotification.getSmallIconID())
        .setLargeIcon(chatNotification.getBigIcon())
        .setStyle(new NotificationCompat.BigTextStyle().bigText(chatNotification.getText()))
        .setContentTitle(chatNotification.getTitle())
        .setContentText(chatNotification.getText())
        .setColor(ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(2130970597)))
        .setNumber(chatNotification.getNumber());

    // A null previous notification stays null through the cast; any other type that is not a
    // ChatNotification would throw here.
    configureAlert(notificationBuilder, chatNotification, (ChatNotification) previousNotification, chatNotification.getTicker());
    addActions(notificationBuilder, chatNotification);

    return notificationBuilder;
  }

  @Override
  public NotificationCompat.Builder getClusteredNotification(@NonNull List<SimpleNotification> notifications,
      @NonNull SimpleNotification newNotification, @NonNull SimpleNotification groupNotification) {
    // Function not implemented.
    return null;
  }
}
