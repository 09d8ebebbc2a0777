package unnamed

import com.dortatra.wcl.URI

/**
 * Told the answer of the unblock prompt shown before a file is sent to a blocked chat: once the
 * peer is unblocked, the file transfer of the media to the chat is started again (SendChatFileTask
 * mode 2); a rejected unblock leaves the file unsent.
 */
class WmcNotifier(private val fragment: BaseChatFragment,
                  private val filePath: String?,
                  private val media: Int) : PeerOperationListener {

    override fun onResult(uri: URI?, success: Boolean) {
        if (!success) {
            UiLog.debug("WmcNotifier", "onResult", "unblock rejected, file not sent")
            return
        }
        fragment.runOnUiThread(SendChatFileTask(fragment, filePath, media, 2))
    }
}
