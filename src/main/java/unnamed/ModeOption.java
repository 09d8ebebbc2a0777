/*
 * Three shared mode options with ids 0, 1 and 2. isAvailable returns false for every id, including
 * unknown ones; for id 2 and any other id it also calls TechUtils.getMessagingUxMode first.
 */
package unnamed;

public final class ModeOption implements CheckableAction {

    public static final ModeOption DISABLED = new ModeOption(0);

    public static final ModeOption DISABLED_SECONDARY =
        new ModeOption(1);

    public static final ModeOption DEFAULT = new ModeOption(2);

    public final int id;

    public ModeOption(int id) {
        this.id = id;
    }

    @Override
    public final boolean isAvailable() {
        switch (id) {
            case 0:
                return false;
            case 1:
                return false;
            case 2:
            default:
                TechUtils.getMessagingUxMode();
                return false;
        }
    }
}
