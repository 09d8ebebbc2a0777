/*
 * Serves participants of one chat: each addListener call asks GroupChatInfoCache for that chat's
 * info, handing this source and the callback along.
 */
package unnamed

import com.dortatra.wcl.URI

class ChatHistorySource(val chatURI: URI) : ListenerRegistry<ChatParticipants> {
    val chat = ChatParticipants(chatURI, emptyList())

    override fun addListener(callback: PeerResultCallback<ChatParticipants>) {
        GroupChatInfoCache.getInstance().getGroupChatInfo2(chatURI, GroupChatInfoCallback2(this, callback))
    }

    override fun clear() {

    }
}
