package unnamed;

public final class ModeFilter implements ModeFilterContract {
    public static final ModeFilterContract INSTANCE = new ModeFilter();

    @Override
    public final boolean isModeSupported(int configModeCode) {
        ModeConfig.TreeSet2 selectedMode = null;
        // Only codes 1 and 2 are supported; every other code returns false. The selected mode is
        // used only for this null test.
        switch (configModeCode) {
            case 1: {
                selectedMode = ModeConfig.TreeSet2.RADS;
                break;
            }
            case 2: {
                selectedMode = ModeConfig.TreeSet2.PROVISIONING;
                break;
            }
            default: {
                break;
            }
        }
        return selectedMode != null;
    }

}
