/*
 * Wraps one deferred action in a Runnable. Each constructor stores a fixed action code, a target
 * object and one argument, and run() switches on that code, casts target and argument back to the
 * types that constructor accepted, and does the work on them. The actions cover content-share
 * thumbnails and drag bounds, device-management lists and logout, external intents, contact pager
 * refreshes, chatbot history entries, map markers, camera preview, photo post-processing and
 * media-exchange dialogs. The instance keeps no mutable state; each branch changes the target,
 * adapters, or singletons such as DeviceManagement and ContactManager. run() executes on whatever
 * thread the caller hands the instance to, and some branches pass UI work onward with
 * runOnUiThread or postValue. Any code that matches no named branch falls into the last branch,
 * which expects a BroadcastChatMediaExchangeFragment and a HistoryID.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.Location
import com.dortatra.wcl.URI
import java.io.IOException
import java.net.MalformedURLException
import java.util.Collections
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.devicemanagement.DeviceManagement
import sg.caltevia.tpg4gvoice.external.ExternalIntentReceiverActivity
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.location.LocationManager
import sg.caltevia.tpg4gvoice.media.camera.CameraController
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoFragment
import sg.caltevia.tpg4gvoice.media.camera.CameraPhotoSaveManager
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils
import sg.caltevia.tpg4gvoice.media.preview.PhotoPreviewActivity
import sg.caltevia.tpg4gvoice.privacy.AppPrivacyManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.BitmapUtils

/**
 * A [Runnable] that performs one of several deferred actions, selected by [actionType],
 * on the [target] object with the given [argument].
 */
class ActionRunnable12 : Runnable {

    /**
     * Selects the branch in run(). Only the constructors set it, and each one stores a single
     * fixed TYPE_ code, so an instance always performs the same action.
     */
    @JvmField val actionType: Int
    /**
     * The object the action works on. run() casts it to the type the matching constructor took, so
     * codes and constructor parameter types must stay paired, or the cast throws
     * ClassCastException.
     */
    @JvmField val target: Any
    /**
     * The single input to the action, cast in its branch the same way as target.
     */
    @JvmField val argument: Any

    /**
     * Dispatches on actionType. Nothing is returned: failures are logged, passed to listeners or
     * error callbacks, or surface as exceptions from the casts and !! operators.
     */
    override fun run() {
        when (actionType) {
            TYPE_ENABLE_SHARE_ACTION -> {
                val fragment = target as ContentSharePageFragment
                val shareItem = argument as ShareItem<*>
                // Pending share actions run first, so the following UI refresh reflects their
                // outcome.
                fragment.execPendingContentShareActions(shareItem)

                fragment.updateUIComponents()
            }
            TYPE_UPDATE_FRAME_SIZE -> {
                val fragment = target as ContentSharePageFragment
                val fullscreenContainer = argument as ViewGroup
                // Drag bounds keep a horizontal margin on both sides and a vertical margin at the
                // bottom only. For example, a 1080x1920 display with margins 32 and 48 gives
                // bounds (32, 0, 1048, 1872).
                val screenSize = CoreUtils.getDeviceDisplaySize(fullscreenContainer.context)
                val horizontalMargin = fragment.resources.getDimensionPixelSize(2131165761)
                val verticalMargin = fragment.resources.getDimensionPixelSize(2131165771)
                val dragController = fragment.dragController
                dragController.dragBounds.set(horizontalMargin, 0,
                        screenSize.x - horizontalMargin, screenSize.y - verticalMargin)
            }
            TYPE_UPDATE_IMAGE_THUMBNAIL -> {
                val fragment = target as ContentSharePageFragment
                val imageShareItem = argument as ImageShareItem
                var bitmap: Bitmap?
                when (imageShareItem.mFileTransferInfo.state) {
                    // For these states the full file at filePath is decoded, with the second
                    // decodeBitmap flag set to true.
                    FileTransferInfo.State.FT_STATE_TRANSFERRED,
                    FileTransferInfo.State.FT_STATE_SENDING,
                    FileTransferInfo.State.FT_STATE_POST_PROCESSING ->
                        bitmap = fragment.decodeBitmap(imageShareItem.mFileTransferInfo.filePath, true)
                    // A failed transfer also decodes the full file path, the same way as the
                    // states above.
                    FileTransferInfo.State.FT_STATE_FAILED ->
                        bitmap = fragment.decodeBitmap(imageShareItem.mFileTransferInfo.filePath, true)
                    else -> {
                        // Every other state decodes the thumbnail with the flag set to false, then
                        // tries to blur it.
                        bitmap = fragment.decodeBitmap(imageShareItem.mFileTransferInfo.thumbnailPath, false)
                        if (bitmap != null) {
                            try {
                                // If blurring runs out of memory, the warning is logged and the
                                // unblurred thumbnail is kept.
                                bitmap = BitmapUtils.createBlurBitmap(bitmap)
                            } catch (e: OutOfMemoryError) {
                                UiLog.warn(fragment.logTag, "getBitmap", "Unable to apply blur effect to image")
                            }
                        }
                    }
                }
                // The bitmap may be null (the blur path checks for that) and is passed on as is to
                // the UI thread.
                fragment.runOnUiThread(ImageShareRunnable(fragment, imageShareItem, bitmap))
            }
            TYPE_DEVICE_MANAGEMENT_LIST_AVAILABLE -> {
                val controlManager = target as ControlManagerImpl
                @Suppress("UNCHECKED_CAST")
                val deviceList = argument as List<Any>
                // An empty list and a list without the current device both end the same way: the
                // controller unsubscribes and moves to reconfigure state 7.
                if (!CollectionUtils2.isEmptyCollection(deviceList)) {
                    var ownDeviceFound = false
                    // Only the first entry flagged as the current device is used; the break skips
                    // the rest.
                    for (responseObject in deviceList) {
                        val responseDevice = responseObject as ResponseDevice
                        val currentDevice = DeviceItemFactory.create(responseDevice)
                        if (currentDevice.isCurrentDevice) {
                            UiLog.debug("ControlManagerImpl", "onDeviceManagementListAvailable.runnable",
                                    "Own device found! Identifier=" + currentDevice.id)
                            ownDeviceFound = true
                            // Logout is recorded with the own device's id and title.
                            val deviceManagement = DeviceManagement.getInstance()
                            (deviceManagement as DeviceManagementImpl).setDeviceLogout(currentDevice.id, currentDevice.title)
                            break
                        }
                    }
                    // Reached after the whole list was scanned without finding the current device.
                    if (!ownDeviceFound) {
                        UiLog.warn("ControlManagerImpl", "onDeviceManagementListAvailable.runnable", "Own device not found!")
                        // unsubscribe
                        (DeviceManagement.getInstance() as DeviceManagementImpl).unsubscribe(controlManager)
                        controlManager.handleNewReconfigureState(7)
                    }
                } else {
                    UiLog.warn("ControlManagerImpl", "onDeviceManagementListAvailable.runnable", "Empty devices list!")
                    // unsubscribe
                    (DeviceManagement.getInstance() as DeviceManagementImpl).unsubscribe(controlManager)
                    controlManager.handleNewReconfigureState(7)
                }
            }
            TYPE_DISPLAY_SHARE_DEBUG_FILES_PATH -> {
                val debugFilesAction = target as ExportDebugFilesAction
                val zippedFilePath = argument as String
                // The zipped file path is inserted into the localized completion message.
                val message = debugFilesAction.screen.getString(R.string.export_logfiles_complete, zippedFilePath)
                val viewClickHandler = ClickHandler3(debugFilesAction)
                // The !! throws if the screen has no activity at this point.
                val rootView = debugFilesAction.screen.activity!!.findViewById<View>(android.R.id.content)
                val snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG)
                // Only shows the snackbar when make returned a value; the "Show" action goes to
                // the ClickHandler3 built above.
                if (snackbar != null) {
                    snackbar.setAction("Show", viewClickHandler)
                    snackbar.show()
                }
            }
            TYPE_DEVICES_LIST_AVAILABLE -> {
                val deviceManagementView = target as DeviceManagementView
                @Suppress("UNCHECKED_CAST")
                val devices = argument as List<DeviceItem>
                val isEmpty = CollectionUtils2.isEmptyCollection(devices)
                // empty-state views are shown only when there are no devices
                val emptyStateVisibility = if (isEmpty) View.VISIBLE else View.GONE
                deviceManagementView.emptyImage.visibility = emptyStateVisibility
                deviceManagementView.emptyTitle.visibility = emptyStateVisibility
                deviceManagementView.emptyDescription.visibility = emptyStateVisibility
                // The device list is shown exactly when the empty-state views are hidden, so
                // exactly one of them is visible.
                deviceManagementView.devicesList.visibility = if (isEmpty) View.GONE else View.VISIBLE

                val adapter = deviceManagementView.adapter
                adapter.items = devices
                // The list is sorted in place with EntryOrderComparator before the adapter is told
                // to redraw.
                CollectionUtils2.sortList(devices, EntryOrderComparator.INSTANCE)
                adapter.safeNotifyDataSetChanged()
            }
            TYPE_REMOVE_DEVICE_FROM_LIST -> {
                val deviceManagementView = target as DeviceManagementView
                val deviceIdentifier = argument as String
                val adapter = deviceManagementView.adapter
                // A result of -1 means the identifier is not in the adapter, and nothing changes.
                // Otherwise the item is removed and only that position is notified.
                val pos = adapter.indexOfDevice(deviceIdentifier)
                if (pos != -1) {
                    adapter.items.removeAt(pos)
                    adapter.safeNotifyItemRemoved(pos)
                }
            }
            TYPE_DEVICE_LOGOUT -> {
                val deviceManagementView = target as DeviceManagementView
                val responseDevice = argument as ResponseDevice
                // The response is turned into a fresh DeviceItem, which replaces the entry with
                // the same id in place. If that id is no longer listed, the update is dropped.
                val device = DeviceItemFactory.create(responseDevice)
                val adapter = deviceManagementView.adapter
                val position = adapter.indexOfDevice(device.id)
                if (position != -1) {
                    val items = adapter.items
                    items[position] = device
                    adapter.safeNotifyItemChanged(position)
                }
            }
            TYPE_START_INTENT_NOW -> {
                val contactViewerActivity = target as ExternalIntentReceiverActivity
                val startIntent = argument as Intent
                // The intent is checked for a handler before any launch. With no handler, an error
                // message is shown and nothing is started.
                if (AppUtils.canResolveIntent(contactViewerActivity, startIntent)) {
                    // When the privacy lock is on, the launch is not done now: the intent is
                    // postponed with the same request code 88 and this activity finishes.
                    if (!(AppPrivacyManager.getInstance() as AppPrivacyManagerImpl).locked) {
                        contactViewerActivity.startActivityForResult(startIntent, 88)
                    } else {
                        UiLog.debug(contactViewerActivity.logTag, "internalStartActivityForResult",
                                "App is locked! Request code=88")
                        contactViewerActivity.postponeActivityForResult(startIntent, 88)
                        contactViewerActivity.finish()
                    }
                } else {
                    UiLog.warn(contactViewerActivity.logTag, "openVCard.runOnUiThread",
                            "No application to handle intent $startIntent")
                    contactViewerActivity.showErrorMessage(2131886111)
                }
            }
            TYPE_SHOW_TOAST_LONGER -> {
                val toastText = argument as String
                // The toast is shown first, and then the activity is finished. target is already
                // known to be an Activity because of the cast in this call.
                Toast.makeText(target as Activity,
                               toastText,
                               Toast.LENGTH_LONG
                ).show()
                target.finish()
            }
            TYPE_SHOW_DOWNLOAD_DIALOG -> {
                val contactViewer = target as ExternalIntentReceiverActivity
                val downloadViewAction = argument as MessageActionListener
                // The confirmation dialog is delegated to FileOperationHelper, which receives the
                // activity and the listener.
                FileOperationHelper.showDownloadConfirmation(contactViewer,
                        downloadViewAction
                )
            }
            TYPE_LOAD_AND_USE_THUMBNAILS -> {
                val fastDiscoveryFragment = target as FastContactsDiscoveryFragment
                val thumbnailsMap = argument as Map<*, *>
                // Contacts are matched by index, because the pager item view for contact i is
                // stored as a tag under the key i + contact_viewer_pager_item.
                for (i in fastDiscoveryFragment.contacts.indices) {
                    val contact = fastDiscoveryFragment.contacts[i]
                    // inspect if we find this contact in the thumbnailsMap
                    if (contact.phoneCount() > 0) {
                        // Each phone number is checked, so a contact with several matching numbers
                        // is rebound once per match. continue moves on to the next number when the
                        // pager has no view for that index yet.
                        for (phoneNumber in contact.numbers) {
                            // Numbers with no cached photo URI are skipped. Only URIs present as
                            // keys in thumbnailsMap trigger a rebind.
                            val photoUri = ContactsUriCache.uriForPhoneNumber(phoneNumber)
                            if ((photoUri != null) && thumbnailsMap.keys.contains(photoUri)) {
                                // let us update UI if the viewpager item for this contact exist
                                val view = fastDiscoveryFragment.viewPager.getTag(i + R.id.contact_viewer_pager_item) as View?
                                        ?: continue
                                fastDiscoveryFragment.adapter.bindName(view, contact)
                                fastDiscoveryFragment.adapter.bindAvatar(view, contact)
                            }
                        }
                    }
                }
            }
            TYPE_USE_DETAILED_CONTACTS -> {
                val fragment = target as FastContactsDiscoveryFragment
                @Suppress("UNCHECKED_CAST")
                val detailedContactIds = argument as Set<Long>

                // Every id is compared with every loaded contact. For 3 ids and 10 contacts, that
                // is 30 comparisons.
                for (id in detailedContactIds) {
                    for (i in fragment.contacts.indices) {
                        val currentContact = fragment.contacts[i]
                        if (id == currentContact.id) {
                            // A matching contact is replaced only when ContactManager returns a
                            // detailed version; a null result keeps the existing entry.
                            val detailedContact = ContactManager.getInstance().getContactById(id)
                            if (detailedContact != null) {
                                fragment.contacts[i] = detailedContact

                                // When the pager has no view for this index, return ends the whole
                                // run, and any ids not yet handled are left as they are.
                                val view = fragment.viewPager.getTag(i + R.id.contact_viewer_pager_item) as View?
                                        ?: return
                                // The star checkbox in the pager item is set from the detailed
                                // contact's starred flag, and then the avatar is rebound.
                                view.findViewById<CheckBox>(2131362019).isChecked = detailedContact.starred
                                fragment.adapter.bindAvatar(view, detailedContact)
                            }
                        }
                    }
                }
            }
            TYPE_ARRIVED_FILE_ENTRY -> {
                val fileTransferInfo = target as FileTransferInfo
                val notificationContext = argument as NotificationContext
                // The history entry is looked up by the file-transfer entry type and the transfer
                // id. A missing entry ends the action quietly.
                val entry = HistoryEntryUtils.loadChatbotEntry(HistoryID(HISTORY_ENTRY_FILE_TRANSFER, fileTransferInfo.id))
                if (entry != null) {
                    val historyMessage = (entry as HistoryEntryData<*>).data as ChatbotMessage
                    // Only proceeds when the stored message content is itself a file-transfer
                    // entry.
                    if (historyMessage.content.entryType == HISTORY_ENTRY_FILE_TRANSFER) {
                        // The transfer event is handled with the message's displayed flag, fixed
                        // boolean options, the notification context and the chatbot text replies
                        // taken from the message.
                        FileTransferManager.handleFileTransferEvent(fileTransferInfo,
                                historyMessage.displayed,
                                false,
                                true,
                                false,
                                notificationContext,
                                ChatbotUtils.getChatbotTextReplies(historyMessage))
                    }
                }
            }
            TYPE_BULK_RESOURCE_AGENT -> {
                val context = target as Context
                val params = argument as ResourceAgentParams
                UiLog.debug("ResourceAgent", "start", "params=$params")
                val resourceDataList = ArrayList<Typed>()
                for (resource in params.mResources) {
                    // The first agent in AGENTS that supports the resource handles it, so the
                    // order of AGENTS decides ties.
                    val handler = AgentRegistry.AGENTS.firstOrNull { it.isSupported(resource) }
                    if (handler == null) {
                        // An unsupported resource is only reported. The listener is not called,
                        // and items collected so far are discarded.
                        UiLog.reportException(UnsupportedOperationException("There was no handler for the resource=$resource"))
                        return
                    }
                    try {
                        resourceDataList.addAll(handler.loadItems(context, resource))
                    } catch (e: MalformedURLException) {
                        params.mListener.onError(e)
                        return
                    } catch (e: RuntimeException) {
                        params.mListener.onError(e)
                        return
                    }
                }
                // An empty result counts as an error even when nothing failed. For example, two
                // resources that each load zero items lead to onError, not onSuccess.
                if (resourceDataList.isEmpty()) {
                    params.mListener.onError(Exception("Empty resource data list"))
                } else {
                    params.mListener.onSuccess(resourceDataList)
                }
            }
            TYPE_STORE_URI_IN_BUNDLE -> {
                // The bundle and the URI are passed to LocationUtils.sendLocationWithStaticMap.
                LocationUtils.sendLocationWithStaticMap(target as Bundle, argument as URI)
            }
            TYPE_ARRIVED_LOCATION_ENTRY -> {
                val location = target as Location
                val notificationContext = argument as NotificationContext
                // Mirrors the file-transfer arrival path, but uses the location entry type and the
                // location id.
                val entry = HistoryEntryUtils.loadChatbotEntry(HistoryID(HISTORY_ENTRY_LOCATION, location.id))
                if (entry != null) {
                    val historyMessage = (entry as HistoryEntryData<*>).data as ChatbotMessage
                    if (historyMessage.content.entryType == HISTORY_ENTRY_LOCATION) {
                        // Whether the sender is a chatbot rather than a peer is worked out from
                        // the message and passed to requestLocation.
                        val isChatbotNotPeer = ChatbotUtils.isBotNotPeer(historyMessage)
                        LocationManager.requestLocation(location, historyMessage.displayed, true, isChatbotNotPeer, false,
                                notificationContext,
                                ChatbotUtils.getChatbotTextReplies(historyMessage))
                    }
                }
            }
            TYPE_BULK_MARKER -> {
                @Suppress("UNCHECKED_CAST")
                val locations = target as List<Location>
                val viewModel = argument as LocationViewModel

                val places = ArrayList<ParticipantsMarkerData>()

                // One dimension value is used for both width and height, so every marker is
                // square.
                val markerSizePx = COMLibApp.getContext().resources.getDimension(2131165738).toInt()
                val markerSize = ImageSize(markerSizePx, markerSizePx)

                for (location in locations) {
                    val latitude =  location.latitude
                    val longitude = location.longitude
                    val position = LatLng(latitude, longitude)
                    val senderUri = location.from
                    // The marker label is resolved from the sender URI through the view model's
                    // name determiner.
                    val name = viewModel.markerNameDeterminer.loadFromUri(senderUri)
                    val marker = viewModel.createReceivedMarker(senderUri, markerSize, position, name)
                    places.add(ParticipantsMarkerData(senderUri, marker))
                    // Each location is also kept as a LocationShareMessage in savedMarkers, with
                    // the same name, position and sender as its marker.
                    viewModel.savedMarkers.add(LocationShareMessage(name, location.address, position, senderUri, 4))
                }
                // Both lists are posted once, after the loop, so observers receive them complete
                // rather than one marker at a time.
                viewModel.markersLiveData.postValue(viewModel.buildMarkerList())
                viewModel.placesLiveData.postValue(places)
            }
            TYPE_SET_CAMERA_PREVIEW -> {
                val controller = target as CameraController
                val texture = argument as SurfaceTexture
                try {
                    // The preview is stopped before the texture is swapped. If camera is null, the
                    // !! throws a NullPointerException, which the RuntimeException handler logs,
                    // and execution continues.
                    controller.camera!!.stopPreview()
                    controller.camera!!.setPreviewTexture(texture)
                } catch (e: IOException) {
                    UiLog.error(controller.logTag, "setPreviewTexture.runnable", "error set camera front preview: $e")
                } catch (rtex:RuntimeException){
                    UiLog.error(controller.logTag, "setPreviewTexture.runnable", "Unable to open camera: $rtex")
                }

                // The camera is checked again under the controller's lock. A null camera, or any
                // runtime failure while starting, leads to notifyCameraError.
                synchronized(controller) {
                    if (controller.camera != null) {
                        try {
                            UiLog.info(controller.logTag, "startCameraPreview", "Starting camera preview")
                            // Display orientation is set from the default rotation for cameraId
                            // before the preview starts.
                            controller.setDisplayOrientation(CameraUtils.getDefaultCameraRotation(controller.cameraId))
                            controller.camera!!.startPreview()
                            // A one-shot preview callback is registered and autofocus is requested
                            // only after startPreview succeeded.
                            controller.camera!!.setOneShotPreviewCallback(CameraPreviewCallback(controller))
                            controller.setAutoFocus()
                        } catch (e: RuntimeException) {
                            UiLog.error(controller.logTag, "startCameraPreview", "error starting camera preview$e")
                            controller.notifyCameraError()
                        }
                    } else {
                        UiLog.error(controller.logTag, "startCameraPreview", "Unable to start camera preview. Object is null")
                        controller.notifyCameraError()
                    }
                }
            }
            TYPE_POST_PROCESS_PHOTO -> {
                val cameraPhotoFragment = target as CameraPhotoFragment
                val fileId = argument as String
                // The processing dialog with this tag is dismissed before the result is delivered.
                dismissDialogs(cameraPhotoFragment, "sg.caltevia.tpg4gvoice.CAMERA_PROCESSING_PHOTO")

                val fileManager = ChatbotProviderHolder.getInstance() as FileManagerImpl
                // The !! on photoFile below throws if FileManagerImpl has no file for this id.
                val photoFile = fileManager.getFile(fileId)

                val helper = SharedHelperHolder.getHelper()
                helper.setCameraResult(cameraPhotoFragment, photoFile!!.path)

            }
            TYPE_SET_PHOTO_THUMBNAIL -> {
                val cameraPhotoSaveManager = target as CameraPhotoSaveManager
                val imageCache = argument as ImageCacheEntry
                // Listeners are told a save has started before any file work, and onSaveResult
                // below is always called afterwards.
                cameraPhotoSaveManager.notifyListenersStart()

                // An empty secondaryKey gives status -1 without writing anything. Otherwise the
                // thumbnail is stored under that key, the resulting file is scanned, and the
                // status is 2.
                val status = if (imageCache.secondaryKey.isEmpty()) {
                    UiLog.error("CameraPhotoSaveManager", "startRequest.runnable", "Invalid file ID!")
                    -1
                } else {
                    imageCache.clear()
                    BitmapUtils.storeBitmapToFile(imageCache.thumbnail, imageCache.secondaryKey, 1, 100)
                    val fileManager = ChatbotProviderHolder.getInstance() as FileManagerImpl
                    val photoFile = fileManager.getFile(imageCache.secondaryKey)
                    // The !! throws if no file is registered under the key.
                    StorageUtils.scanFile(photoFile!!.path)
                    2
                }
                cameraPhotoSaveManager.onSaveResult(imageCache, status)
            }
            TYPE_POST_PROCESS_PREVIEWED_PHOTO -> {
                val cameraPhotoPreviewActivity = target as PhotoPreviewActivity
                val fileId = argument as String

                dismissDialogs(cameraPhotoPreviewActivity, "sg.caltevia.tpg4gvoice.CAMERA_PROCESSING_PHOTO")

                val fileManager = ChatbotProviderHolder.getInstance() as FileManagerImpl
                val photoFile = fileManager.getFile(fileId)

                val helper = SharedHelperHolder.getHelper()

                // The fragment is looked up in the activity's content container. If none is found,
                // null is passed to setCameraResult as is.
                val fragment = cameraPhotoPreviewActivity.supportFragmentManager.findFragmentById(android.R.id.content)
                        as PhotoPreviewFragment?

                helper.setCameraResult(fragment, photoFile!!.path)
            }
            TYPE_CONTENT_DISPLAY_ITEM -> {
                val mediaExchangeFragment = target as MediaExchangeFragment
                val entryId = argument as HistoryID
                // A missing entry, or an entry that cannot be built into a media item, ends the
                // action without touching the UI.
                val entry = HistoryEntryUtils.loadChatbotEntry(entryId)
                if (entry != null) {
                    val mediaItem = MediaExchangeItemBuilder.buildMediaItem(entry)
                    if (mediaItem != null) {
                        // The single item is wrapped in a one-element list and handed to the UI
                        // thread.
                        mediaExchangeFragment.runOnUiThread(HistoryEntriesTask2(mediaExchangeFragment, listOf(mediaItem), 1))
                    }
                }
            }
            TYPE_CONTENT_DISPLAY_CHATBOT_ENTRY -> {
                val mediaExchangeFragment = target as MediaExchangeFragment
                val message = argument as ChatbotMessage
                val entry = HistoryEntryUtils.loadChatbotMessageWithContent(message)
                // The enriched entries must not be empty: the first one alone decides whether the
                // message is displayable.
                val relatedEntry = entry.enrichedEntries[0] as HistoryEntry
                val entryType = relatedEntry.historyId.entryType
                // Related entries of any other type are only logged at debug level.
                if (entryType == HISTORY_ENTRY_LOCATION || entryType == HISTORY_ENTRY_FILE_TRANSFER) {
                    // Only a related entry that isTransferred reports as ready goes on to be
                    // displayed.
                    val isFileTransferDisplayReady = ChatFileTransferUtils.isTransferred(
                            (relatedEntry as HistoryEntryData<*>).data
                                    as FileTransferInfo)

                    if (!isFileTransferDisplayReady) {
                        UiLog.debug(mediaExchangeFragment.logTag, "loadChatbotContentEntry.runnable",
                                "Related entry in not display ready")
                    } else {
                        val mediaItem = MediaExchangeItemBuilder.buildMediaItem(entry)
                        if (mediaItem != null) {
                            mediaExchangeFragment.runOnUiThread(HistoryEntriesTask2(mediaExchangeFragment, listOf(mediaItem), 1))
                        }
                    }
                } else {
                    UiLog.debug(mediaExchangeFragment.logTag, "loadChatbotContentEntry.runnable",
                            "Related entry is not a LOCATION nor FILE_TRANSFER")
                }
            }
            TYPE_DOWNLOAD_SHARED_FILES -> {
                val shareCallback = target as ShareFilesCallback
                val messageActionListener = argument as MessageActionListener
                // The dialog is anchored on the callback's presenter rather than on the callback
                // itself.
                FileOperationHelper.showDownloadConfirmation(shareCallback.presenter, messageActionListener)
            }
            TYPE_LOAD_AUTO_LINK -> {
                val mediaExchangeFragment = target as ChatMediaExchangeFragment
                val autoLinkFileInfo = argument as FileTransferInfo
                // The no-space notice, with the file id and size, is shown only when
                // shouldLoadLink returns true; otherwise nothing happens.
                if (ChatFileTransferUtils.shouldLoadLink())
                    ChatFileTransferUtils.showNoSpaceNotice(mediaExchangeFragment, autoLinkFileInfo.id, autoLinkFileInfo.fileSize)
            }
            TYPE_SHOW_DOWNLOAD_DIALOG_WITH_TOAST -> {
                val chatMediaExchangeFragment = target as ChatMediaExchangeFragment
                val dialogAction = argument as MessageActionListener
                // Same confirmation dialog as the other download branches, anchored on this
                // fragment.
                FileOperationHelper.showDownloadConfirmation(chatMediaExchangeFragment,
                        dialogAction)
            }
            TYPE_SIM_SLOT_SELECTION_DIALOG -> {
                val chatMediaExchangeFragment = target as ChatMediaExchangeFragment
                val chatOptions = argument as ChatOptions
                // SIM slot selection is delegated with the chat options unchanged.
                FileOperationHelper.selectSimSlot(chatMediaExchangeFragment, chatOptions)
            }
            TYPE_LOAD_SHARE_DIALOG -> {
                val chatMediaExchangeFragment = target as ChatMediaExchangeFragment
                val dialogAction = argument as DismissableAction
                // The empty-file warning receives the dismissable action to run when the user
                // responds.
                FileOperationHelper.showEmptyFileWarning(chatMediaExchangeFragment, dialogAction)
            }
            else -> {
                // TYPE_UPDATED_ENTRY_STATES_LIST
                val controller = target as BroadcastChatMediaExchangeFragment
                // Every code without its own branch, including TYPE_UPDATED_ENTRY_STATES_LIST,
                // reaches this code, which only casts and refreshes.
                val historyId = argument as HistoryID
                // The id is wrapped in a one-element list so the scan below is a plain contains
                // check.
                val changedIds = Collections.singletonList(historyId)
                val changedPositions = ArrayList<Int>()
                // refresh the visible items, one extra on each side
                var firstPosition = controller.binding.gridView.firstVisiblePosition
                val lastPosition = controller.binding.gridView.lastVisiblePosition
                // For example, with visible positions 5..9 and 20 items, firstPosition becomes 4
                // and endPosition becomes 10, so positions 4..9 are checked. If lastPosition is 20
                // or more, endPosition stays at itemCount. Position 0 is never decremented.
                if (firstPosition > 0) {
                    firstPosition--
                }
                var endPosition = controller.adapter.itemCount
                if (lastPosition < endPosition) {
                    endPosition = lastPosition + 1
                }
                for (position in firstPosition until endPosition) {
                    // Every position in the window must hold an item, because of the !!. Each
                    // match is redrawn and its position is recorded.
                    if (changedIds.contains(controller.adapter.getItem(position)!!.historyId)) {
                        controller.adapter.notifyItemChanged(position)
                        changedPositions.add(position)
                    }
                }
                // The menu is only updated when selection mode holds exactly one selected id.
                if (controller.isSelectionMode() && controller.selectedIds.size == 1) {
                    // The first changed position from the scan is used, and the adapter is
                    // searched only when the changed entry was outside the window.
                    val position = if (changedPositions.isEmpty()) {
                        controller.adapter.indexOfHistoryId(historyId)
                    } else {
                        changedPositions[0]
                    }
                    // -1 means the entry is not in the adapter at all; this is logged together
                    // with the described id.
                    if (position == -1) {
                        UiLog.error(controller.logTag, "onBroadcastEntryParticipantsStatesChanged.runOnUiThread",
                                "Invalid entry position! " + ToStringUtils.describeHistoryId(historyId))
                    } else {
                        val positionId = controller.adapter.getItem(position)!!.historyId
                        // The menu is refreshed only if the changed entry is the one that is
                        // selected.
                        if (controller.selectedIds[0] == positionId) {
                            controller.updateMenuVisibility()
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads every resource in params through the agent registry and reports the combined result to
     * params.mListener.
     */
    constructor(context: Context, params: ResourceAgentParams) {
        actionType = TYPE_BULK_RESOURCE_AGENT
        target = context
        argument = params
    }

    /**
     * Pairs a bundle with a URI for LocationUtils.sendLocationWithStaticMap.
     */
    constructor(bundle: Bundle, uri: URI) {
        actionType = TYPE_STORE_URI_IN_BUNDLE
        target = bundle
        argument = uri
    }

    /**
     * Shows the download confirmation on the callback's presenter.
     */
    constructor(shareCallback: ShareFilesCallback, messageActionListener: MessageActionListener) {
        actionType = TYPE_DOWNLOAD_SHARED_FILES
        target = shareCallback
        argument = messageActionListener
    }

    /**
     * Displays a chatbot message's related file-transfer or location entry in the media-exchange
     * fragment once it is ready.
     */
    constructor(mediaExchangeFragment: MediaExchangeFragment, message: ChatbotMessage) {
        actionType = TYPE_CONTENT_DISPLAY_CHATBOT_ENTRY
        target = mediaExchangeFragment
        argument = message
    }

    /**
     * Shows a snackbar with the exported zip path and a "Show" action.
     */
    constructor(debugFilesAction: ExportDebugFilesAction, zippedFilePath: String) {
        actionType = TYPE_DISPLAY_SHARE_DEBUG_FILES_PATH
        target = debugFilesAction
        argument = zippedFilePath
    }

    /**
     * The element type is not checked here. run() treats the elements as Location, so other
     * element types fail only when the loop reads them.
     */
    constructor(locations: List<*>, viewModel: LocationViewModel) {
        actionType = TYPE_BULK_MARKER
        target = locations
        argument = viewModel
    }

    /**
     * Rebinds names and avatars for pager items whose phone numbers have photo URIs among the
     * map's keys.
     */
    constructor(fragment: FastContactsDiscoveryFragment, thumbnailsMap: Map<*, *>) {
        actionType = TYPE_LOAD_AND_USE_THUMBNAILS
        target = fragment
        argument = thumbnailsMap
    }

    /**
     * A Set argument selects detailed-contact replacement, while a Map argument selects the
     * thumbnail overload above.
     */
    constructor(fragment: FastContactsDiscoveryFragment, detailedContactIds: Set<*>) {
        actionType = TYPE_USE_DETAILED_CONTACTS
        target = fragment
        argument = detailedContactIds
    }

    /**
     * Stores code 29, which run() handles in its final else branch.
     */
    constructor(controller: BroadcastChatMediaExchangeFragment, historyId: HistoryID) {
        actionType = TYPE_UPDATED_ENTRY_STATES_LIST
        target = controller
        argument = historyId
    }

    /**
     * The argument's static type picks among the four ChatMediaExchangeFragment overloads; a
     * FileTransferInfo selects the auto-link notice.
     */
    constructor(fragment: ChatMediaExchangeFragment, fileTransferInfo: FileTransferInfo) {
        actionType = TYPE_LOAD_AUTO_LINK
        target = fragment
        argument = fileTransferInfo
    }

    /**
     * Selects the SIM slot dialog for the given chat options.
     */
    constructor(fragment: ChatMediaExchangeFragment, chatOptions: ChatOptions) {
        actionType = TYPE_SIM_SLOT_SELECTION_DIALOG
        target = fragment
        argument = chatOptions
    }

    /**
     * Selects the download confirmation dialog on this fragment.
     */
    constructor(fragment: ChatMediaExchangeFragment, messageActionListener: MessageActionListener) {
        actionType = TYPE_SHOW_DOWNLOAD_DIALOG_WITH_TOAST
        target = fragment
        argument = messageActionListener
    }

    /**
     * Selects the empty-file warning with the given action.
     */
    constructor(fragment: ChatMediaExchangeFragment, dismissableAction: DismissableAction) {
        actionType = TYPE_LOAD_SHARE_DIALOG
        target = fragment
        argument = dismissableAction
    }

    /**
     * A ViewGroup argument selects the drag-bounds update from the display size.
     */
    constructor(fragment: ContentSharePageFragment, fullscreenContainer: ViewGroup) {
        actionType = TYPE_UPDATE_FRAME_SIZE
        target = fragment
        argument = fullscreenContainer
    }

    /**
     * A generic ShareItem selects running pending share actions. An ImageShareItem argument
     * declared as such resolves to the more specific overload below.
     */
    constructor(fragment: ContentSharePageFragment, shareItem: ShareItem<*>) {
        actionType = TYPE_ENABLE_SHARE_ACTION
        target = fragment
        argument = shareItem
    }

    /**
     * Selects thumbnail decoding, chosen by the transfer state.
     */
    constructor(fragment: ContentSharePageFragment, imageShareItem: ImageShareItem) {
        actionType = TYPE_UPDATE_IMAGE_THUMBNAIL
        target = fragment
        argument = imageShareItem
    }

    /**
     * A List argument with a ControlManagerImpl target selects the own-device check. The same list
     * type with a DeviceManagementView selects the list display instead.
     */
    constructor(controlManager: ControlManagerImpl, deviceList: List<*>) {
        actionType = TYPE_DEVICE_MANAGEMENT_LIST_AVAILABLE
        target = controlManager
        argument = deviceList
    }

    /**
     * An Intent argument selects the guarded launch with request code 88.
     */
    constructor(activity: ExternalIntentReceiverActivity, startIntent: Intent) {
        actionType = TYPE_START_INTENT_NOW
        target = activity
        argument = startIntent
    }

    /**
     * A String argument selects the long toast followed by finishing the activity.
     */
    constructor(activity: ExternalIntentReceiverActivity, toastText: String) {
        actionType = TYPE_SHOW_TOAST_LONGER
        target = activity
        argument = toastText
    }

    /**
     * A MessageActionListener argument selects the download confirmation dialog.
     */
    constructor(activity: ExternalIntentReceiverActivity, messageActionListener: MessageActionListener) {
        actionType = TYPE_SHOW_DOWNLOAD_DIALOG
        target = activity
        argument = messageActionListener
    }

    /**
     * Swaps the preview texture and restarts the preview under the controller's lock.
     */
    constructor(controller: CameraController, texture: SurfaceTexture) {
        actionType = TYPE_SET_CAMERA_PREVIEW
        target = controller
        argument = texture
    }

    /**
     * Delivers the processed photo's path for this file id to the camera fragment.
     */
    constructor(cameraPhotoFragment: CameraPhotoFragment, fileId: String) {
        actionType = TYPE_POST_PROCESS_PHOTO
        target = cameraPhotoFragment
        argument = fileId
    }

    /**
     * Stores the cached thumbnail under its secondary key and reports the status.
     */
    constructor(cameraPhotoSaveManager: CameraPhotoSaveManager, imageCache: ImageCacheEntry) {
        actionType = TYPE_SET_PHOTO_THUMBNAIL
        target = cameraPhotoSaveManager
        argument = imageCache
    }

    /**
     * Delivers the photo path to the preview fragment hosted by this activity.
     */
    constructor(photoPreviewActivity: PhotoPreviewActivity, fileId: String) {
        actionType = TYPE_POST_PROCESS_PREVIEWED_PHOTO
        target = photoPreviewActivity
        argument = fileId
    }

    /**
     * A String argument selects removing that device from the list.
     */
    constructor(deviceManagementView: DeviceManagementView, deviceIdentifier: String) {
        actionType = TYPE_REMOVE_DEVICE_FROM_LIST
        target = deviceManagementView
        argument = deviceIdentifier
    }

    /**
     * A List argument selects showing the whole device list or the empty state.
     */
    constructor(deviceManagementView: DeviceManagementView, devices: List<*>) {
        actionType = TYPE_DEVICES_LIST_AVAILABLE
        target = deviceManagementView
        argument = devices
    }

    /**
     * A ResponseDevice argument selects replacing one list entry in place.
     */
    constructor(deviceManagementView: DeviceManagementView, responseDevice: ResponseDevice) {
        actionType = TYPE_DEVICE_LOGOUT
        target = deviceManagementView
        argument = responseDevice
    }

    /**
     * Action codes 0 to 29 are distinct. They are private, so only the constructors above can
     * choose one.
     */
    private companion object {
        const val TYPE_ENABLE_SHARE_ACTION = 0
        const val TYPE_UPDATE_FRAME_SIZE = 1
        const val TYPE_UPDATE_IMAGE_THUMBNAIL = 2
        const val TYPE_DEVICE_MANAGEMENT_LIST_AVAILABLE = 3
        const val TYPE_DISPLAY_SHARE_DEBUG_FILES_PATH = 4
        const val TYPE_DEVICES_LIST_AVAILABLE = 5
        const val TYPE_REMOVE_DEVICE_FROM_LIST = 6
        const val TYPE_DEVICE_LOGOUT = 7
        const val TYPE_START_INTENT_NOW = 8
        const val TYPE_SHOW_TOAST_LONGER = 9
        const val TYPE_SHOW_DOWNLOAD_DIALOG = 10
        const val TYPE_LOAD_AND_USE_THUMBNAILS = 11
        const val TYPE_USE_DETAILED_CONTACTS = 12
        const val TYPE_ARRIVED_FILE_ENTRY = 13
        const val TYPE_BULK_RESOURCE_AGENT = 14
        const val TYPE_STORE_URI_IN_BUNDLE = 15
        const val TYPE_ARRIVED_LOCATION_ENTRY = 16
        const val TYPE_BULK_MARKER = 17
        const val TYPE_SET_CAMERA_PREVIEW = 18
        const val TYPE_POST_PROCESS_PHOTO = 19
        const val TYPE_SET_PHOTO_THUMBNAIL = 20
        const val TYPE_POST_PROCESS_PREVIEWED_PHOTO = 21
        const val TYPE_CONTENT_DISPLAY_ITEM = 22
        const val TYPE_CONTENT_DISPLAY_CHATBOT_ENTRY = 23
        const val TYPE_DOWNLOAD_SHARED_FILES = 24
        const val TYPE_LOAD_AUTO_LINK = 25
        const val TYPE_SHOW_DOWNLOAD_DIALOG_WITH_TOAST = 26
        const val TYPE_SIM_SLOT_SELECTION_DIALOG = 27
        const val TYPE_LOAD_SHARE_DIALOG = 28
        const val TYPE_UPDATED_ENTRY_STATES_LIST = 29

        /**
         * Entry-type values used both to build HistoryIDs and to compare against a message's
         * content entryType.
         */
        const val HISTORY_ENTRY_FILE_TRANSFER = 2
        const val HISTORY_ENTRY_LOCATION = 16384
    }
}
