package unnamed;

public final class NotificationHelper {

  /**
   * Three notification objects are involved: the icon goes on notification, the call action on
   * oldNotification, and newNotification is posted.
   */
  public static void configureNotification(ChatNotification notification,
                                           int smallIconId,
                                           int startCallIcon,
                                           StartCallParams params,
                                           ChatNotification oldNotification,
                                           ChatNotification newNotification) {
    notification.setSmallIconID(smallIconId);
    UiHelper.addAction(startCallIcon, params, oldNotification);
    sg.caltevia.tpg4gvoice.notifications.NotificationHelper.getController().createNotification(newNotification);
  }
}
