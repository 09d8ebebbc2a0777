/*
 * Per-conversation row that controls whether display notifications are sent. The stored value has
 * three states: 0 removes the per-conversation override so the default applies, 1 stores true and
 * 2 stores false. Choosing a state writes it to the peer settings and then tells the messaging
 * library and the settings screen. Labels combine the state with the label of the current default.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.Settings;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class SendDisplayNotificationItem extends SectionListItem.ListItemBinder {

    public final ConversationId conversationId;
    public final URI uri;

    public SendDisplayNotificationItem(ConversationId conversationId, URI uri) {
        this.conversationId = conversationId;
        this.uri = uri;
    }

    @Override
    public CharSequence getSummary(@NonNull BaseSetting item) {
        boolean enabled = ChatUtils2.isDefaultNotificationEnabled();
        // The state is read under the "im_send_display_notification" key of this conversation,
        // with the default-enabled flag passed in.
        int peerNotification = ChatUtils2.getPeerSettingState(conversationId, "im_send_display_notification", enabled);
        return formatState(peerNotification);
    }

    @NonNull
    @Override
    public Object getItemValue() {
        boolean enabled = ChatUtils2.isDefaultNotificationEnabled();
        return ChatUtils2.getPeerSettingState(conversationId, "im_send_display_notification", enabled);
    }

    @NonNull
    @Override
    public CharSequence formatItem(@NonNull Object itemValue) {
        // itemValue must be an Integer state, as returned by getItemValue; anything else fails the
        // cast.
        return formatState((Integer) itemValue);
    }

    @Override
    public void bindView(Fragment parent, RecyclerView.Adapter adapter, Object itemValue) {
        // Holds the effective value announced below: the default for state 0, true for state 1 and
        // false for state 2.
        boolean chatNotification = true;
        switch ((Integer) itemValue) {
            case 0:
                // Removing the override makes the conversation follow the default again, so the
                // announced value is the default.
                chatNotification = ChatUtils2.isDefaultNotificationEnabled();
                ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).removeSettingsByUriAndKey(conversationId,
                        "im_send_display_notification");
                break;
            case 1:
                ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putBoolean(conversationId,
                        "im_send_display_notification", Boolean.TRUE);
                break;
            case 2:
                chatNotification = false;
                ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putBoolean(conversationId,
                        "im_send_display_notification", Boolean.FALSE);
                break;
            default:
                // An unknown state is logged and nothing is stored or notified.
                UiLog.logAssertException(new IllegalStateException("State not found=" + itemValue));
                return;
        }

        // The change is announced only after peer settings have been updated, with the effective
        // value for this conversation's URI.
        COMLibApp.getAppSettings().notifySettingChanged(
                Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED, uri, chatNotification);

        // Refreshes the fragment's "send_read_notification" entry so its summary shows the new
        // state.
        ChatDetailsSettingsBuilder.notifyChange(parent, "send_read_notification");
    }

    @NonNull
    public CharSequence formatState(@NonNull Integer state) {
        boolean debugMode = WmcApplication.debugMode;
        Context context = COMLibApp.getContext();
        // The label for the default comes from the current NOTIFICATION_DISPLAYED_CHAT setting. It
        // is then merged with the given state into the row's text.
        boolean defaultEnabled = ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.NOTIFICATION_DISPLAYED_CHAT);
        String defaultLabel = ChatUtils2.getBooleanLabel(context, defaultEnabled);
        return ChatUtils2.getStateLabel(context, state, defaultLabel);
    }

}
