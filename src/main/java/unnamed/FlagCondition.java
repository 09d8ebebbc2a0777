/*
 * Four fixed availability checks distinguished by an int type: types 0, 1 and 2 report
 * unavailable, and any other type defers to CallSettings.isSupported().
 */
package unnamed;

public final class FlagCondition implements CheckableAction {
    public static final FlagCondition FIRST = new FlagCondition(0);
    public static final FlagCondition SECOND = new FlagCondition(1);
    public static final FlagCondition THIRD = new FlagCondition(2);
    public static final FlagCondition FOURTH = new FlagCondition(3);
    public final int type;
    public FlagCondition(int type) {
        this.type = type;
    }

    @Override
    public final boolean isAvailable() {
        switch (this.type) {
            case 0:
                // Type 0 calls this check with 3 but returns false whatever it yields.
                QuickShareUtils.isQuickShareActionAvailable(3);
                return false;
            case 1:
            case 2:
                return false;
            // Among the constants, only FOURTH (type 3) reaches this branch.
            default:
                return CallSettings.isSupported();
        }
    }
}
