/*
 * Notification validator whose check depends on which constructor built it: each constructor fixes
 * the type code and stores its argument as the filter. isValid casts the filter back to that type
 * and applies the matching test. Call data matches call history items by call id. Locations match
 * by history or location id. Base notifications compare timestamps, and chat notifications defer
 * to NotificationHelper.shouldCreate.
 */
package unnamed;

import com.dortatra.wcl.Location;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public final class NotificationValidator3 implements IValidator {public final Object filter; public final int type;
  public NotificationValidator3(BaseNotification filter) {
    this.type = 1;
    this.filter = filter;
  }

  public NotificationValidator3(ChatNotification filter) {
    this.type = 3;
    this.filter = filter;
  }

  public NotificationValidator3(CallData filter) {
    this.type = 0;
    this.filter = filter;
  }

  public NotificationValidator3(Location filter) {
    this.type = 2;
    this.filter = filter;
  }

  @Override public final boolean isValid(SimpleNotification n) {
    switch (type) {
      // Valid when there is no notification, or when it is not newer than the filter; with a
      // filter timestamp of 1000, a notification at 1000 passes and one at 1001 fails.
      case 1: {
        BaseNotification f = (BaseNotification) this.filter;
        ChatManagerState chatState = ChatManager.instance;
        return n == null || n.getTimeStamp() <= f.getTimeStamp();
      }
      // Matches location notifications by historyId and history items by locationId, both against
      // the filter's id; any other notification is invalid.
      case 2: {
        Location location = (Location) filter;
        AddressProvider locationState = LocationManager.instance;
        return n instanceof LocationNotification
            ? ((LocationNotification) n).historyId == location.getId()
            : (n instanceof LocationHistoryItem
                && ((LocationHistoryItem) n).getLocationId() == location.getId());
      }
      // Reached only for type 3, set by the ChatNotification constructor.
      default: {
        ChatNotification f = (ChatNotification) this.filter;
        return NotificationHelper.shouldCreate(f, n);
      }
      case 0: {
        CallData f = (CallData) this.filter;{
          // Only call history items can match; the call id they were created with is compared
          // with the filter's call id.
          if (n instanceof CallHistoryItem) {
            CallHistoryItem item = (CallHistoryItem) n;
            return item.title2.equals(f.getCallId());
          }
          return false;
        }

      }

    }
  }
}
