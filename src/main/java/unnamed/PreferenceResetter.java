/*
 * Clears one user preference and notifies listeners of that key with a null value. Mode 0 clears
 * chatbot_share_my_identity, and every other mode, 1 and 2 alike, clears filter_unknown_sender.
 * Availability for every mode follows CallSettings.isEnabled.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceResetter
implements ActionDispatcher,
CheckableAction {
    public final int mode;
    public static final PreferenceResetter CHATBOT_SHARE_IDENTITY = new PreferenceResetter(0);
    public static final PreferenceResetter FILTER_UNKNOWN_SENDER = new PreferenceResetter(1);
    public static final PreferenceResetter UNKNOWN_SENDER_FILTER = new PreferenceResetter(2);

    @Override
    public void dispatch() {
        switch (this.mode) {
            // Although listed first, the default branch runs only when mode is not 0, because a
            // switch always takes a matching case first.
            default: {
                PreferencesManager preferencesManager = PreferencesManager.getUserInstance(false);
                SharedPreferences.Editor editor = preferencesManager.getEditor();
                editor.remove("filter_unknown_sender");
                // apply changes the in-memory preferences at once and writes to disk in the
                // background, so listeners notified next already read the removed value.
                editor.apply();
                preferencesManager.notifyListeners("filter_unknown_sender", null);
                break;
            }
            case 0: {
                PreferencesManager preferencesManager = PreferencesManager.getUserInstance(false);
                SharedPreferences.Editor editor = preferencesManager.getEditor();
                editor.remove("chatbot_share_my_identity");
                editor.apply();
                preferencesManager.notifyListeners("chatbot_share_my_identity", null);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return CallSettings.isEnabled();
    }

    public PreferenceResetter(int n) {
        this.mode = n;
    }
}
