package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.api.backup.RestoreProcessData
import sg.caltevia.tpg4gvoice.backup.BackupManager

/**
 * Restore filter and settings action used by the backup flow; [mode] selects the availability check.
 */
class BackupFileFilter(
        private val mode: Int
) : RestoreProcessData.FilterFTCallback, CheckableAction, ActionDispatcher {

    /**
     * Mode 1 uses the messaging check, and every other mode, including 2 and 3, uses the default
     * check.
     */
    override fun isAvailable(): Boolean = when (mode) {
            1 -> CallSettings.isEnabled()
            else -> CallSettings.getDefaultValue()
        }

    /**
     * With no registered restore callbacks, any returns false and the item is rejected.
     */
    override fun onFilter(
            ft: FileTransferInfo.Builder,
            extra: String,
            labels: ArrayList<String>
    ): Boolean = BackupManager.restoreDataCallbacks
    // The item is accepted as soon as one registered callback accepts it.
        .any { it.onBuildFileTransfer(ft, extra, labels) }

    /**
     * The same preference is acted on whatever the mode.
     */
    override fun dispatch() {
        PreferenceUtils.replacePreference(PreferencesManager.getUserInstance(false),
            "allow_sms_concatenation", "allow_sms_concatenation", null)
    }

    companion object {
        @JvmField
        val DEFAULT_FILTER = BackupFileFilter(0)
        @JvmField
        val MESSAGING_FILTER = BackupFileFilter(1)
        @JvmField
        val CONTACTS_FILTER = BackupFileFilter(2)
        @JvmField
        val ALL_FILTER = BackupFileFilter(3)
    }
}
