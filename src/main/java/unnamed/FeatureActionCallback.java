/*
 * Shared singletons keyed by kind that act as message callbacks, settings actions and fragment
 * providers. Kinds 0 and 1 have distinct resets in dispatch, and every other kind takes the same
 * path as kind 0. Availability follows CallSettings.isSupported, except for kind 3, which is never
 * available. getFragment and onMessage behave the same for all kinds.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.ConversationAPI;

import sg.caltevia.tpg4gvoice.notifications.ChatNotificationUtils;

public final class FeatureActionCallback implements ConversationAPI.MessageCallback, ActionDispatcher,
        CheckableAction, FragmentProvider {
    public static final FeatureActionCallback WIDEBAND_RESET = new FeatureActionCallback(0);
    public static final FeatureActionCallback RESIZE_RESET = new FeatureActionCallback(1);
    public static final FeatureActionCallback ACTION_TWO = new FeatureActionCallback(2);
    public static final FeatureActionCallback ACTION_THREE = new FeatureActionCallback(3);
    public static final FeatureActionCallback ACTION_FOUR = new FeatureActionCallback(4);
    public static final FeatureActionCallback ACTION_FIVE = new FeatureActionCallback(5);
    public final int kind;

    @Override
    public boolean isAvailable() {
        switch (this.kind) {
            case 3: {
                return false;
            }
            default: {
                return CallSettings.isSupported();
            }
        }
    }

    @Override
    public void dispatch() {
        switch (this.kind) {
            // Clears the wideband video preference and notifies listeners with null. It then sets
            // a minimum video call quality on the media configuration, passing 2 and the ordinal
            // of the HD quality override.
            default: {
                PreferencesManager userInstance = PreferencesManager.getUserInstance(false);
                final SharedPreferences.Editor edit = userInstance.getEditor();
                edit.remove("video_quality_wideband");
                edit.apply();
                userInstance.notifyListeners("video_quality_wideband", (String) null);
                COMLibApp.comLibCoreInstance().mediaConfig().setMinVideoCallQuality(2, SettingsOverrides.getHdVideoQuality().ordinal());
                return;
            }
            case 1: {
                // Clears the resize dimension the same way, then resets the related dialog flag
                // through replacePreference.
                final PreferencesManager userInstance2 = PreferencesManager.getUserInstance(false);
                final SharedPreferences.Editor edit2 = userInstance2.getEditor();
                edit2.remove("setting_video_resize_dimension");
                edit2.apply();
                userInstance2.notifyListeners("setting_video_resize_dimension", (String) null);
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "dialog_video_resize_enable", "dialog_video_resize_enable", null);
                return;
            }
        }
    }

    @Override
    public Fragment getFragment() {
        int mode = VoWifiMainSettingsFragment.DEFAULT_FLAG;
        // Each call creates a new VoWifiNetworksFragment.
        return new VoWifiNetworksFragment();
    }

    @Override
    public void onMessage(final ChatMessage chatMessage) {
        // Shows a notification for the incoming message together with a description built by
        // HistoryEntryUtils.
        ChatNotificationUtils.showChatMessageNotification(chatMessage, HistoryEntryUtils.getMessageDescription(chatMessage));
    }

    public FeatureActionCallback(final int kind) {
        this.kind = kind;
    }
}
