/*
 * Declares, as a Room DAO, the lookups, counts, inserts, updates and deletes of file records
 * (DbFile) and their file-id entries (DbFileId), keyed by resource id, file id or file path.
 * Callers depend only on these abstract signatures, while the SQL and the transaction behaviour
 * live in the implementing class, so a change to a signature here must be matched there.
 */
package unnamed;

import androidx.room.Dao;

import java.util.List;

/**
 * Data access of the DB_FILE and FILE_ID tables; FileDao is its implementation.
 */
@Dao
public abstract class BaseFileDao
{
	public abstract DbFileId findByResourceId(int resourceId, boolean uiRegistry);

	public abstract List<DbFile> getUnmigratedFiles();

	public abstract DbFile findDbFileByFileId(String fileId);

	public abstract String getFileIdForPath(String filePath, boolean uiRegistry);

	public abstract int countByFileId(String fileId);

	public abstract DbFile findByFilePath(String filePath);

	public abstract int countByResourceId(int resourceId);

	public abstract long insertAndLinkFileId(DbFileId dbFileId, DbFile dbFile);

	public abstract void insertFileId(DbFileId fileId);

	public abstract int deleteByFileId(String fileId);

	public abstract void delete(DbFile dbFile);

	public abstract void setIsMigratedByResourceId(int resourceId, boolean isMigrated);

	public abstract void setUiRegistryByResourceId(int resourceId, boolean uiRegistry);

	public abstract void updateDbFile(DbFile dbFile);

	public abstract void updateMigrationInfo(int resourceId, String newFilePath, int newHints);
}
