/*
 * Accepts a configuration mode code only when it maps to a provisioning config type: 1 maps to
 * RADS and 2 to PROVISIONING.
 */
package unnamed;

public final class ModeFilter implements ModeFilterContract {
    /**
     * A single shared instance is kept.
     */
    public static final ModeFilterContract INSTANCE = new ModeFilter();

    @Override
    public final boolean isModeSupported(int configModeCode) {
        ProvisioningConfig.ConfigType selectedMode = null;
        switch (configModeCode) {
            case 1: {
                selectedMode = ProvisioningConfig.ConfigType.RADS;
                break;
            }
            case 2: {
                selectedMode = ProvisioningConfig.ConfigType.PROVISIONING;
                break;
            }
            default: {
                break;
            }
        }
        // Any other code, such as 0 or 3, leaves the type null and is reported as unsupported.
        return selectedMode != null;
    }

}
