package unnamed

import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.db.WmcDatabase

/**
 * Installs the backup manager: registers its listeners and loads the stored server backups.
 */
internal object BackupInstaller : Runnable {

    /**
     * Each run rebuilds BackupManager.backups from the database, replacing what was in memory.
     */
    override fun run() {
        val instance = BackupManager
        UiLog.debug("BackupManager", "install", "")

        // Register listeners
        instance.registerBackupListener(BackupNotificationManager)
        instance.registerRestoreListener(BackupNotificationManager)
        instance.registerProgressListener(BackupNotificationManager)
        instance.registerSearchListener(BackupNotificationManager)
        instance.registerImportListener(BackupNotificationManager)

        // Load backups in memory from database
        val dbList = WmcDatabase.getInstance().backupDao.loadAllSortedByDateDesc()

        // Backups with source 0 are not server backups and are skipped
        BackupManager.backups = dbList
            .mapNotNull { dbBackup ->
                if (dbBackup.source == 0) null
                else ServerBackup(dbBackup.serverId, dbBackup.name, dbBackup.size, dbBackup.date,
                        dbBackup.type, dbBackup.expires, dbBackup.inUse, dbBackup.trigger)
            }
            .toMutableList()

        // Throws ClassCastException if the instance is not a ControlManagerImpl.
        val controlManagerImpl = ControlManager.getInstance() as ControlManagerImpl
        // The contains check keeps repeated runs from adding BackupManager twice.
        if (!controlManagerImpl.reconfigureListeners.contains(instance)) {
            controlManagerImpl.reconfigureListeners.add(instance)
        }

        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        if (!controlManager.listeners.contains(instance)) {
            controlManager.listeners.add(instance)
        }

        // Check if the comLib is already fully initialized
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized) {
            instance.onComLibInitialized()
        }
    }
}
