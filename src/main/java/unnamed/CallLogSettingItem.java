/*
 * Stores the user's choice of whether call-log entries appear among messages and rebuilds the main
 * chat list when it changes. A change records an analytics event, writes the preference, clears
 * the history-flag cache, swaps in a freshly built query for the main chat list, and then calls
 * its handler's onSessionEnded.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class CallLogSettingItem extends ForwardingToggleSetting.ToggleActionBase {
    public CallLogSettingItem(SettingsInitializer settingsInitializer) {
    }

    @Override
    @NonNull
    public Boolean getValue() {
        // The settings value is only a fallback; it applies when the user preferences hold no
        // "call_log_messages" entry yet.
        boolean defaultValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getSettingValue(SettingKey.CALL_LOG_MESSAGES_VALUE);
        return PreferencesManager.getUserInstance(false).getPreferences().getBoolean("call_log_messages", defaultValue);
    }

    @Override
    public void updateState(BaseFragment baseFragment, RecyclerView.Adapter adapter, boolean isChecked) {
        AnalyticsEvents.createEvent("ux-setting-include-call-log-in-messages").addPayload("state", isChecked ? "yes" : "no");

        AnalyticsManager.getInstance().getClass();

        // The preference is written before the cache reset and the list rebuild, so both see the
        // new value.
        PreferencesManager.getUserInstance(false).putBoolean("call_log_messages", isChecked);
        HistoryEntryFlags.resetCache();

        ConversationHistoryManager mainChatList = ChatListManager.getMainChatList();
        HistoryQuery mainChatConfiguration = ChatListManager.buildMainChatConfiguration();
        ConversationHistoryManager conversationHistoryManager = (ConversationHistoryManager) mainChatList;
        // The data source is replaced before the handler is notified, so the handler works with
        // the new query rather than the old one.
        conversationHistoryManager.dataSource = mainChatConfiguration;
        conversationHistoryManager.handler.onSessionEnded(conversationHistoryManager);
    }
}
