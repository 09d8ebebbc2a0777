/*
 * Decides whether a notification may be shown, in one of two modes chosen by the type given at
 * construction.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;

public final class NotificationValidator implements IValidator {
    public final int type;
    public final ChatNotification reference;
    public final URI uri;

    public NotificationValidator(ChatNotification chatNotification, URI uri, int i) {
        this.type = i;
        this.reference = chatNotification;
        this.uri = uri;
    }

    @Override
    public final boolean isValid(SimpleNotification simpleNotification) {
        // Type 0 passes when there is no notification or its timestamp is not later than
        // reference's. For example, 100 against a reference of 120 passes and 130 fails. A pass
        // also marks everything for uri as displayed. Any other type defers to
        // NotificationHelper.shouldCreate.
        switch (this.type) {
            case 0:
                SimpleNotification simpleNotification2 = this.reference;
                URI uri = this.uri;
                boolean z = simpleNotification == null || simpleNotification.getTimeStamp() <= simpleNotification2.getTimeStamp();
                if (z) {
                    ChatNotificationUtils.markAllDisplayed(uri, null);
                }
                return z;
            default:
                return NotificationHelper.shouldCreate(this.reference, simpleNotification);
        }
    }
}
