/*
 * Hands the result of an asynchronous history, file or location load back to a thread blocked on a
 * CountDownLatch. The waiting thread shares the CameraIdHolder and the latch with this callback.
 * Each callback method stores its result in the holder's value and then counts the latch down, so
 * the waiter should read the value only after await returns. In onChatLoaded, callbackType selects
 * how an empty result is treated.
 */
package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.Location
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.api.HistoryAPI
import java.util.concurrent.CountDownLatch

/**
 * Callback that allows to retrieve the loaded item for concurrent environments.
 *
 * @param callbackType selects how the loaded item is handled.
 */
class HistoryLoadCallback3(
    private val latch: CountDownLatch,
    private val reference: CameraIdHolder<Any?>,
    private val callbackType: Int
): HistoryAPI.ChatLoadedCallback, ConversationAPI.FileCallback, ConversationAPI.LocationCallback {

    /**
     * Same arguments as the primary constructor with reference and latch swapped, so either
     * argument order works.
     */
    constructor(reference: CameraIdHolder<Any?>, latch: CountDownLatch, callbackType: Int) :
            this(latch, reference, callbackType)

    /**
     * {@inheritDoc}
     */
    override fun onChatLoaded(items: List<HistoryEntry>?) = when (callbackType) {
        // Synchronous chat load
        0 -> {
            // A null or empty list stores null; otherwise only the first entry is kept, so the
            // waiter sees at most one entry.
            reference.value = if (CollectionUtils2.isEmptyCollection(items)) null else items?.get(0)

            UiLog.trace("ChatbotChatChipListHelper", "loadHistoryEntrySync.loadChat", "Unlocking the execution")
            latch.countDown()
        }
        // Chatbot entry loaded from its content id
        3 -> if (CollectionUtils2.isEmptyCollection(items)) {
            UiLog.trace(
                "HistoryEntryUtils",
                "loadChatbotEntryFromContentId.loadEntries",
                "Invalid retrieved history entry"
            )
            // Counting down on empty input keeps the waiter from blocking forever, while the
            // holder keeps whatever value it already had.
            latch.countDown()
        } else {
            reference.value = items?.get(0) as HistoryEntry

            UiLog.trace(
                "HistoryEntryUtils",
                "loadChatbotEntryFromContentId.loadEntries",
                "Unlocking the execution"
            )
            latch.countDown()
        }
        // Chatbot message loaded from its content id
        4 -> if (CollectionUtils2.isEmptyCollection(items)) {
            UiLog.trace(
                "HistoryEntryUtils",
                "loadChatbotEntryFromContentId.loadChatbotMessage",
                "Invalid retrieved history entry"
            )
            latch.countDown()
        } else {
            reference.value = items?.get(0) as HistoryEntry

            UiLog.trace(
                "HistoryEntryUtils",
                "loadChatbotEntryFromContentId.loadChatbotMessage",
                "Unlocking the execution"
            )
            latch.countDown()
        }
        else -> {
            if (CollectionUtils2.isEmptyCollection(items)) {
                // The latch is released before throwing so the waiter is not left blocked; the
                // exception goes to whoever invoked this callback.
                latch.countDown()
                throw IllegalArgumentException("loadChatbotMessageWithContent.onChatLoaded. Invalid retrieved history entry")
            }
            reference.value = items?.get(0) as HistoryEntry
            UiLog.trace(
                "HistoryEntryUtils",
                "loadChatbotMessageWithContent.loadEntries",
                "Unlocking the execution"
            )
            latch.countDown()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onFile(file: FileTransferInfo?) = when (callbackType) {
        // Both branches do the same: store the possibly null file and release the waiter.
        1 -> {
            reference.value = file
            latch.countDown()
        }
        else -> {
            reference.value = file
            latch.countDown()
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onLocation(location: Location?) {
        // A null location is stored as is.
        reference.value = location
        latch.countDown()
    }
}
