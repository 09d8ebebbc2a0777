/*
 * Reads and writes two related SQLite tables through Room: DB_FILE holds one row per file (path,
 * folder, purpose, hints, deletion and migration flags, saved name), and FILE_ID maps string ids
 * to a DB_FILE row through its resourceid column plus a uiregistry flag. Read methods copy cursor
 * rows into DbFile or DbFileId objects and return null, zero or false when nothing matches. Write
 * methods bind values into reusable statements and run each one in its own transaction. Composite
 * methods chain the tables: a FILE_ID lookup yields a resourceid, which is then used as the
 * DB_FILE id.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class FileDao extends BaseFileDao
{
	/**
	 * Every adapter and prepared statement below is bound to this database. Every write opens and
	 * ends its own transaction on it, which nests inside any transaction the caller already holds.
	 */
	public final RoomDatabase database;
	/**
	 * Writes one FILE_ID row. The OR FAIL clause makes a conflicting row raise a constraint error
	 * instead of replacing the existing row.
	 */
	public final EntityInsertionAdapter<DbFileId> insertionAdapterOfDbFileId;
	public final EntityInsertionAdapter<DbFile> insertionAdapterOfDbFile;
	/**
	 * Deletes by primary key only. The other fields of the DbFile passed in are ignored.
	 */
	public final EntityDeletionOrUpdateAdapter<DbFile> deletionAdapterOfDbFile;
	public final EntityDeletionOrUpdateAdapter<DbFile> updateAdapterOfDbFile;
	/**
	 * Each shared statement compiles its SQL once and hands it out through acquire. Every caller
	 * here releases it in a finally block, so the next call can reuse the statement even after an
	 * exception.
	 */
	public final SharedSQLiteStatement preparedStmtOfDeleteByFileId;
	public final SharedSQLiteStatement preparedStmtOfDeleteByResourceId;
	public final SharedSQLiteStatement preparedStmtOfDeleteByFilePath;
	public final SharedSQLiteStatement preparedStmtOfUpdatePurpose;
	public final SharedSQLiteStatement preparedStmtOfUpdateUiRegistryByFileId;
	public final SharedSQLiteStatement preparedStmtOfUpdateUiRegistryByResourceId;
	public final SharedSQLiteStatement preparedStmtOfUpdateMarkedForDeletion;
	public final SharedSQLiteStatement preparedStmtOfUpdateSavedFileName;
	public final SharedSQLiteStatement preparedStmtOfUpdateMigrationInfo;
	public final SharedSQLiteStatement preparedStmtOfUpdateIsMigrated;
	public final SharedSQLiteStatement preparedStmtOfUpdateFolderPath;

	public FileDao(RoomDatabase database)
	{
		this.database = database;
		insertionAdapterOfDbFileId = new EntityInsertionAdapter<DbFileId>(database)
		{
			@Override
			public void bind(SupportSQLiteStatement statement, DbFileId value)
			{
				// bindString does not accept null, so a missing id is bound explicitly as SQL
				// NULL. The same pattern is used for every nullable string in this class.
				String fileId = value.fileId;
				if (fileId == null)
				{
					statement.bindNull(1);
				}
				else
				{
					statement.bindString(1, fileId);
				}
				statement.bindLong(2, value.resourceId);
				// Booleans are stored as 1 or 0. Every reader converts them back with != 0, so any
				// nonzero value read back counts as true.
				statement.bindLong(3, (long) (value.uiRegistry ? 1 : 0));
			}

			@Override
			public String createQuery()
			{
				return "INSERT OR FAIL INTO `FILE_ID` (`fileid`,`resourceid`,`uiregistry`) VALUES (?,?,?)";
			}
		};
		insertionAdapterOfDbFile = new EntityInsertionAdapter<DbFile>(database)
		{
			@Override
			public void bind(SupportSQLiteStatement statement, DbFile value)
			{
				// The id is bound unchanged; the nullif in the query decides whether it is kept.
				statement.bindLong(1, value.id);
				String filePath = value.filePath;
				if (filePath == null)
				{
					statement.bindNull(2);
				}
				else
				{
					statement.bindString(2, filePath);
				}
				String folderPath = value.folderPath;
				if (folderPath == null)
				{
					statement.bindNull(3);
				}
				else
				{
					statement.bindString(3, folderPath);
				}
				statement.bindLong(4, value.purpose);
				statement.bindLong(5, value.hints);
				statement.bindLong(6, (long) (value.isMarkedForDeletion ? 1 : 0));
				statement.bindLong(7, (long) (value.isMigrated ? 1 : 0));
				String savedFileName = value.savedFileName;
				if (savedFileName == null)
				{
					statement.bindNull(8);
				}
				else
				{
					statement.bindString(8, savedFileName);
				}
			}

			@Override
			public String createQuery()
			{
				// nullif(?, 0) turns a bound id of 0 into NULL, so a fresh DbFile with id 0 has
				// its key chosen on insert, and insertAndReturnId reports that key. An id of 5
				// would be inserted as 5 and fail on a duplicate because of OR FAIL.
				return "INSERT OR FAIL INTO `DB_FILE` (`id`,`filepath`,`folderpath`,`purpose`,`hints`,`ismarkedfordeletion`,`ismigrated`,`savedfilename`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
			}
		};
		deletionAdapterOfDbFile = new EntityDeletionOrUpdateAdapter<DbFile>(database)
		{
			@Override
			public void bind(SupportSQLiteStatement statement, DbFile value)
			{
				statement.bindLong(1, value.id);
			}

			@Override
			public String createQuery()
			{
				return "DELETE FROM `DB_FILE` WHERE `id` = ?";
			}
		};
		updateAdapterOfDbFile = new EntityDeletionOrUpdateAdapter<DbFile>(database)
		{
			@Override
			public void bind(SupportSQLiteStatement statement, DbFile value)
			{
				statement.bindLong(1, value.id);
				String filePath = value.filePath;
				if (filePath == null)
				{
					statement.bindNull(2);
				}
				else
				{
					statement.bindString(2, filePath);
				}
				String folderPath = value.folderPath;
				if (folderPath == null)
				{
					statement.bindNull(3);
				}
				else
				{
					statement.bindString(3, folderPath);
				}
				statement.bindLong(4, value.purpose);
				statement.bindLong(5, value.hints);
				statement.bindLong(6, (long) (value.isMarkedForDeletion ? 1 : 0));
				statement.bindLong(7, (long) (value.isMigrated ? 1 : 0));
				String savedFileName = value.savedFileName;
				if (savedFileName == null)
				{
					statement.bindNull(8);
				}
				else
				{
					statement.bindString(8, savedFileName);
				}
				// Parameter 1 rewrites id and parameter 9 selects the row, and both come from
				// value.id, so the key never changes. If no row has that id, nothing is updated.
				statement.bindLong(9, value.id);
			}

			@Override
			public String createQuery()
			{
				// With OR ABORT, a constraint violation undoes this one statement and raises an
				// error, which ends the surrounding transaction without success.
				return "UPDATE OR ABORT `DB_FILE` SET `id` = ?,`filepath` = ?,`folderpath` = ?,`purpose` = ?,`hints` = ?,`ismarkedfordeletion` = ?,`ismigrated` = ?,`savedfilename` = ? WHERE `id` = ?";
			}
		};
		preparedStmtOfDeleteByFileId = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				// A NULL bound to fileid=? never compares equal, so a null fileId deletes no rows.
				return "DELETE FROM FILE_ID WHERE fileid=?";
			}
		};
		preparedStmtOfDeleteByResourceId = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				return "DELETE FROM FILE_ID WHERE resourceid=?";
			}
		};
		// ?1 is a numbered parameter used twice, so one bound string feeds both length() and the
		// comparison. With "/a/b", the first four characters of each filepath are compared, which
		// matches "/a/b/x.jpg". The test is on characters, not path segments.
		preparedStmtOfDeleteByFilePath = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				// Prefix match on the path: rows whose path starts with the bound value.
				return "DELETE FROM DB_FILE WHERE substr(filepath, 1, length(?1)) = ?1";
			}
		};
		preparedStmtOfUpdatePurpose = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				return "UPDATE DB_FILE SET purpose=? WHERE id=?";
			}
		};
		preparedStmtOfUpdateUiRegistryByFileId = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				// SQLite column names ignore case, so fileId here names the same column as fileid
				// elsewhere.
				return "UPDATE FILE_ID SET uiregistry=? WHERE fileId=?";
			}
		};
		preparedStmtOfUpdateUiRegistryByResourceId = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				return "UPDATE FILE_ID SET uiregistry=? WHERE resourceid=?";
			}
		};
		preparedStmtOfUpdateMarkedForDeletion = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				return "UPDATE DB_FILE SET ismarkedfordeletion=? WHERE id=?";
			}
		};
		preparedStmtOfUpdateSavedFileName = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				// Updates every DB_FILE row whose filepath equals the bound value exactly. Binding
				// NULL as the path matches no row.
				return "UPDATE DB_FILE SET savedfilename=? WHERE filepath=?";
			}
		};
		preparedStmtOfUpdateMigrationInfo = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				// ismigrated is fixed to 1 in the SQL itself, so only the new path, the hints and
				// the id are bound.
				return "UPDATE DB_FILE SET ismigrated=1,filepath=?,hints=? WHERE id=?";
			}
		};
		preparedStmtOfUpdateIsMigrated = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				return "UPDATE DB_FILE SET ismigrated=? WHERE id=?";
			}
		};
		preparedStmtOfUpdateFolderPath = new SharedSQLiteStatement(database)
		{
			@Override
			public String createQuery()
			{
				return "UPDATE DB_FILE SET folderpath=? WHERE id=?";
			}
		};
	}

	/**
	 * Inserts the {@link DbFile}, stores its new row ID as the resource id of the given
	 * {@link DbFileId} and inserts that as well.
	 *
	 * @return the row ID of the inserted {@link DbFile}.
	 */
	public static long insertDbFileAndFileId(FileDao dao, DbFileId dbFileId, DbFile dbFile)
	{
		// Inserting the DbFile first is required, because its generated row id becomes the
		// resourceid of the DbFileId.
		dao.database.assertNotSuspendingTransaction();
		dao.database.beginTransaction();
		long resourceId;
		try
		{
			// insertAndReturnId returns the row id of the new row, which is the value the nullif
			// clause let the database choose when id was 0.
			resourceId = dao.insertionAdapterOfDbFile.insertAndReturnId(dbFile);
			dao.database.setTransactionSuccessful();
		}
		finally
		{
			dao.database.endTransaction();
		}
		// DbFileId.resourceId is an int, so the long row id is narrowed before it links the
		// FILE_ID row to the DB_FILE row.
		dbFileId.resourceId = (int) resourceId;
		// This second insert runs in its own transaction. Only when the caller already holds a
		// transaction, as insertAndLinkFileId does, do both inserts commit or roll back together.
		dao.insertFileId(dbFileId);
		return resourceId;
	}

	/**
	 * Deletes all records for files in the given folder and all sub-folders (recursively).
	 *
	 * @param folderPath The path of the folder whose files should be removed.
	 */
	public static void deleteByFolderPath(FileDao dao, String folderPath)
	{
		// An empty path is a prefix of every path, so it would match every DB_FILE row.
		if(folderPath.isEmpty())
			throw new IllegalArgumentException("The given folder path must not be empty");
		// Uses the same character-prefix test as preparedStmtOfDeleteByFilePath. This collects the
		// matching DB_FILE rows first, so their ids are known before anything is deleted. A null
		// folderPath has already failed on isEmpty above.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DB_FILE WHERE substr(filepath, 1, length(?1)) = ?1", 1);
		query.bindString(1, folderPath);
		dao.database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(dao.database, query, false, null);
		final List<DbFile> toDelete;
		try
		{
			int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int indexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filepath");
			int indexOfFolderPath = CursorUtil.getColumnIndexOrThrow(cursor, "folderpath");
			int indexOfPurpose = CursorUtil.getColumnIndexOrThrow(cursor, "purpose");
			int indexOfHints = CursorUtil.getColumnIndexOrThrow(cursor, "hints");
			int indexOfMarkedForDeletion = CursorUtil.getColumnIndexOrThrow(cursor, "ismarkedfordeletion");
			int indexOfMigrated = CursorUtil.getColumnIndexOrThrow(cursor, "ismigrated");
			int indexOfSavedFileName = CursorUtil.getColumnIndexOrThrow(cursor, "savedfilename");
			// Sizes the list from the row count, so it needs no resizing while rows are added.
			toDelete = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext())
			{
				DbFile dbFile = new DbFile();
				dbFile.id = cursor.getInt(indexOfId);
				dbFile.filePath = cursor.getString(indexOfFilePath);
				dbFile.folderPath = cursor.getString(indexOfFolderPath);
				dbFile.purpose = cursor.getInt(indexOfPurpose);
				dbFile.hints = cursor.getInt(indexOfHints);
				dbFile.isMarkedForDeletion = cursor.getInt(indexOfMarkedForDeletion) != 0;
				dbFile.isMigrated = cursor.getInt(indexOfMigrated) != 0;
				dbFile.savedFileName = cursor.getString(indexOfSavedFileName);
				toDelete.add(dbFile);
			}
		}
		finally
		{
			cursor.close();
			query.release();
		}
		// Removes the FILE_ID links of each collected file by its DB_FILE id, one statement and
		// transaction per file. Each delete commits on its own unless the caller holds an outer
		// transaction.
		for (final DbFile dbFile : toDelete)
		{
			int resourceId = dbFile.id;
			dao.database.assertNotSuspendingTransaction();
			SupportSQLiteStatement statement = dao.preparedStmtOfDeleteByResourceId.acquire();
			statement.bindLong(1, resourceId);
			dao.database.beginTransaction();
			try
			{
				statement.executeUpdateDelete();
				dao.database.setTransactionSuccessful();
			}
			finally
			{
				dao.database.endTransaction();
				dao.preparedStmtOfDeleteByResourceId.release(statement);
			}
		}
		dao.database.assertNotSuspendingTransaction();
		// Removes all the prefix-matched DB_FILE rows in one statement, binding folderPath once
		// for both uses of ?1.
		SupportSQLiteStatement statement = dao.preparedStmtOfDeleteByFilePath.acquire();
		statement.bindString(1, folderPath);
		dao.database.beginTransaction();
		try
		{
			statement.executeUpdateDelete();
			dao.database.setTransactionSuccessful();
		}
		finally
		{
			dao.database.endTransaction();
			dao.preparedStmtOfDeleteByFilePath.release(statement);
		}
	}

	public static void updatePurpose(FileDao dao, String fileId, int newPurpose)
	{
		// Resolves the string id through FILE_ID; its resourceid is the DB_FILE id to update. An
		// unknown or null fileId finds nothing, and the method returns without writing or raising
		// an error.
		final DbFileId dbFileId = dao.findByFileId(fileId);
		if(dbFileId != null)
		{
			int resourceId = dbFileId.resourceId;
			dao.database.assertNotSuspendingTransaction();
			SupportSQLiteStatement statement = dao.preparedStmtOfUpdatePurpose.acquire();
			statement.bindLong(1, newPurpose);
			statement.bindLong(2, resourceId);
			dao.database.beginTransaction();
			try
			{
				statement.executeUpdateDelete();
				dao.database.setTransactionSuccessful();
			}
			finally
			{
				dao.database.endTransaction();
				dao.preparedStmtOfUpdatePurpose.release(statement);
			}
		}
	}

	public static void updateMarkedForDeletion(FileDao dao, String fileId, boolean isMarkedForDeletion)
	{
		// Goes through findDbFileByFileId, so nothing is written both when the FILE_ID row is
		// missing and when it points at a DB_FILE row that no longer exists.
		final DbFile dbFile = dao.findDbFileByFileId(fileId);
		if(dbFile != null)
		{
			int resourceId = dbFile.id;
			dao.database.assertNotSuspendingTransaction();
			SupportSQLiteStatement statement = dao.preparedStmtOfUpdateMarkedForDeletion.acquire();
			statement.bindLong(1, (long) (isMarkedForDeletion ? 1 : 0));
			statement.bindLong(2, resourceId);
			dao.database.beginTransaction();
			try
			{
				statement.executeUpdateDelete();
				dao.database.setTransactionSuccessful();
			}
			finally
			{
				dao.database.endTransaction();
				dao.preparedStmtOfUpdateMarkedForDeletion.release(statement);
			}
		}
	}

	@Override
	public DbFileId findByResourceId(int resourceId, boolean uiRegistry)
	{
		// Matches on the pair of resource id and flag. The same resource can therefore be looked
		// up under either uiregistry value, and when several rows match, only the first one the
		// cursor returns is used.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FILE_ID WHERE resourceid=? AND uiregistry=?", 2);
		query.bindLong(1, resourceId);
		query.bindLong(2, (long) (uiRegistry ? 1 : 0));
		database.assertNotSuspendingTransaction();
		DbFileId result = null;
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			int indexOfFileId = CursorUtil.getColumnIndexOrThrow(cursor, "fileid");
			int indexOfResourceId = CursorUtil.getColumnIndexOrThrow(cursor, "resourceid");
			int indexOfUiRegistry = CursorUtil.getColumnIndexOrThrow(cursor, "uiregistry");
			if (cursor.moveToFirst())
			{
				String fileId = cursor.getString(indexOfFileId);
				int foundResourceId = cursor.getInt(indexOfResourceId);
				boolean foundUiRegistry = cursor.getInt(indexOfUiRegistry) != 0;
				result = new DbFileId(fileId, foundResourceId, foundUiRegistry);
			}
		}
		finally
		{
			cursor.close();
			query.release();
		}
		return result;
	}

	@Override
	public List<DbFile> getUnmigratedFiles()
	{
		// Selects every DB_FILE row whose migration flag is 0 and copies each into a new DbFile.
		// It returns an empty list, not null, when all files are migrated.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DB_FILE WHERE ismigrated=0", 0);
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);
		ArrayList<DbFile> list;
		try
		{
			int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int indexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filepath");
			int indexOfFolderPath = CursorUtil.getColumnIndexOrThrow(cursor, "folderpath");
			int indexOfPurpose = CursorUtil.getColumnIndexOrThrow(cursor, "purpose");
			int indexOfHints = CursorUtil.getColumnIndexOrThrow(cursor, "hints");
			int indexOfMarkedForDeletion = CursorUtil.getColumnIndexOrThrow(cursor, "ismarkedfordeletion");
			int indexOfMigrated = CursorUtil.getColumnIndexOrThrow(cursor, "ismigrated");
			int indexOfSavedFileName = CursorUtil.getColumnIndexOrThrow(cursor, "savedfilename");
			list = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext())
			{
				DbFile dbFile = new DbFile();
				dbFile.id = cursor.getInt(indexOfId);
				dbFile.filePath = cursor.getString(indexOfFilePath);
				dbFile.folderPath = cursor.getString(indexOfFolderPath);
				dbFile.purpose = cursor.getInt(indexOfPurpose);
				dbFile.hints = cursor.getInt(indexOfHints);
				dbFile.isMarkedForDeletion = cursor.getInt(indexOfMarkedForDeletion) != 0;
				dbFile.isMigrated = cursor.getInt(indexOfMigrated) != 0;
				dbFile.savedFileName = cursor.getString(indexOfSavedFileName);
				list.add(dbFile);
			}
		}
		finally
		{
			cursor.close();
			query.release();
		}
		return list;
	}

	@Override
	public DbFile findDbFileByFileId(String fileId)
	{
		// Both lookups run inside one transaction, so the FILE_ID row and the DB_FILE row it
		// points to are read from the same database state. A null result from either step yields
		// null.
		database.beginTransaction();
		DbFile dbFile;
		try
		{
			final DbFileId dbFileId = findByFileId(fileId);
			dbFile = dbFileId == null ? null : findDbFileById(dbFileId.resourceId);
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
		return dbFile;
	}

	@Override
	public String getFileIdForPath(String filePath, boolean uiRegistry)
	{
		// Follows an exact path to its DB_FILE id, then to the FILE_ID row with the requested
		// flag. For example, path "/x.jpg" with id 7 and uiRegistry true returns the fileid of the
		// row with resourceid 7 and uiregistry 1, or null if any step finds nothing.
		database.beginTransaction();
		String fileId;
		try
		{
			final DbFile dbFile = findByFilePath(filePath);
			fileId = null;
			if (dbFile != null)
			{
				final DbFileId dbFileId = findByResourceId(dbFile.id, uiRegistry);
				if (dbFileId != null)
				{
					fileId = dbFileId.fileId;
				}
			}
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
		return fileId;
	}

	@Override
	public int countByFileId(String fileId)
	{
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FILE_ID WHERE fileId=?", 1);
		if (fileId == null)
		{
			query.bindNull(1);
		}
		else
		{
			query.bindString(1, fileId);
		}
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			// COUNT(*) always yields one row; the 0 fallback only covers a cursor that has no row
			// at all.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
		finally
		{
			cursor.close();
			query.release();
		}
	}

	@Override
	public DbFile findByFilePath(String filePath)
	{
		// Exact path match. When several rows share the path, only the first returned row is
		// mapped, and a null path matches none.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DB_FILE WHERE filepath=?", 1);
		if (filePath == null)
		{
			query.bindNull(1);
		}
		else
		{
			query.bindString(1, filePath);
		}
		database.assertNotSuspendingTransaction();
		DbFile dbFile = null;
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int indexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filepath");
			int indexOfFolderPath = CursorUtil.getColumnIndexOrThrow(cursor, "folderpath");
			int indexOfPurpose = CursorUtil.getColumnIndexOrThrow(cursor, "purpose");
			int indexOfHints = CursorUtil.getColumnIndexOrThrow(cursor, "hints");
			int indexOfMarkedForDeletion = CursorUtil.getColumnIndexOrThrow(cursor, "ismarkedfordeletion");
			int indexOfMigrated = CursorUtil.getColumnIndexOrThrow(cursor, "ismigrated");
			int indexOfSavedFileName = CursorUtil.getColumnIndexOrThrow(cursor, "savedfilename");
			if (cursor.moveToFirst())
			{
				dbFile = new DbFile();
				dbFile.id = cursor.getInt(indexOfId);
				dbFile.filePath = cursor.getString(indexOfFilePath);
				dbFile.folderPath = cursor.getString(indexOfFolderPath);
				dbFile.purpose = cursor.getInt(indexOfPurpose);
				dbFile.hints = cursor.getInt(indexOfHints);
				dbFile.isMarkedForDeletion = cursor.getInt(indexOfMarkedForDeletion) != 0;
				dbFile.isMigrated = cursor.getInt(indexOfMigrated) != 0;
				dbFile.savedFileName = cursor.getString(indexOfSavedFileName);
			}
		}
		finally
		{
			cursor.close();
			query.release();
		}
		return dbFile;
	}

	@Override
	public int countByResourceId(int resourceId)
	{
		// Counts how many FILE_ID rows point at this DB_FILE id, across both uiregistry values.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM FILE_ID WHERE resourceid=?", 1);
		query.bindLong(1, resourceId);
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
		finally
		{
			cursor.close();
			query.release();
		}
	}

	@Override
	public long insertAndLinkFileId(DbFileId dbFileId, DbFile dbFile)
	{
		// Wraps both inserts in one outer transaction. If either insert throws,
		// setTransactionSuccessful is skipped, and ending the outer transaction rolls back the
		// DB_FILE row and the FILE_ID row together.
		database.beginTransaction();
		long resourceId;
		try
		{
			resourceId = insertDbFileAndFileId(this, dbFileId, dbFile);
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
		return resourceId;
	}

	@Override
	public int deleteByFileId(String fileId)
	{
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = preparedStmtOfDeleteByFileId.acquire();
		if (fileId == null)
		{
			statement.bindNull(1);
		}
		else
		{
			statement.bindString(1, fileId);
		}
		database.beginTransaction();
		try
		{
			// executeUpdateDelete reports the number of FILE_ID rows removed. The count is
			// returned only after the transaction is marked successful.
			int deleted = statement.executeUpdateDelete();
			database.setTransactionSuccessful();
			return deleted;
		}
		finally
		{
			database.endTransaction();
			preparedStmtOfDeleteByFileId.release(statement);
		}
	}

	/**
	 * Whether the file at filePath was already copied to the gallery (a saved file name is recorded).
	 */
	public boolean isFileSaved(String filePath)
	{
		// Counts rows with this exact path whose saved name is set. A recorded name, even an empty
		// one, makes the result true, while NULL makes it false.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM DB_FILE WHERE filepath=? AND savedfilename IS NOT NULL", 1);
		if (filePath == null)
		{
			query.bindNull(1);
		}
		else
		{
			query.bindString(1, filePath);
		}
		database.assertNotSuspendingTransaction();
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		}
		finally
		{
			cursor.close();
			query.release();
		}
	}

	/**
	 * Records the gallery name under which the file at filePath was saved.
	 */
	public void setSavedFileName(String filePath, String savedFileName)
	{
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = preparedStmtOfUpdateSavedFileName.acquire();
		if (savedFileName == null)
		{
			// Binding NULL clears the saved name, after which isFileSaved reports false for that
			// path.
			statement.bindNull(1);
		}
		else
		{
			statement.bindString(1, savedFileName);
		}
		if (filePath == null)
		{
			statement.bindNull(2);
		}
		else
		{
			statement.bindString(2, filePath);
		}
		database.beginTransaction();
		try
		{
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
			preparedStmtOfUpdateSavedFileName.release(statement);
		}
	}

	@Override
	public void delete(DbFile dbFile)
	{
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try
		{
			// handle binds only dbFile.id and runs the delete. A DbFile whose id matches no row
			// changes nothing and raises no error.
			deletionAdapterOfDbFile.handle(dbFile);
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}

	@Override
	public void setIsMigratedByResourceId(int resourceId, boolean isMigrated)
	{
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = preparedStmtOfUpdateIsMigrated.acquire();
		// The number of rows changed is not reported, so an unknown resource id passes silently.
		statement.bindLong(1, (long) (isMigrated ? 1 : 0));
		statement.bindLong(2, resourceId);
		database.beginTransaction();
		try
		{
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
			preparedStmtOfUpdateIsMigrated.release(statement);
		}
	}

	@Override
	public void setUiRegistryByResourceId(int resourceId, boolean uiRegistry)
	{
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = preparedStmtOfUpdateUiRegistryByResourceId.acquire();
		// Changes the flag on every FILE_ID row linked to this resource id, not just the first
		// one.
		statement.bindLong(1, (long) (uiRegistry ? 1 : 0));
		statement.bindLong(2, resourceId);
		database.beginTransaction();
		try
		{
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
			preparedStmtOfUpdateUiRegistryByResourceId.release(statement);
		}
	}

	public void updateUiRegistryByFileId(String fileId, boolean uiRegistry)
	{
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = preparedStmtOfUpdateUiRegistryByFileId.acquire();
		// Sets the flag on every FILE_ID row with this fileid. A null fileid matches nothing,
		// because NULL never equals NULL in SQL.
		statement.bindLong(1, (long) (uiRegistry ? 1 : 0));
		if (fileId == null)
		{
			statement.bindNull(2);
		}
		else
		{
			statement.bindString(2, fileId);
		}
		database.beginTransaction();
		try
		{
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
			preparedStmtOfUpdateUiRegistryByFileId.release(statement);
		}
	}

	/**
	 * Inserts a {@link DbFileId}.
	 *
	 * @param fileId The object to insert.
	 */
	@Override
	public void insertFileId(DbFileId fileId)
	{
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try
		{
			// Because of OR FAIL, a duplicate key throws out of insert before
			// setTransactionSuccessful. endTransaction then rolls this insert back, and the outer
			// transaction with it if there is one.
			insertionAdapterOfDbFileId.insert(fileId);
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}

	@Override
	public void updateDbFile(DbFile dbFile)
	{
		database.assertNotSuspendingTransaction();
		database.beginTransaction();
		try
		{
			// Every column is overwritten from the object, so any field left at its default in
			// dbFile replaces the stored value.
			updateAdapterOfDbFile.handle(dbFile);
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
		}
	}

	/**
	 * Marks the given DbFile as migrated and updates its file path and hints.
	 *
	 * @param resourceId  The id of the resource to update.
	 * @param newFilePath The file's new path.
	 * @param newHints    The new hints.
	 */
	@Override
	public void updateMigrationInfo(int resourceId, String newFilePath, int newHints)
	{
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = preparedStmtOfUpdateMigrationInfo.acquire();
		// Binding a null newFilePath stores NULL as the path, and the row is still marked as
		// migrated.
		if (newFilePath == null)
		{
			statement.bindNull(1);
		}
		else
		{
			statement.bindString(1, newFilePath);
		}
		statement.bindLong(2, newHints);
		statement.bindLong(3, resourceId);
		database.beginTransaction();
		try
		{
			statement.executeUpdateDelete();
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
			preparedStmtOfUpdateMigrationInfo.release(statement);
		}
	}

	public DbFileId findByFileId(String fileId)
	{
		// Only the first matching row is mapped. A null fileId binds NULL, which matches no row,
		// so the method returns null.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM FILE_ID WHERE fileid=?", 1);
		if (fileId == null)
		{
			query.bindNull(1);
		}
		else
		{
			query.bindString(1, fileId);
		}
		database.assertNotSuspendingTransaction();
		DbFileId result = null;
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			int indexOfFileId = CursorUtil.getColumnIndexOrThrow(cursor, "fileid");
			int indexOfResourceId = CursorUtil.getColumnIndexOrThrow(cursor, "resourceid");
			int indexOfUiRegistry = CursorUtil.getColumnIndexOrThrow(cursor, "uiregistry");
			if (cursor.moveToFirst())
			{
				String foundFileId = cursor.getString(indexOfFileId);
				int resourceId = cursor.getInt(indexOfResourceId);
				boolean uiRegistry = cursor.getInt(indexOfUiRegistry) != 0;
				result = new DbFileId(foundFileId, resourceId, uiRegistry);
			}
		}
		finally
		{
			cursor.close();
			query.release();
		}
		return result;
	}

	public DbFile findDbFileById(int id)
	{
		// Looks up a DB_FILE row by its key; it returns null when no row has that id.
		// findDbFileByFileId uses this for its second step.
		RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DB_FILE WHERE id=?", 1);
		query.bindLong(1, id);
		database.assertNotSuspendingTransaction();
		DbFile dbFile = null;
		Cursor cursor = DBUtil.query(database, query, false, null);
		try
		{
			int indexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
			int indexOfFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "filepath");
			int indexOfFolderPath = CursorUtil.getColumnIndexOrThrow(cursor, "folderpath");
			int indexOfPurpose = CursorUtil.getColumnIndexOrThrow(cursor, "purpose");
			int indexOfHints = CursorUtil.getColumnIndexOrThrow(cursor, "hints");
			int indexOfMarkedForDeletion = CursorUtil.getColumnIndexOrThrow(cursor, "ismarkedfordeletion");
			int indexOfMigrated = CursorUtil.getColumnIndexOrThrow(cursor, "ismigrated");
			int indexOfSavedFileName = CursorUtil.getColumnIndexOrThrow(cursor, "savedfilename");
			if (cursor.moveToFirst())
			{
				dbFile = new DbFile();
				dbFile.id = cursor.getInt(indexOfId);
				dbFile.filePath = cursor.getString(indexOfFilePath);
				dbFile.folderPath = cursor.getString(indexOfFolderPath);
				dbFile.purpose = cursor.getInt(indexOfPurpose);
				dbFile.hints = cursor.getInt(indexOfHints);
				dbFile.isMarkedForDeletion = cursor.getInt(indexOfMarkedForDeletion) != 0;
				dbFile.isMigrated = cursor.getInt(indexOfMigrated) != 0;
				dbFile.savedFileName = cursor.getString(indexOfSavedFileName);
			}
		}
		finally
		{
			cursor.close();
			query.release();
		}
		return dbFile;
	}
}
