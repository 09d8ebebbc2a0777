/*
 * Three shared modes, DISABLED (0), ENABLED (1) and ADAPTIVE (2), for a toggle that is available
 * only when its mode is non-zero and call settings are enabled.
 */
package unnamed;

public final class FeatureToggle implements CheckableAction, ActionDispatcher {

    public static final FeatureToggle DISABLED = new FeatureToggle(0);

    public static final FeatureToggle ENABLED = new FeatureToggle(1);

    public static final FeatureToggle ADAPTIVE = new FeatureToggle(2);

    public final int mode;

    public FeatureToggle(int mode) {
        this.mode = mode;
    }

    @Override
    public void dispatch() {
        // Passes the same key as both key arguments with a null value to the user preferences.
        PreferenceUtils.replacePreference(
                PreferencesManager.getUserInstance(false), "ft_to_non_rcs", "ft_to_non_rcs", null);
    }

    @Override
    public boolean isAvailable() {
        // Mode 0 is never available, and every other mode depends on CallSettings alone.
        switch (mode) {
            case 0:
                return false;
            default:
                return CallSettings.isEnabled();
        }
    }
}
