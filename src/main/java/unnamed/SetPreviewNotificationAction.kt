package unnamed

/**
 * Each invocation writes enabled to the preview notification preference.
 */
class SetPreviewNotificationAction(val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        PreferencesManager.getDefaultInstance().putBoolean("pref_display_preview_notification_key", enabled)
    }
}
