/*
 * Binds a three-state, per-conversation setting for sending typing notifications to a settings
 * list item. bindView stores the chosen state as a per-peer override or clears it, then signals a
 * change. getItemValue and formatItem derive the shown state and label from that override together
 * with the global setting.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;

import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class TypingIndicatorSetting extends SectionListItem.ListItemBinder {
    public final ConversationId conversationId;

    public TypingIndicatorSetting(ConversationId conversationId){
        this.conversationId = conversationId;
    }

    @Override
    public CharSequence getSummary(@NonNull BaseSetting setting) {
        return formatItem(getItemValue());
    }

    @Override
    @NonNull
    public CharSequence formatItem(@NonNull Object value) {
        // Casts to Integer, so any other value type throws ClassCastException.
        return formatItem((Integer) value);
    }

    @Override
    public void bindView(final Fragment fragment, RecyclerView.Adapter adapter, Object object) {
        Integer state = (Integer) object;

        // State 1 stores true and state 2 stores false for this conversation, while state 0
        // removes the override. Any other value is logged, and the method returns before the
        // change notice.
        switch (state){
            case 1:
                ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putBoolean(conversationId, "is_typing_notifications_enabled", true);
                break;
            case 2:
                ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putBoolean(conversationId, "is_typing_notifications_enabled", false);
                break;
            case 0:
                ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).removeSettingsByUriAndKey(conversationId, "is_typing_notifications_enabled");
                break;
            default:
                UiLog.logAssertException(new IllegalStateException("State not found="+state));
                return;
        }

        // Reached only after a value is stored or cleared, telling the fragment that the
        // send_is_typing item changed.
        ChatDetailsSettingsBuilder.notifyChange(fragment, "send_is_typing");
    }

    @Override
    @NonNull
    public Integer getItemValue() {
        // The global value goes to getPeerSettingState together with the stored peer key.
        boolean isTypingEnableMaster = ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.SEND_TYPING_NOTIFICATION);

        return ChatUtils2.getPeerSettingState(conversationId, "is_typing_notifications_enabled", isTypingEnableMaster);
    }

    @NonNull
    public CharSequence formatItem(@NonNull Integer value) {
        final Context context = COMLibApp.getContext();

        boolean isTypingNotificationEnable = ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.SEND_TYPING_NOTIFICATION);
        // The global value's on/off label is handed to getStateLabel as the summary text for the
        // chosen state.
        String summary = ChatUtils2.getBooleanLabel(context, isTypingNotificationEnable);

        return ChatUtils2.getStateLabel(context, value, summary);
    }
}
