/*
 * Describes a local file as a SharedEntry: the file name serves as both name and content location,
 * the MIME type becomes the content type, and the data URI points at the file.
 */
package unnamed

import android.content.Context
import android.net.Uri
import java.io.File

class FileMessageBuilder : FileUploaderFactory {

    override fun create(context: Context, file: File, mimeType: MimeType): SharedEntry {
        val sharedEntry = SharedEntry()
        // Only text types have their charset detected from the file content; every other type gets
        // the fixed code 4.
        val fileEncoding = if ("text" == mimeType.majorType) {
            FileCharsetDetector.detectMibEnum(
                file
            )
        } else {
            4
        }
        val name = file.name.toByteArray()
        sharedEntry.setCharset(fileEncoding)
        sharedEntry.setName(name)
        sharedEntry.setContentType(mimeType.toString(1).toByteArray())
        sharedEntry.dataUri = Uri.fromFile(file)
        sharedEntry.setContentLocation(name)
        return sharedEntry
    }
}
