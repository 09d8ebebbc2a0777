/*
 * Four shared actions keyed by an int type that clear or reset stored settings when dispatched;
 * isAvailable ignores the type and follows CallSettings.isEnabled. Type 1 replaces the call-tap
 * preference. Type 2 acts only when a passcode is set. Every other type, including 0 and 3,
 * removes the file-type preference and its peer setting.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager;
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager;

public final class RevokeAction implements CheckableAction, ActionDispatcher {
    public static final RevokeAction REVOKE_FILE_TYPE = new RevokeAction(0);
    public static final RevokeAction CALL_TAP_TYPE = new RevokeAction(1);
    public static final RevokeAction PRIVACY_TYPE = new RevokeAction(2);
    public static final RevokeAction UNUSED_TYPE = new RevokeAction(3);

    public final int type;

    public RevokeAction(int type) {
        this.type = type;
    }

    @Override
    public void dispatch() {
        int type = this.type;
        if (type == 1) {
            PreferencesManager preferenceManager = PreferencesManager.getUserInstance(false);
            PreferenceUtils.replacePreference(
                    preferenceManager,
                    "call_tap_choose_call_type",
                    "call_tap_choose_call_type",
                    null);
            return;
        } else if (type != 2) {
            PreferencesManager preferenceManager = PreferencesManager.getUserInstance(false);
            android.content.SharedPreferences.Editor preferenceEditor = preferenceManager.getEditor();
            preferenceEditor.remove("revoke_file_type_option");
            preferenceEditor.apply();
            // Listeners are told after apply, which updates the in-memory preferences at once, and
            // the peer store then drops the same key.
            preferenceManager.notifyListeners("revoke_file_type_option", null);
            ((PeerSettingsManagerImpl) PeerSettingsManager.getInstance())
                    .removeSettingsByKey("revoke_file_type_option");
        } else if (PasscodeUtils.hasPasscode()) {
            // Only with a passcode set is analytics switched off and the privacy manager
            // refreshed; without one, type 2 does nothing.
            AnalyticsEvents.setEnabled(false);
            // Throws if the analytics manager is missing, so the privacy refresh runs only when it
            // exists.
            Objects.requireNonNull(AnalyticsManager.getInstance());
            ((AppPrivacyManager2) AppPrivacyManager.getInstance()).refresh();
        }
    }

    @Override
    public boolean isAvailable() {
        return CallSettings.isEnabled();
    }
}
