package unnamed

import android.text.TextUtils
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils

/**
 * A [Runnable] that executes a number of tasks depending on the [mode] passed in the constructor
 */
class SendChatFileTask(private val fragment: BaseChatFragment,
                        private val filePath: String?,
                        private val media: Int,
                        private val mode: Int) : Runnable {

    override fun run() {
        // Any mode other than 0 or 1 behaves as mode 2.
        when (mode) {
            //Mode 0 -> start activity for result with an intent for the file
            0 -> fragment.startActivityForResult(SharedHelperHolder.getHelper().createShareActionIntent(filePath), media)

            //Mode 1 -> refresh history and run mode 2 on the UI thread
            1 -> {
                fragment.reloadMessages()
                // The follow-up task reuses the same file and media, so only the mode changes.
                fragment.runOnUiThread(SendChatFileTask(fragment, filePath, media, 2))
            }

            //Mode 2 -> add attachment to composing view, or start a file transfer to the chat
            else -> {
                val composingListener = fragment.chatInputFragment
                // A null listener, or one with nothing pending, goes to the transfer branch.
                if (composingListener != null && composingListener.hasAttachmentsOrTextPending()) {
                    //There is already pending content. Adds the new attachment to it
                    if (!TextUtils.isEmpty(filePath)) {
                        composingListener.addAttachmentInternal(TypedRequest(5,
                                filePath!!,
                                MmsUtils.getMimeType(filePath)), true)
                    }
                } else {
                    val listener = WmcNotifier(fragment, filePath, media)
                    // When the interceptor handles the chat, no transfer is started here.
                    if (!BlockNumberHelper.canBlock(fragment.chatUri, listener)) {
                        // Start the file transfer of the media to the chat
                        val baseResources = ResourceFactory.createUriResources(CollectionUtils2.singletonArrayList(FileUtils.getFileUri(filePath!!)))
                        val chatType = fragment.getMaxSelectableCount()
                        val recipientUris = CollectionUtils2.singletonArrayList(fragment.chatUri)
                        // The list holds exactly one chat URI, so the hash always comes from
                        // fragment.chatUri. The empty string only covers other sizes.
                        val uriHash = if (!CollectionUtils2.isEmptyCollection(recipientUris) && recipientUris.size <= 1)
                            FileTransferUtils.getUriHash(recipientUris[0] as URI) else ""
                        val startState = FileTransferStartState(0, uriHash, "")
                        startState.chatType = chatType
                        startState.recipientUris = recipientUris
                        startState.predefinedSlotId = -1
                        startState.predefinedTech = media
                        startState.baseResources = baseResources
                        startState.outputDataType = 2
                        startState.predefinedSize = null
                        startState.shouldPromptUser = true
                        startState.extraInfo = ""

                        (FileTransferManager.getInstance() as FileTransferManagerImpl).startFileTransfer(startState, fragment)
                    }
                }
            }
        }
    }
}
