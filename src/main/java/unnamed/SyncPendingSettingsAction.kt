/*
 * Keeps only the settings that have a non-empty id and whose value differs from the locally
 * resolved copy. It adds them to the manager's pending ids, saves that set only when it changed,
 * and then asks the manager to sync. When no setting qualifies, nothing changes and no sync
 * starts.
 */
package unnamed

class SyncPendingSettingsAction(
    private val settings: Array<NetworkSettingId>,
    private val manager: CentralizedSettingsManager
) : () -> Unit {
    override fun invoke() {
        val data: MutableList<NetworkSettingId> = mutableListOf()
        for (setting in settings) {
            var canBeSynced = true
            if (setting.id.isEmpty()) {
                LogHelper.log("Empty values. networkId=", setting.id, "CentralizedSettingsManager", "shouldBeSynced")
                canBeSynced = false
            } else {
                val synced = manager.localSettings.resolveSetting(setting)
                if (!manager.hasChanged(synced, setting)) {
                    UiLog.debug("CentralizedSettingsManager", "shouldBeSynced", "Setting networkId=" + setting.id + " doesn't need syncing")
                    canBeSynced = false
                }
            }
            if (canBeSynced) {
                data.add(setting)
            }
        }
        if (data.isNotEmpty()) {
            // addAll returns true only if at least one id was new, so ids that are already pending
            // skip the save but still trigger the sync.
            if (manager.pendingSettingIds.addAll(data)) {
                manager.savePendingSettingIds()
            }
            manager.sync(false)
        }
    }
}
