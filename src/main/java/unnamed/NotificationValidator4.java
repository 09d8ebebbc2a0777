package unnamed;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

public final class NotificationValidator4 implements IValidator {
   public final ChatbotSession conversation;

   /**
    * Matches only call notifications whose title2 equals the session's chat title; every other
    * notification is rejected. The chat title is the receiver of equals, so it must not be null.
    */
   @Override
   public final boolean isValid(SimpleNotification notification) {
      ChatbotSession session = this.conversation;
      boolean matches;
      if (notification instanceof CallNotification) {
         CallNotification callNotification = (CallNotification)notification;
         if (session.chatInfo.title.equals(callNotification.title2)) {
            matches = true;
            return matches;
         }
      }

      matches = false;
      return matches;
   }

   public NotificationValidator4(ChatbotSession conversation) {
      this.conversation = conversation;
   }
}
