package unnamed

import android.content.Context
import android.os.Build
import android.os.Environment
import android.telephony.SmsManager
import android.text.TextUtils
import android.util.Xml
import android.widget.Toast
import androidx.annotation.UiThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.sdk.mms.util.MmsConverter
import java.io.File
import java.io.IOException
import org.jsoup.Jsoup
import org.jsoup.examples.HtmlToPlainText
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.utils.ImageResizer

@Suppress("unused", "MemberVisibilityCanBePrivate")
class MmsUtils {
    companion object {
        private const val LOG_TAG = "MmsUtils"

        /** max mms sizes in bytes, by mcc */
        @JvmField
        val maxMmsSizesByMcc = HashMap<String, Int>()

        /**
         * 300 * 1024 = 307200 bytes. Used when the current mcc has no entry in maxMmsSizesByMcc
         * and the device gives no carrier value.
         */
        private const val DEFAULT_MAX_MMS_SIZE_BYTES: Int = 300 * 1024

        /**
         * Runs once, when the companion object is first used. A malformed or unreadable table is
         * only logged. The map then keeps whatever entries were parsed before the failure, and
         * getMaxMmsSize falls back for the rest.
         */
        init {
            try {
                loadMaxMmsSizes()
            } catch (e: XmlPullParserException) {
                UiLog.debug(LOG_TAG, "staticInit", "Reading Max Mms Sizes XML failed: " + e.message)
            } catch (e: IOException) {
                UiLog.debug(LOG_TAG, "staticInit", "Reading Max Mms Sizes XML failed: " + e.message)
            }
        }

        /**
         * check if sending a file is supported
         * @param ftInfo the file transfer information
         * @return _true_ if supported, _false_ otherwise
         */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun isFileTransferSupported(ftInfo: FileTransferInfo): Boolean {
            return false
        }


        /**
         * Checks if the given file is an inside the private folder or the received folder or one of its subfolder.
         *
         * @param filePath the path of the file to test
         * @return **true** if the filePath given as argument is located in any of the Directories specified, **false** otherwise.
         */
        @JvmStatic
        fun isInPrivateOrReceivedFolder(filePath: String): Boolean {
            val fileToTest = File(filePath)
            val rootPath = Environment.getExternalStorageDirectory()
            val assertPath = File(rootPath, "TPG 4G voice/.temp/private")
            if (FileUtils.isInsideDirectory(fileToTest, assertPath)) {
                return true
            }

            // Entries are split on "|", so several received folders could be listed in one string.
            // Each prefix is resolved against the external storage root, like the private folder
            // above.
            val allPrefixes = "TPG 4G voice/Received".split("\\|".toRegex())
            for (prefix in allPrefixes) {
                val prefixedPath = File(rootPath, prefix)
                if (FileUtils.isInsideDirectory(fileToTest, prefixedPath)) {
                    return true
                }
            }

            return false
        }

        /**
         * Whether the own number given to the MMS stack (AppCoreSettings, key 300) is taken from
         * my URI instead of the SIM's MSISDN: only with a single ready SIM, where my URI is that
         * SIM's identity; with several SIMs each slot keeps its own MSISDN.
         */
        fun shouldUseMyUri(): Boolean = !SimCardUtils.hasMultipleReadySims()

        /**
         * Each refusal shows a short toast before returning false, so callers only need to check
         * the result.
         */
        @UiThread
        fun canSendMms(context: Context): Boolean {
            if ("LOCAL" == "NONE") {
                Toast.makeText(
                    context,
                    R.string.fp_messaging_unsupported_feature_myself_message,
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }
            if ("LOCAL" == "REMOTE") {
                if (!ConfigurationCache.INSTANCE.isConfigLoaded() || ConfigurationCache.INSTANCE.isLocal) {
                    Toast.makeText(
                        context,
                        R.string.fp_messaging_unsupported_feature_message,
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }
            return true
        }

        /** convert attachment simple resource to attachments */
        fun toAttachments(files: List<SimpleResourceObject>?): ArrayList<MmsAttachment> {
            val Attachment = ArrayList<MmsAttachment>()
            if (files == null) {
                return Attachment
            }

            for (file in files) {
                Attachment.add(getAttachmentFromResource(file))
            }

            return Attachment
        }

        /**
         * The order matters because the first matching check wins. The codes are image 1, video 2,
         * audio 3, vCard 5 and anything else 6. Code 4 is used for locations in
         * createLocationAttachment, and getAttachmentFromGalleryItem relies on 1 and 2.
         */
        fun getAttachmentType(mime: MimeType): Int {
            if (MediaTypes.isImageMime(mime)) {
                return 1
            }
            if (MediaTypes.isVideoMime(mime)) {
                return 2
            }
            if (MediaTypes.isAudioMime(mime)) {
                return 3
            }
            if (MediaTypes.isVcardMime(mime)) {
                return 5
            }
            return 6
        }

        /**
         * @return the max mms size in bytes
         */
        fun getMaxMmsSize(ctx: Context?): Int {
            val itsMcc = ConfigurationCache.INSTANCE.mcc
            if (itsMcc == "000") {
                return DEFAULT_MAX_MMS_SIZE_BYTES
            }

            // A size loaded from the max_mms_sizes table takes priority over the value the device
            // reports.
            var maxSize = maxMmsSizesByMcc[itsMcc]
            if (maxSize != null) {
                return maxSize
            }

            maxSize = DEFAULT_MAX_MMS_SIZE_BYTES
            // get the value from the device if available
            if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) && ctx != null) {
                val smsManager: SmsManager? =
                        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.S)) ctx.getSystemService(SmsManager::class.java) else SmsManager.getDefault()
                if (smsManager != null) {
                    val carrierConfig = smsManager.carrierConfigValues
                    if (carrierConfig != null) {
                        // If the carrier config lacks the key, this falls back to 300 KiB (307200
                        // bytes).
                        maxSize = carrierConfig.get(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE) as Int? ?: 300 * 1024
                    }
                }
            }

            return maxSize
        }

        fun getMimeType(filePath: String): MimeType {
            var mime = MediaTypes.parseMimeType(filePath)
            // Callers never get an unknown type: anything unrecognised becomes
            // application/octet-stream.
            if (mime.isUnknown()) {
                mime = MimeType("application/octet-stream")
            }
            return mime
        }

        /**
         * extract from an existing file the mms content
         *
         * @return the mms content
         */
        fun createMmsContent(messageId: Int, filePath: String): MmsMessage? {
            val isDebugMode = WmcApplication.debugMode
            // Returns null, without parsing, when the file cannot be converted to a PDU.
            val outMsg: SettingsWrapper? = MmsConverter.fileToPdu(COMLibApp.getContext(), filePath)
            if (outMsg == null) {
                UiLog.debug(LOG_TAG, "getMmsContent", "Unable to convert to pdu!")
                return null
            }
            // The parsed message is stamped with the current time, not a time taken from the file.
            val msg = MmsParser.parseMms(outMsg, messageId, true, System.currentTimeMillis())
            return msg
        }

        /**
         *
         * @param messageId the message id of a MMS
         * @return the corresponding parts if any
         */
        fun getMmsParts(messageId: Int): List<MmsPart>? {
            // Null means the cache has no validated entry for this id. An empty list means the
            // entry has no parts.
            val parts = MmsCache.getInstance().getValidatedEntry(messageId) ?: return null
            return parts.parts
        }

        /**
         * the mms text and audio to String
         * @param mmsParts the mms parts
         * @param read the parameter to control whether the original file is read or not
         * @param includeAudio will the audio transcript be part of the string?
         * @return the mms text and audio to String
         */
        fun extractPlainText(mmsParts: List<MmsPart>, read: Boolean, includeAudio: Boolean): String {
            // extract all text from the mms
            val plainText = StringBuilder()
            // Non-empty texts are joined with "\n" in part order. Cached text is preferred, and
            // the file is read only when read is true. Audio parts are included only with
            // includeAudio, and their text is flattened from HTML through Jsoup.
            for (part in mmsParts) {
                if (part.isPlainTextContent()) {
                    // append the text from the message
                    var partText = MmsCache.getInstance().getCachedPartText(part)
                    if (partText == null && read) {
                        partText = FileUtils
                            .readTextFile(File(part.filePath), part.charset, part.encoding)
                    }
                    if (!TextUtils.isEmpty(partText)) {
                        if (!TextUtils.isEmpty(plainText)) {
                            plainText.append("\n")
                        }
                        plainText.append(partText)
                    }
                } else if (part.isAudioContent() && includeAudio) {
                    // append the text from the audio
                    var partText = MmsCache.getInstance().getCachedPartText(part)
                    if (partText == null && read) {
                        partText = FileUtils
                            .readTextFile(File(part.filePath), part.charset, part.encoding)
                    }
                    if (!partText.isNullOrEmpty()) {
                        if (!TextUtils.isEmpty(plainText)) {
                            plainText.append("\n")
                        }
                        try {
                            val doc = Jsoup.parse(partText)
                            val formatter = HtmlToPlainText()
                            val plainTextDoc = formatter.getPlainText(doc)
                            plainText.append(plainTextDoc)
                        } catch (e: IllegalArgumentException) {
                            UiLog.logAssertException(IllegalArgumentException(
                                "Error getting plain text of $partText", e))
                        }
                    }
                }
            }

            return plainText.toString()
        }

        val largeResizeMode: ImageSize
            get() = ImageSize.LARGE

        fun getMmsTextFilePath(): String {
            val storageLocations = StorageManager.getInstance() as StoragePathProvider
            // Every call returns the same path, so each write replaces the previous mms.txt.
            return File(storageLocations.getCacheDirPath(), "mms.txt").absolutePath
        }

        fun writeAttachmentToTextFile(attachment: MmsAttachment, indice: Int): MmsAttachment? {
            val storageLocations = StorageManager.getInstance() as StoragePathProvider
            // The file name comes from indice, e.g. 2 gives attachment_2.txt. Reusing an indice
            // overwrites that file. The method returns null when the write fails.
            val dstFile = File(storageLocations.getCacheDirPath(), "attachment_" + indice + ".txt")
            val textContent = attachment.filePath
            val copiedFile = FileUtils.writeTextFile(dstFile, textContent) ?: return null

            val encapsulatedFilePath = copiedFile.path
            return TypedRequest(
                attachment.type,
                copiedFile.path,
                MmsUtils.getMimeType(encapsulatedFilePath),
                attachment.caption,
                attachment.altString
            )
        }

        /**
         * An empty content is invalid. Content matching the location pattern is accepted without a
         * file check. Anything else must name an existing file.
         */
        fun hasValidContent(attachment: MmsAttachment): Boolean {
            val content = attachment.filePath
            if (TextUtils.isEmpty(content)) {
                return false
            }

            // check if the uri is a location or a fileStorePath
            return if (CoreUtils.matchesPattern(content)) {
                // location uri
                true
            } else FileUtils.fileExists(content)

            // fileStorePath
        }

        fun getAttachmentFromGalleryItem(item: ExpiringParcelable): MmsAttachment {
            var kind = 1
            val priority = item.priority
            // Gallery priority 0 maps to kind 1 (image) and 1 maps to kind 2 (video), matching
            // getAttachmentType. Any other value is logged and throws.
            when (priority) {
                0 -> {}
                1 -> kind = 2
                else -> {
                    val message = "invalid gallery type=$item"
                    UiLog.error(LOG_TAG, "getAttachmentsType", message)
                    throw RuntimeException(message)
                }
            }

            val path = item.key
            val mimeType = item.payload
            return MmsAttachment(kind, path, mimeType)
        }

        fun getAttachmentFromMmsPart(part: MmsPart): MmsAttachment {
            val mime = MediaTypes.toMimeType(part.contentType)
            val type = getAttachmentType(mime)
            val attachment = MmsAttachment(type, part.filePath, mime)

            return attachment
        }

        /** get the attachment that matches the resource provided */
        fun getAttachmentFromResource(res: SimpleResourceObject): MmsAttachment {
            return MmsAttachment(getAttachmentType(MimeType(res.mType)), res.mResource, MimeType(res.mType))
        }

        /**
         * Creates new attachment
         *
         * @param path the file path, can not be null
         * @param  kind the Kind, must be one of {@link MmsAttachment} constants
         * @return the new attachment
         */
        fun createAttachmentFromPath(path: String, kind: Int): MmsAttachment {
            val mime = getMimeType(path)
            return MmsAttachment(kind, path, mime)
        }

        /**
         * Creates new attachment
         *
         * @param path the file path, can not be null
         * @param mime the file mime-type, can not be null
         * @return the new attachment
         */
        fun createAttachmentWithMimeType(path: String, mime: MimeType): MmsAttachment {
            val type = getAttachmentType(mime)
            return MmsAttachment(type, path, mime)

        }

        /**
         * Creates a new Location attachment
         *
         * @param url the URL of the location
         * @return the new attachment
         */
        fun createLocationAttachment(url: String, location: String?): MmsAttachment {
            // Kind 4 is the location kind. The URL is carried as text/plain.
            return TypedRequest(4, url, MediaTypes.TEXT_PLAIN, location)
        }

        /** load the maximal mms sizes */
        @Throws(XmlPullParserException::class, IOException::class)
        fun loadMaxMmsSizes() {
            val isDebug = WmcApplication.debugMode

            val context = COMLibApp.getContext()
            // The raw XML needs an mms_size root holding Country elements with mcc and maxsize
            // attributes. Other elements are skipped with their children.
            val inputStream = context.resources.openRawResource(R.raw.max_mms_sizes)
            try {
                val parser = Xml.newPullParser()
                parser.setInput(inputStream, null)
                parser.nextTag()
                parser.require(XmlPullParser.START_TAG, null, "mms_size")
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.eventType != XmlPullParser.START_TAG) {
                        continue
                    }
                    val name = parser.name
                    // Starts by looking for the "Country" tag
                    if (name == "Country") {
                        // get the data from the country
                        val countryMcc = parser.getAttributeValue(null, "mcc")
                        // maxsize is given in KiB, e.g. maxsize="300" gives 307200 bytes. A
                        // non-numeric value throws NumberFormatException, which the static init
                        // does not catch. A repeated mcc keeps the last value.
                        val maxsize = 1024 * parser.getAttributeValue(null, "maxsize").toInt()
                        // import into the cache
                        maxMmsSizesByMcc[countryMcc] = maxsize
                    }
                    // skip the rest of the current tag
                    if (parser.eventType == XmlPullParser.START_TAG) {
                        // Consumes the element's children up to its matching end tag, so nested
                        // tags do not end the outer loop early.
                        var depth = 1
                        while (depth != 0) {
                            when (parser.next()) {
                                XmlPullParser.END_TAG -> depth--
                                XmlPullParser.START_TAG -> depth++
                            }
                        }
                    } else {
                        throw IllegalStateException()
                    }
                }
            } finally {
                // The stream is closed even when parsing throws.
                AppUtils.closeQuietly(inputStream)
            }
        }

        /**
         * Clears what an image attachment (kinds 1 and 9) keeps of a file that is no longer in the
         * file store: the sendable copy prepareAttachmentForSend made (altString), and the cache key,
         * so that no thumbnail loaded for the missing file is shown again.
         */
        fun clearAttachment(attachment: MmsAttachment) {
            UiLog.debug(LOG_TAG, "clearAttachment", "missing file=" + attachment.filePath)
            attachment.altString = null
            attachment.cacheKey = java.util.UUID.randomUUID().toString()
        }

        /** Resizes the attachment's File if the type is image  **/
        fun prepareAttachmentForSend(attachment: MmsAttachment) {
            // Only kinds 1 and 9 are processed. The file is resized in place at the FileStorePath,
            // and GIFs are left untouched.
            if (attachment.type == 1 || attachment.type == 9) {
                val storePath =
                        FileStorePath(attachment.filePath)
                val resizeMode = MmsUtils.largeResizeMode
                val type = attachment.mimeType

                // Resize only if necessary
                if (ImageResizer.canResize(storePath) && resizeMode != ImageSize.ORIGINAL) {
                    if (MediaTypes.isGifMime(type)) {
                        UiLog.warn(
                            "ResizeUtils", "resizeImage",
                            "Unsupported image type"
                        )
                    } else {
                        val compressFormat = ImageResizer.getCompressFormat(type)
                        ImageResizer.resizeImage(
                            storePath, resizeMode.maxWidth, resizeMode.quality,
                            resizeMode.view, compressFormat
                        )
                    }
                }
                // This is set for every kind 1 or 9 attachment, whether or not a resize happened.
                attachment.altString = attachment.resolveFilePath(null)
            }

        }

        fun isRemoteSendingEnabled(): Boolean {
            // All four conditions are required: airplane mode on, Wi-Fi connected, the literal
            // comparison matching, and a provisioned user URI.
            return DeviceUtils.isAirplaneModeOn() && DeviceUtils.isWifiConnected() && "REMOTE" == "LOCAL" && AppUtils.getMyUri() != null
        }

        /** Checks whether the slot ID will be explicitly ignored in subsequent send operations */
        fun willSlotIdBeIgnored(): Boolean {
            // Returns true only with several ready SIMs, a provisioned user and a custom MMSC set
            // for the active network. Wi-Fi is checked before mobile data, and with neither
            // connected the result is false.
            if ("LOCAL" != "REMOTE") {
                return false
            }
            if (!SimCardUtils.hasMultipleReadySims()) {
                UiLog.debug(LOG_TAG, "willSlotIdBeIgnored", "Do not use | not in dual-SIM state")
                return false
            }
            if (AppUtils.getMyUri() == null) {
                UiLog.debug(LOG_TAG, "willSlotIdBeIgnored", "Do not use | user not provisioned")
                return false
            }

            var isCustomCellularMmscConfigured = false
            var isCustomWifiMmscConfigured = false

            if (DeviceUtils.isWifiConnected()) {
                val configurationManager = ConfigurationCache.INSTANCE.configuration
                // A missing setting (ConfigNotFound) or a null configuration leaves this empty,
                // which counts as not configured.
                var customWifiMmsc: String? = ""
                if (configurationManager != null) {
                    try {
                        customWifiMmsc = configurationManager.getString("/application/serviceproviderext/mmsserversettings/wifi/mmsc")
                    } catch (ignored: Configuration.ConfigNotFound) {
                    }

                }
                isCustomWifiMmscConfigured = (customWifiMmsc?.length ?: 0) > 0
                LogHelper.log(
                    "Wifi connection | isCustomWifiMmscConfigured=",
                    isCustomWifiMmscConfigured, LOG_TAG, "willSlotIdBeIgnored"
                )
            } else if (DeviceUtils.isMobileDataConnected()) {
                val configurationManager = ConfigurationCache.INSTANCE.configuration
                var customCellularMmsc: String? = ""
                if (configurationManager != null) {
                    try {
                        customCellularMmsc = configurationManager.getString("/application/serviceproviderext/mmsserversettings/cellular/mmsc")
                    } catch (ignored: Configuration.ConfigNotFound) {
                    }

                }
                isCustomCellularMmscConfigured = (customCellularMmsc?.length ?: 0) > 0
                LogHelper.log(
                    "Cellular connection | isCustomCellularMmscConfigured=",
                    isCustomCellularMmscConfigured, LOG_TAG,
                    "willSlotIdBeIgnored"
                )
            } else {
                UiLog.debug(
                    LOG_TAG, "willSlotIdBeIgnored",
                    "Device has no connection: slot ID won't be ignored"
                )
            }
            return isCustomWifiMmscConfigured || isCustomCellularMmscConfigured
        }

    }
}
