/*
 * One class fills three callback roles. As a message-added listener it logs the message and passes
 * it to ChatManager.processChatMessage. As a dispatcher it replaces a user preference chosen by
 * kind. As a checkable action it reports availability from configuration and device state. Four
 * shared instances carry kinds 0 to 3.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.ConversationAPI;

import java.text.Collator;

import sg.caltevia.tpg4gvoice.chats.ChatManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public final class ChatSettingsHandler implements ConversationAPI.EventMessageAddedCallback, ActionDispatcher, CheckableAction {
    public static final ChatSettingsHandler CHATBOT_SETTING = new ChatSettingsHandler(0);
    public static final ChatSettingsHandler STICKER_SETTING = new ChatSettingsHandler(1);
    public static final ChatSettingsHandler SEARCH_SETTING = new ChatSettingsHandler(2); 
    public static final ChatSettingsHandler FEATURE_SETTING = new ChatSettingsHandler(3);
    public final int kind;


    public ChatSettingsHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onEventMessageAdded(ChatMessage message) {
        ChatManagerState chatManager = ChatManager.instance;
        UiLog.debug("ChatManager", "subscribeNotifications." +
                "subscribeEventMessageAdded", ToStringUtils.describeChatMessage(message));
        ChatManager.processChatMessage(message, null);
    }

    @Override
    public void dispatch() {
        // Only kind 1 targets stickers_search_languages; kinds 0, 2, 3 and any other value all
        // fall to the default and replace chatbots_use_msisdn_on_search with null.
        switch (this.kind) {
            case 1:
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
                        "stickers_search_languages", "stickers_search_languages", null);
                return;
            default:
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
                        "chatbots_use_msisdn_on_search", "chatbots_use_msisdn_on_search", null);
                return;
        }
    }

    @Override
    public boolean isAvailable() {
        boolean hasFullConfig = ConfigurationCache.INSTANCE.hasFullConfig;
        boolean available = true;
        if (hasFullConfig) {
            Collator collator = ContactUtils.collator;
            if (CallSettings.isVoiceCallAvailable() && DeviceUtils.isPrimaryDevice()) {
                return available;
            }
        }
        return false;
    }
}
