/*
 * Builds the rows of a chat details settings screen and pushes refreshes back to the fragment that
 * hosts them. Each create method returns a row whose anonymous behavior captures values computed
 * once at build time: the URI, its conversation id, the group-chat flag, and the enabled or
 * availability flags. Availability and checkability return those captured values and are not
 * recomputed. The mute row subscribes to mute state changes while bound and calls notifyChange to
 * redraw itself. notifyChange and notifyListChange post work to the UI thread only for fragments
 * that are both BaseFragment and SettingsListHost.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public final class ChatDetailsSettingsBuilder {

    public static void notifyChange(Fragment fragment, String settingId) {
        // Only fragments that are both BaseFragment and SettingsListHost are refreshed, on the UI
        // thread. Any other fragment is only logged.
        if (fragment instanceof BaseFragment && fragment instanceof SettingsListHost) {
            ((BaseFragment) fragment).runOnUiThread(new FragmentActionTask(fragment, settingId, 1));
        } else {
            UiLog.warn("ChatDetailsSettingsBuilder", "notifyChange", "Invalid fragment!");
        }
    }

    /**
     * Uses the same fragment check as notifyChange, but posts a SwitchRunnable that covers the
     * whole list instead of a single setting id. The warning text still names notifyChange.
     */
    public static void notifyListChange(Fragment fragment) {
        if (fragment instanceof BaseFragment && fragment instanceof SettingsListHost) {
            ((BaseFragment) fragment).runOnUiThread(new SwitchRunnable((BaseFragment) fragment));
        } else {
            UiLog.warn("ChatDetailsSettingsBuilder", "notifyListChange", "notifyChange: Invalid fragment!");
        }
    }

    /**
     * The row only calls the picker when tapped. No enabled flag, network id or availability
     * override is set here, unlike the other rows.
     */
    public static BaseSetting createBackgroundItem(BackgroundPicker picker) {
        BaseSetting item = new ActionHost("change_background");
        item.behavior = new ActionHost.ActionBase() {
            @Override
            public void performAction(BaseFragment fragment, ActionHost setting) {
                picker.pick();
            }
        };
        item.titleRes = R.string.chat_details_options_wallpapers;

        return item;
    }

    /**
     * The group-chat flag and conversation id are computed once here and captured by the behavior
     * below, so they reflect the URI as it was at build time. enabled drives availability and
     * checkability and is also applied through setEnabled.
     */
    public static BaseSetting createMuteItem(@NonNull URI uri, boolean enabled) {
        boolean isGroupChat = GroupChatUtils.isGroupChatURI(uri);
        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        ActionHost item = new ActionHost("mute_notification");
        item.visible2 = true;
        item.behavior = new ActionHost.ActionBase() {
            // Holds the current subscription. onBind subscribes at most once, and onPause
            // unsubscribes and clears it so a later bind can subscribe again.
            public PeerCallback peerCallback;

            @Override
            public CharSequence getSummary(@NonNull BaseSetting setting) {
                MuteValue muteValue = ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).getChatMute(uri);
                return ChatMuteUtils.getMuteDescription(muteValue,
                        ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).getChatMuteFinishTimestamp(uri));
            }

            @Override
            public boolean isAvailable() {
                return enabled;
            }

            @Override
            public boolean isCheckable() {
                return enabled;
            }

            @Override
            public void onPause() {
                if (peerCallback == null) {
                    return;
                }

                ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).unsubscribeChatMuteStateChanged(peerCallback);
                peerCallback = null;
            }

            @Override
            public void onBind(BaseFragment fragment, RecyclerView.Adapter adapter) {

                if (this.peerCallback != null) {
                    return;
                }

                this.peerCallback = new PeerCallback() {
                    @Override
                    public void onPeerStateChanged(URI changedUri, boolean subscribed) {
                        // Only changes for this row's conversation trigger a refresh. Updates for
                        // other conversations are ignored.
                        if (!UriConversationUtils.idMatchesUri(conversationId, changedUri)) {
                            return;
                        }

                        notifyChange(fragment, "mute_notification");
                    }

                    @Override
                    public void onDisconnected() {
                        // A disconnect refreshes the row only for group chats; one-to-one rows are
                        // left as they are.
                        if (!isGroupChat) {
                            return;
                        }

                        notifyChange(fragment, "mute_notification");
                    }
                };

                ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).subscribeChatMuteStateChanged(this.peerCallback);
            }

            @Override
            public void performAction(BaseFragment fragment, ActionHost setting) {
                // In a group chat that already has a group mute, the tap offers unmuting.
                // Otherwise, including every non-group chat, it opens the mute dialog tagged with
                // the conversation-details source.
                if (isGroupChat && ((ChatMuteManagerImpl) ChatMuteManager.getInstance()).hasGroupChatMute()) {
                    ChatMuteUtils.showUnmuteDialog(fragment, uri);
                    return;
                }
                ChatMuteUtils.showMuteDialog(fragment, uri, "conversation-details");
            }
        };
        item.titleRes = 2131886687;
        item.setEnabled(enabled);
        item.setNetworkId("settingMute");
        return item;
    }

    @NonNull
    public static BaseSetting createMentionsItem(@NonNull URI uri, boolean mentionsEnabled) {
        ConversationId conversationId = UriConversationUtils.toConversationId(uri);
        ForwardingToggleSetting item = new ForwardingToggleSetting("notify_if_mentioned");
        item.visible2 = true;
        item.behavior = new ForwardingToggleSetting.ToggleActionBase() {
            @Override
            @NonNull
            public Boolean getValue() {
                boolean isNotifyIfMentioned = ((SettingsManagerImpl) SettingsManager.getInstance()).
                        getCurrentValue(SettingKey.NOTIFY_IF_MENTIONED).booleanValue();

                // The toggle reads on if either the global notify-if-mentioned setting or this
                // conversation's own preference is true, and the conversation preference defaults
                // to false when unset. Example: global false with the conversation unset gives
                // false; global false with the conversation true gives true.
                if (!isNotifyIfMentioned && !((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).
                        getBoolean(conversationId, "PREFERENCE_NOTIFY_IF_MENTIONED", Boolean.FALSE)) {
                    return false;
                }

                return true;
            }

            @Override
            public void updateState(
                    BaseFragment fragment, RecyclerView.Adapter adapter,
                    boolean allowMentions) {

                // Turning the toggle off also writes false to the general mention preference in
                // the user preferences. Turning it on leaves that preference as it was.
                if (!allowMentions) {
                    PreferencesManager.getUserInstance(false).putBoolean(
                            "PREFERENCE_NOTIFY_IF_MENTIONED_GENERAL", false);
                }

                ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance()).putBoolean(conversationId,
                        "PREFERENCE_NOTIFY_IF_MENTIONED", allowMentions);

                // After the per-conversation value is stored, only the settingMuteAllowMentions
                // setting for this URI is synced. This matches the network id set on the row
                // below.
                NetworkSettingId[] settingIds = {new NetworkSettingId("settingMuteAllowMentions", uri)};
                ((SettingsManagerImpl) SettingsManager.getInstance()).syncSettings(settingIds);
            }

            @Override
            public boolean isAvailable() {
                return mentionsEnabled;
            }

            @Override
            public boolean isCheckable() {
                return mentionsEnabled;
            }
        };
        item.titleRes = 2131887420;
        item.summaryRes = 2131887419;
        item.setEnabled(mentionsEnabled);
        item.setNetworkId("settingMuteAllowMentions");
        return item;
    }

    public static BaseSetting createNotificationsItem(URI uri) {
        boolean isGroupChatUri = GroupChatUtils.isGroupChatURI(uri);

        // Custom settings are counted only for group chats or URIs that pass the capability check.
        // Argument 0 is passed here and to the intent below, while the tones row passes 1 to both.
        // A count of 0 leaves the row disabled and unavailable.
        boolean hasCustomSettings = (isGroupChatUri || ContactUtils.hasUriCapability(uri))
                && CustomNotificationUtils.countCustomSettings(0, uri) > 0;

        ActionHost item = new ActionHost("set_notifications");
        item.behavior = new ActionHost.ActionBase() {
            @Override
            public void performAction(BaseFragment fragment, ActionHost setting) {
                fragment.startActivity(SharedHelperHolder.getHelper().createCustomSettingsIntent(fragment.getContext(), uri, 0));
            }

            @Override
            public boolean isAvailable() {
                return hasCustomSettings;
            }

            @Override
            public boolean isCheckable() {
                return hasCustomSettings;
            }
        };
        item.titleRes = R.string.chat_details_options_notifications;
        item.setEnabled(hasCustomSettings);

        return item;
    }

    public static BaseSetting createTonesItem(URI uri) {

        boolean z = true;
        // Unlike the notifications row, there is no group-chat or capability check. The row is
        // enabled whenever countCustomSettings with argument 1 returns more than zero.
        if (CustomNotificationUtils.countCustomSettings(1, uri) <= 0) {
            z = false;
        }

        ActionHost item = new ActionHost("set_tones");
        // The anonymous class needs a variable that is never reassigned. z is reassigned above, so
        // it cannot be captured directly and is copied here first.
        boolean hasCustomTones = z;
        item.behavior = new ActionHost.ActionBase() {
            @Override
            public void performAction(BaseFragment fragment, ActionHost setting) {
                fragment.startActivity(SharedHelperHolder.getHelper().createCustomSettingsIntent(fragment.getContext(), uri, 1));
            }

            @Override
            public boolean isAvailable() {
                return hasCustomTones;
            }

            @Override
            public boolean isCheckable() {
                return hasCustomTones;
            }
        };
        item.titleRes = R.string.chat_details_options_tones;
        item.setEnabled(z);

        return item;
    }
}
