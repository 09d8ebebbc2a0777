package unnamed

import androidx.annotation.StringRes
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType

/**
 * A class that specifies the properties of a received incoming file only notification.
 *
 * @param id The notification ID.
 * @param convId The conversation ID.
 * @param senderPeer The sender [PushPeer].
 * @param inGroupChat the flag for the inGroupChat
 * @param syncId The message sync ID.
 * @param date The file notification date.
 * @param fileMediaType [MediaType] of the incoming file for which this notification is built
 */
class IncomingFileNotification(
        id: Int,
        convId: Int,
        senderPeer: PushPeer,
        inGroupChat: Boolean,
        syncId: String,
        date: Long,
        fileMediaType: MediaType
) : GroupChatAvatarHost(id, convId, senderPeer, inGroupChat, syncId, date), NotificationStateProvider {

    /**
     * Holds byte progress and the cancelled and updated flags; clearState resets it.
     */
    private val state = ProgressState()
    private val type: Int
    @StringRes
    val tickerResId = getFileTypeLabelRes(fileMediaType)

    init {
        type = 2
    }

    override fun getProgress(): Int {
        return state.totalBytes
    }

    override fun hasProgress(): Boolean {
        return state.updated
    }

    override fun getNotificationType(): Int {
        return type
    }

    override fun onNameUpdated(): Boolean {
        // The ticker is built from tickerResId formatted with the title. The title must be
        // non-null because the next line asserts it.
        setTicker(COMLibApp.getContext().getString(tickerResId, title))
        setTitle(title!!)
        return true
    }

    /**
     * Every call marks the state as updated, so isUpdated stays true until clearState resets it.
     */
    override fun setProgress(doneBytes: Int, totalBytes: Int, cancelled: Boolean) {
        state.apply {
            this.doneBytes = doneBytes
            this.totalBytes = totalBytes
            this.updated = true
            this.cancelled = cancelled
        }
    }

    override fun getProgressMax() = state.doneBytes

    override fun isProgressIndeterminate() = state.cancelled

    override fun clearProgress() {
        state.reset()
    }
}
