/*
 * Turns a parsed MMS PDU into an MmsMessage. A NotificationIndication yields only subject, expiry
 * and size, with no parts. Any other PDU is cast to RecordWrapper, and its body parts are written
 * one by one as files in the cache directory. Each stored part gets a charset, then an MmsPart
 * pointing at its file. Parts that are SMIL, carry no data or fail to store are left out of the
 * result.
 */
package unnamed

import android.text.TextUtils
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.sdk.mms.util.Utils
import java.nio.charset.Charset
import java.nio.charset.IllegalCharsetNameException
import java.nio.charset.UnsupportedCharsetException
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

object MmsParser {
    @JvmStatic
    fun parseMms(pdu: SettingsWrapper, soupId: Int, isDataDownloadedAlready: Boolean, receivedTime: Long): MmsMessage {

        // Every returned message carries VALID as its content state, since nothing here changes
        // it.
        val validationResult = ValidationResult.VALID
        val mmsParts = ArrayList<MmsPart>()

        var subjectEV: EncodedStringValue? = null
        if (pdu is NotificationIndication) {
            subjectEV = pdu.messageClass
        }
        else {
            // Any PDU that is not a NotificationIndication must be a RecordWrapper, or this cast
            // throws ClassCastException.
            subjectEV = (pdu as RecordWrapper).getSubject()
        }

        val subject = subjectEV?.getString()
        UiLog.debug("MmsParser", "parseMms", "subject=" + subject + ", pdu=" + pdu.javaClass.simpleName
                + ", fileTransferId=" + soupId + ", isTransferred=" + isDataDownloadedAlready)
        val objNI = pdu is NotificationIndication
        if(objNI) {
            // Notifications return early with an empty part list. Expiry is made absolute against
            // receivedTime, then multiplied by 1000.
            return MmsMessage(
                subject = subject ?: "",
                parts = mmsParts,
                isFtTransferred = isDataDownloadedAlready,
                mmsContentState = validationResult,
                expireTime = Utils.HeaderFormatter.expiryToAbsolute((pdu as NotificationIndication).expiry, receivedTime) * 1000,
                messageSize = pdu.settings.getLongInteger(142)
            )
        }
        val mmsBody = (pdu as RecordWrapper).body
        val partsCount = mmsBody.size()

        if(partsCount > 0) {
            // Parts are visited in body order, so mmsParts keeps that order minus skipped parts.
            for (partNo in 0 until partsCount) {
                val part = mmsBody.get(partNo)

                // filter out SMIL
                val partContentType = AppUtils.bytesToString(part.contentType)
                // The match is exact and case-sensitive, so only a content type of exactly
                // application/smil is skipped.
                if (partContentType != "application/smil") {
                    var mmsPart: MmsPart? = null
                    // A part without data is only logged and adds nothing to the message.
                    if (part.data == null) {
                        UiLog.warn("MmsParser", "parseMmsPart", "PduPart [getDataUri=" +
                                part.dataUri
                                + ", " + "getContentType="
                                + AppUtils.bytesToString(part.contentType) + "]")
                    } else {
                        var filePath = (StorageManager.getInstance() as StoragePathProvider).getCacheDirPath()
                        // Ensures a single separator before the generated file name is appended.
                        if(!filePath.endsWith("/")) {
                            filePath += "/"
                        }
                        var fileName = AppUtils.bytesToString(part.name)

                        // The first_run_timestamp preference (default -1) goes into every stored
                        // file name along with soupId and partNo.
                        val miscStrPartNo = (PreferencesManager.getDefaultInstance()).getLong("first_run_timestamp", -1)

                        filePath += run {
                            if(!TextUtils.isEmpty(fileName)) {
                                //Replace in-valid chars.
                                fileName = fileName.replace("[|?*:\"/<>]".toRegex(), "")
                            }
                            if(TextUtils.isEmpty(fileName))
                                "${soupId}_${miscStrPartNo}_$partNo"
                            else
                                "${soupId}_${miscStrPartNo}_${partNo}_${fileName}"
                        }

                        val contentType = AppUtils.bytesToString(part.contentType)
                        val mediaType = MediaType(contentType)

                        // The extension is looked up on the cleaned name. A name that already has
                        // one adds nothing, because it is already in filePath.
                        var fileExtension: String? = UriUtils2.getResourceExtension(fileName)
                        if(TextUtils.isEmpty(fileExtension)) {
                            // With no extension in the name, one is derived from the MIME type and
                            // appended. If that also fails, the file has no extension.
                            fileExtension = UriUtils2.getExtensionFromMimeType(MediaTypes.toMimeType(mediaType).toString(), null)
                            if(!TextUtils.isEmpty(fileExtension)) {
                                filePath += ".$fileExtension"
                            }
                        }
                        // The size-reduction call receives an empty string rather than null when
                        // no extension was found.
                        if(fileExtension == null) {
                            fileExtension = ""
                        }
                        // The possibly shortened path is both the file written and the path stored
                        // in MmsPart.
                        filePath = FileUtils.reduceFileNameSizeIfNecessary(filePath, fileExtension)
                        val file = FileUtils.createFileWithBytes(filePath, part.data)
                        // A part whose file could not be written is logged and dropped.
                        if (file == null || !file.exists()) {
                            UiLog.error("MmsParser", "parseMmsPart", "Failed to store file")
                        }
                        else {
                            var charset: String? = null
                            var isCharsetFound = false

                            // 0 = any charset
                            if (part.charset == 0) {
                                // The major type and plain are compared case-sensitively, while
                                // html is compared ignoring case.
                                val isTextType = "text" == mediaType.majortype
                                val isTextSubType = "plain" == mediaType.minortype ||
                                        "html".equals(mediaType.minortype, ignoreCase = true)
                                if (isTextType && isTextSubType) {
                                    for ((key, value) in mediaType.parameters) {
                                        // Keys are trimmed and compared ignoring case, and the
                                        // first charset parameter wins.
                                        if (key != null && !TextUtils.isEmpty(key) && "charset".equals(key.trim { it <= ' ' }, ignoreCase = true)) {
                                            charset = value
                                            break
                                        }
                                    }

                                    var isCharsetValid: Boolean
                                    // A missing, unsupported or malformed name all fall back to
                                    // detection on the stored file, then to CharsetMibTable.DEFAULT_CHARSET_NAME.
                                    if (!TextUtils.isEmpty(charset)) {
                                        try {
                                            // Charset.forName throws on a name that is unsupported
                                            // or malformed, which the two catches turn into a
                                            // fallback.
                                            Charset.forName(charset!!)
                                            isCharsetValid = true
                                        } catch (e: UnsupportedCharsetException) {
                                            LogHelper.log("invalid charset value: ", charset, "CharsetUtils", "getCharsetStringFromFile")
                                            isCharsetValid = false
                                        } catch (e: IllegalCharsetNameException) {
                                            LogHelper.log("invalid charset value: ", charset, "CharsetUtils", "getCharsetStringFromFile")
                                            isCharsetValid = false
                                        }
                                    } else {
                                        isCharsetValid = false
                                    }
                                    if (!isCharsetValid) {
                                        val detectedCharset = FileCharsetDetector.detectCharset(file)
                                        charset = detectedCharset ?: CharsetMibTable.DEFAULT_CHARSET_NAME
                                    }
                                    // Any text/plain or text/html part with code 0 ends with a
                                    // charset here, so the table lookup below is skipped.
                                    isCharsetFound = true
                                }
                            }

                            // Non-text parts with code 0 and codes missing from charsetCodes get
                            // CharsetMibTable.DEFAULT_CHARSET_NAME.
                            if (!isCharsetFound) {
                                val pduCharset = part.charset
                                val charsetCodes = CharsetMibTable.mibByName
                                if (charsetCodes.containsValue(pduCharset)) {
                                    // The table maps names to codes, so the part's code is looked
                                    // up in reverse to find its name.
                                    charset = CollectionUtils2.findKeyByValue(charsetCodes, pduCharset, CharsetMibTable.DEFAULT_CHARSET_NAME)
                                } else {
                                    charset = CharsetMibTable.DEFAULT_CHARSET_NAME
                                }
                            }

                            val contentTransferEncoding = AppUtils.bytesToString(part.contentTransferEncoding)
                            UiLog.debug("MmsParser", "parseMmsPart",
                                    "filePath=" + filePath + ", fileTransferId=" + soupId + ", contentType=" + contentType
                                            + ", charset=" + charset + ", encoding=" + contentTransferEncoding)

                            val contentId = AppUtils.bytesToString(part.contentId)

                            // charset has been set on both paths above before it is cast here.
                            mmsPart = MmsPart(
                                filePath = filePath,
                                contentId = contentId,
                                contentType = mediaType,
                                charset = charset as String,
                                encoding = contentTransferEncoding
                            )
                        }
                    }
                    // mmsPart stays null for parts without data or with a failed write.
                    if (mmsPart != null) {
                        mmsParts.add(mmsPart)
                    }
                }
            }
        }

        // Only notifications carry a message size and expiry; here both are 0.
        return MmsMessage(
                subject = subject ?: "",
                parts = mmsParts,
                isFtTransferred = isDataDownloadedAlready,
                mmsContentState = validationResult,
                messageSize = 0,
                expireTime = 0
        )
    }
}
