/*
 * Provides three shared instances that differ only by type. dispatch ignores the type and rewrites
 * the mms_read_report_req preference of the user preferences. isAvailable returns false for every
 * type, though the finish type first calls CallSettings.refresh.
 */
package unnamed;

/**
 * Sets the read report action.
 */
public final class ReadReportAction implements ActionDispatcher, CheckableAction {
	public final int type;

	private static final int ACTION_TYPE_DEFAULT = 0;
	private static final int ACTION_TYPE_FINISH = 1;
	private static final int ACTION_TYPE_NO = 2;

	public static final ReadReportAction DEFAULT_ACTION = new ReadReportAction(ACTION_TYPE_DEFAULT);
	public static final ReadReportAction FINISH_ACTION = new ReadReportAction(ACTION_TYPE_FINISH);
	public static final ReadReportAction NO_OP = new ReadReportAction(ACTION_TYPE_NO);

	public ReadReportAction(int type) {
		this.type = type;
	}

	@Override
	public void dispatch() {
		PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false), "mms_read_report_req", "mms_read_report_req", null);
	}

	@Override
	public boolean isAvailable() {
		switch (this.type) {
			case ACTION_TYPE_FINISH:
				CallSettings.refresh();
				return false;
			default:
				return false;
		}
	}
}
