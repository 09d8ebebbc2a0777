/*
 * Notification validator whose rule depends on which constructor built it. For a conference call
 * it accepts only a CallNotification whose title2 equals the call id. For a chat history item or a
 * chat notification it accepts null or any notification whose timestamp is not later than the
 * target's.
 */
package unnamed;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import sg.caltevia.tpg4gvoice.chats.ChatManager;

public final class NotificationFilter2 implements IValidator {

    public final Object target;

    /**
     * Fixed by the constructor (0 call, 1 history item, 2 chat notification) and selects the
     * branch in isValid.
     */
    public final int kind;

    public NotificationFilter2(ConferenceCall target) {
        this.kind = 0;
        this.target = target;
    }

    public NotificationFilter2(ChatMessageHistoryItem target) {
        this.kind = 1;
        this.target = target;
    }

    public NotificationFilter2(ChatNotification target) {
        this.kind = 2;
        this.target = target;
    }

    @Override
    public final boolean isValid(SimpleNotification notification) {
        switch (kind) {
            case 0: {
                ConferenceCall target = (ConferenceCall) this.target;
                if (notification instanceof CallNotification) {
                    CallNotification2 m = (CallNotification) notification;
                    return target.getCallId().equals(m.title2);
                } else {
                    return false;
                }
            }
            case 1: {
                ChatMessageHistoryItem target = (ChatMessageHistoryItem) this.target;
                ChatManagerState instance1 = ChatManager.instance;
                // Equal timestamps pass: with a target at 1000, a notification at 1000 is valid
                // and one at 1001 is not.
                return notification == null || ((notification.getTimeStamp() <= target.getTimeStamp()));
            }
            // Covers kind 2, the only value the constructors set besides 0 and 1.
            default: {
                ChatNotification target = (ChatNotification) this.target;
                return notification == null || ((notification.getTimeStamp() <= target.getTimeStamp()));
            }
        }
    }
}
