package unnamed;

import androidx.annotation.WorkerThread;
import androidx.room.Dao;

import java.util.List;

import sg.caltevia.tpg4gvoice.backup.database.DbBackup;

/**
 * The stored server backups (table BACKUP). BackupDaoImpl holds the statements.
 */
@Dao
@WorkerThread
public interface BackupDao {

    /** Inserts or replaces the backups. */
    void insert(List<DbBackup> backups);

    /** Inserts or replaces one backup. */
    void createBackup(DbBackup backup);

    /** Deletes the backups with these server ids. */
    void delete(List<DbBackup> backups);

    /** Deletes the backup with this server id. */
    void delete(String serverId);

    /** Every stored backup, newest first. */
    List<DbBackup> loadAllSortedByDateDesc();
}
