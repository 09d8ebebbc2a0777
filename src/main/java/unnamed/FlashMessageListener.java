/*
 * Listener for added flash messages that also acts as a CheckableAction whose availability depends
 * on its type. Four shared instances carry types 0 to 3. When a message arrives and the app is in
 * the foreground with a current activity, it is handed to that activity's UI thread; when the app
 * is in the background, a flash notification is shown instead.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.chats.ChatManager;

/**
 * Used to monitor for new incoming flash messages. The type value selects the availability check of the instance.
 */
public final class FlashMessageListener implements ConversationAPI.EventFlashMessageAddedCallback, CheckableAction {

    public static final FlashMessageListener CHAT_NOTIFICATION = new FlashMessageListener(0);
    public static final FlashMessageListener CALL_NOTIFICATION = new FlashMessageListener(1);
    public static final FlashMessageListener GROUP_NOTIFICATION = new FlashMessageListener(2);
    public static final FlashMessageListener SYSTEM_NOTIFICATION = new FlashMessageListener(3);
    public final int type;

    @Override
    public boolean isAvailable() {
        // Type 1 is never available, and type 2 follows CallSettings.isSupported(). Types 0 and 3
        // call QuickShareUtils.isQuickShareActionAvailable(3) but always return false.
        switch (this.type) {
            case 1:
                return false;
            case 2:
                return CallSettings.isSupported();
            default: {
                QuickShareUtils.isQuickShareActionAvailable(3);
                return false;
            }
        }
    }

    @Override
    public void onEventFlashMessageAdded(ChatMessage chatMessage) {
        ChatManagerState chatManagerState = ChatManager.instance;
        UiLog.debug("ChatManager", "subscribeNotifications.subscribeEventFlashMessageAdded", ToStringUtils.describeChatMessage(chatMessage));
        if (PlatformService.getInstance().isAppForeground()) {
            BaseActivity a = BaseActivity.currentActivity;
            // In the foreground with no current activity, nothing is dispatched and no
            // notification is shown.
            if (a != null) {
                a.runOnUiThread(new DispatchRunnable8(a, chatMessage));
            }
        } else {
            // Background path; null is passed as the second argument.
            ChatManager.showFlashNotification(chatMessage, null);
        }
    }

    public FlashMessageListener(int type) {
        this.type = type;
    }

}
