package unnamed;

/**
 * Switch map of the setting behaviours: entry {@code type.ordinal()} holds the case index a switch
 * over {@link SettingsItemType} jumps to, 0 for types without a case. The toggle type is case 1.
 */
public final class SwitchMapHolder {
    public static final int[] ordinalMap = new int[SettingsItemType.values().length];

    static {
        ordinalMap[SettingsItemType.TOGGLE.ordinal()] = 1;
    }

    private SwitchMapHolder() {
    }
}
