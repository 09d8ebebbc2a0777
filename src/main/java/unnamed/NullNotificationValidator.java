/*
 * A shared validator whose isValid returns true only for a null notification and false for every
 * real notification.
 */
package unnamed;

import com.calmetra.libs.notifications.SimpleNotification;
import com.calmetra.libs.notifications.callbacks.IValidator;

import sg.caltevia.tpg4gvoice.chats.XmsReceiver;

public final class NullNotificationValidator implements IValidator {

    public static final NullNotificationValidator INSTANCE = new NullNotificationValidator();

    @Override
    public final boolean isValid(SimpleNotification simpleNotification) {
        int receiverFlag = XmsReceiver.flag;
        return simpleNotification == null;
    }
}
