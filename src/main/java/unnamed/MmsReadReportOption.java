/*
 * Three shared option instances, numbered 0 to 2, that report availability and can dispatch an
 * update to the user's read-report preference.
 */
package unnamed;

public final class MmsReadReportOption implements CheckableAction, ActionDispatcher {

    public static final MmsReadReportOption FIRST_OPTION = new MmsReadReportOption(0);
    public static final MmsReadReportOption SECOND_OPTION = new MmsReadReportOption(1);
    public static final MmsReadReportOption THIRD_OPTION = new MmsReadReportOption(2);

    public final int optionValue;

    public MmsReadReportOption(int optionValue) {
        this.optionValue = optionValue;
    }

    @Override
    public void dispatch() {
        // Calls replacePreference on the user preferences with the same key as both names and a
        // null value.
        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
                "mms_read_report_res", "mms_read_report_res", null);
    }

    @Override
    public boolean isAvailable() {
        final boolean isAvailable;

        // Only option 0 can be available, through CallSettings.isEnabled; 1, 2 and any other value
        // report false.
        switch (optionValue) {
            case 0:
                isAvailable = CallSettings.isEnabled();
                break;

            case 1:
            case 2:
            default:
                isAvailable = false;
                break;
        }

        return isAvailable;
    }
}
