package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI
import java.net.URLDecoder
import java.util.Calendar
import java.util.Date
import kotlin.jvm.JvmField

/**
 * Provides helper methods for converting between URIs and their network format.
 */
object NetworkSettingsValues {

    /**
     * clear() zeroes every field first, so the date is exactly midnight of that day in the default
     * time zone rather than carrying the current time of day.
     */
    @JvmField
    val MIN_DATE: Date = Calendar.getInstance().run {
        clear()
        set(1337, Calendar.JANUARY, 1)
        time
    }

    @JvmField
    val MAX_DATE: Date = Calendar.getInstance().run {
        clear()
        set(4001, Calendar.JANUARY, 1)
        time
    }

    /**
     * Converts a network address format to URI.
     */
    @JvmStatic
    fun networkFormatToURI(networkFormat: String, isChatbot: Boolean, isGroupChat: Boolean): URI? {
        // Handle group chat address
        if (isGroupChat) {
            var uri: URI = COMLibApp.uri().builder(networkFormat).build()

            // the username must stay unmodified by the builder
            val unmodifiedUsername = uri.usernameOriginal

            // The builder may normalise the username. Only an input it leaves unchanged is
            // accepted as a bare group id; anything else is logged and null is returned.
            if (unmodifiedUsername == networkFormat) {
                return GroupChatUtils.generateGroupUri(
                    GroupChatInfo.GroupChatType.GC_TYPE_RCS,
                    networkFormat
                )
            }

            UiLog.error(
                "NetworkSettingsValues", "networkFormatToURI",
                "Unexpected format. networkFormat=" + networkFormat +
                    ", expected=" + unmodifiedUsername
            )

            return null
        }

        // Parse uri from the network format
        if (isChatbot) {
            // Chatbot input is looked up as it is, without unwrapping. A non-empty service id
            // takes precedence, and the raw network format is used when it is empty or missing.
            val chatbot = ChatbotUtils.getChatbotByConversationId(ConversationId(networkFormat))
            val serviceId = chatbot?.serviceId
            return if (!serviceId.isNullOrEmpty()) {
                ChatbotsConverter.serviceIdToUri(serviceId)
            } else {
                UriUtils3.createBotUri(
                    networkFormat
                )
            }
        } else {
            // Reverses wrapToNetworkFormat, so "a@slash@b" becomes "a/b" before parsing.
            val localFormat: String = unwrapToLocalFormat(networkFormat)

            // The builder is tried only when makeUri gives null.
            val preparedUri = UriUtils3.makeUri(localFormat)
            if (preparedUri != null) {
                return preparedUri
            }

            // The builder throws IllegalArgumentException on unparsable input; that case is logged
            // and ends in null.
            try {
                val uri: URI = COMLibApp.uri().builder(localFormat).build()
                // From the builder, only plain addresses are accepted; anything else falls through
                // to null.
                if (UriUtils3.isPlainAddress(uri)) {
                    return uri
                }
                // Unknown format
                UiLog.error(
                    "NetworkSettingsValues", "networkFormatToURI",
                    "Unexpected format. networkFormat=" +
                        networkFormat + ", unwrappedFormat=" + localFormat
                )
            } catch (e: IllegalArgumentException) {
                UiLog.error(
                    "NetworkSettingsValues", "networkFormatToURI",
                    "Exception while trying to create uri from $localFormat, message=${e.message}"
                )
            }
        }
        return null
    }

    /**
     * Helper method to extract the internal username pointed to by the conversation id.
     */
    @JvmStatic
    fun conversationIdToUsername(conversationId: ConversationId): String {
        val uri = COMLibApp.uri().builder(conversationId.id).build()
        return uri.usernameOriginal
    }

    /**
     * Converts [UriSetting] to URI.
     * Note that this may be null.
     */
    @JvmStatic
    fun peerSettingToURI(peerSetting: UriSetting): URI? {
        // A value of the wrong type yields null without logging, while an unknown id is logged as
        // an assertion.
        when (peerSetting.id) {
            "settingJunk" -> {
                val peerSync = peerSetting.value as? JunkPeerSync

                if (peerSync == null) {
                    return null
                }
                return networkFormatToURI(
                    peerSetting.uri,
                    peerSync.isChatbot,
                    peerSync.isGroupChat
                )
            }

            "settingMute" -> {
                val peerMute1 = peerSetting.value as? PeerMute

                if (peerMute1 == null) {
                    return null
                }
                return networkFormatToURI(
                    peerSetting.uri,
                    peerMute1.isChatbot,
                    peerMute1.isGroupChat
                )
            }

            "settingBlocked" -> {
                // Blocked entries skip the chatbot and group handling and only need the builder to
                // report the address as valid.
                return blockedNetworkFormatToURI(peerSetting.uri)
            }

            "settingMuteAllowMentions" -> return networkFormatToURI(
                peerSetting.uri,
                false,
                true
            )
        }
        UiLog.logAssertException(RuntimeException("Unknown peer setting id = " + peerSetting.id))
        return null
    }

    /**
     * Converts an URI to its network-level format.
     *
     *
     * This is the format that can be saved in settings or in databases and later be
     * reconstructed into an URI with [networkFormatToURI].
     */
    @JvmStatic
    fun uriToNetworkFormat(uri: URI): String {
        // Each branch produces the form that networkFormatToURI reads back. Group chats keep only
        // the id, which is rebuilt with the group flag.
        return if (GroupChatUtils.isGroupChatURI(uri)) { // group chat uri
            // only group chat id is needed
            GroupChatUtils.extractGroupUriId(uri)
        } else if (UriUtils3.isPlainAddress(uri)) {
            val unwrappedUri = uri.toString(2)
            wrapToNetworkFormat(unwrappedUri, /*isUsingGetCleanString*/false)
        } else if (UriUtils3.isMailtoUri(uri)) {
            wrapToNetworkFormat(
                UriConversationUtils.toCleanString(uri),
                /*isUsingGetCleanString*/true
            )
        } else {
            // This clean string is not wrapped, so any "%" or "/" in it is kept as is.
            UriConversationUtils.toCleanString(uri)
        }
    }

    /**
     * Replaces "%" with "@percent@" and "/" with "@slash@" so that these characters
     * are kept in the network format, URL-decoding the input first if requested.
     *
     * @see unwrapToLocalFormat
     */
    private fun wrapToNetworkFormat(unwrappedUri: String, isUsingGetCleanString: Boolean): String {
        // If decoding fails, the undecoded input is wrapped instead.
        var decodedStr = unwrappedUri
        try {
            if (isUsingGetCleanString) {
                // Clean strings are URL-encoded, so "a%2Fb" decodes to "a/b" and is stored as
                // "a@slash@b".
                decodedStr = URLDecoder.decode(unwrappedUri, "UTF-8")
            }
        } catch (e: Exception) {
            LogHelper.logError(
                "Failed to decode ", unwrappedUri, "NetworkSettingsValues",
                "decodeUrl"
            )
        }

        // The check runs on the original input. Any "%" in it covers escapes that decoding turned
        // into "/".
        if (unwrappedUri.contains("%") || unwrappedUri.contains("/")) {
            decodedStr = decodedStr.replace("%", "@percent@")
            decodedStr = decodedStr.replace("/", "@slash@")
            UiLog.debug(
                "NetworkSettingsValues", "wrapToNetworkFormat",
                "Replacement performed | original=" + unwrappedUri +
                    " | decodedStr=" + decodedStr + " | decodeUrl=" + isUsingGetCleanString
            )
        }

        return decodedStr
    }

    /**
     * Replace "@percent@" with "%" sign, and "@slash@" with "/" sign if found.
     *
     * @see wrapToNetworkFormat
     */
    private fun unwrapToLocalFormat(networkFormat: String): String {
        // Returning early skips the debug log when nothing needs replacing.
        if (!networkFormat.contains("@percent@") && !networkFormat.contains("@slash@")) {
            return networkFormat
        }

        var decodedStr = networkFormat.replace("@percent@", "%")
        decodedStr = decodedStr.replace("@slash@", "/")
        UiLog.debug(
            "NetworkSettingsValues", "unwrapToLocalFormat",
            "Replacement performed | original=" + networkFormat +
                " | decodedStr=" + decodedStr
        )
        return decodedStr
    }

    /**
     * Converts a network address format to URI (only works for blocked number).
     */
    private fun blockedNetworkFormatToURI(networkFormat: String): URI? {
        val localFormat: String = unwrapToLocalFormat(networkFormat)
        try {
            val builder: URI.Builder = COMLibApp.uri().builder(localFormat)
            // An invalid builder gives null without logging; only an exception is logged.
            return if (!builder.isValid) {
                null
            } else {
                builder.build()
            }
        } catch (e: IllegalArgumentException) {
            LogHelper.logError(
                "Unexpected format. networkFormat=", localFormat, "NetworkSettingsValues",
                "blockedNetworkFormatToURI"
            )
            return null
        }
    }
}
