/*
 * Three shared actions keyed by an int kind; only kind 1 can be available, and only while
 * CallSettings reports enabled, so kind 0, kind 2 and any other kind never are.
 */
package unnamed;

public final class ConditionalAction implements CheckableAction {
    public static final ConditionalAction KIND_ONE = new ConditionalAction(0);
    public static final ConditionalAction KIND_TWO = new ConditionalAction(1);
    public static final ConditionalAction KIND_THREE = new ConditionalAction(2);

    public final int kind;

    public ConditionalAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean isAvailable() {
        int kind = this.kind;
        if (kind != 0) {
            return kind != 1 ? false : CallSettings.isEnabled();
        }
        return false;
    }
}
