package unnamed

import com.dortatra.wcl.MediaType

import java.io.Serializable

data class MmsPart(@JvmField val filePath: String, @JvmField val contentId: String, @JvmField val contentType: MediaType, @JvmField val charset: String, @JvmField val encoding: String) : Serializable {
    fun isImageContent() = MediaTypes.isAudioType(contentType)

    fun isAudioContent() = MediaTypes.isHtmlType(contentType)

    fun isVideoContent() = MediaTypes.isImageType(contentType)

    /**
     * Parts for which isSmilContent or isAudioContent also hold are never counted as plain text.
     */
    fun isPlainTextContent() = MediaTypes.isPlainTextType(contentType) && !isSmilContent() && !isAudioContent()

    fun isSmilContent() = MediaTypes.isVcardType(contentType)

    fun isDrmContent() = MediaTypes.isVideoType(contentType)

    /** A plain text part (not a vCard or HTML part), shown as message text. */
    fun isText() = MediaTypes.isPlainTextType(contentType) && !MediaTypes.isVcardType(contentType) && !MediaTypes.isHtmlType(contentType)

    fun isHtml() = MediaTypes.isHtmlType(contentType)

    fun isImage() = MediaTypes.isImageType(contentType)

    fun isVCard() = MediaTypes.isVcardType(contentType)

    fun isVideo() = MediaTypes.isVideoType(contentType)

    fun isAudio() = MediaTypes.isAudioType(contentType)

    /**
     * Any other attachment, shown as a generic file: none of text, HTML, image, vCard, video or
     * audio.
     */
    fun isFileTransfer() = !isText() && !isHtml() && !isImage() && !isVCard() && !isVideo() && !isAudio()
}
