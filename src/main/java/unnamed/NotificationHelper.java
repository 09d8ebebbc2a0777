package unnamed;

import sg.caltevia.tpg4gvoice.AttributeManager;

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

	/**
	 * Sets the small icon, ticker and title of a notification.
	 *
	 * @param attr attribute manager
	 * @param id   id resolved to the small icon resource
	 * @param info notification
	 * @param op   ticker text
	 * @param name title
	 */
	public static void applyNotification(AttributeManager attr, int id, ChatNotification info, String op, String name) {
		// Only the id resolved through attr is stored. The raw id is not kept on info, and no
		// argument is null-checked.
		info.setSmallIconID(attr.getResourceId(id));
		info.setTicker(op);
		info.setTitle(name);
	}
}
