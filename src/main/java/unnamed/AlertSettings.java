/*
 * Stores the alert-me-on-mark-as-read flag in the user preferences instance.
 */
package unnamed;

public class AlertSettings {

	public static void setAlertMeOnMarkAsRead(boolean value) {
		PreferencesManager.getUserInstance(false).putBoolean("alert_me_on_mark_as_read", value);
	}
}
