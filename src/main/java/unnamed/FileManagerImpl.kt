/*
 * Keeps a database registry of files in which each registration of a path adds a new random file
 * id linked to one file entry, so the number of ids bound to an entry acts as its reference count.
 * getFileId, findOrRegisterFileId, registerNewFile and obtainFile register through
 * registerFileInternal. unregisterFile reverses a registration: once the last id goes, it removes
 * the entry and, when the entry is marked for deletion, the file and its folder. obtainFile first
 * creates the file, either through the media store or in a storage folder, and then registers it.
 * Reads and writes go through openFileConnection, which caches one descriptor per file id in
 * openConnections under closeLock until closeFile or unregisterFile drops it.
 */
package unnamed

import android.os.ParcelFileDescriptor
import androidx.core.util.Pair
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.math.abs
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

open class FileManagerImpl : FileManager {

    /**
     * Guards openConnections in closeFile and openFileConnection, so that closing a cached
     * descriptor and handing it out for reuse do not interleave.
     */
    val closeLock = Object()
    /**
     * Held by getFileId, findOrRegisterFileId and registerNewFile, so that a lookup followed by a
     * registration runs as one step and two callers do not both register the same unknown path.
     */
    val registerLock = Object()
    /**
     * Cached descriptors keyed by file id, each paired with the mode it was requested with; it is
     * a plain HashMap, so every access must hold closeLock.
     */
    val openConnections = HashMap<String, Pair<ParcelFileDescriptor, Int>>()

    /**
     * Removes and closes the cached descriptor for fileId, and does nothing when no connection is
     * cached; the database registration is left untouched.
     */
    override fun closeFile(fileId: String) {
        synchronized(closeLock) {
            val info = openConnections[fileId]
            if (info == null) {
                return
            }

            openConnections.remove(fileId)
            AppUtils.closeQuietly(info.first)
            UiLog.debug("FileManagerImpl", "closeFile", "Closed connection for fileId=$fileId")
        }
    }

    /**
     * Adds a registration for filePath and returns its new file id. An unknown path gets a DbFile
     * entry with the given folder, purpose, hints and flags, stored together with the id through
     * insertAndLinkFileId. A known path only gets a new DbFileId pointing at the existing entry's
     * id, and the other arguments are ignored. Example: registering the same path twice yields two
     * different ids bound to one entry, and getReferenceCount then returns 2.
     */
    fun registerFileInternal(filePath: String,
                             folderPath: String,
                             purpose: Int,
                             hints: Int,
                             markedForDeletion: Boolean,
                             isMigrated: Boolean,
                             uiRegistry: Boolean
    ): String {
        val value = WmcDatabase.getInstance().dbFileDao().findByFilePath(filePath)
        // Both branches need a fresh id, so it is drawn before the lookup result is checked.
        val fileId: String = generateFileId()
        return if (value == null) {
            val newEntry = DbFile(filePath, folderPath, purpose, hints, markedForDeletion)
            newEntry.isMigrated = isMigrated
            WmcDatabase.getInstance().dbFileDao().insertAndLinkFileId(DbFileId(fileId, 0, uiRegistry), newEntry)
            UiLog.debug("FileManagerImpl", "doRegisterFile", "ref counter | new file registered | path=$filePath; newFileId=$fileId")
            fileId
        } else {
            WmcDatabase.getInstance().dbFileDao().insertFileId(DbFileId(fileId, value.id, uiRegistry))
            UiLog.debug("FileManagerImpl", "doRegisterFile", "ref counter | counter incremented | path=$filePath; newFileId=$fileId")
            fileId
        }
    }

    /**
     * Registers a path with default metadata: no folder, purpose and hints 0, marked for deletion
     * and migrated. When this call creates the entry, unregisterFile later deletes the file itself
     * once the last id is released.
     */
    fun registerFile(filePath: String, uiRegistry: Boolean): String {
        return registerFileInternal(filePath, "", 0, 0, true, true, uiRegistry)
    }

    /**
     * Opens a new descriptor without consulting openConnections; callers that want a cached
     * descriptor reused go through openFileConnection.
     */
    fun openFileDescriptor(fileId: String, mode: Int): ParcelFileDescriptor? {
        return FileConnectionProvider.INSTANCE.openFileDescriptorById(fileId, mode)
    }

    /**
     * Draws random UUIDs until countByFileId reports none in use, so a collision only costs
     * another draw.
     */
    @Synchronized
    fun generateFileId(): String {
        while (true) {
            val uuid = UUID.randomUUID()
            val uuidStr = uuid.toString()
            val dbDao = WmcDatabase.getInstance().dbFileDao()
            if (dbDao.countByFileId(uuidStr) <= 0) {
                return uuidStr
            }
        }
    }

    /**
     * Looks for an id registered with uiRegistry true, then for one with false. Only then does it
     * register the path, with uiRegistry true, and only if the file exists on disk. Returns an
     * empty string when nothing is found and the file is missing; createFileForInfo checks for
     * that empty result.
     */
    override fun getFileId(filePath: String): String {
        synchronized(registerLock) {
            return findFileId(filePath, true) ?:
                    findFileId(filePath, false) ?:
                    if (File(filePath).exists()) {
                        registerFile(filePath, true)
                    } else {
                        UiLog.error("FileManagerImpl", "getFileId", "no fileId found and file does not exist. path=" + filePath)
                        ""
                    }
        }
    }

    /**
     * Returns the database id of the entry bound to fileId, which is the resource id that
     * countByResourceId and setIsMigratedByResourceId take, or 0 when fileId is unknown.
     */
    open fun getFileCounter(fileId: String): Int {
        val dbDao = WmcDatabase.getInstance().dbFileDao()
        val file = dbDao.findDbFileByFileId(fileId)
        return file?.id ?: 0
    }

    /**
     * Creates the file described by fileInfo and returns it, or null on any failure. Media files
     * are written through MediaStoreWriter and resolved back to a path. All other files are
     * created in the storage folder for the purpose and hints, under a fresh name unless the name
     * is mandatory and already resolves to a file id.
     */
    fun createFileForInfo(fileInfo: FileInfo): File? {
        UiLog.debug("FileManagerImpl", "handleNewFileCreation", "fileInfo=$fileInfo")
        // only purposes 9 to 11 without hint bits 2 or 4 go to the media store
        val isMediaFile = if (Bits.intersects(2L, fileInfo.mHints.toLong()) ||
                Bits.intersects(4L, fileInfo.mHints.toLong()))
            false
        else {
            when (fileInfo.mPurpose) {
                0, 1, 2, 3, 4, 5, 6, 7, 8 -> false
                9, 10, 11 -> true
                else -> {
                    // An unknown purpose is logged as an assertion but is still handled as a
                    // non-media file, so creation goes on.
                    UiLog.logAssertException(IllegalStateException("Invalid purpose: ${fileInfo.mPurpose}"))
                    false
                }
            }
        }

        val newFile = if (isMediaFile) {
            val mediaPath = (StorageManager.getInstance() as StoragePathProvider).getFolderName(fileInfo.mPurpose, fileInfo.mHints)
            val uri = MediaStoreWriter.create().writeMediaFile(mediaPath, fileInfo.mSuggestedName,
                    fileInfo.mSuggestedName, fileInfo.mKind, System.currentTimeMillis(),
                    null, fileInfo.mPurpose == 9)
            if (uri == null)  {
                UiLog.warn("FileManagerImpl", "handleNewMediaFileCreation", "Failed to create new file. fileInfo=$fileInfo")
                return null
            }
            // A media store entry whose path cannot be resolved yields null, which obtainFile
            // treats as a failed creation.
            val mediaFilePath = MediaStoreWriter.create().getMediaPath(uri)
            if (mediaFilePath == null) null else File(mediaFilePath)
        }
        else {
            val folderPath = StorageManager.getInstance().getPath(fileInfo.mPurpose, fileInfo.mHints)
            val folder = File(folderPath)
            // exists is checked first because mkdirs returns false for a folder that is already
            // there.
            if (!folder.exists() && !folder.mkdirs()) {
                LogHelper.log("failed to create folder. path=", folderPath, "FileManagerImpl", "handleNewFileCreation")
                return null
            }

            // With a mandatory name, the exact path is returned whenever getFileId yields an id
            // for it. That call registers the path itself when the file exists but has no id yet.
            // When the file is absent it returns an empty string, and creation falls through to
            // the unique-name search below.
            if (fileInfo.mIsNameMandatory) {
                val mandatoryPath = File(folder, fileInfo.mSuggestedName)
                val fileId = getFileId(mandatoryPath.path)
                if (!fileId.isEmpty()) {
                    return mandatoryPath
                }
            }

            // The first candidate comes from StorageUtils.createFile with true. While the database
            // already has an entry for the candidate path, createFile is called again with the
            // previous candidate's name and false, until a path with no registry entry is found.
            var newName = fileInfo.mSuggestedName
            var newPath = StorageUtils.createFile(folderPath, newName, true)
            while (WmcDatabase.getInstance().dbFileDao().findByFilePath(newPath.path) != null) {
                newPath = StorageUtils.createFile(folderPath, newPath.name, false)
            }

            try {
                // createNewFile returns false when a file already exists at the path, so a name
                // that is free in the registry but taken on disk yields null rather than the
                // existing file.
                return if (newPath.createNewFile()) {
                    newPath
                } else {
                    null
                }
            } catch (e: IOException) {
                UiLog.error("FileManagerImpl", "handleNewFileCreation", "failed to create new file. error=${e.message}")
                return null
            }
        }
        // Only the media branch reaches this point; the other branch returns directly.
        return newFile
    }

    /**
     * Creates a file for fileInfo and registers it as marked for deletion and migrated, with its
     * purpose, hints and UI-registry flag. Returns the new file id, or an empty string when
     * creation fails. When createFileForInfo returns a path that is already registered, this adds
     * one more id to that entry.
     */
    override fun obtainFile(fileInfo: FileInfo): String {
        UiLog.debug("FileManagerImpl", "obtainFile", "fileInfo=$fileInfo")

        val newFile = createFileForInfo(fileInfo)
        if (newFile == null) {
            UiLog.warn("FileManagerImpl", "obtainFile", "file creation failed. fileInfo=$fileInfo")
            return ""
        }

        val out = registerFileInternal(
                newFile.path, "", fileInfo.mPurpose, fileInfo.mHints, true, true, fileInfo.mIsUiRegistry)
        UiLog.debug("FileManagerImpl", "obtainFile", "new file created. fileId=$out, fullPath=${newFile.path}")
        return out
    }

    /**
     * The folder path given here is deleted recursively by unregisterFile when the last id is
     * released and the entry is marked for deletion. Folder path and flags only take effect when
     * the path has no entry yet.
     */
    override fun registerNewFile(filePath: String, folderPath: String, markedForDeletion: Boolean,
                             uiRegistry: Boolean): String {
        synchronized(registerLock) {
            return registerFileInternal(filePath, folderPath, 0, 0,
                    markedForDeletion, true, uiRegistry)
        }
    }

    /**
     * Works like getFileId, but looks only for an id with the given uiRegistry flag and registers
     * with that same flag.
     */
    override fun findOrRegisterFileId(filePath: String, uiRegistry: Boolean): String {
        synchronized(registerLock) {
            return findFileId(filePath, uiRegistry) ?:
                    if (File(filePath).exists()) {
                        registerFile(filePath, uiRegistry)
                    } else {
                        UiLog.error("FileManagerImpl", "getFileId", "no fileId found and file does not exist. path=" + filePath)
                        ""
                    }
        }
    }

    /**
     * Returns the id stored for filePath with the given uiRegistry flag, or null when there is
     * none. It does no locking itself; getFileId and findOrRegisterFileId call it under
     * registerLock.
     */
    override fun findFileId(
            filePath: String,
            uiRegistry: Boolean
    ): String? {
        val fileEntry = WmcDatabase.getInstance().dbFileDao().getFileIdForPath(filePath, uiRegistry)
        return fileEntry
    }

    /**
     * Registers a path from a dump and returns the entry's resource id, not a file id. A new path
     * gets an entry with uiRegistry false and isMigrated false, plus one fresh id. A known path
     * gets no new id; only its isMigrated flag is cleared. A null folder path is stored as an
     * empty string.
     */
    open fun registerFileFromDump(filePath: String, folderPath: String?): Long {
        val value = WmcDatabase.getInstance().dbFileDao().findByFilePath(filePath)
        val folderPathValue = folderPath ?: ""
        return if (value == null) {
            val fileId: String = generateFileId()
            val newEntry = DbFile(filePath, folderPathValue,
                    0, 0, true)
            newEntry.isMigrated = false
            val resourceId = WmcDatabase.getInstance().dbFileDao().insertAndLinkFileId(DbFileId(fileId, 0, false), newEntry)
            LogFormatter.formatLog(StringBuilder("ref counter | new file registered | path=$filePath; fileId=$fileId; resourceId="),
                    resourceId, "FileManagerImpl", "registerFileFromDump")
            resourceId
        } else {
            WmcDatabase.getInstance().dbFileDao().setIsMigratedByResourceId(value.id, false)
            value.id.toLong()
        }
    }

    /**
     * Releases one id and returns whether the release fully succeeded. While the entry is not
     * migrated, nothing is deleted and false is returned. Otherwise the id's rows are deleted and
     * the remaining ids counted. With ids A and B on one path, releasing A leaves 1 and returns
     * true; releasing B leaves 0, so the entry is deleted. If the entry is marked for deletion,
     * the file and any folder are then removed, and the result is true only when both deletions
     * succeed.
     */
    override fun unregisterFile(fileId: String): Boolean {
        var success = false
        // The cached descriptor is closed before any database work, so it is released even when
        // one of the checks below returns early.
        closeFile(fileId)
        val dbDao = WmcDatabase.getInstance().dbFileDao()
        val fileBinding = dbDao.findDbFileByFileId(fileId)
        if (fileBinding == null) {
            UiLog.debug("FileManagerImpl", "doUnregisterFile", "ref counter | no file store in DB | fileId=$fileId")
            success = false
        }
        else {
            if (!fileBinding.isMigrated) {
                UiLog.debug("FileManagerImpl", "doUnregisterFile", "File is not migrated yet. | fileId=$fileId")
                return success
            }

            val itemsDeleted = WmcDatabase.getInstance().dbFileDao().deleteByFileId(fileId)
            if (itemsDeleted == 0) {
                UiLog.debug("FileManagerImpl", "doUnregisterFile", "ref counter | no file store in DB | fileId=$fileId")
                success = false
            }
            else {
                val newCounterValue = WmcDatabase.getInstance().dbFileDao().countByResourceId(fileBinding.id)
                if (newCounterValue > 0) {
                    UiLog.debug("FileManagerImpl", "doUnregisterFile", "ref counter | counter decremented | counter=$newCounterValue; path=${fileBinding.filePath}")
                    return true
                }
                else {
                    WmcDatabase.getInstance().dbFileDao().delete(fileBinding)
                    // Only an entry marked for deletion takes the file on disk with it; otherwise
                    // the entry is dropped, the file stays, and the result is still true.
                    if (fileBinding.isMarkedForDeletion) {
                        success = File(fileBinding.filePath).delete()
                        UiLog.debug("FileManagerImpl", "doUnregisterFile", "ref counter | file removed | success=$success; path=${fileBinding.filePath}")
                        val folderPath = fileBinding.folderPath
                        // An empty folder path, the value registerFile and obtainFile store, skips
                        // the recursive folder removal.
                        if (!folderPath.isEmpty()) {
                            val deleted = removeFolder(folderPath)
                            success = success && deleted
                            UiLog.debug("FileManagerImpl", "doUnregisterFile", "ref counter | folder removed | success=$success; path=$folderPath")
                        }
                    }
                    else {
                        UiLog.debug("FileManagerImpl", "doUnregisterFile", "ref counter | counter reached zero but not marked for deletion | path=${fileBinding.filePath}")
                        success = true
                    }
                }
            }
        }
        return success
    }

    /**
     * Resolves only an id registered with uiRegistry true, so a path held only by ids with
     * uiRegistry false returns false here.
     */
    open fun unregisterFileFromPath(filePath: String): Boolean {
        val fileId = WmcDatabase.getInstance().dbFileDao().getFileIdForPath(filePath, true)
        if (fileId == null) {
            LogHelper.log("No file found. filePath=", filePath, "FileManagerImpl", "unregisterFileFromPath")
            return false
        }

        return unregisterFile(fileId)
    }

    /**
     * Deletes the folder and everything under it. Only if that succeeds are the database entries
     * recorded with that folder path dropped.
     */
    open fun removeFolder(folderPath: String): Boolean {
        val folder = File(folderPath)
        val success = FileUtils.deleteRecursively(folder)
        if (success) {
            FileDao.deleteByFolderPath(WmcDatabase.getInstance().dbFileDao(), folderPath)
        }
        return success
    }

    /**
     * A legacy file moved into the registry (FileIOImpl.moveFromLegacy): its entry takes the given
     * purpose and waits for the migration, as a newly registered legacy file does.
     */
    open fun updateMigrationStatus(fileId: String, purpose: Int) {
        val dbDao = WmcDatabase.getInstance().dbFileDao()
        FileDao.updatePurpose(dbDao, fileId, purpose)
        val resourceId = getFileCounter(fileId)
        // getFileCounter yields 0 when fileId has no entry; in that case only the purpose update
        // is made.
        if (resourceId != 0) {
            dbDao.setIsMigratedByResourceId(resourceId, false)
        }
    }

    open fun setFileMigrated(resourceId: Int, isMigrated: Boolean) {
        WmcDatabase.getInstance().dbFileDao().setUiRegistryByResourceId(resourceId, isMigrated)
    }

    /**
     * Builds a File from the registered path without checking that it exists on disk; returns null
     * only when fileId is unknown.
     */
    override fun getFile(fileId: String): File? {
        val dbDao = WmcDatabase.getInstance().dbFileDao()
        val entry = dbDao.findDbFileByFileId(fileId)
        return entry?.let { File(it.filePath) }
    }

    /**
     * Returns a descriptor for fileId, reusing the cached one when it was stored with
     * MODE_READ_WRITE or with the requested mode. Otherwise the cached one is closed and a new one
     * opened in MODE_READ_WRITE; for example, a cached MODE_READ_ONLY entry asked for
     * MODE_WRITE_ONLY is closed and reopened read-write. With no cached entry, the descriptor
     * opens in the requested mode and is cached only if opening succeeded.
     */
    fun openFileConnection(fileId: String, mode: Int): ParcelFileDescriptor? {
        synchronized(closeLock) {
            val descriptor = openConnections[fileId]
            if (descriptor != null) {
                if (descriptor.second == ParcelFileDescriptor.MODE_READ_WRITE ||
                        descriptor.second == mode) {
                    UiLog.debug("FileManagerImpl", "getFileConnection", "connection already opened, re-using it. fileId=$fileId")
                    return descriptor.first
                }

                //Need to close this connection and create new one
                UiLog.debug("FileManagerImpl", "getFileConnection", "connection already opened. Changing mode. fileId=$fileId")
                AppUtils.closeQuietly(descriptor.first)
            }

            val newDescriptor = openFileDescriptor(fileId, if (descriptor != null) {
                //reopen in MODE_READ_WRITE when the mode changes
                ParcelFileDescriptor.MODE_READ_WRITE
            }
            else {
                mode
            })

            if (newDescriptor != null) {
                openConnections[fileId] = Pair(newDescriptor, mode)
                UiLog.debug("FileManagerImpl", "getFileConnection", "new connection created for fileId=$fileId")
            }
            return newDescriptor
        }
    }

    /**
     * Finds the entry and counts its ids inside one transaction, so the lookup and the count see
     * the same state; an unregistered path gives 0.
     */
    override fun getReferenceCount(filePath: String): Int {
        val dbDao = WmcDatabase.getInstance().dbFileDao()
        return WmcDatabase.getInstance().runInTransaction<Int> {
            val file = dbDao.findByFilePath(filePath)
            if (file == null) 0 else dbDao.countByResourceId(file.id)
        }
    }

    /**
     * Reads up to size bytes from offset into buffer. Returns the number of bytes read, or -1 when
     * no descriptor is available, the offset is past the end, or the read fails. The descriptor
     * stays cached in openConnections, as for writeFile.
     */
    open fun readFile(fileId: String, offset: Long, buffer: ByteArray, size: Int): Long {
        val descriptor = openFileConnection(fileId, ParcelFileDescriptor.MODE_READ_ONLY)
        if (descriptor == null) {
            UiLog.error("FileManagerImpl", "read", "failed to obtain connection. fileId=" + fileId)
            return -1L
        }

        // Neither the stream nor the channel is closed here, because closing them would close the
        // descriptor that openConnections keeps for later calls.
        val channel = FileInputStream(descriptor.fileDescriptor).channel
        var result = -1
        try {
            // An offset equal to the size is allowed: channel.read then returns -1 at end of file,
            // which maxOf turns into 0. Only an offset beyond the end yields -1. Example: for a
            // 100-byte file, offset 100 gives 0 and offset 101 gives -1.
            if (offset > channel.size()) {
                UiLog.error("FileUtils", "readFile", "Invalid offset position. Offset: $offset, file size: ${channel.size()}")
            } else {
                channel.position(offset)
                // The read length is capped at buffer.size because ByteBuffer.wrap throws when the
                // offset plus the length exceeds the array.
                result = maxOf(channel.read(ByteBuffer.wrap(buffer, 0, minOf(size, buffer.size))), 0)
            }
        } catch (e: IOException) {
            UiLog.error("FileUtils", "readFile", "Failed to read from file. Error message: " + e.message)
        }

        UiLog.debug("FileManagerImpl", "read", "$result bytes read from fileId=$fileId")
        return result.toLong()
    }

    override fun writeFile(fileId: String, data: ByteArray, offset: Long): Long {
        val descriptor = openFileConnection(fileId, ParcelFileDescriptor.MODE_WRITE_ONLY)
        if (descriptor == null) {
            UiLog.error("FileManagerImpl", "write", "failed to obtain connection. fileId=" + fileId)
            return -1L
        }

        val fos = FileOutputStream(descriptor.fileDescriptor)
        val channel = fos.channel
        val fileSize = channel.size().toInt()

        var result = -1
        try {
            var newOffset = offset
            if (newOffset > fileSize) {
                UiLog.error("FileUtils", "writeFile", "Invalid offset position. Offset: $newOffset, file size: $fileSize")
            } else {
                // A negative offset counts back from the end, with -1 meaning the end itself. For
                // a 100-byte file, -1 gives 100, an append, and -3 gives 98.
                if (newOffset < 0) {
                    newOffset = fileSize - abs(newOffset + 1)
                }
                if (newOffset != channel.position()) {
                    channel.position(newOffset)
                }

                // The write lands at the position just set on the channel, because a
                // FileOutputStream and its channel share one file position.
                fos.write(data)
                result = data.size
            }
        } catch (e: IOException) {
            // After a failed write, the channel, the stream and the cached connection are all
            // closed, so the next call opens a fresh descriptor; the result stays -1.
            UiLog.error("FileUtils", "writeFile", "Failed to write to file. Error message: " + e.message)
            AppUtils.closeQuietly(channel)
            AppUtils.flushAndCloseQuietly(fos)
            closeFile(fileId)
        }

        UiLog.debug("FileManagerImpl", "write", "$result bytes written into fileId=$fileId")
        return result.toLong()
    }
}
