/*
 * Sends a file to a group recipient through the conversation API. Content that is neither video
 * nor an MMS message is first wrapped in a newly built MMS file. createOperation builds the
 * attachment list, creates the MMS file addressed from the SIM's number to the group's extra URIs,
 * then blocks the calling thread until the send callback wakes it. The result carries the transfer
 * info, or null when no MMS file could be produced.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import unnamed.CollectionUtils2.isEmptyCollection
import unnamed.CollectionUtils2.singletonArrayList
import unnamed.SimCardUtils.extractSlotParameter
import unnamed.SimCardUtils.getSimMsisdnForSlot
import unnamed.ToStringUtils.describeFileData
import unnamed.ToStringUtils.describeFileTransferInfo
import unnamed.UriUtils3.makeUri

open class GroupMmsChatSenderHandler : FileTransferProcessor() {

    init {
        tag = "GroupMmsChatSenderHandler"
    }

    /**
     * Chat type 6 alone is not enough: the recipient must also be a SingleExtraRecipient, and
     * createOperation relies on that.
     */
    override fun canHandle(recipient: ChatRecipient): Boolean {
        if (recipient.chatType != 6) {
            return false
        }

        return recipient is SingleExtraRecipient
    }

    public override fun createOperation(
        resourceData: AssetData,
        recipient: ChatRecipient,
        processedResource: ProcessedResource,
        thumbnail: AssetData?
    ): ComLibSendResult {

        UiLog.debug(tag, "sendFile", "resourceData= $resourceData recipient=$recipient processedResource=$processedResource thumbnail=$thumbnail")

        // Repeats the canHandle type check, so a direct call with any other recipient type fails
        // with RuntimeException.
        if (recipient !is SingleExtraRecipient) {
            throw RuntimeException("Recipient not supported")
        }

        var tempResource = processedResource
        // Video and already-built MMS content are sent unchanged; everything else is wrapped
        // first.
        if (!MediaTypes.isVideoMime(processedResource.mimeType) && !MediaTypes.isMmsMessage(processedResource.mimeType)) {
            val extraGroup = recipient as SingleExtraRecipient
            val fileStorePath = getResourcePath(resourceData)
            val mimeType = MimeType(resourceData.type)
            // The !! throws NullPointerException when getResourcePath returns null.
            val attachment = MmsUtils.createAttachmentWithMimeType(fileStorePath!!, mimeType)
            val contacts: ArrayList<MmsAttachment?>
            // If the path fails isNonEmptyValid, the attachment is used as it is. Otherwise it
            // goes through writeAttachmentToTextFile, and a null result from that leaves the list
            // empty.
            if (!ChatUtils2.isNonEmptyValid(fileStorePath)) {
                contacts = singletonArrayList(attachment)
            } else {
                val addedAttachment = MmsUtils.writeAttachmentToTextFile(attachment, 0)
                if (addedAttachment == null) {
                    UiLog.warn(tag, "processResourceIntoAttachment", "sendComposedMmsFile. url not added to attachments")
                    contacts = ArrayList<MmsAttachment?>(0)
                } else {
                    contacts = singletonArrayList(addedAttachment)
                }
            }

            val filePath: FileStorePath?
            if (!isEmptyCollection(contacts)) {

                // The sender comes from the MSISDN of the SIM slot named in the group URI; if
                // makeUri yields null, an empty URI is used. The recipients are the group's extra
                // URIs.
                val simKey = extractSlotParameter(extraGroup.uri)
                val extraContacts = HashSet<URI>(extraGroup.extraUris)
                val sendersNumber = getSimMsisdnForSlot(simKey)
                val simCardOwner = makeUri(sendersNumber)
                val message = RecipientInfo()
                if (simCardOwner == null) {
                    message.contactUri = URI()
                } else {
                    message.contactUri = simCardOwner
                }
                message.contactUris = extraContacts
                message.displayName = ""
                message.contacts = contacts
                val mmsFile = MmsFactory.createMmsFile(COMLibApp.getContext(), message)
                filePath = mmsFile?.let {
                    FileStorePath(it)
                }
                if (mmsFile == null) {
                    UiLog.debug(tag, "createMmsFile", "Invalid mms file path. Returning...")
                }
            } else {
                filePath = null
            }


            // An empty attachment list or a failed MMS build returns a result with null transfer
            // info, and nothing is sent.
            if (filePath == null) {
                return ComLibSendResult(resourceData, recipient, null as FileTransferInfo?)
            }
            // The new resource takes its MIME type from the MMS file's full path.
            tempResource = ProcessedResource(filePath, MediaTypes.getMimeType(FileStore.fullpath(filePath)))
        }


        // Applies to the resource actually sent, which is the MMS file when one was built.
        removeFromCache(tempResource)
        val fileData = buildFileData(tempResource, null as AssetData?)
        val targetGroup = recipient as SingleExtraRecipient
        val tech = toTech(recipient.tech)
        val groupUri = targetGroup.uri
        UiLog.debug(tag, "sendFileInternal", "recipient=${groupUri}; tech=$tech | ${describeFileData(fileData)}")
        val waiter = java.lang.Object()
        val outputHolder = CameraIdHolder<FileTransferInfo?>()
        // The monitor is held across sendFile and released only inside wait(), so a callback that
        // must lock waiter to notify cannot do so before the wait begins.
        synchronized<Unit>(waiter) {
            val wrappedCallback = FileTransferCallback(outputHolder, waiter, 3)
            val conversationApi = COMLibApp.comLibInstance().apis().conversation()
            conversationApi.sendFile(wrappedCallback, groupUri, fileData, tech)
            try {
                // There is no timeout, so the thread stays blocked until the waiter is notified;
                // an interrupt is rethrown as RuntimeException.
                waiter.wait()
            } catch (e: InterruptedException) {
                throw RuntimeException("sendFileInternal. Failed to send file: Synchronization failed")
            }
        }

        // Read after wake-up; it may be null, which is logged and then throws at recordHistory.
        val fileTransferInfo = outputHolder.value
        UiLog.trace(tag, "sendFileInternal", "File sent. ${describeFileTransferInfo(fileTransferInfo)}")
        recordHistory(fileTransferInfo!!)
        return ComLibSendResult(resourceData, recipient, fileTransferInfo)
    }
}
