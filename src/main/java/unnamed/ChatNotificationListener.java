/*
 * Shared listener for chat events that also acts as a checkable action. Incoming messages are
 * queued as UI tasks, file callbacks show an error notification, and dispatch clears the stored
 * send-display-notification setting. The six fixed instances differ only in mode, and isAvailable
 * is the only method that reads it.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.settings.Settings;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;

public final class ChatNotificationListener implements ConversationAPI.FileCallback, ConversationAPI.MessageCallback, CheckableAction, ActionDispatcher {
    /**
     * Modes run from 0 to 5. Modes 2 and 3 make the action unavailable, and the others defer to
     * the messaging setting.
     */
    public static final ChatNotificationListener MODE_DEFAULT = new ChatNotificationListener(0);
    public static final ChatNotificationListener MODE_ALTERNATE = new ChatNotificationListener(1);
    public static final ChatNotificationListener MODE_RESTRICTED = new ChatNotificationListener(2);
    public static final ChatNotificationListener MODE_BLOCKED = new ChatNotificationListener(3);
    public static final ChatNotificationListener MODE_PENDING = new ChatNotificationListener(4);
    public static final ChatNotificationListener MODE_FALLBACK = new ChatNotificationListener(5);
    public final int mode;

    /**
     * Removes the peer-level entry for the key first. It then calls updateSetting on the user
     * preferences with a null value and notifies that the matching app setting is invalidated.
     */
    @Override
    public void dispatch() {
        ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).removeSettingsByKey("im_send_display_notification");
        int[] iArr = ChatUtils2.cachedIntArray;
        AppSettingsHelper.updateSetting(PreferencesManager.getUserInstance(false), "im_send_display_notification", "im_send_display_notification", null).notifySettingInvalidated(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
    }

    @Override
    public boolean isAvailable() {
        int i = this.mode;
        // Modes 2 and 3 return false without consulting CallSettings.
        return (i == 2 || i == 3) ? false : CallSettings.isMessagingEnabled();
    }

    @Override
    public void onFile(FileTransferInfo fileTransferInfo) {
        FileTransferManager.showErrorNotification(fileTransferInfo);
    }

    @Override
    public void onMessage(ChatMessage chatMessage) {
        // The message is not handled on the calling thread; it is wrapped in a task with priority
        // 10 and handed to ThreadManager.
        WmcTask.Builder taskBuilder = new WmcTask.Builder("ChatNotificationUtils" + ".onMessage");
        taskBuilder.priority = 10;
        taskBuilder.setRunnable(new UiTaskRunnable2(chatMessage));
        ThreadManager.execute2(taskBuilder.build());
    }

    public ChatNotificationListener(int i) {
        this.mode = i;
    }
}
