/*
 * Supplies chatbot display data, building the summary from the bot's own name first and handing
 * thumbnails, display names and descriptions to shared helpers.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.dortatra.wcl.URI

class ChatbotNameResolver : DisplayInfoProvider {
    /**
     * Falls back from the bot name to the display name of the URI built from its service id, then
     * to that URI's user part. A service id that cannot be converted gives an empty string.
     */
    override fun getSummary(chatbot: Chatbot): String {
        var suffix: String
        if (!TextUtils.isEmpty(chatbot.name)) {
            suffix = chatbot.name
        } else {
            val uri: URI? = ChatbotsConverter.serviceIdToUri(chatbot.serviceId)
            if (uri == null) {
                suffix = ""
            } else {
                suffix = ChatUtils2.getDisplayName(uri)
                if (suffix.isEmpty()) {
                    suffix = UriUtils3.getUserPart(uri)
                }
            }
        }
        return suffix
    }

    override fun getThumbnail(uri: URI): Contact3? {
        return unnamed.getContactByUri(uri);
    }

    override fun getDisplayName(context: Context, uri: URI): String {
        return unnamed.getDisplayName(context, uri)

    }

    override fun getDescription(chatbot: Chatbot): String {
        return ChatbotUtils.getChatbotLabel(chatbot);
    }
}
