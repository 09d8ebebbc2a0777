/*
 * Maps a push message to a conversation source, then turns that source into a URI. toSource picks
 * type 2 when group info is present, 3 for a direct bot and 1 otherwise. resolveUri switches on
 * that type inside runWhenUriValid and hands the URI to the callback.
 */
package unnamed

import androidx.annotation.NonNull
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

// conversation types: 1 one-to-one, 2 group, 3 chatbot

@NonNull
fun PushMessage.toSource(): PushConversationInfo {
    // Group info takes precedence over bot info; the return inside let leaves toSource directly.
    groupInfo
        ?.let {
            return PushConversationInfo(it.uri, 2)
        }
    return when {
        botInfo.isDirectType -> PushConversationInfo(senderPeer.convClean, 3)
        else -> PushConversationInfo(senderPeer.convClean, 1)
    }
}

fun PushConversationInfo.resolveUri(@NonNull callback: (URI) -> Unit) {
    runWhenUriValid {
        when (conversationType) {
            1 -> {
                // When makeUri returns null the callback is not called.
                UriUtils3.makeUri(conversationInfoId)?.also(callback)
            }

            2 -> {
                val uri = COMLibApp.uri().builder(conversationInfoId).build()
                callback(uri)
            }

            3 -> {
                val conversationId = ConversationId(conversationInfoId)
                val bot = ChatbotUtils.getChatbotByConversationId(conversationId)
                // bot!! throws if no chatbot matches the conversation id; a null service URI falls
                // back to one built from the conversation id.
                ChatbotsConverter.serviceIdToUri(bot!!.serviceId)?.also(callback) ?: run {
                    callback(UriUtils.createChatbotURIFromConversationId(conversationInfoId))
                }
            }

            else -> {
                // Unknown types only log, and the callback is not invoked.
                UiLog.logAssertException(
                        UnsupportedOperationException(
                                "Unknown conversation type = $conversationType"
                        )
                )
            }
        }
    }
}
