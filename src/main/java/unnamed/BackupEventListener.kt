package unnamed

import com.dortatra.wcl.api.backup.BackupEstimates

/**
 * Receives the estimates of a backup dry run, registered with BackupManager.registerEventListener.
 */
interface BackupEventListener {

    fun onEstimatesReady(info: BackupEstimates)
}
