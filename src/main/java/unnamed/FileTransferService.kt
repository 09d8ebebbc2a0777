/*
 * Declares the operations that callers use to move files. Each start call takes a state object and
 * a callback through which it reports back, and a resume is looked up by its operation key.
 * History entries become DocumentSaveFile items, which the save methods then write to a target
 * Uri.
 */
package unnamed

import android.net.Uri
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.URI

/**
 * The file transfer component that FileTransferManager.getInstance() hands out
 * (FileTransferManagerImpl): starting, resuming and saving file transfers, and sending composed MMS.
 */
interface FileTransferService {

    fun startFileTransfer(state: FileTransferStartState, callback: ChatViewCallbacks)

    fun startGetFile(state: FileTransferStartState2, callback: GetFileListener)

    fun resumeFileTransfer(operationKey: String, callback: ChatViewCallbacks): Boolean

    fun getFilesToSave(entries: List<HistoryEntry>): ArrayList<DocumentSaveFile>

    fun saveMultipleFiles(files: List<DocumentSaveFile>, uri: Uri)

    fun saveSingleFile(file: DocumentSaveFile, uri: Uri)

    fun sendComposedMmsFile(
            callback: ChatViewCallbacks,
            chatType: Int,
            recipients: List<URI>,
            subject: String?,
            message: String?,
            attachments: List<MmsAttachment>?,
            simSlotId: Int
    )
}
