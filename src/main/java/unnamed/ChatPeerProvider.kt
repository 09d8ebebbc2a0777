/*
 * Answers a listener with the chat's peers: a chat URI that is not a group chat gets an immediate
 * answer, and a group chat URI goes through GroupChatInfoCache first.
 */
package unnamed

import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI
import java.util.Collections

class ChatPeerProvider(val chatUri: URI) : ListenerRegistry<List<Chatbot>> {

    /**
     * Computed once from chatUri at construction, so addListener takes the same branch on every
     * call for one instance.
     */
    val isGroupChat = GroupChatUtils.isGroupChatURI(chatUri)

    override fun addListener(callback: PeerResultCallback<List<Chatbot>>) {
        if (!isGroupChat) {
            val peer = Collections.singletonList(chatUri)
            callback.onResult(emptyList())
            return
        }
        // in case of group chat, retrieve URIs of participants first
        val expiredCallback = GroupChatInfoCallback2(callback, this)
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatUri, expiredCallback)
    }

    override fun clear() {
        // ignore
    }
}
