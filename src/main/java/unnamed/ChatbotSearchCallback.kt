/*
 * Turns a chatbot search listener into a single result callback. A successful load passes the list
 * through and a failure passes an empty list, so the callback cannot tell a failure apart from a
 * search that found nothing.
 */
package unnamed

class ChatbotSearchCallback constructor(private val repository: ChatPeerProvider, private val callback: PeerResultCallback<List<Chatbot>>) : CallABotListener {

    override fun onChatbotsLoaded(chatbots: List<Chatbot>) {
        UiLog.debug("ChatbotsRepository", "onSearchCallABotSuccess", "fetched = " + chatbots.size + " chatbots")
        callback.onResult(chatbots)
    }

    override fun onFailure() {
        UiLog.debug("ChatbotsRepository", "onSearchCallABotFailed", "No chatbot found.")
        callback.onResult(emptyList())
    }

}
