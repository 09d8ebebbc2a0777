/*
 * Removes one stored preference and then tells that manager's listeners the key now maps to null.
 * Type 0 clears quick_share_audio in the user-scoped manager. Every other type, 1 and 2 included,
 * clears display_full_screen_stickers in the default manager.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceResetTask implements ActionDispatcher, CheckableAction {

    /**
     * Shared instances whose int is read only by dispatch to choose the key to clear.
     */
    public static final PreferenceResetTask QUICK_SHARE = new PreferenceResetTask(0);
    public static final PreferenceResetTask FULL_SCREEN_STICKERS = new PreferenceResetTask(1);
    public static final PreferenceResetTask DEFAULT_RESET = new PreferenceResetTask(2);

    public final int type;

    public PreferenceResetTask(int type) {
        this.type = type;
    }

    @Override
    public void dispatch() {
        switch (type) {
            case 0: {
                PreferencesManager manager = PreferencesManager.getUserInstance(false);
                SharedPreferences.Editor editor = manager.getEditor();
                editor.remove("quick_share_audio");
                editor.apply();
                // Listeners are notified after apply(), so a read during notification already
                // finds the key gone.
                manager.notifyListeners("quick_share_audio", null);
                break;
            }

            default: {
                PreferencesManager manager = PreferencesManager.getDefaultInstance();
                SharedPreferences.Editor editor = manager.getEditor();
                editor.remove("display_full_screen_stickers");
                editor.apply();
                manager.notifyListeners("display_full_screen_stickers", null);
                break;
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // Returns false whatever CallSettings.isEnabled() reports.
        CallSettings.isEnabled();
        return false;
    }
}
