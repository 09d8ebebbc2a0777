package sg.caltevia.tpg4gvoice.storage

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap

import java.util.regex.Pattern

import unnamed.ChatbotProviderHolder
import unnamed.FileManagerImpl
import unnamed.FileUtils
import unnamed.LogHelper
import unnamed.UiLog

private const val TAG = "FileProvider"

/**
 * You should only need to interact using the following URIs
 *
 * ### Query
 * `SELECT _id, _display_name, _size FROM {uri} WHERE`
 * @see QueryColumn
 *
 * ### Open file
 * `r` readonly,
 * `w` writeonly,
 * `wt` writeonly truncate,
 * `wa` append,
 * `rw` read and write
 * `rwt` read and write truncate
 * @see content.ContentResolver.openFileDescriptor
 *
 * ### Delete file
 * Unregister the file with the given id
 * @see content.ContentResolver.delete
 */
class WmcFileProvider : ContentProvider() {
  /** UUID/ID to be used as [Uri] pathSegment to query a specific file on this [ContentProvider] */
  private val uuidPattern = Pattern.compile("^[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}$")

  enum class QueryColumn(
    val label: String
  ) {
    ID("_id"),
    DISPLAY_NAME("_display_name"),
    SIZE("_size");

    companion object {
      val columnNames: List<String> = values().map { it.label }
    }
  }

  // <editor-fold desc="Helpers">
  private fun getIdFromUri(uri: Uri): String? {
    val isUriValid = when {
      ContentResolver.SCHEME_CONTENT != uri.scheme -> false
      "sg.caltevia.tpg4gvoice.WmcFileProvider" != uri.authority -> false
      else -> uri.pathSegments.let {
        when (it.size) {
          // One segment is the file id. Two segments are the id followed by a mime type, and only
          // the id is pattern checked.
          1 -> uuidPattern.matcher(it[0]).matches()
          2 -> uuidPattern.matcher(it[0]).matches()
          else -> false
        }
      }
    }

    if (!isUriValid) {
      UiLog.debug(TAG, "getId", "Invalid Uri given. uri=$uri")
      return null
    }
    // The id is always the first segment, whichever uri form was used.
    return uri.pathSegments[0]
  }
  // </editor-fold desc="Helpers">

  // <editor-fold desc="ContentProvider">
  override fun onCreate(): Boolean {
    return true
  }

  /**
   * Unregisters the file with the given id
   */
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int {
    val id = getIdFromUri(uri)
    if (id == null) {
      return 0
    }

    val fileManager = ChatbotProviderHolder.getInstance() as FileManagerImpl
    // The result is the count of removed rows, so it is only ever 0 or 1.
    return if (fileManager.unregisterFile(id)) {
      1 // one file removed
    } else {
      0
    }
  }

  override fun getType(uri: Uri): String? {
    // If the typeUri is given, return it
    uri.pathSegments.also {
      // For the two-segment form, the mime type is taken from the uri itself without looking up
      // the file.
      if (it.size == 2) {
        return it[1]
      }
    }

    // Otherwise, use the given id to retrieve the mimetype
    val id = getIdFromUri(uri)
    if (id == null) {
      return null
    }
    val fileManager = ChatbotProviderHolder.getInstance() as FileManagerImpl
    val file = fileManager.getFile(id)
    if (file == null) {
      UiLog.debug("FileProvider", "getType", "No file found for id=" + id)
      return null
    }
    // The mime type comes from the file extension alone, and is null when the extension is
    // unknown.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(file.name))
  }

  /**
   * Not implemented
   */
  override fun insert(uri: Uri, values: ContentValues?): Uri? {
    UiLog.logAssertException(UnsupportedOperationException("Unsupported operation"))
    return null
  }

  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
    val id = getIdFromUri(uri)
    if (id == null) {
      return null
    }
    val fileManager = ChatbotProviderHolder.getInstance() as FileManagerImpl
    val file = fileManager.getFile(id)
    if (file == null) {
      UiLog.debug("FileProvider", "openFile", "No file found for id=" + id)
      return null
    }
    // parseMode throws IllegalArgumentException for a mode string outside the documented set.
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
  }

  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<out String?>?, sortOrder: String?): Cursor? {
    val id = getIdFromUri(uri)
    if (id == null) {
      return null
    }
    // Unknown projection columns are dropped, and the projection's order is kept. A null
    // projection returns all three columns, while an empty one yields a cursor with no columns.
    val columns = projection?.intersect(QueryColumn.columnNames)
                  ?: QueryColumn.columnNames

    val fileManager = ChatbotProviderHolder.getInstance() as FileManagerImpl
    val file = fileManager.getFile(id)
    if (file == null) {
      UiLog.debug("FileProvider", "query", "No file found for id=" + id)
      return null
    }
    val cursor = MatrixCursor(columns.toTypedArray<String>())

    // A value whose column was left out by the projection is ignored by add(), so the row always
    // matches the cursor's columns.
    cursor.newRow().also { row ->
      row.add(QueryColumn.ID.label, id)
      row.add(QueryColumn.DISPLAY_NAME.label, file.name)
      row.add(QueryColumn.SIZE.label, file.length())
    }

    return cursor
  }

  /**
   * Not implemented
   */
  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String?>?): Int {
    UiLog.logAssertException(UnsupportedOperationException("Unsupported operation"))
    return 0
  }
  // </editor-fold desc="ContentProvider">
}
