/*
 * Runs file-transfer, get-file, MMS-send and save-to-uri operations. Each operation is a BaseItem
 * state passed to executeOperation, which hands it to the first handler that accepts it, along
 * with a ContactRepository callback. Through that callback the handler can park the state in
 * pendingOperations, where resumeFileTransfer later picks it up again. The handler also reports
 * new states, which either loop back into executeOperation or end in onOperationTerminated.
 * onOperationTerminated answers the listener stored as the state's model. Save requests run as
 * ThreadManager tasks and report through saveListeners, while state changes go to
 * operationListeners.
 */
package unnamed

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.URI
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.OutputStream
import java.util.Collections
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils
import sg.caltevia.tpg4gvoice.utils.AppUtils

open class FileTransferManagerImpl : FileTransferService {

    /**
     * executeOperation picks the first handler in list order whose canDismissItem accepts a state,
     * so order decides ties. If no handler matches, the operation ends with an assert failure and
     * its callback is never answered.
     */
    @JvmField
    var operationHandlers: MutableList<ItemActionListener> = ArrayList()

    /**
     * Keyed by operation key. startPendingOperation puts entries in, and endPendingOperation or
     * resumeFileTransfer removes them, so a parked state can be restarted at most once.
     */
    @JvmField
    var pendingOperations: MutableMap<String, BaseItem<*>> = ConcurrentHashMap()

    /**
     * A copy-on-write list lets updateFileOperationState iterate a snapshot while listeners are
     * added or removed, without a ConcurrentModificationException.
     */
    @JvmField
    var operationListeners = CopyOnWriteArrayList<OperationStateListener>()

    /**
     * notifyListeners runs on the worker thread of a save task, so these listeners are called off
     * the main thread.
     */
    @JvmField
    var saveListeners: MutableList<ToggleListener> = CopyOnWriteArrayList()

    /**
     * An invalid state is answered with onComplete(false) and never reaches a handler.
     */
    override fun startFileTransfer(state: FileTransferStartState, callback: ChatViewCallbacks) {
        UiLog.debug(TAG, "startFileTransfer", "ftStartOperationState=$state")
        if (!state.isValid) {
            UiLog.error(TAG, "startFileTransfer", "ftStartOperationState is not valid")
            callback.onComplete(false)
            return
        }
        // onOperationTerminated casts this model to ChatViewCallbacks for type-0 states, so it
        // must be set before the operation starts.
        state.model = callback
        executeOperation(state)
    }

    override fun startGetFile(state: FileTransferStartState2, callback: GetFileListener) {
        UiLog.debug(TAG, "startGetFile", "startFileTransfer. gfStartOperationState=$state")
        if (!state.isValid) {
            UiLog.error(TAG, "startGetFile", "startFileTransfer. gfStartOperationState not valid")
            callback.onItemsUpdated(false, Collections.emptyList())
            return
        }
        state.model = callback
        // Unlike startFileTransfer, this reports the initial state to operationListeners before
        // any handler runs.
        updateFileOperationState(state)
        executeOperation(state)
    }

    override fun resumeFileTransfer(operationKey: String, callback: ChatViewCallbacks): Boolean {
        UiLog.debug(TAG, "resumeFileTransfer", "operationKey=$operationKey")
        // The state is removed before it runs again, so a second resume with the same key returns
        // false. When the key is unknown, the callback is not called at all.
        val baseOperationState = pendingOperations.remove(operationKey)
        if (baseOperationState == null) {
            UiLog.debug(TAG, "resumeFileTransfer", "there are no pending operation")
            return false
        }
        @Suppress("UNCHECKED_CAST")
        (baseOperationState as BaseItem<ChatViewCallbacks>).model = callback
        executeOperation(baseOperationState)
        return true
    }

    /**
     * An empty list gives an empty result. An entry whose file information is null is skipped,
     * while one MMS entry can add several files, so the result size need not match the input.
     */
    override fun getFilesToSave(entries: List<HistoryEntry>): ArrayList<DocumentSaveFile> {
        val saveFiles = ArrayList<DocumentSaveFile>()
        for (entry in entries) {
            // Two entries handled in the same millisecond get the same base name, and
            // buildTargetFileName then works from that name.
            val baseFileName = "saved_file_${System.currentTimeMillis()}"
            // Because && short-circuits, the casts to HistoryEntryData and FileTransferInfo run
            // only for entries of type 2.
            if (entry.historyId.entryType == 2 &&
                    MediaTypes.isMmsType(((entry as HistoryEntryData<*>).data as FileTransferInfo).fileType)) {
                // entries holding several files are split into their parts
                for (filePart in MediaExchangeUtils.getMmsParts(entry, (entry as HistoryEntryData<*>).data as FileTransferInfo)) {
                    val mimeType = MediaTypes.toMimeType(filePart.contentType)
                    val targetFileName = FileTransferUtils.buildTargetFileName(filePart.filePath, baseFileName, mimeType)
                    saveFiles.add(DocumentSaveFile(filePart.filePath, targetFileName, mimeType.toString()))
                }
                continue
            }
            val resourceObject = HistoryEntryUtils.getFileInformation(entry)
            if (resourceObject != null) {
                val mimeType = MimeType(resourceObject.mType)
                val targetFileName = FileTransferUtils.buildTargetFileName(resourceObject.mResource, baseFileName, mimeType)
                saveFiles.add(DocumentSaveFile(resourceObject.mResource, targetFileName, mimeType.toString()))
            }
        }
        return saveFiles
    }

    override fun saveMultipleFiles(files: List<DocumentSaveFile>, uri: Uri) {
        val builder = WmcTask.Builder("$TAG.saveMultipleFiles")
        builder.priority = 6
        builder.setRunnable {
            // Declared outside try so the finally block can close it after any failure, including
            // when it stays null.
            var outputStream: OutputStream? = null
            try {
                outputStream = COMLibApp.getContext().contentResolver.openOutputStream(uri)
                if (outputStream == null) {
                    UiLog.error(TAG, "saveMultipleFiles", "Failed to get outputStream for uri= $uri")
                    // The early return still runs finally, which receives the null stream.
                    notifyListeners(false)
                    return@setRunnable
                }
                // All files go into one zip written to the single uri, each stored under its
                // fileName.
                val zipOutputStream = ZipOutputStream(outputStream)
                for (file in files) {
                    // use closes each input file after its entry. A missing original path throws
                    // out of the loop, so the remaining files are not zipped and listeners get
                    // false.
                    FileInputStream(file.originalPath).use { inputStream ->
                        zipOutputStream.putNextEntry(ZipEntry(file.fileName))
                        FileUtils.copyStream(inputStream, zipOutputStream)
                        zipOutputStream.closeEntry()
                    }
                }
                // finish writes the zip's closing data without closing the underlying stream,
                // which finally closes after flushing.
                zipOutputStream.finish()
                // Listeners are told once per call and get true only after every file has been
                // written.
                notifyListeners(true)
            } catch (e: FileNotFoundException) {
                UiLog.error(TAG, "saveMultipleFiles", "File not found!")
                notifyListeners(false)
            } catch (e: IOException) {
                UiLog.error(TAG, "saveMultipleFiles", "IO error!")
                notifyListeners(false)
            } finally {
                AppUtils.flushAndCloseQuietly(outputStream)
            }
        }
        ThreadManager.execute(builder.build())
    }

    /**
     * Runs at the same priority as saveMultipleFiles and hands the work to saveFileInternal on the
     * task's thread.
     */
    override fun saveSingleFile(file: DocumentSaveFile, uri: Uri) {
        val builder = WmcTask.Builder("$TAG.saveSingleFile")
        builder.priority = 6
        builder.setRunnable {
            saveFileInternal(file.originalPath, MimeType(file.mimeType), uri)
        }
        ThreadManager.execute(builder.build())
    }

    override fun sendComposedMmsFile(
            callback: ChatViewCallbacks,
            chatType: Int,
            recipients: List<URI>,
            subject: String?,
            message: String?,
            attachments: List<MmsAttachment>?,
            simSlotId: Int
    ) {
        UiLog.debug(
                TAG, "sendComposedMmsFile",
                "chatType=$chatType recipients size=${recipients.size} subject=$subject " +
                        "message=$message attachments size=$attachments simSlotId=$simSlotId"
        )
        val emptyMessageKind = ChatUtils2.getEmptyMessageKind(subject, message, attachments)
        UiLog.debug(TAG, "sendComposedMmsFile", "compose type=$emptyMessageKind")

        // When getEmptyMessageKind returns 1, no MMS file is built and the first attachment's path
        // is sent as is. attachments must then be non-null and non-empty, or the !! or the index
        // throws.
        if (emptyMessageKind != 1) {
            val ownUri: URI?
            if (!MmsUtils.isRemoteSendingEnabled() && !MmsUtils.willSlotIdBeIgnored()) {
                val ownMsisdn = SimCardUtils.getSimMsisdnForSlot(simSlotId)
                UiLog.debug(TAG, "sendComposedMmsFile", "simSlotId=$simSlotId msisdn=$ownMsisdn")
                ownUri = UriUtils3.makeUri(ownMsisdn)
            } else {
                ownUri = AppUtils.getMyUri()
                UiLog.debug(TAG, "sendComposedMmsFile", "simSlotId=$simSlotId msisdn=${ownUri?.username ?: "null"}")
            }
            // Without a sender URI, the user is asked for a number. ShareOperationCallback
            // receives every argument so the send can be retried, and this call returns without
            // answering callback.
            if (ownUri == null) {
                val simSlotInfo = SimCardUtils.getSlotInfo(simSlotId)
                SimCardUtils.showSetMsisdnDialog(simSlotInfo, false, ShareOperationCallback(
                        this@FileTransferManagerImpl, simSlotId, callback, subject, message, attachments, chatType, recipients
                ))
                return
            }
            // The composed MMS file is built with ownUri as its sender and then sent like any
            // other file through startMmsOperation.
            val filePath = buildMmsFile(subject, message, attachments, ownUri)
            startMmsOperation(filePath, chatType, recipients, simSlotId, callback)
        } else {
            val filePath = attachments!![0].filePath
            startMmsOperation(filePath, chatType, recipients, simSlotId, callback)
        }
    }

    @WorkerThread
    fun saveFileInternal(filePath: String, fileMimeType: MimeType, uri: Uri) {
        UiLog.debug(TAG, "saveFileInternal", "saving file = $filePath")

        // A file whose name is not allowed is not copied here. It goes through a get-file
        // operation whose result reaches FileDownloadCallback, and the method returns early.
        val allowed = ChatFileTransferUtils.isFileNameAllowed(filePath)
        // Starts true and turns false only when no output stream is available or the source file
        // is missing.
        var success = true

        if (!allowed) {
            val callback = FileDownloadCallback(this, fileMimeType, uri)
            val simpleResources = ResourceFactory.createSimpleResources(
                    CollectionUtils2.singletonArrayList(SimpleResourceObject(filePath, fileMimeType.toString())))
            val params = ArrayList<String>()
            // Type 1 makes onOperationTerminated answer through GetFileListener.
            val ftState = FileTransferStartState2(1, "", "")
            ftState.files = simpleResources
            ftState.outputDataType = 2
            startGetFile(ftState, callback)
            return
        }

        // Both streams live outside try so finally closes whichever ones were opened. Either may
        // still be null there.
        var outputStream: OutputStream? = null
        var inputStream: FileInputStream? = null
        try {
            val contentResolver = COMLibApp.getContext().contentResolver
            outputStream = contentResolver.openOutputStream(uri)
            if (outputStream == null) {
                UiLog.error(TAG, "saveToUri", "Failed to get outputStream for uri= $uri")
                success = false
            } else {
                inputStream = FileInputStream(filePath)
                FileUtils.copyStream(inputStream, outputStream)
            }
        } catch (e: FileNotFoundException) {
            UiLog.error(TAG, "saveToUri", "File not found! ${e.message}")
            success = false
        } finally {
            AppUtils.flushAndCloseQuietly(outputStream)
            AppUtils.closeQuietly(inputStream)
        }
        if (success) {
            UiLog.debug(TAG, "saveFileInternal", "file successfully saved on $uri")
        } else {
            UiLog.error(TAG, "saveFileInternal", "failed to save file")
        }
        notifyListeners(success)
    }

    /**
     * Every non-final state update calls this again, and the handler is chosen anew each time, so
     * successive states of one operation can be served by different handlers.
     */
    fun executeOperation(fileOperationState: BaseItem<*>) {
        UiLog.debug(TAG, "executeOperation", "fileOperationState$fileOperationState")

        val handler = operationHandlers.firstOrNull { it.canDismissItem(fileOperationState) }
        if (handler == null) {
            UiLog.assertFail(RuntimeException("There is no handler available for this type"))
            return
        }

        // This callback object is the only path by which a handler parks, unparks or reports
        // states back to this manager.
        handler.onItemAction(fileOperationState, object : ContactRepository {
            override fun startPendingOperation(opKey: String?, fileOperationState: BaseItem<*>) {
                // Null or empty keys are not parked, so such operations cannot be resumed later.
                if (!opKey.isNullOrEmpty()) {
                    // Throws a NullPointerException when FileStoreHolder has no instance, before
                    // anything is stored.
                    Objects.requireNonNull(FileStoreHolder.getInstance())
                    pendingOperations[opKey] = fileOperationState
                }
            }

            override fun endPendingOperation(operationKey: String?): Boolean {
                // There is nothing to remove for a missing key, so the result is true. For a real
                // key the result is true only if it was still parked, so a second call returns
                // false.
                if (operationKey.isNullOrEmpty()) {
                    return true
                }

                return pendingOperations.remove(operationKey) != null
            }

            override fun updateState(fileOperationState: BaseItem<*>) {
                // An error state ends the operation with failure and is not reported to
                // operationListeners.
                if (fileOperationState is ErrorFileOperationState) {
                    UiLog.debug(TAG, "executeOperation.onOperationTerminated", "onError. ${fileOperationState.mException.message}")
                    onOperationTerminated(false, fileOperationState)
                } else {
                    updateFileOperationState(fileOperationState)
                    // The final-state check uses the handler chosen for this step, not the one
                    // that will serve the next step.
                    val isFinalState = handler.canPerformAction(fileOperationState)
                    UiLog.debug(TAG, "executeOperation.onOperationTerminated", "isFinalState=$isFinalState")
                    if (isFinalState) {
                        onOperationTerminated(true, fileOperationState)
                    } else {
                        executeOperation(fileOperationState)
                    }
                }
            }
        })
    }

    fun onOperationTerminated(success: Boolean, fileOperationState: BaseItem<*>) {
        UiLog.debug(
                TAG, "fileOperationTerminated",
                "fileOperationTerminatedFileOperationState=$fileOperationState"
        )
        // Type 0 answers a ChatViewCallbacks and type 1 a GetFileListener; any other type
        // gets no callback.
        when (fileOperationState.type) {
            0 -> {
                (fileOperationState.model as ChatViewCallbacks).onComplete(success)
            }
            1 -> {
                val simpleResourceObjects = ArrayList<SimpleResourceObject>()
                // On failure the listener gets an empty list. On success only LocalFileData resources
                // are reported and others are dropped.
                if (success) {
                    // For a successful type-1 operation the state is assumed to be a
                    // UriProcessedOperationState, and the cast throws otherwise.
                    val dataProcessedOperationState = fileOperationState as UriProcessedOperationState
                    for (fileResource in dataProcessedOperationState.fileResources) {
                        if (fileResource is LocalFileData) {
                            simpleResourceObjects.add(SimpleResourceObject(
                                    fileResource.file.absolutePath,
                                    fileResource.fileName,
                                    fileResource.mimeType
                            ))
                        }
                    }
                }
                (fileOperationState.model as GetFileListener)
                        .onItemsUpdated(success, simpleResourceObjects)
            }
        }
    }

    fun notifyListeners(success: Boolean) {
        for (listener in saveListeners) {
            listener.onSaveFileFinished(success)
        }
    }

    fun updateFileOperationState(fileOperationState: BaseItem<*>) {
        // The title serves as the operation key that listeners receive together with itemType.
        val operationKey = fileOperationState.title
        val opType = fileOperationState.type
        val opState = fileOperationState.itemType
        UiLog.debug(TAG, "updateFileOperationState", "type=$opType state=$opState operationKey=$operationKey")
        for (listener in operationListeners) {
            listener.onStateChanged(operationKey, opState)
        }
    }

    /**
     * Wraps filePath as the only uri resource and sends it through startFileTransfer, so the
     * isValid check applies there.
     */
    fun startMmsOperation(
            filePath: String,
            chatType: Int,
            recipients: List<URI>,
            simSlotId: Int,
            callback: ChatViewCallbacks
    ) {
        val resources = ResourceFactory.createUriResources(CollectionUtils2.singletonArrayList(FileUtils.getFileUri(filePath)))
        val outputs = arrayListOf<String>()
        val logs = ArrayList<String>()
        val interp = ""
        // No recipients, or more than one (for example 2), give an empty title. Exactly one
        // recipient gives that recipient's hash.
        val transferTitle = if (CollectionUtils2.isEmptyCollection(recipients) || recipients.size > 1) {
            ""
        } else {
            FileTransferUtils.getUriHash(recipients[0])
        }
        val ftOperationState = FileTransferStartState(
                0,
                transferTitle,
                interp
        )
        ftOperationState.chatType = chatType
        ftOperationState.recipientUris = recipients
        ftOperationState.predefinedSlotId = simSlotId
        ftOperationState.predefinedTech = 4
        ftOperationState.baseResources = resources
        ftOperationState.outputDataType = 2
        ftOperationState.predefinedSize = null
        ftOperationState.shouldPromptUser = true
        ftOperationState.extraInfo = ""
        startFileTransfer(ftOperationState, callback)
    }

    /**
     * Collects the MMS parts in order: first the message text as a text file, then each attachment
     * in list order. The subject becomes displayName, with null turned into an empty string, and
     * the method returns the path that MmsFactory creates.
     */
    fun buildMmsFile(
            subject: String?,
            message: String?,
            attachments: List<MmsAttachment>?,
            from: URI
    ): String {
        UiLog.debug(TAG, "getMmsFile", "from=$from")
        val subject = subject ?: ""
        val contacts = mutableListOf<MmsAttachment>()
        // TextUtils.isEmpty is true for both null and empty text, so message!! is only reached
        // with a non-null message.
        val textAttachment = if (!TextUtils.isEmpty(message)) {
            MmsUtils.getMmsTextFilePath().let {
                val textFile = File(it)
                // If writing the text file returns null, textAttachment stays null and the message
                // is left out without a log line.
                FileUtils.writeTextFile(textFile, message!!)?.let {
                    val txtPathValue = it.path
                    val mimeType = MmsUtils.getMimeType(it.path)
                    TypedRequest(6, txtPathValue, mimeType)
                }
            }
        } else null
        textAttachment?.let {
            UiLog.debug(TAG, "getValidAttachments", "Message added to attachments")
            contacts.add(it)
        }

        attachments?.let {
            val size = it.size
            for (i in 0 until size) {
                with(it[i]) {
                    // An attachment accepted by isNonEmptyValid is rewritten through
                    // writeAttachmentToTextFile with its list index i. A null result drops it from
                    // the list.
                    if (ChatUtils2.isNonEmptyValid(filePath)) {
                        val typedObject = MmsUtils.writeAttachmentToTextFile(this, i)
                        typedObject?.let {
                            contacts.add(typedObject)
                        }
                    } else if (File(filePath).exists()) {
                        contacts.add(this)
                    } else {
                        UiLog.assertFail(RuntimeException("FileTransferManagerImpl,getValidAttachments, invalid attachment=$this"))
                    }
                }
            }
        }
        val recipient = RecipientInfo().apply {
            contactUri = from
            contactUris = emptySet()
            displayName = subject
            this.contacts = contacts
        }
        return MmsFactory.createMmsFile(COMLibApp.getContext(), recipient)
    }

    companion object {
        private const val TAG = "FileTransferManagerImpl"
    }
}
