/*
 * Builds an MMS send request from a RecipientInfo, writes it to a file and returns that file's
 * path. Each attachment gets a MIME-specific part builder, and the parts are registered into the
 * body in list order. Next, the subject, sender and recipient headers are set. The request is then
 * written into the storage directory through MmsConverter. Temporary attachment files are deleted
 * afterwards on a background task. The returned path is empty when the write fails.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.dortatra.wcl.sdk.mms.util.MmsConverter
import java.io.File
import sg.caltevia.tpg4gvoice.storage.StorageManager

class MmsFactory {
    companion object {
        fun createMmsFile(context: Context, mmsFactoryData: RecipientInfo): String {
            val partHeaderItems = EntryRegistry()
            for (mediaData in mmsFactoryData.contacts) {
                // An unknown MIME type is replaced by one guessed from the file name.
                val contentType = if (mediaData.mimeType.isUnknown()) {
                    MediaTypes.parseMimeType(mediaData.fileName)
                } else {
                    mediaData.mimeType
                }
                val mediaFile = File(mediaData.filePath)
                UiLog.debug("MmsAttachmentHelper", "processAttachment", "MMS part fileName: ${mediaFile.name} | contentType: $contentType")

                // Image types go to the image handler and plain text to FileDataFactory. Every
                // other type falls through to FileMessageBuilder.
                val factory: FileUploaderFactory = if (MediaTypes.isImageMime(contentType)) {
                    MmsImageFactoryHandler()
                } else if (MediaTypes.isPlainTextMime(contentType)) {
                    FileDataFactory()
                } else {
                    FileMessageBuilder()
                }

                val newEntry = factory.create(context, mediaFile, contentType)
                partHeaderItems.register(newEntry)
            }

            val payload = SendReq()
            payload.body = partHeaderItems
            val contentType = "application/vnd.wap.multipart.mixed".toByteArray()
            payload.setContentType(contentType)

            val subject = mmsFactoryData.displayName
            // The subject header is only set when displayName is non-empty. Otherwise the request
            // carries no subject.
            if (!TextUtils.isEmpty(subject)) {
                val subjectValue = EncodedStringValue(subject)
                payload.settings.setEncodedStringValue(subjectValue, 150)
            }

            val from = mmsFactoryData.contactUri
            val fromValue = EncodedStringValue(from.toString(1))
            payload.settings.setEncodedStringValue(fromValue, 137)

            val recipients = mmsFactoryData.contactUris
            var i = 0
            // The array is sized to the recipient list and filled in iteration order. An empty
            // list still sets an empty array.
            val recipientValues = arrayOfNulls<EncodedStringValue>(recipients.size)
            for (recipient in recipients) {
                recipientValues[i] = EncodedStringValue(recipient.toString(1))
                i++
            }
            payload.settings.setEncodedStringValues(recipientValues, 151)
            // The file name is the current time in milliseconds followed by .mms.
            val mmsFileName = System.currentTimeMillis().toString() + ".mms"
            val path = StorageManager.getInstance().getPath(0, 2)
            val mmsFilePath = File(path, mmsFileName).absolutePath
            UiLog.debug("MmsUtils", "createMmsFile", "mms file path: $mmsFilePath")
            var mmsFile: File? = null

            // mmsFile stays null unless pduToFile reports success, and the path below then stays
            // empty.
            if (MmsConverter.pduToFile(context, payload, mmsFilePath)) {
                mmsFile = File(mmsFilePath)
            }

            var mmsFilePathTemp = ""
            if (mmsFile != null) {
                mmsFilePathTemp = mmsFile.absolutePath
            }

            // Temporary attachment files are removed in the background once the MMS file is written
            launchTask("MmsUtils.createMmsFile") {
                for (mediaData in mmsFactoryData.contacts) {
                    // Only attachments marked temporary are deleted. A failed delete is logged and
                    // does not affect the returned path. This cleanup may still be running when
                    // the method returns.
                    if (mediaData.isTemp()) {
                        val file = File(mediaData.filePath)
                        if (!file.delete()) {
                            LogHelper.logError("Temp file not deleted, ", mediaData.filePath, "MmsAttachmentHelper", "deleteAttachment")
                        }
                    }
                }
            }

            return mmsFilePathTemp
        }
    }
}
