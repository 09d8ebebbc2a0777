package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

/** Factory to generate an [SharedEntry]. */
class FileDataFactory : FileUploaderFactory {
  /**
   * The file at MmsUtils.getMmsTextFilePath() skips charset detection and always gets type 106; every
   * other file is passed to FileCharsetDetector.
   */
  override fun create(context: Context, file: File, mimeType: MimeType): SharedEntry {
    val sharedEntry = SharedEntry()
    val type =
        if (MmsUtils.getMmsTextFilePath() == file.absolutePath) {
          106
        } else FileCharsetDetector.detectMibEnum(file)
    val name = file.name.toByteArray(charset("UTF-8"))
    sharedEntry.setCharset(type)
    sharedEntry.setName(name)
    // 1: complete conversion
    sharedEntry.setContentType(mimeType.toString(1).toByteArray(charset("UTF-8")))
    sharedEntry.dataUri = Uri.fromFile(file)
    // The extra holds the same UTF-8 name bytes as the name.
    sharedEntry.setContentLocation(name)
    return sharedEntry
  }
}
