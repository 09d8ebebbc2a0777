/*
 * Group chat notification about a file. It picks its ticker string resource from the media type,
 * shows the media description as its text and keeps progress in a NotificationState that
 * setProgress fills and clearProgress resets.
 */
package unnamed

import androidx.annotation.StringRes
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.MediaType
import sg.caltevia.tpg4gvoice.WmcApplication

class FileMediaNotification(
    notificationId: Int, number: Int, senderPeer: PushPeer, syncId: String, timestamp: Long,
    gcConversationId: ConversationId, gcSubject: String, fileMediaType: MediaType,
    mediaTypeDescription: String
) : GroupChatNotification2(
    notificationId, number, senderPeer, syncId, timestamp, gcConversationId,
    gcSubject
), NotificationStateProvider {

    val progressState = NotificationState()
    /**
     * Returned as the notification type.
     */
    val count = 2

    @StringRes
    val tickerResId: Int = getFileTypeLabelRes(fileMediaType)

    /**
     * tickerResId is declared above this block, so it is already set when the name update formats
     * the ticker.
     */
    init {
        setText(mediaTypeDescription)
        updateNameIfChanged()
    }

    override fun getProgressMax(): Int {
        return progressState.progress
    }

    override fun getProgress(): Int {
        return progressState.total
    }

    override fun hasProgress(): Boolean {
        return progressState.determinate
    }

    override fun isProgressIndeterminate(): Boolean {
        return progressState.cancellable
    }

    /**
     * Any call marks the progress as determinate until clearProgress resets the state.
     */
    override fun setProgress(progress: Int, total: Int, cancellable: Boolean) {
        progressState.progress = progress
        progressState.total = total
        progressState.determinate = true
        progressState.cancellable = cancellable
    }

    override fun clearProgress() {
        progressState.reset()
    }
    
    override fun getNotificationType(): Int {
        return count
    }

    override fun onNameUpdated(): Boolean {

        if (WmcApplication.debugMode) {

        }
        // Formats the display name into the resource chosen for this file type.
        setTicker(COMLibApp.getContext().getString(tickerResId, displayName))
        return true
    }
}
