package unnamed

import sg.caltevia.tpg4gvoice.backup.database.DbBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup

/**
 * Server backups to the rows of the BACKUP table (BackupInstaller reads them back).
 */
object BackupMapper {

    fun toDbBackups(backups: List<ServerBackup>): List<DbBackup> = backups.map { it.toDbBackup() }
}
