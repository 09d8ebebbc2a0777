/*
 * Availability check whose mode picks the result: mode 0 is never available, and mode 1 follows
 * CallSettings.isUnlocked. Mode 2, or any other value, calls CallSettings.initialize and reports
 * false.
 */
package unnamed;

public final class FeatureCondition implements CheckableAction {

    public final int mode;

    public static final FeatureCondition NEVER = new FeatureCondition(0);
    public static final FeatureCondition UNLOCKED = new FeatureCondition(1);
    public static final FeatureCondition INITIALIZED = new FeatureCondition(2);

    @Override
    public final boolean isAvailable() {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return CallSettings.isUnlocked();
            default:
                CallSettings.initialize();
                return false;
        }
    }

    public FeatureCondition(int mode) {
        this.mode = mode;
    }
}
