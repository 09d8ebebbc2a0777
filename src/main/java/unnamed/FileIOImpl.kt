package unnamed

import android.os.ParcelFileDescriptor
import android.system.Os
import android.text.TextUtils
import androidx.core.util.Pair
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.sdk.filestore.IFileIO
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Defines, manages requests to [IFileIO] in conjunction with [FileManagerImpl]
 */
class FileIOImpl: IFileIO {
  /**
   * Checks whether the target folder for the given purpose and flags has enough free space for a new file
   * @param purpose Native purpose of the file
   * @param contentType Content type of the file
   * @param flags Flags associated with IFileIO file (e.g. is temporary, is encrypted etc.)
   * @param size Estimated size of file
   */
  override fun canCreateFile(purpose: Int, contentType: String, flags: Int, size: Long): Boolean {
    // Only purpose 3 (backup) skips the free-space check and is always allowed.
    val fmPurpose = mapPurpose(purpose)
    // Backup purpose
    if (fmPurpose == 3) {
      LogFormatter.formatLog(StringBuilder("Backup purpose! contentType=").append(contentType)
        .append(", flags=").append(flags).append(", size="), size, "FileIOImpl", "canCreateFile")
      return true
    }

    val fmFlags = convertFlags(flags)
    val destinyFolder = StorageManager.getInstance()
      .getPath(fmPurpose, fmFlags)
    var f: File? = File(destinyFolder)

    // The target folder may not exist yet, so walk up to the nearest existing ancestor and measure
    // free space on its volume. If no ancestor exists, creation is refused.
    var exists: Boolean = f?.exists() ?: return false
    while (!exists) {
      f = f?.parentFile
      if (f == null) {
        LogHelper.logError("Failed to obtain dir. destinyFolder=", destinyFolder, "FileIOImpl", "canCreateFile")
        return false
      }
      exists = f.exists()
    }

    // f is non-null here because the loop only exits on an existing file.
    val hasSpace = DeviceUtils.hasFreeStorage(f?.path ?: return false, size)
    LogFormatter.formatLog(StringBuilder().append("hasSpace=").append(hasSpace)
      .append(", destinyFolder=").append(destinyFolder)
      .append(", size="), size, "FileIOImpl", "canCreateFile")
    return hasSpace
  }

  /**
   * Closes backing channel on given file
   * @param fileId Identifier of file
   */
  override fun close(fileId: String) {
    (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .closeFile(fileId)
    UiLog.debug("FileIOImpl", "close", "ref=$fileId")
  }

  /**
   * Returns the extension from current name/type of given file
   * @param fileId Identifier assigned for file
   * @return Extension if any, null otherwise
   */
  override fun extension(fileId: String): String? {
    val file = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .getFile(fileId)
    if (file == null) {
      LogHelper.logError("no file found. ref=", fileId, "FileIOImpl", "extension")
      return null
    }

    if (!file.exists()) {
      UiLog.debug("FileIOImpl", "extension", "file does not exist. ref=" + fileId)
      return null
    }

    val extension = FileUtils.getFileExtension(file.name)
    UiLog.debug("FileIOImpl", "extension", "ref=$fileId, extension=$extension")
    return extension
  }

  /**
   * Retrieves the file id that is mapped to [nativePath]
   * @param nativePath The fully qualified native path to the file
   * @param existing The existing id
   */
  override fun getIdFromNativePath(nativePath: String, existing: Pair<String, Int>?): String? {
    return (ChatbotProviderHolder.getInstance() as FileManagerImpl).findOrRegisterFileId(nativePath, false)
  }

  /**
   * Registers legacy files for WCL and updates their counters in the migration database
   * @param files Files to migrate
   */
  override fun moveFromLegacy(files: MutableList<IFileIO.LegacyFile>): List<String> {
    // The result list matches the input in size and order, so an empty input needs no database
    // work.
    if (files.isEmpty()) {
      return emptyList()
    }

    UiLog.debug("FileIOImpl", "moveFromLegacy", "${files.size} files asked to be migrated")
    val retList = ArrayList<String>(files.size)

    val isDebugMode = WmcApplication.debugMode
    // A single writable connection serves every counter update and is closed after the loop.
    val dbHelper = MigrationRefCounterDbHelper(COMLibApp.getContext())
    val db = dbHelper.writableDatabase

    for (file in files) {
      // An unknown path reads as an empty id
      var id = (ChatbotProviderHolder.getInstance() as FileManagerImpl).findFileId(file.path, false) ?: ""
      when {
        // A noop entry keeps its slot with an empty id. Its counter is still refreshed when the
        // path is already registered.
        file.noop -> {
          if (!TextUtils.isEmpty(id)) {
            dbHelper.updateFileCounter(db,
              (ChatbotProviderHolder.getInstance() as FileManagerImpl).getFileCounter(id))
          }
          retList.add("")
          continue
        }
        TextUtils.isEmpty(id) -> {
          // path not registered yet
          UiLog.warn("FileIOImpl", "moveFromLegacy", "Unable to retrieve file id for path=" + file.path)
          // Unknown paths are registered now with the legacy purpose. Known paths only get their
          // migration status updated.
          id = (ChatbotProviderHolder.getInstance() as FileManagerImpl).registerFileInternal(file.path, "", file.purpose, 0, true,
            false, false)
        }
        else -> {
          (ChatbotProviderHolder.getInstance() as FileManagerImpl).updateMigrationStatus(id, file.purpose)
        }
      }

      dbHelper.updateFileCounter(db,
        (ChatbotProviderHolder.getInstance() as FileManagerImpl).getFileCounter(id))
      retList.add(id)
    }

    db.close()

    return retList
  }

  /**
   * Returns a fd, identified with primitive type that can be used to access file of given [fileId] in based on
   * given [openMode]. The caller must have exclusive ownership of this fd.
   */
  override fun nativeFd(fileId: String, openMode: Int): Long {
    val mode: Int
    // Native open modes map as 0=read, 1=write, 2=read/write. Any other value is reported and
    // falls back to read-only.
    when(openMode) {
      0 -> mode = ParcelFileDescriptor.MODE_READ_ONLY
      1 -> mode = ParcelFileDescriptor.MODE_WRITE_ONLY
      2 -> mode = ParcelFileDescriptor.MODE_READ_WRITE
      else -> {
        UiLog.logAssertException(IllegalStateException("invalid openMode: $openMode"))
        mode = ParcelFileDescriptor.MODE_READ_ONLY
      }
    }

    val fmImpl = ChatbotProviderHolder.getInstance() as FileManagerImpl
    val fileDesc = fmImpl.openFileDescriptor(fileId, mode)
    // detachFd hands the raw descriptor to the caller, so the ParcelFileDescriptor no longer
    // closes it. Returns -1 when the file cannot be opened.
    val fd = fileDesc?.detachFd() ?: -1
    UiLog.debug("FileIOImpl", "nativeFd", StringBuilder("ref=").append(fileId).append(", mode=").append(openMode).append(", fd=").append(fd).toString())
    return fd.toLong()
  }

  /**
   * Returns the full native path to given file
   */
  override fun nativePath(fileId: String): String? {
    val file = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .getFile(fileId)
    val ret = file?.path
    UiLog.debug("FileIOImpl", "nativePath", "ref=$fileId, nativePath=$ret")
    return ret
  }

  /**
   * Creates a file in the target area, and returns reference ID for that, or null
   */
  override fun newFile(name: String, purpose: Int, contentType: String, flags: Int): String? {
    val fmPurpose = mapPurpose(purpose)
    val fmFlags = convertFlags(flags)

    val fmImpl = ChatbotProviderHolder.getInstance() as FileManagerImpl
    // An empty name gets a generated ".tmp" name. The MIME type is derived from the name, and
    // contentType is only logged.
    val actualName = if (TextUtils.isEmpty(name)) TempNameFactory.create(StringBuilder(), ".tmp") else name
    val fileInfo = FileInfo(actualName, MediaTypes.parseMimeType(actualName), fmPurpose, fmFlags, false, false, null)
    val fileId = fmImpl.obtainFile(fileInfo)

    UiLog.debug("FileIOImpl", "newFile", StringBuilder("fileId=").append(fileId).append(", name=").append(name).append(", purpose=") .append(purpose).append(", contentType=").append(contentType).append(", flags=").append(flags).toString())
    return fileId
  }

  /**
   * Creates WCL file entry off of given WCL file entry and sends reference to WCL
   */
  override fun newFileRef(fileId: String): String? {
    val file = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .getFile(fileId)
    if (file == null) {
      LogHelper.logError("no fileId found. ref=", fileId, "FileIOImpl", "newFileRef")
      // A missing source gives an empty string rather than null.
      return ""
    }

    // The new id is registered for the same path as the source, so both ids refer to one file.
    val newFileId = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .registerNewFile(file.path, "", true, false)

    UiLog.debug("FileIOImpl", "newFileRef", "new file of newFileRef=" + fileId)
    return newFileId
  }

  /**
   * Reads specified data at given location and puts it into [outParam]
   * @param fileId File id of file to read from
   * @param outParam Parameter to read data into
   * @param offset Offset position of file to read
   * @param size Size of data to read
   */
  override fun read(fileId: String, outParam: ByteBuffer, offset: Long, size: Long): Long {
    // size is narrowed to Int. Only the bytes actually read are put into outParam, so outParam
    // needs at least that much remaining space or put throws.
    val inBuff = ByteArray(size.toInt())
    val bytesRead = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .readFile(fileId, offset, inBuff, size.toInt())
    UiLog.debug("FileIOImpl", "read", "ref=$fileId, offset=$offset, size=$size, bytesRead=$bytesRead")

    if (bytesRead > 0) {
      outParam.put(inBuff, 0, bytesRead.toInt())
    }

    return bytesRead
  }

  /**
   * Removes Wcl File entry for given fileId
   */
  override fun remove(fileId: String): Boolean {
    // Only the registry entry is removed here. Whether the file itself is deleted depends on
    // unregisterFile.
    val result = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .unregisterFile(fileId)
    UiLog.debug("FileIOImpl", "remove", "ref=$fileId, success=$result")
    return result
  }

  /**
   * Reserves requested amount for given fileId
   * @param fileId ID associated with registered file
   * @param size The new size
   * @return True if the space is reserved, false otherwise
   */
  override fun reserveSpace(fileId: String, size: Long): Boolean {
    var success = false
    val fM = ChatbotProviderHolder.getInstance() as FileManagerImpl

    val file = fM.getFile(fileId)
    if(file == null) {
      LogHelper.logError("Failed to retrieve file from DB. fileId=", fileId, "FileManagerImpl", "reserveSpace")
    }
    else {
      // Space is only ever grown. A file already at least size bytes long succeeds without change.
      if (file.length() < size) {
        if (CompatUtils.isSdkAtLeast(21)) {
          // This connection is opened only for the truncate and is released through closeFile
          // afterwards, whether or not ftruncate succeeded.
          val pfd = fM.openFileConnection(fileId, ParcelFileDescriptor.MODE_WRITE_ONLY)
          if (pfd == null) {
            LogHelper.logError("failed to obtain connection. fileId=", fileId, "FileManagerImpl", "reserveSpace")
          }
          else {
            try {
              // Request fd to be reserved (this reflects on storage)
              Os.ftruncate(pfd.fileDescriptor, size)
              success = true
            } catch (e: Exception) {
              UiLog.error("CompatibilityUtils", "reserveSpaceApi21", "failed to reserve $size bytes. Error message=${e.message}")
            }

            fM.closeFile(fileId)
          }
        }
        else {
          try {
            // Before API 21, setLength on a RandomAccessFile extends the file instead.
            RandomAccessFile(file, "rw").use { f ->
              f.setLength(size)
            }
            success = true
          } catch (e: IOException) {
            UiLog.error("CompatibilityUtils", "reserveSpaceApi19", "failed to reserve $size bytes. Error message=${e.message}")
          }
        }
      }
      else {
        success = true
      }
    }

    UiLog.debug("FileIOImpl", "reserveSpace", "ref=$fileId, size=$size, success=$success")
    return success
  }

  /**
   * Returns the size of fileId
   * @param fileId File id of associated WCL file entry
   */
  override fun size(fileId: String): Long {
    val file = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .getFile(fileId)
    if (file == null) {
      LogHelper.logError("no file found. ref=", fileId, "FileIOImpl", "size")
      return -1
    }

    // Returns -1 both for an unknown id and for a registered file missing on disk.
    val size = if (file.exists()) file.length() else -1

    UiLog.debug("FileIOImpl", "size", "ref=$fileId, size=$size")
    return size
  }

  /**
   * Changes the IFileIO flags associated with file to [newFlags], and clears off flag based on [maskFlags]
   * using bit-masks
   * @param fileId Ref of file for which we are to change flags on
   * @param newFlags Flags to set (set bit is set flag on)
   * @param maskFlags Bitmask indicating what bits to get rid of in original flags
   */
  override fun updateFlags(fileId: String, newFlags: Int, maskFlags: Int) {
    val fm = ChatbotProviderHolder.getInstance() as FileManagerImpl
    val addFlags = convertFlags(newFlags)
    val rmFlags = convertFlags(maskFlags)

    val resource = WmcDatabase.getInstance().dbFileDao().findDbFileByFileId(fileId)
    if(resource == null) {
      UiLog.debug("FileManagerImpl", "updateFlags", "no registry found for fileId=" + fileId)
      return
    }

    // Clearing happens before setting, so a flag present in both masks ends up set. Example:
    // hints=6, rmFlags=2, addFlags=0 gives 4.
    val resultFlags = resource.hints and rmFlags.inv() or addFlags
    val oldName = File(resource.filePath).name
    val purpose = resource.purpose

    val safeOldName = if (TextUtils.isEmpty(oldName)) TempNameFactory.create(StringBuilder(), ".tmp") else oldName
    val fileInfo = FileInfo(safeOldName,
      MediaTypes.parseMimeType(safeOldName), purpose, resultFlags, false, true, null)
    // The new location is chosen from the new flags. The file is moved there and the registry is
    // rewritten only after the move succeeds, so any failure leaves the entry on the old path.
    val newFile = fm.createFileForInfo(fileInfo)

    if(newFile == null) {
      UiLog.warn("FileManagerImpl", "updateFlags", "Failed to create new file. fileInfo=" + fileInfo)
      return
    }

    val oldPath = resource.filePath
    if(!FileUtils.moveFile(resource.filePath, newFile.path)) {
      UiLog.warn("FileManagerImpl", "updateFlags",
        "Failed to move file from " + resource.filePath + " to " + newFile.getPath())
      return
    }

    resource.filePath = newFile.path
    resource.hints = resultFlags
    WmcDatabase.getInstance().dbFileDao().updateDbFile(resource)
    UiLog.debug("FileManagerImpl", "updateFlags",
      "File moved from ${oldPath} to ${newFile.path}")
  }

  /**
   * Updates name of associated [fileId] to be [newName]
   * @return True if succeeded, false otherwise
   */
  override fun updateName(fileId: String, newName: String): Boolean {
    val regEntry = WmcDatabase.getInstance().dbFileDao().findDbFileByFileId(fileId)
    var success = false

    if(regEntry == null) {
      UiLog.debug("FileManagerImpl", "updateFileName", "no registry found for fileId=" + fileId)
    }
    else {
      // Renaming stays in the same directory. The non-null assertion throws if the stored path has
      // no parent.
      val parentFile = File(regEntry.filePath).parent!!
      val newFile = File(parentFile, newName)

      // Renaming to the current name counts as success without touching the file.
      if (TextUtils.equals(newFile.path, regEntry.filePath)) {
        UiLog.debug("FileManagerImpl", "updateFileName",
          "Resource " + regEntry.id + " not renamed. Same name")
        success = true
      }
      else if (newFile.exists()) {
        UiLog.warn("FileManagerImpl", "updateFileName",
          "Failed to rename file. Name already taken. oldPath=" + regEntry.filePath +
            ", newPath=" + newFile.path)
      }
      else if (!FileUtils.moveFile(regEntry.filePath, newFile.path)) {
        UiLog.warn("FileManagerImpl", "updateFileName",
          "Failed to rename file. oldPath=" + regEntry.filePath +
            ", newPath=" + newFile.path)
      }
      else {
        // File moved. Now update registry
        regEntry.filePath = newFile.path
        // The registry is updated only after the move succeeds, keeping it in step with disk.
        WmcDatabase.getInstance().dbFileDao().updateDbFile(regEntry)
        UiLog.debug("FileManagerImpl", "updateFileName", "Resource ${regEntry.id} renamed to ${newFile.name}")
        success = true
      }
    }

    UiLog.debug("FileIOImpl", "updateName", StringBuilder("ref=").append(fileId).append(", name=").append(newName).append(", success=").append(success).toString())
    return success
  }

  /**
   * Writes [data] to the file at [offset]
   */
  override fun write(fileId: String, data: ByteArray, offset: Long): Long {
    val bytesWritten = (ChatbotProviderHolder.getInstance() as FileManagerImpl)
      .writeFile(fileId, data, offset)
    UiLog.debug("FileIOImpl", "write",
      "ref=$fileId, dataSize=${data.size}, offset=$offset, bytesWritten=$bytesWritten")

    return bytesWritten
  }

  //--------- Internal Methods--------//
  /**
   * Converts native purpose from [IFileIO] to the purpose used by the file manager
   * @param purpose Native purpose to convert
   * @return Purpose value used by the file manager and the storage manager
   */
  private fun mapPurpose(purpose: Int): Int {
    val fmPurpose: Int
    when (purpose) {
      // File manager purposes: 1, 2, 5, 7 and 9 map to 0; 4, 6 and 8 map to 2; 0 maps to 4; 3 is
      // kept.
      1, 2, 5, 7, 9 ->
        fmPurpose = 0

      4, 6, 8 ->
        fmPurpose = 2

      0 ->
        fmPurpose = 4

    // Backup
      3 ->
        fmPurpose = 3

    // Default
      else -> {
        // Unknown purposes are reported and handled as purpose 0.
        UiLog.logAssertException(IllegalStateException("invalid purpose: $purpose"))
        fmPurpose = 0
      }
    }

    return fmPurpose
  }

  /**
   * Converts native flags from [IFileIO] to the flags used by the file manager
   * @param flags Native flags to convert
   * @return Flags used by the file manager
   */
  private fun convertFlags(flags: Int): Int {
    // Only native bits 4 and 2 are carried over, swapped to 2 and 4. All other bits are dropped.
    // Example: 4 becomes 2, and 6 stays 6.
    if(flags == 0) {
      return 0
    }

    var fmFlags = 0
    if(Bits.intersects(flags.toLong(), 4L)) {
      fmFlags = fmFlags or 2
    }

    if(Bits.intersects(flags.toLong(), 2L)) {
      fmFlags = fmFlags or 4
    }

    return fmFlags
  }
}
