package unnamed;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

public final class NotificationValidator4 implements IValidator {
   public final WmcNativeConferenceCall conversation;

   /**
    * Matches only call notifications whose title2 equals the conference's id; every other
    * notification is rejected. The id is the receiver of equals, so it must not be null.
    */
   @Override
   public final boolean isValid(SimpleNotification notification) {
      WmcNativeConferenceCall session = this.conversation;
      boolean matches;
      if (notification instanceof CallNotification) {
         CallNotification callNotification = (CallNotification)notification;
         if (session.conference.getId().equals(callNotification.title2)) {
            matches = true;
            return matches;
         }
      }

      matches = false;
      return matches;
   }

   public NotificationValidator4(WmcNativeConferenceCall conversation) {
      this.conversation = conversation;
   }
}
