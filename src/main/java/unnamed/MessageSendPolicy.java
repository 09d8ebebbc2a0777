/*
 * Five shared policies, each a type code, that answer isAvailable differently and all schedule the
 * same group-chat reply notification when a message is sent. Code 2 is never available, code 1
 * depends on the contacts data source and device role, and every other code asks CallSettings
 * whether sending is allowed.
 */
package unnamed;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.api.GroupChatAPI;

import kotlin.NoWhenBranchMatchedException;

import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class MessageSendPolicy implements GroupChatAPI.SendMessageCallback, CheckableAction {
    public static final MessageSendPolicy CONDITIONAL = new MessageSendPolicy(1);
    public static final MessageSendPolicy DEFAULT = new MessageSendPolicy(0);
    public static final MessageSendPolicy DISABLED = new MessageSendPolicy(2);
    public static final MessageSendPolicy ENABLED = new MessageSendPolicy(3);
    public static final MessageSendPolicy FALLBACK = new MessageSendPolicy(4);
    /**
     * Fixed per instance; the shared constants use codes 0 to 4.
     */
    public final int typeCode;

    @Override
    public final boolean isAvailable() {
        int typeCode = this.typeCode;
        switch (typeCode) {
            case 1:
                // The ordinal of the current data source selects the branch; only ordinals 0, 1
                // and 2 are handled.
                int dataSource = ContactUtils.getCurrentDataSource().ordinal();
                switch (dataSource) {
                    case 0:
                        // Ordinal 0 is unavailable when messaging is off, or when contacts come
                        // from NAB_MODE_1 on a primary device.
                        if (!CallSettings.isMessagingEnabled() || (ContactUtils.getContactsDataSource() == PlatformMode.NAB_MODE_1 && DeviceUtils.isPrimaryDevice())) {
                            return false;
                        }
                        return true;
                    case 1:
                        return true;
                    case 2:
                        // Ordinal 2 is available only on a non-primary device.
                        return !DeviceUtils.isPrimaryDevice();
                    default:
                        // Any ordinal above 2 throws instead of returning.
                        throw new NoWhenBranchMatchedException();
                }
            case 2:
                return false;
            case 3:
                return CallSettings.isSendAllowed();
            // Codes 0 and 4 fall through here and behave like code 3.
            default:
                return CallSettings.isSendAllowed();
        }
    }

    @Override
    public final void onMessageSent(GroupChatMessage message) {
        // The same description and scheduling run for every policy, whatever its type code.
        String description = HistoryEntryUtils.getMessageDescription(message);
        ChatNotificationUtils.scheduleGroupChatReply(message, description);
    }

    public MessageSendPolicy(int typeCode) {
        this.typeCode = typeCode;
    }
}
