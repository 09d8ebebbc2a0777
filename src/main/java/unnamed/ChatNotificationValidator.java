package unnamed;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

/** This class handles the validation of chat related notifications. */
public final class ChatNotificationValidator implements IValidator {

  public final CallData owner;

  public ChatNotificationValidator(CallData ownerParam) {
    this.owner = ownerParam;
  }

  @Override
  public final boolean isValid(SimpleNotification param) {
    CallData localThis = this.owner;
    // Only CallHistoryItem notifications whose title2 equals this call's id are valid; the call id
    // must be non-null.
    return param instanceof CallHistoryItem
        ? localThis.getCallId().equals(((CallHistoryItem) param).title2)
        : false;
  }
}
