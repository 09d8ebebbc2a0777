/*
 * Three shared instances tie a kind number to availability, and onResult ignores its result.
 */
package unnamed;

/**
 * Kinds 1 and 2 are never available; any other kind follows CallSettings.
 */
public final class FeatureToggle2 implements RecordStartCallback, CheckableAction {
    public static final FeatureToggle2 DISABLED = new FeatureToggle2(1);

    public static final FeatureToggle2 DISABLED_SECONDARY = new FeatureToggle2(2);
    public static final FeatureToggle2 DEFAULT = new FeatureToggle2(3);

    @Override
    public void onResult(boolean result) {
    }

    @Override
    public boolean isAvailable() {
        switch (kind){
            case 1:
            case 2:
                return false;
            default:
                // Any other kind, such as 3 for DEFAULT, returns whatever CallSettings.isEnabled
                // reports, and it is read again on each call.
                return CallSettings.isEnabled();
        }
    }

    public final int kind;
    public FeatureToggle2(int kind) {
        this.kind = kind;
    }
}
