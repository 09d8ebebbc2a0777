/*
 * Three shared instances of a checkable action, told apart by an int mode.
 */
package unnamed;

public final class NotifyIfMentionedMode implements CheckableAction, ActionDispatcher {
    public static final NotifyIfMentionedMode DISABLED = new NotifyIfMentionedMode(0);
    public static final NotifyIfMentionedMode ENABLED = new NotifyIfMentionedMode(1);
    public static final NotifyIfMentionedMode MENTIONS_ONLY = new NotifyIfMentionedMode(2);
    public final int mode;

    public NotifyIfMentionedMode(int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isAvailable() {
        // Mode 0 is never available, while every other mode, 1 and 2 included, depends on
        // CallSettings.isEnabled().
        switch (mode) {
            case 0:
                return false;
            default:
                return CallSettings.isEnabled();
        }
    }

    @Override
    public void dispatch() {
        // Every mode runs the same preference replacement on the user preferences; mode is not
        // read here.
        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "PREFERENCE_NOTIFY_IF_MENTIONED_GENERAL", "PREFERENCE_NOTIFY_IF_MENTIONED_GENERAL", null);
    }
}
