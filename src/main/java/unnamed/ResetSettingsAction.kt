/*
 * Clears the centralized settings manager's queued setting ids and network settings, blanks the
 * etag and the last-update preference, and resets the retry counters. It then marks the first
 * refresh as not done.
 */
package unnamed

class ResetSettingsAction(private val manager: CentralizedSettingsManager) : () -> Unit {
    override fun invoke() {
        /* reset internal state */
        UiLog.info("CentralizedSettingsManager", "reset.queue", "")
        manager.pendingSettingIds.run {
            // Each collection is saved only when it had entries, so resetting an already empty
            // collection writes nothing for it.
            if (this.isNotEmpty()) {
                this.clear()
                manager.savePendingSettingIds()
            }
        }
        manager.networkSettings.run {
            if (this.isNotEmpty()) {
                this.clear()
                manager.saveNetworkSettings()
            }
        }
        manager.lastUpdateEtag = ""
        manager.preferences.run {
            PreferencesHelper.savePreference(this, "preferences_centralized_settings_last_update", "",
              "preferences_centralized_settings_last_update", "")
        }
        manager.resetRetryCounters()
        manager.firstRefreshDone = false
    }
}
