/*
 * One class serving as history delete callback, key action, dispatcher and availability check;
 * kind selects what dispatch does.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.HistoryAPI;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;

public final class SettingsCallback implements HistoryAPI.DeleteHistoryCallback, ActionRegistry.KeyAction, ActionDispatcher, CheckableAction {

    public final int kind;

    public SettingsCallback(int kind) {
        this.kind = kind;
    }

    /**
     * VARIANT_0, VARIANT_3 and VARIANT_4 all take the default branch of dispatch.
     */
    public static final SettingsCallback VARIANT_0 = new SettingsCallback(0);

    public static final SettingsCallback VARIANT_2 = new SettingsCallback(2);

    public static final SettingsCallback VARIANT_3 = new SettingsCallback(3);

    public static final SettingsCallback VARIANT_4 = new SettingsCallback(4);

    @Override
    public void dispatch() {
        switch(kind) {
            case 2:
                // Kind 2 replaces the play-sound preference in the user preferences, using the
                // same key on both sides, then recreates the notification channels from the app
                // context.
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
                        "setting_notification_play_sound", "setting_notification_play_sound", null);
                boolean iDebug = WmcApplication.debugMode;
                NotificationChannelUtils.recreateNotificationChannels(COMLibApp.getContext());
                return;
            default:
                // Every kind other than 2 replaces the dialpad touch tone preference instead.
                PreferenceUtils.replacePreference(
                        PreferencesManager.getUserInstance(false),
                        "dialpad_touch_tones_enabled",
                        "dialpad_touch_tones_enabled", null);
                return;
        }
    }

    @Override
    public boolean isAvailable() {
        // Checks quick share mode 0 on every call, yet always reports unavailable.
        QuickShareUtils.isQuickShareActionAvailable(0);
        return false;
    }

    @Override
    public void onDeleteHistory(boolean success) {
        // A failed delete is only logged; a successful one does nothing.
        if(!success) {
            UiLog.error("ChatbotsManagerImpl", "onChatbotDownloadFailed.deleteFiltered",
                    "Unable to delete chatbot thread.");
        }
    }
}
