package unnamed

import android.content.Context
import android.net.Uri
import com.dortatra.wcl.COMLibApp
import java.io.File

internal class MmsImageFactoryHandler : FileUploaderFactory {
    override fun create(context: Context, file: File, mimeType: MimeType) : SharedEntry {
        val uri = Uri.fromFile(file)

        val image = MmsImage(context, uri)
        // The limit is read through the application context, not the context passed in.
        val mmsMaxSize = MmsUtils.getMaxMmsSize(COMLibApp.getContext())

        UiLog.debug("MmsFactoryHandlerImage", "generatePduPart",
            "Checking size of photo: ${file.name} with size " +
                "${file.length()}. The limit size is: $mmsMaxSize"
        )
        // Files at or under the limit are sent unchanged. Larger ones are resized to 640x480
        // within the limit, and if that yields null the original oversized image is used.
        val newPdu: SharedEntry = when {
            // if the length of photo is less of limit size, just generate a photo
            file.length() <= mmsMaxSize -> image.notResizedImageAsPart
            // otherwise, generate new resized photo, falling back to the original one
            else -> image.getResizedImageAsPart(640, 480, mmsMaxSize) ?: image.notResizedImageAsPart
        }

        // Set Name and FileName of PDUs
        val fileName = file.name.toByteArray()
        // Name and filename both get the file name as UTF-8 bytes.
        newPdu.setName(fileName)
        newPdu.setFilename(fileName)
        // A content type already on the part is kept; only a missing one is filled from mimeType.
        when (val contentType = newPdu.getContentType()) {
            null -> {
                // 1: complete conversion of the MIME type
                val guess = mimeType.toString(1)
                newPdu.setContentType(guess.toByteArray())
            }
            else -> newPdu.setContentType(contentType)
        }
        return newPdu
    }
}
