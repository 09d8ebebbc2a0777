/*
 * Action that clears one stored user preference chosen by kind, then notifies preference listeners
 * with a null value for that key. Kind 0 clears quick-share favourite stickers, kind 1 clears the
 * SMS delivery-report flag and also invalidates the matching app setting, and any other kind,
 * including 2 and 3, clears the in-chat notification sound flag. As a conversation filter it
 * accepts every conversation id.
 */
package unnamed;

import android.content.SharedPreferences;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.api.settings.Settings;

public final class ResetSettingTask implements ActionDispatcher, ConversationFilter {
    public static final ResetSettingTask QUICK_SHARE_RESET = new ResetSettingTask(0);
    public static final ResetSettingTask SMS_DELIVERY_RESET = new ResetSettingTask(1);
    public static final ResetSettingTask NOTIFICATION_SOUND_RESET = new ResetSettingTask(2);
    public static final ResetSettingTask FALLBACK_RESET = new ResetSettingTask(3);
    // selects which stored preference is reset
    public final int kind;

    @Override
    public void dispatch() {
        final PreferencesManager preferences;
        final SharedPreferences.Editor edit;
        switch (this.kind) {
            case 0: {
                preferences = PreferencesManager.getUserInstance(false);
                edit = preferences.getEditor();
                edit.remove("quick_share_favourite_stickers");
                // apply writes to disk asynchronously but updates the in-memory values at once, so
                // listeners notified next already see the key removed.
                edit.apply();
                preferences.notifyListeners("quick_share_favourite_stickers", null);
                break;
            }
            case 1: {
                preferences = PreferencesManager.getUserInstance(false);
                edit = preferences.getEditor();
                edit.remove("sms_delivery_report_req");
                edit.apply();
                preferences.notifyListeners("sms_delivery_report_req", null);
                // The same setting is also flagged as invalidated in the COMLibApp app settings.
                COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_SMSDELIVERYREPORTSENABLED);
                break;
            }
            // FALLBACK_RESET (3) lands here as well, so it behaves exactly like
            // NOTIFICATION_SOUND_RESET.
            default: {
                preferences = PreferencesManager.getUserInstance(false);
                edit = preferences.getEditor();
                edit.remove("setting_notification_in_chat_play_sound");
                edit.apply();
                preferences.notifyListeners("setting_notification_in_chat_play_sound", null);
                break;
            }
        }
    }

    public ResetSettingTask(final int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accepts(final ConversationId conversationId) {
        // The built URI is not kept; every id is accepted unless building it throws.
        PhoneHelperHolder.getUriHelper().newUriBuilder(conversationId.getId()).build();
        return true;
    }
}
