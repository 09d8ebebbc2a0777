/*
 * Three shared instances choose, by kind, which user preference dispatch replaces through
 * PreferenceUtils on the user PreferencesManager instance. Kind 1 targets "block_unknown_sender",
 * and every other kind targets "switch_sms_service_lost_option". Every instance reports itself
 * available only while CallSettings.isEnabled() is true.
 */
package unnamed;

public final class SenderBlockAction implements CheckableAction, ActionDispatcher {

    public static final SenderBlockAction SWITCH_SERVICE_LOST = new SenderBlockAction(0);


    public static final SenderBlockAction BLOCK_UNKNOWN_SENDER = new SenderBlockAction(1);
    public static final SenderBlockAction OTHER = new SenderBlockAction(2);

    public final int kind;

    public SenderBlockAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void dispatch() {
        switch (kind) {
            case 1: {
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
                        "block_unknown_sender",
                        "block_unknown_sender",
                        null);
                break;
            }
            // Both kind 0 (SWITCH_SERVICE_LOST) and kind 2 (OTHER) reach this branch, so those two
            // instances act the same way.
            default: {
                PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
                        "switch_sms_service_lost_option",
                        "switch_sms_service_lost_option",
                        null);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return CallSettings.isEnabled();
    }
}
