/*
 * Bundles many unrelated deferred jobs into one Runnable type: each public constructor stores a
 * fixed type code with up to three values, and run() switches on that code, casts the values back
 * to the types the constructor took, and performs the job. The jobs include sizing and preloading
 * avatars once views are laid out, starting or retrying backup uploads and server lookups,
 * uploading or showing enriched-call photos, updating call screens, rebuilding group chat
 * participant sets, recording chat mutes and caching link data. An instance holds only its four
 * read-only fields, so all lasting effects land in the target objects, their caches, lists, maps
 * and callbacks. Which thread runs an instance is left to whoever posts it, and some branches take
 * their target's own lock before touching shared state.
 */
package unnamed

import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GeoURI
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.GroupChatParticipant
import com.dortatra.wcl.GroupChatParticipantsBundle
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location as WclLocation
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.GenericFileTransferAPI
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.io.File
import java.net.URL
import java.util.HashSet
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.entities.Backup
import sg.caltevia.tpg4gvoice.backup.entities.LocalBackup
import sg.caltevia.tpg4gvoice.backup.entities.ServerBackup
import sg.caltevia.tpg4gvoice.calls.enriched.ui.EnrichedCallFragment
import sg.caltevia.tpg4gvoice.capabilities.Capability
import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.BitmapUtils
import sg.caltevia.tpg4gvoice.utils.ImageResizer

/**
 * The primary constructor is private, so the type code and the kinds of the three values are
 * always set together by one of the secondary constructors; run() depends on that pairing for its
 * unchecked casts, and a mismatch would end in a ClassCastException when the job runs.
 */
class DispatchRunnable9 private constructor(taskType: Int, target: Any, argument: Any?, extraArg: Any?) : Runnable {
    /**
     * Second value of the job; its meaning depends on taskType, and it can be null where the
     * matching constructor takes a nullable parameter (types 9, 13, 15, 17 and 21).
     */
    @JvmField
    val argument: Any?
    @JvmField
    val extraArg: Any?
    @JvmField
    val target: Any
    /**
     * Chooses the branch in run(); each secondary constructor passes its own fixed code.
     */
    @JvmField
    val taskType: Int

    /**
     * Types 0, 1 and 2 share one layout, loader as target, ImageView as argument and ImageRequest
     * as extraArg, and differ only in the loader class that run() casts back to.
     */
    constructor(loader: AvatarDrawableLoader, imageView: ImageView, request: ImageRequest) : this(0, loader, imageView, request)
    constructor(loader: AvatarDrawableLoader2, imageView: ImageView, request: ImageRequest) : this(1, loader, imageView, request)
    constructor(loader: AvatarController, imageView: ImageView, request: ImageRequest) : this(2, loader, imageView, request)
    /**
     * For type 3 the target is the content Uri itself; run() only logs it and hands it to the
     * upload callback.
     */
    constructor(uri: Uri, triggeredBy: String, backup: LocalBackup) : this(3, uri, triggeredBy, backup)
    constructor(manager: BackupServerManager, backup: Backup, listener: BackupListener) : this(4, manager, backup, listener)
    constructor(manager: BackupServerManager, tid: String, listener: BackupListener) : this(5, manager, tid, listener)
    /**
     * Unlike types 4 and 5, the listener goes in the argument slot and the backup in extraArg, and
     * branch 6 reads them in that order.
     */
    constructor(manager: BackupServerManager, listener: BackupListener, backup: LocalBackup) : this(6, manager, listener, backup)
    constructor(manager: EnrichedCallManager, path: String, uri: URI) : this(7, manager, path, uri)
    /**
     * The ImageView is stored as argument and the callback as extraArg, the reverse of the
     * parameter order, and branch 8 reads them in that swapped order.
     */
    constructor(info: FileTransferInfo, callback: GenericFileTransferAPI.StateChangedCallback, imageView: ImageView) : this(8, info, imageView, callback)
    constructor(holder: CallCsOverlayView, address: String?, textView: TextView) : this(9, holder, address, textView)
    constructor(fragment: OngoingCallActionsFragment, dimension: ImageSize, calls: List<*>) : this(11, fragment, dimension, calls)
    constructor(fragment: VideoCallFragment, callType: CallDefinitions.CallType, callBase: CallBase) : this(12, fragment, callType, callBase)
    constructor(entry: CallDetailEnrichCallEntry, address: String?, geoUri: GeoURI) : this(13, entry, address, geoUri)
    constructor(manager: CapabilitiesManagerImpl, newUsers: ArrayList<*>, activity: BaseActivity) : this(14, manager, newUsers, activity)
    constructor(fragment: ChatbotChatFragment, action: String?, extras: Bundle?) : this(15, fragment, action, extras)
    constructor(history: ChatbotHistory, added: List<*>?, changed: List<*>?) : this(17, history, added, changed)
    constructor(fragment: BaseFragment, path: String, callback: ChatBackgroundCallback) : this(18, fragment, path, callback)
    constructor(cache: BroadcastParticipantsStatesCache, info: FileTransferInfo, historyId: HistoryID) : this(19, cache, info, historyId)
    constructor(cache: BroadcastParticipantsStatesCache, location: WclLocation, historyId: HistoryID) : this(20, cache, location, historyId)
    constructor(cache: GroupChatInfoCache, uri: URI, bundle: GroupChatParticipantsBundle?) : this(21, cache, uri, bundle)
    constructor(cache: GroupChatInfoCache, message: GroupChatMessage, uri: URI) : this(22, cache, message, uri)
    constructor(presenter: GalleryPresenter, items: List<*>, diffResult: DiffUtil.DiffResult) : this(23, presenter, items, diffResult)
    constructor(historyId: HistoryID, mmsMessage: MmsMessage, info: FileTransferInfo) : this(24, historyId, mmsMessage, info)
    constructor(manager: LinksManagerImpl, url: URL, callback: CallbackRouter) : this(25, manager, url, callback)
    constructor(manager: ChatMuteManagerImpl, chatMute: ChatMute, uri: URI) : this(26, manager, chatMute, uri)
    constructor(holder: LocationHolder, provider: String, location: Location) : this(27, holder, provider, location)
    constructor(handler: BroadcastChatRevokeHandler, entries: BroadcastAPI.EntriesList, uri: URI) : this(28, handler, entries, uri)
    constructor(handler: SingleChatRevokeHandler, uri: URI, entries: List<*>) : this(29, handler, uri, entries)

    /**
     * Copies the primary constructor's values unchanged; target can't be null because every
     * secondary constructor passes a non-null first parameter there.
     */
    init {
        this.taskType = taskType
        this.target = target
        this.argument = argument
        this.extraArg = extraArg
    }

    /**
     * Dispatches on taskType; the last constructor's code 29 is not listed and is handled by the
     * else branch, and any exception a branch throws reaches whoever runs the Runnable.
     */
    override fun run() {
        when (taskType) {
            0 -> {
                val loader = target as AvatarDrawableLoader
                val imageView = argument as ImageView
                val request = extraArg as ImageRequest
                // All three avatar branches drop the request when hasDataChanged is true, or when the
                // view has no size yet. Only a view that has been laid out passes its width and
                // height on to the loader.
                if (loader.hasDataChanged(imageView, request)) {
                    // Both discard paths write the same "Invalid size" message, so the log alone
                    // does not show which of the two checks failed.
                    UiLog.error("AvatarController", "drawAvatar.post", "Invalid size. Discarding request")
                } else if (imageView.height == 0 || imageView.width == 0) {
                    UiLog.error("AvatarController", "drawAvatar.post", "Invalid size. Discarding request")
                } else {
                    // The request object passed in is changed in place: a view laid out at 96 by
                    // 144 pixels sets size.width 96 and size.height 144 before preload, so the
                    // loader works at the view's real size.
                    request.size.width = imageView.width
                    request.size.height = imageView.height
                    loader.preload(request)
                }
            }
            1 -> {
                val loader = target as AvatarDrawableLoader2
                val imageView = argument as ImageView
                val request = extraArg as ImageRequest
                if (loader.hasDataChanged(imageView, request)) {
                    UiLog.error("AvatarController", "drawAvatar.post", "Invalid size. Discarding request")
                } else if (imageView.height == 0 || imageView.width == 0) {
                    UiLog.error("AvatarController", "drawAvatar.post", "Invalid size. Discarding request")
                } else {
                    request.size.width = imageView.width
                    request.size.height = imageView.height
                    loader.preload(request)
                }
            }
            2 -> {
                val loader = target as AvatarController
                val imageView = argument as ImageView
                val request = extraArg as ImageRequest
                if (loader.hasDataChanged(imageView, request)) {
                    UiLog.error("AvatarController", "drawAvatar.post", "Invalid size. Discarding request")
                } else if (imageView.height == 0 || imageView.width == 0) {
                    UiLog.error("AvatarController", "drawAvatar.post", "Invalid size. Discarding request")
                } else {
                    request.size.width = imageView.width
                    request.size.height = imageView.height
                    loader.preload(request)
                }
            }
            3 -> {
                val uri = target as Uri
                val triggeredBy = argument as String
                val backup = extraArg as LocalBackup
                // Retries the upload of one local backup; the callback is built from triggeredBy,
                // 0 and the uri, so the retry keeps the origin that started the first attempt.
                UiLog.debug("BackupManager", "retryBackupUpload.Runnable", "Executing retry! uri=$uri, triggeredBy=$triggeredBy")
                BackupManager.searchManager.uploadLocalBackup(backup, 1, BackupUploadCallback2(triggeredBy, 0, uri))
            }
            4 -> {
                val manager = target as BackupServerManager
                val backup = argument as Backup
                val listener = extraArg as BackupListener
                // Deleting needs the server-side id, so the Backup must really be a ServerBackup;
                // a local backup would fail this cast.
                val serverBackup = backup as ServerBackup
                // Looks up content by the backup's server id and leaves the outcome to
                // DeleteBackupCallback, which gets the same manager, backup and listener.
                manager.api.backupApi.getContentByGuid(serverBackup.serverId).enqueue(DeleteBackupCallback(manager, backup, listener))
            }
            5 -> {
                val manager = target as BackupServerManager
                val tid = argument as String
                val listener = extraArg as BackupListener
                // Asks for upload info for this transfer id with the string flag "true";
                // BackupInfoCallback receives the answer along with the tid and listener.
                manager.api.backupApi.getUploadInfo(tid, "true").enqueue(BackupInfoCallback(manager, tid, listener))
            }
            6 -> {
                val manager = target as BackupServerManager
                val listener = argument as BackupListener
                val backup = extraArg as LocalBackup
                // addListener is called first, and onBackupStarted fires before the multipart body
                // is built.
                manager.api.addListener(listener)
                listener.onBackupStarted()
                val restApi = manager.api
                // The name taken from the backup's uri serves twice, as the multipart file name
                // and as the source of the transfer id below.
                val fileName = UriHandlerRegistry.getFileName(COMLibApp.getContext(), backup.uri)
                val mediaType = "multipart/form-data".toMediaTypeOrNull()
                val uri = backup.uri
                // The file part wraps the backup's uri in a ProgressRequestBody tied to the API's
                // backupCallback, so the upload body is read from the uri and not from a file
                // copy.
                val body = MultipartBody.Part.createFormData(
                    "file",
                    fileName,
                    ProgressRequestBody(mediaType, uri, restApi.backupCallback)
                )
                // the transfer id is the file name without its extension
                val tid = fileName.replace(".backup", "")
                // For example a file named chats.backup gives tid "chats"; replace removes every
                // occurrence of ".backup", and a name without it is used unchanged.
                UiLog.debug("RestAPI", "uploadBackup", "Uploading backup with tid=$tid")
                // Transfer id and backup name go as plain-text parts next to the file part in the
                // same upload request.
                val tidPart = tid.toRequestBody("text/plain".toMediaTypeOrNull())
                val namePart = backup.name.toRequestBody("text/plain".toMediaTypeOrNull())
                // The call is added to pendingBackups before it is enqueued, so the manager can
                // reach uploads still in progress; last() returns this same call as long as
                // nothing else appends in between.
                manager.pendingBackups.add(restApi.backupApi.uploadContent(tidPart, namePart, body))
                manager.pendingBackups.last().enqueue(BackupUploadCallback(manager, backup, listener))
            }
            7 -> {
                val manager = target as EnrichedCallManager
                val fileStorePath = FileStorePath(argument as String)
                val uri = extraArg as URI
                // A random UUID plus ".jpg" gives each resized copy its own file name inside the
                // selfie stickers directory, so earlier copies are not overwritten.
                val sb2 = StringBuilder()
                sb2.append(UUID.randomUUID().toString())
                sb2.append(".jpg")
                val outputFilename = sb2.toString()
                val outputPath = FileStorePath(
                    File(
                        (StorageManager.getInstance() as StoragePathProvider).selfieStickersPath,
                        outputFilename
                    ).path
                )
                // The resized copy is used only when resizeImageByExtension reports success with
                // the 81920 limit; on false the original path is uploaded unchanged.
                val pathToUse =
                    if (ImageResizer.resizeImageByExtension(fileStorePath, outputPath, 81920L)) {
                        outputPath
                    } else {
                        fileStorePath
                    }
                // When the chosen path fails the check, the composer callback, if set, gets
                // onPhotoUploadFailed(null) and no upload starts. The callback is assumed to be the
                // composer screen, EnrichedCallFragment.
                if (!FileUtils.exists(pathToUse)) {
                    UiLog.error(
                        "EnrichedCallManagerImpl",
                        "uploadPhoto.runnable",
                        "Invalid resized path, returning"
                    )
                    val callback = manager.callComposerCallback
                    if (callback != null) {
                        (callback as EnrichedCallFragment).onPhotoUploadFailed(null)
                    }
                    return
                }
                // Starts the generic file transfer of the chosen file to the given URI, with the
                // manager as the first argument and both trailing options null.
                COMLibApp.comLibInstance().apis().genericFileTransfer().uploadFile(manager, uri, pathToUse, null, null)
            }
            8 -> {
                val info = target as FileTransferInfo
                val callback = extraArg as GenericFileTransferAPI.StateChangedCallback
                val imageView = argument as ImageView
                // Only the transferred and sending states act; in any other state the callback
                // stays subscribed and nothing is loaded.
                if (info.state == FileTransferInfo.State.FT_STATE_TRANSFERRED || info.state == FileTransferInfo.State.FT_STATE_SENDING) {
                    // Unsubscribing before the load stops later state events from reaching this
                    // callback, so the photo is loaded only from this event.
                    COMLibApp.comLibInstance()
                        .apis()
                        .genericFileTransfer()
                        .unsubscribeStateChangedEventById(callback)
                    // The stored file path is resolved through FileStore.fullpath before the
                    // enriched call photo is loaded into the view.
                    EnrichedCallUtils.loadEnrichedCallPhoto(imageView, FileStore.fullpath(info.filePath), null)
                }
            }
            9 -> {
                val holder = target as CallCsOverlayView
                val str = argument as String?
                val textView = extraArg as TextView
                UiLog.debug(holder.logTag, "loadEnrichedLocationInfo.loadAddress.post", "set location address")
                // A null or empty address leaves the text view exactly as it was, including its
                // visibility.
                if (!TextUtils.isEmpty(str)) {
                    textView.text = str
                    // 0 is View.VISIBLE, so the address shows only once there is text.
                    textView.visibility = 0
                    // The overlay is measured again after the new text is set, so its size can
                    // follow the longer content.
                    holder.measure(-1, -1)
                }
            }
            10 -> {
                val fragment = target as ChatMessageFragment
                val view = argument as View
                val c2 = extraArg as String
                fragment.hideEnrichedCallView(view, c2)
            }
            11 -> {
                val settingsFragment = target as OngoingCallActionsFragment
                val dimension = argument as ImageSize
                val calls = extraArg as List<CallBase>
                // The dialog is built once, and then the loop adds one option to it for each call
                // in the list.
                val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_TRANSFER_CALL_TO")
                dialogBuilder.setTitle(2131886450)
                val dialog = dialogBuilder.build()
                for (callBase in calls) {
                    // Each call's avatar is requested at the given size, keyed by the call's URI,
                    // with the themed placeholder from AttributeManager.
                    val requestBuilder = ImageRequest.ImageRequestBuilder()
                    requestBuilder.size = dimension
                    requestBuilder.key = ImageKeys.forUri(callBase.uri, true)
                    requestBuilder.placeholder = AttributeManager.INSTANCE.getResourceId(2130968980)
                    // The drawable from ImageLoader is turned into a bitmap of the same dimension
                    // right here, so each option's icon is ready before the dialog is shown.
                    val bitmap = BitmapUtils.getBitmapFromDrawable(
                        ImageLoader.get(ImageRequest(requestBuilder)),
                        dimension
                    )
                    val callDescription = UiHelper.getCallDescription(callBase)
                    val extras = BundleParcel.createEmpty()
                    // The peer is stored in the option's data bundle, so the chosen option carries
                    // the peer of its call.
                    extras.putParcelable("sg.caltevia.tpg4gvoice.CALL_PEER", callBase.peer)
                    val newBuilder = DialogOption.create()
                    newBuilder.setDescription(callDescription)
                    newBuilder.setIconImage(bitmap)
                    newBuilder.setData(extras)
                    dialog.addOption(newBuilder)
                }
                // Showing the dialog goes through runOnUiThread, separate from this loop; with an
                // empty list the dialog is still shown, with no options.
                settingsFragment.runOnUiThread(ShowCallDialogRunnable(settingsFragment, dialog, 0))
            }
            12 -> {
                val callFragment = target as VideoCallFragment
                val callType = argument as CallDefinitions.CallType
                val callBase2 = extraArg as CallBase
                // Controls are refreshed first in both cases; then the call type picks video or
                // voice components.
                callFragment.refreshControlsFragment()
                if (CallUtils.isVideoCallType(callType)) {
                    callFragment.setVideoCallUiComponents(callBase2)
                    // For video calls the fade-in is reset and run again for any state other than
                    // 3.
                    if (callBase2.state != 3) {
                        callFragment.animating = false
                        callFragment.updateFadeInAnimation()
                    }
                } else {
                    callFragment.setVoiceCallUiComponents(callBase2)
                    // For voice calls state 3 adds the conference components; any other state
                    // hides the status text and removes the shared sketch and map fragment.
                    if (callBase2.state == 3) {
                        callFragment.setConferenceCallUiComponents(callBase2)
                    } else {
                        callFragment.setStatusTextVisible(false)
                        callFragment.removeSharedSketchAndMapFragment()
                    }
                }
            }
            13 -> {
                val entry = target as CallDetailEnrichCallEntry
                val address = argument as String?
                val geoUri = extraArg as GeoURI
                UiLog.debug(
                    entry.tag,
                    "setLocationAddress.loadAddress.runOnUiThread",
                    "on reverse geocoding location complete, address: $address"
                )
                // The address may be null and is passed on as it is, together with the GeoURI it
                // was resolved for.
                entry.showLocationAddress(geoUri, address)
            }
            14 -> {
                val manager = target as CapabilitiesManagerImpl
                val newUsers = argument as ArrayList<Long>
                val baseActivity = extraArg as BaseActivity
                UiLog.debug(
                    manager.tag,
                    "showNotification.runOnUiThread",
                    "displaying new RCS contacts dialog, new users: ${newUsers.toString()}"
                )
                // The keyboard is hidden before the contacts discovery screen opens for the new
                // user ids.
                SoftKeyboardUtils.hideKeyboard(baseActivity)
                baseActivity.startActivity(
                    SharedHelperHolder.getHelper().createContactsDiscoveryIntent(baseActivity, newUsers)
                )
            }
            15 -> {
                // Passes the action and extras, either of which may be null, straight to the
                // fragment's static handler.
                ChatbotChatFragment.dispatchExternalAction(
                    target as ChatbotChatFragment,
                    argument as String?,
                    extraArg as Bundle?
                )
            }
            16 -> {
                val fragment = target as BaseFragment
                val chatbot = argument as Chatbot?
                val bitmap = extraArg as Bitmap
                if (!CompatUtils.isFragmentAlive(fragment)) {
                    UiLog.warn("ChatbotDetailsSettingsBuilder", "openShareChatbotContact.runnable", "Fragment no longer available")
                    return
                }
                // Fallback order for the name: the chatbot's own name, then
                // ChatUtils2.getDisplayName(uri), then the user part of the service URI. The name
                // stays "" when the chatbot is null or no URI can be derived.
                var chatbotName = ""
                if (chatbot != null && !TextUtils.isEmpty(chatbot.getName())) {
                    chatbotName = chatbot.getName()
                } else {
                    var uri: URI? = null
                    if (chatbot != null) {
                        uri = ChatbotsConverter.serviceIdToUri(chatbot.getServiceId())
                    }
                    if (uri != null) {
                        chatbotName = ChatUtils2.getDisplayName(uri)
                        if (chatbotName.isEmpty()) {
                            chatbotName = UriUtils3.getUserPart(uri)
                        }
                    }
                }
                val serviceId = chatbot!!.getServiceId()
                val address = chatbot.getAddress()
                val emailAddress = chatbot.getEmailAddress()
                val website = chatbot.getWebsite()
                val text = website
                val text2 = if (!TextUtils.isEmpty(text) && website!!.startsWith("mailto:")) {
                    website.replaceFirst("mailto:", "")
                } else {
                    website
                }
                val contact = Contact3()
                if (!TextUtils.isEmpty(emailAddress)) {
                    contact.addPhoneNumber(PhoneNumber(emailAddress!!, 1, null))
                }
                if (!TextUtils.isEmpty(text2)) {
                    contact.addEmail(Email(text2!!, 1, null))
                }
                contact.givenName = chatbotName
                contact.updateNames(chatbotName, chatbotName, chatbotName, chatbotName)
                val saveVCard = VCardUtils.saveVCard(
                    VCardUtils.addPhotoProperty(
                        VCardConverter.fromContact(contact, serviceId, address),
                        bitmap,
                        Bitmap.CompressFormat.PNG
                    )
                )
                if (saveVCard == null) {
                    UiLog.warn("ChatbotDetailsSettingsBuilder", "openShareChatbotContact.runnable", "Could not save VCard")
                    return
                }
                val action = ContactPickerType.PICK_CONTACT_POINT
                val selectedUris = ArrayList<Contact>()
                val selectedEmails = ArrayList<Contact>()
                val emptyListOfValidAddresses = ArrayList<ParameterItem>()
                val listOfValidAddresses2 = ArrayList<ParameterItem>()
                val listOfValidAddresses3 = ArrayList<ParameterItem>()
                val listOfValidServiceIds = CollectionUtils2.singletonArrayList(ContactEntry.RCS)
                val listOfCapabilities = Capability.FILE_TRANSFER
                ChatUtils2.isMessageReadEnabled()
                val intentFactory = SharedHelperHolder.getHelper()
                val context = fragment.context
                val params = ListItemModel()
                params.type = action
                params.capability = listOfCapabilities
                params.items = listOfValidServiceIds
                params.count = 2
                params.titleRes = 0
                params.title = null
                params.subtitle = null
                params.descriptionRes = 0
                params.position = 1
                params.enabled = true
                params.visible = true
                params.level = -1
                params.flagM = false
                params.flagN = false
                params.flagO = false
                params.flagP = true
                params.flagQ = false
                params.labelRes = 0
                params.selected = false
                params.primaryList = selectedUris
                params.secondaryList = selectedEmails
                params.firstGroup = emptyListOfValidAddresses
                params.secondGroup = listOfValidAddresses2
                params.thirdGroup = listOfValidAddresses3
                params.itemMode = 1
                params.expanded = false
                val create = intentFactory.createContactPickerIntent(context, params, 5, 1, CollectionUtils2.singletonArrayList(SimpleResourceObject(saveVCard, "text/vcard|share-chatbot")))
                create.putExtra("sg.caltevia.tpg4gvoiceintent.action.EXTRA_INTERNAL_SHARE", true)
                fragment.startActivity(create)
            }
            17 -> {
                val chatbotHistory = target as ChatbotHistory
                val list = argument as List<HistoryEntry>?
                val list2 = extraArg as List<HistoryEntry>?
                val session = chatbotHistory.session
                // The added entries are filtered only when the history has a session and hasItems
                // reports entries; the changed list is checked separately below either way.
                if (session != null && list.hasItems()) {
                    val arrayList = ArrayList<HistoryEntry>()
                    for (entry in list!!) {
                        UiLog.trace("ChatbotChatChipListHelper", "onEventEntriesChanged.Runnable.filter", "Processing added entry")
                        // An entry matches when its incoming flag differs from session.direction,
                        // it is not marked as a chatbot entry and its URI in form 1 equals the
                        // history's; a null URI compares as "" and so never matches a non-empty
                        // URI.
                        val matches = if (HistoryEntryUtils.isIncomingEntry(entry) != session.direction && !HistoryEntryUtils.isMarkedChatbotEntry(entry)) {
                            val uri = entry.getURI()
                            val entryUri = uri?.toString(1) ?: ""
                            TextUtils.equals(entryUri, chatbotHistory.uri.toString(1))
                        } else {
                            false
                        }
                        if (matches) {
                            arrayList.add(entry)
                        }
                    }

                    // clearChips runs once per matching entry; with no matches the chips stay as
                    // they are.
                    for (entry in arrayList) {
                        UiLog.trace("ChatbotChatChipListHelper", "onEventEntriesChanged.Runnable", "Removing the current ChipList")
                        chatbotHistory.clearChips()
                    }
                }
                // Any changed entries trigger refreshChips, whether or not a session exists.
                if (list2.hasItems()) {
                    chatbotHistory.refreshChips()
                }
            }
            18 -> {
                val fragment = target as BaseFragment
                val path = argument as String
                val backgroundCallback = extraArg as ChatBackgroundCallback
                // The background bitmap is loaded from the path with the fragment's activity; if
                // it comes back null the callback's getAvailableTechs is called instead of
                // onBitmapReady.
                val bitmap2 = ChatBackgroundUtils.getBackgroundBitmap(fragment.activity, path)
                if (bitmap2 != null) {
                    backgroundCallback.onBitmapReady(bitmap2)
                } else {
                    backgroundCallback.getAvailableTechs()
                }
            }
            19 -> {
                val participantsStateCache = target as BroadcastParticipantsStatesCache
                val fileTransferInfo = argument as FileTransferInfo
                // Types 19 and 20 feed the same cache callback, taking the participant states from
                // a file transfer and from a location.
                participantsStateCache.onFileTransferParticipantsStatesLoaded(
                    extraArg as HistoryID,
                    fileTransferInfo.participantsStates
                )
            }
            20 -> {
                val participantsStateCache = target as BroadcastParticipantsStatesCache
                val location = argument as WclLocation
                participantsStateCache.onFileTransferParticipantsStatesLoaded(
                    extraArg as HistoryID,
                    location.participantsStates
                )
            }
            21 -> {
                val cache = target as GroupChatInfoCache
                val uri2 = argument as URI
                val groupChatParticipantsBundle = extraArg as GroupChatParticipantsBundle?
                val wrapper =
                    cache.infoByUri.get(uri2)
                // With no cached wrapper for this URI the update is only logged, and no entry is
                // created.
                if (wrapper == null) {
                    UiLog.debug(
                        "GroupChatInfoCache",
                        "onEventGroupChatParticipantsUpdated.runnable",
                        StringBuilder()
                            .append("No cache value! Uri: ")
                            .append(uri2)
                            .append(" | ")
                            .append(
                                if (groupChatParticipantsBundle == null) {
                                    "GroupChatParticipantsBundle: " + "[]"
                                } else {
                                    "GroupChatParticipantsBundle [ getPeer=" + groupChatParticipantsBundle.peers +
                                        ", getState=" + groupChatParticipantsBundle.state +
                                        ", isIncoming=" + groupChatParticipantsBundle.historyTimestamp + "]"
                                }
                            )
                            .toString()
                    )
                    return
                }
                val groupChatParticipantState = groupChatParticipantsBundle!!.state
                val participantState = GroupChatParticipant.GroupChatParticipantState.GCP_STATE_ADDED
                // Only added and left updates change the member sets; any other participant state
                // only goes through the alias update below.
                if (groupChatParticipantState == participantState || groupChatParticipantState == GroupChatParticipant.GroupChatParticipantState.GCP_STATE_LEFT) {
                    val oldParticipants = wrapper.participants
                    // Both sets are copied, so the cached wrapper's sets are never changed in
                    // place.
                    val newParticipants = HashSet(oldParticipants)
                    val newLeftParticipants = HashSet(wrapper.leftParticipants)
                    val state = groupChatParticipantsBundle.state
                    val areParticipantsAdded = state == participantState

                    // Each peer moves between the two sets: with old participants {A, B}, left {}
                    // and a left update for B, the result is participants {A} and left {B}, logged
                    // as sizes 2, 1, 0 and 1, provided WmcGroupChatParticipant equality matches
                    // the same peer.
                    for (next in groupChatParticipantsBundle.peers) {
                        val groupChatParticipant = WmcGroupChatParticipant(next, false, state)

                        if (areParticipantsAdded) {
                            newParticipants.add(groupChatParticipant)
                            newLeftParticipants.remove(groupChatParticipant)
                        } else {
                            newParticipants.remove(groupChatParticipant)
                            newLeftParticipants.add(groupChatParticipant)
                        }
                    }
                    val oldParticipantsSize = oldParticipants.size
                    val newParticipantsSize = newParticipants.size
                    val oldLeftParticipantsSize = wrapper.leftParticipants.size
                    val newLeftParticipantsSize = newLeftParticipants.size
                    val str4 = "GroupChatInfoCache"
                    UiLog.debug(str4, "processAddRemoveParticipantsUpdate", "oldParticipantsSize=$oldParticipantsSize, newParticipantsSize=$newParticipantsSize, oldLeftParticipantsSize=$oldLeftParticipantsSize, newLeftParticipantsSize=$newLeftParticipantsSize")
                    // A new wrapper copies every field of the old one except the two sets, so
                    // anything still holding the old wrapper keeps the earlier membership.
                    val groupChatInfoWrapper = GroupChatInfoWrapper(wrapper.id, wrapper.uri, wrapper.type, wrapper.subject, wrapper.picture, wrapper.pictureTimestamp, wrapper.state, wrapper.historyTimestamp, wrapper.supportedFeatures, wrapper.opaqueTag, newParticipants, newLeftParticipants, wrapper.properties, wrapper.isOwner)
                    // Both maps get the same new wrapper so lookups by URI and by id agree, and
                    // then callbacks registered for uri2 are notified.
                    cache.infoByUri.put(groupChatInfoWrapper.uri, groupChatInfoWrapper)
                    cache.infoById.put(groupChatInfoWrapper.id, groupChatInfoWrapper)
                    cache.notifyCallbacks(uri2, groupChatInfoWrapper)
                } else {
                    cache.updateParticipantAliasIfRequired(wrapper, groupChatParticipantsBundle.peers)
                }
            }
            22 -> {
                val cache = target as GroupChatInfoCache
                val groupChatMessage = argument as GroupChatMessage
                val groupChatUri = extraArg as URI
                // Only incoming messages count; the sender is passed as a participant event for
                // the group chat's URI.
                if (groupChatMessage.incoming) {
                    UiLog.debug(
                        "GroupChatInfoCache",
                        "onEventGroupChatMessageAdded.runnable",
                        "gcURI=$groupChatUri, groupChatMessage=${groupChatMessage.getFrom()}"
                    )
                    cache.handleParticipantEvent(groupChatUri, groupChatMessage.getFrom())
                }
            }
            23 -> {
                val presenter = target as GalleryPresenter
                val list = argument as List<ExpiringParcelable>
                val diffResult = extraArg as DiffUtil.DiffResult
                UiLog.debug("GalleryPresenter", "onDiffCalculated.runnable", "DiffResult calculated")
                // The reloading flag is cleared even when the view is null and the diff is not
                // applied.
                presenter.reloading = false
                val galleryView = presenter.view
                galleryView?.onDiffApplied(list, diffResult)
            }
            24 -> {
                val historyId = target as HistoryID
                val mmsMessage = argument as MmsMessage
                val fileTransferInfo = extraArg as FileTransferInfo
                UiLog.debug("JunkMessagesManager", "onMmsEntryContentLoaded.Runnable", "FileTransferInfo=$historyId, MmsContents=$mmsMessage")
                // The history id and MMS contents are only logged; the junk check looks at the
                // FileTransferInfo alone.
                JunkMessagesManager.checkIfFileTransferIsJunk(fileTransferInfo)
            }
            25 -> {
                val linksManager = target as LinksManagerImpl
                val url = argument as URL
                val callback = extraArg as CallbackRouter
                val linkDao = WmcDatabase.getInstance().linkDataDao()
                // The database is searched by the URL's string form, while the memory cache below
                // is keyed by the URL object.
                val linkData = (linkDao as LinkDataDaoImpl).findByUrlOriginal(url.toString())
                // A database hit is put in the memory cache before callback.onToggleState(true). A miss
                // reports false and caches nothing.
                if (linkData != null) {
                    UiLog.debug("LinksManager", "cacheLinkInMemoryFromDatabase.runnable", "DB hit for url=$url")
                    linksManager.memoryCache.put(url, linkData)
                    callback.onToggleState(true)
                } else {
                    callback.onToggleState(false)
                }
            }
            26 -> {
                val chatMuteManager = target as ChatMuteManagerImpl
                val chatMute = argument as ChatMute
                val uri = extraArg as URI
                UiLog.debug("ChatMuteManager", "mute.runnable", "newChatMute=$chatMute")
                // Existing mutes are matched by their identifier against the chat URI in form 1.
                val chatUri = uri.toString(1)
                synchronized(chatMuteManager.activeMutes) {
                    var i = 0
                    while (i < chatMuteManager.activeMutes.size) {
                        // An existing mute for the chat is replaced in place, saved again,
                        // rescheduled unless it lasts forever, and announced, and then the method
                        // returns before the insert path.
                        if (TextUtils.equals(chatMuteManager.activeMutes[i].identifier, chatUri)) {
                            UiLog.debug("ChatMuteManager", "mute.runnable", "Entry updated.")
                            chatMuteManager.activeMutes[i] = chatMute
                            (WmcDatabase.getInstance().chatMuteDao as ChatMuteDao).insertMute(chatMute)
                            if (!chatMute.isForever) {
                                chatMuteManager.scheduleChatMuteStateAlarm(chatMute.identifier, chatMute.expiryTime)
                            }
                            chatMuteManager.notifyChatStateChanged(uri, true)
                            return
                        }
                        i++
                    }
                }

                // Reached only when no mute for the chat was found; the new mute is appended under
                // the lock and then saved, scheduled and announced the same way as an update.
                UiLog.debug("ChatMuteManager", "mute.runnable", "New entry inserted.")
                synchronized(chatMuteManager.activeMutes) {
                    chatMuteManager.activeMutes.add(chatMute)
                }
                (WmcDatabase.getInstance().chatMuteDao as ChatMuteDao).insertMute(chatMute)
                // Forever mutes get no alarm; others are scheduled by their identifier to expire
                // at expiryTime.
                if (!chatMute.isForever) {
                    chatMuteManager.scheduleChatMuteStateAlarm(chatMute.identifier, chatMute.expiryTime)
                }
                chatMuteManager.notifyChatStateChanged(uri, true)
            }
            27 -> {
                val holder = target as LocationHolder
                val provider = argument as String
                val location = extraArg as Location
                // Passes the provider name and location straight to the holder.
                holder.onLocationUpdated(provider, location)
            }
            28 -> {
                val handler = target as BroadcastChatRevokeHandler
                val entriesList = argument as BroadcastAPI.EntriesList
                val uri = extraArg as URI
                // The copy, store, review and notification all happen under the handler's lock, so
                // listeners notified here run while that lock is held.
                synchronized(handler.lock) {
                    val revokedMessages = handler.copyEntryMap(entriesList.getMessages())
                    val revokedFiles = handler.copyEntryMap(entriesList.getFiles())
                    val revokedLocations = handler.copyEntryMap(entriesList.getLocations())
                    val revokeEntries = RevokeEntries(revokedMessages, revokedFiles, revokedLocations)
                    UiLog.debug(
                        "BroadcastChatRevokeHandler",
                        "loadRevokedMessagesForUri.loadRevocableEntries.runnable",
                        "uri=$uri revoke entries=$revokeEntries"
                    )
                    // The entries for this URI replace any earlier ones, then reviewEntries checks
                    // them and listeners get status 0 for the URI.
                    handler.revokeEntries.put(uri, revokeEntries)
                    handler.reviewEntries(revokeEntries)
                    handler.notifyRevokeStatusChanged(uri, 0)
                }
            }
            else -> {
                val handler = target as SingleChatRevokeHandler
                val uri = argument as URI
                val entries = extraArg as List<HistoryID>
                // Each run puts a fresh HistorySelection for the URI, replacing any earlier one,
                // before the revoke entries are updated.
                val revokeState = HistorySelection()
                handler.currentChatEntries.put(uri, revokeState)
                synchronized(handler.revokeLock) {
                    // The entry list is applied for the URI with the flag true while the handler's
                    // revokeLock is held.
                    handler.updateRevokeEntries(uri, entries, true)
                }
            }
        }
    }
}
