package unnamed

import androidx.annotation.WorkerThread
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager

/**
 * Delegate class that handles the file transfer and chatbot events for a chatbot message whose content is stored
 * into a file transfer entry.
 */
class ChatbotFileTransferDelegate(
    private val entry: HistoryEntry,
    private val isChatbotEntry: Boolean
) : ChatbotChatMessageCache.FileTransferListener, ChatbotStateCallback {

    /**
     * The history entry where the file transfer is stored.
     */
    private val messageContent: HistoryEntry = HistoryEntryUtils.getChatbotContentEntry(entry)

    /**
     * The listener fired when a file transfer changes.
     */
    private var listener: FileTransferListener? = null

    /**
     * @return The file transfer information from the existing file transfer cache entry or the stored data within
     * the entry.
     */
    val fileTransferInfo: FileTransferInfo
        get() = ChatbotChatMessageCache.instance.getChatbotFileTransfer(messageContent.historyId)
            ?: (messageContent as HistoryEntryData<*>).data as FileTransferInfo

    /**
     * Starts to listen chatbot changes and file transfer events.
     */
    @Synchronized
    fun subscribeEvents(listener: FileTransferListener) {
        // A non-null listener marks the subscribed state. A second call keeps the first listener
        // and ignores the new one.
        if (this.listener != null) {
            // Already subscribed
            return
        }
        UiLog.debug(
            "ChatbotChatMessageFileTransferDelegate", "subscribeEvents",
            "id= " + messageContent.historyId.entryId
        )
        // The listener is stored before registering, so an event arriving right after registration
        // already reaches it.
        this.listener = listener
        if (isChatbotEntry) {
            (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.addChatbotStateListener(this)
        }
        ChatbotChatMessageCache.instance.addFileTransferListener(messageContent.historyId, this)
    }

    /**
     * Stops listening chatbot events and file transfer events.
     */
    @Synchronized
    fun unsubscribeEvents() {
        if (listener == null) {
            // Already unsubscribed
            return
        }

        UiLog.debug(
            "ChatbotChatMessageFileTransferDelegate", "unsubscribeEvents",
            "id= " + messageContent.historyId.entryId
        )
        // The listener is cleared first, so events still delivered during removal hit the null
        // listener and are dropped.
        listener = null
        if (isChatbotEntry) {
            (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.removeChatbotStateListener(this)
        }
        ChatbotChatMessageCache.instance.entryListeners.remove(this)
    }

    /**
     * File transfer changed.
     * {@inheritDoc}
     */
    override fun onFileTransferChanged(ftInfo: FileTransferInfo) {
        // The entry is updated before notifying so the listener reads the new transfer data.
        HistoryEntryUtils.setEnrichedEntryData(entry, ftInfo)
        listener?.onFileTransferCompleted()
    }

    /**
     * Chatbot changed.
     * {@inheritDoc}
     */
    override fun onResult(chatbot: Chatbot) {
        // This is reached only when isChatbotEntry registered this object with the repository. The
        // cast requires the entry data to be a ChatbotMessage.
        val serviceId = ((entry as HistoryEntryData<*>).data as ChatbotMessage).botUri
            .let(ChatbotsConverter::uriToServiceId)
        // Changes for any other chatbot are not forwarded to the listener.
        if (chatbot.serviceId != serviceId) {
            // Not the same serviceId, discard event.
            UiLog.debug("ChatbotChatMessageFileTransferDelegate", "onChatbotChanged", "Not the same serviceId, discard event.")
            return
        }
        listener?.onChatbotChanged(chatbot)
    }

    /**
     * {@inheritDoc}
     */
    override fun onStatusChanged(p0: String, p1: Int, p2: Boolean) {
        // Status changes are not handled.
    }

    /**
     * Listener that fires changes for the chatbot and file transfer.
     */
    interface FileTransferListener {

        /**
         * The chatbot has changed.
         * @param chatbot Changed chatbot.
         */
        @WorkerThread
        fun onChatbotChanged(chatbot: Chatbot)

        /**
         * File transfer changed.
         */
        @WorkerThread
        fun onFileTransferCompleted()
    }
}
