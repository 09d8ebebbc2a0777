/*
 * Defers about thirty unrelated jobs behind one Runnable, each picked by an integer type code and
 * up to three untyped arguments. Each secondary constructor fixes the code and decides which
 * argument goes into which slot, and the order is not always the order of its own parameters. When
 * run() executes, it switches on the code, casts the slots back to their types and does one job.
 * The jobs cover ending content shares, updating share and list UI, exporting files, storing
 * presence data, tracking SIM provisioning state, saving QR codes, building vCards and deleting
 * network ratings. The class keeps no state beyond the four fields; everything else goes through
 * the managers, views and preferences passed in. Some branches block or must stay off the main
 * thread, so the caller decides which thread runs the task.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.google.android.gms.maps.model.LatLng
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.NABDefinitions
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.PresenceDefinitions
import com.dortatra.wcl.ServiceProvider
import com.dortatra.wcl.URI
import com.dortatra.wcl.UserInputInterface
import com.dortatra.wcl.api.ImageShareAPI
import com.dortatra.wcl.api.SIMManagerDefinitions
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.dortatra.wcl.vcard.VCard
import com.calmetra.libs.notifications.ForegroundManager
import com.calmetra.libs.notifications.NotificationForegroundService
import com.calmetra.wmc.uicomponents.ProgressWheel
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.backup.BackupManager
import sg.caltevia.tpg4gvoice.backup.notifications.BackupService
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl
import sg.caltevia.tpg4gvoice.control.migration.StorageMigrationService
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.presence.OwnPresenceHelper
import sg.caltevia.tpg4gvoice.presence.PresenceJsonConverter
import sg.caltevia.tpg4gvoice.presence.PresenceManager
import sg.caltevia.tpg4gvoice.qrcode.management.DefaultQRCodeManager
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.BitmapUtils
import java.io.File
import java.io.FileOutputStream

class TaskRunnable3 private constructor(
    @JvmField val runnableType: Int,
    @JvmField val taskArgument: Any?,
    @JvmField val firstParam: Any?,
    @JvmField val secondParam: Any?
) : Runnable {
    /**
     * The generic casts in several branches, such as to List<DocumentSaveFile> and List<VCard>,
     * cannot be checked at runtime, so a wrong element type fails only later, where an element is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch casts its slots to the types its constructor accepts. If a code is paired
        // with other slot types, the cast throws ClassCastException before any work is done.
        when (runnableType) {
            0 -> {
                // Code 0 reports success only when the error equals ERROR_NONE, so a null error
                // counts as failure. The count is the local list's size: an ERROR_NONE result with
                // three local entries gives onResult(true, 3).
                val result = taskArgument as RemoteContactsCallback
                val error = firstParam as NABDefinitions.NABError?
                val local = secondParam as List<*>
                result.onResult(error == NABDefinitions.NABError.ERROR_NONE, local.size)
            }
            1 -> {
                val manager = taskArgument as ContentShareManagerImpl
                val callback = firstParam as ContentShareManager.ContentShareTag?
                val imageShare = secondParam as ImageShareItem
                // The callback may be null; when it is not, it is told the share terminated.
                if (callback != null) {
                    callback.onTerminated(imageShare)
                }
                // Listeners are looked up by the share's peer. A peer with no entry notifies nobody
                // beyond the callback.
                val listeners = manager.stateListeners[imageShare.uri]
                if (listeners != null) {
                    // Every listener registered for the peer gets onCancel, while the tag, when
                    // present, gets onTerminated, so the two kinds of observer hear different
                    // events for the same share.
                    for (listener in listeners) {
                        listener.onCancel(imageShare)
                    }
                }
            }
            2 -> {
                val manager = taskArgument as ContentShareManagerImpl
                val callback = firstParam as ContentShareManager.ContentShareTag
                val videoShare = secondParam as VideoShareItem
                // The manager's current video share subscription is wrapped in a one-element
                // array. The loop unsubscribes it only when it is non-null, and the tag is told of
                // termination in either case.
                val videoShareSubscriptions = arrayOf<EventSubscription?>(manager.videoShareSubscription)
                for (count in videoShareSubscriptions.indices) {
                    val subscription = videoShareSubscriptions[count]
                    if (subscription != null) {
                        COMLibApp.comLibInstance().apis().videoShare().unsubscribe(subscription)
                    }
                }
                callback.onTerminated(videoShare)
            }
            3 -> {
                val stateCallback = taskArgument as ImageShareAPI.EventImageShareStateChangedCallback
                val callback = firstParam as ContentShareManager.ContentShareTag
                val imageShare = secondParam as ImageShareItem
                // The state callback is unsubscribed before the tag hears onTerminated, and both
                // steps always run, in that order.
                COMLibApp.comLibInstance().apis().imageShare().unsubscribeImageShareStateChangedEvent(stateCallback)
                callback.onTerminated(imageShare)
            }
            4 -> {
                val fragment = taskArgument as ContentSharePageFragment
                val imageShare = firstParam as ImageShareItem
                val progress = secondParam as ContentShareManager.LongPair
                // The fragment shows at most two image shares. With one share, the top row's wheel
                // is updated. With two, the selected share owns the top row and the other owns the
                // bottom row. With more than two, or with a share missing from the list, no wheel
                // changes.
                val imageShareList = fragment.getImageShares() as ArrayList<*>
                if (!imageShareList.contains(imageShare)) {
                    UiLog.warn(fragment.logTag, "onImageShareProgressUpdated.runOnUiThread", "Invalid image share: $imageShare")
                } else if (imageShareList.size == 1) {
                    // view!! throws if the fragment's view no longer exists when this task runs.
                    fragment.updateProgressWheel(fragment.view!!.findViewById<View>(R.id.chat_image_share_top).findViewById<ProgressWheel>(R.id.item_image_share_progress_wheel), progress)
                } else if (imageShareList.size == 2) {
                    val select: ShareItem<*>
                    val unselect: ShareItem<*>
                    // Example: if the list holds A and B and only B is selected, B maps to the top
                    // wheel and A to the bottom wheel, whatever their positions in the list.
                    if ((imageShareList[0] as ShareItem<*>).isSelected) {
                        select = imageShareList[0] as ShareItem<*>
                        unselect = imageShareList[1] as ShareItem<*>
                    } else {
                        select = imageShareList[1] as ShareItem<*>
                        unselect = imageShareList[0] as ShareItem<*>
                    }
                    if (select.equals(imageShare)) {
                        fragment.updateProgressWheel(fragment.view!!.findViewById<View>(R.id.chat_image_share_top).findViewById<ProgressWheel>(R.id.item_image_share_progress_wheel), progress)
                    } else if (unselect.equals(imageShare)) {
                        fragment.updateProgressWheel(fragment.view!!.findViewById<View>(R.id.chat_image_share_bottom).findViewById<ProgressWheel>(R.id.item_image_share_progress_wheel), progress)
                    }
                }
            }
            5 -> {
                val fragment = taskArgument as ContentSharePageFragment
                val imageShare = firstParam as ImageShareItem
                val fileStorePath = secondParam as FileStorePath
                UiLog.debug(fragment.logTag, "setSmallHolder.runnable", "Applying changes. imageShare=$imageShare")
                // Code 5 decodes the stored file scaled to the display size, then applies rotation
                // to it, with -1 passed through to applyRotation. This decoding runs on whatever
                // thread runs this task. Only the resized bitmap is handed to the UI thread.
                val size = CoreUtils.getDisplaySizeForActivity(fragment.activity)
                val bitmapDecodeScaled = BitmapUtils.decodeScaled(FileStore.fullpath(fileStorePath), size.x, size.y)
                val rotatedBitmap = BitmapUtils.applyRotation(FileStore.fullpath(fileStorePath), bitmapDecodeScaled, -1)
                // A null rotated bitmap is treated as an unreadable file: the error is logged, a
                // toast is shown and the share's image is left untouched.
                if (rotatedBitmap == null) {
                    UiLog.error(fragment.logTag, "setSmallHolder.runnable", "Invalid file path: $fileStorePath")
                    MissedCallNotifier.showToast(2131887345)
                } else {
                    val resizedBitmap = ImageUtils.resizeToFit(rotatedBitmap, fragment.activity)
                    fragment.runOnUiThread(ImageShareRunnable(fragment, resizedBitmap, imageShare))
                }
            }
            6 -> {
                val fragment = taskArgument as DeviceManagementView
                val action = firstParam as String?
                val device = secondParam as ResponseDevice
                // Code 6 shows a toast only for the exact actions "Disable" and "Logout". Any
                // other action, including null, still refreshes the row without a toast.
                if ("Disable" == action) {
                    Toast.makeText(fragment.context, 2131888109, 0).show()
                } else if ("Logout" == action) {
                    Toast.makeText(fragment.context, 2131888117, 0).show()
                }
                val item = DeviceItemFactory.create(device)
                val adapter = fragment.adapter
                // The rebuilt item replaces the old one in place, found by device id. When the id
                // is not in the adapter, indexOfDevice gives -1 and the list is not changed.
                val position = adapter.indexOfDevice(item.id)
                if (position != -1) {
                    adapter.items.set(position, item)
                    adapter.safeNotifyItemChanged(position)
                }
            }
            8 -> {
                val exporter = taskArgument as FileTransferManagerImpl
                val entry = firstParam as DocumentSaveFile
                val uri = secondParam as Uri
                // Code 8 copies one file from its original path to a single target uri chosen
                // elsewhere, tagged with the entry's mime type.
                val mediaType = MimeType(entry.mimeType)
                exporter.saveFileInternal(entry.originalPath, mediaType, uri)
            }
            9 -> {
                val exporter = taskArgument as FileTransferManagerImpl
                val treeUri = firstParam as Uri
                val entries = secondParam as List<*>
                // Code 9 exports a batch into a user-picked directory tree. A tree that cannot be
                // opened reports failure once and writes nothing.
                val directory = DocumentFile.fromTreeUri(COMLibApp.getContext(), treeUri)
                if (directory != null) {
                    for (entry in entries as List<DocumentSaveFile>) {
                        val mediaType = MimeType(entry.mimeType)
                        // Each entry gets a new document named by its fileName. The first entry
                        // whose document cannot be created reports failure and returns, so later
                        // entries are skipped and files already written stay in place.
                        val file = directory.createFile(entry.mimeType, entry.fileName)
                        if (file == null) {
                            exporter.notifyListeners(false)
                            return
                        }
                        exporter.saveFileInternal(entry.originalPath, mediaType, file.uri)
                    }
                } else {
                    exporter.notifyListeners(false)
                }
            }
            10 -> {
                val handler = taskArgument as LocationMessageHandler
                val receivedLatLng = firstParam as LatLng
                val receivedUri = secondParam as URI
                // Code 10 resolves a street address for the received coordinates. The callback
                // carries both the message uri and the coordinates, so the result can be matched
                // to its message.
                handler.addressResolver.loadAddress(receivedLatLng.latitude, receivedLatLng.longitude, AddressResolvedCallback(handler, receivedUri, receivedLatLng))
            }
            11 -> {
                val player = taskArgument as MediaManagerImpl
                val path = firstParam as String
                val listener = secondParam as MediaPlayer.OnPreparedListener
                // Code 11 initializes the player while holding MediaManagerImpl.lock, so this runs
                // one at a time with any other code that holds the same lock.
                synchronized(MediaManagerImpl.lock) {
                    player.initializePlayer(path, listener)
                }
            }
            12 -> {
                // The code-12 constructor stores the callback in firstParam and the results in
                // secondParam, the reverse of its parameter order.
                val presenter = taskArgument as SearchResultsPresenter
                val results = secondParam as List<*>?
                val callback = firstParam as SearchRequest.Callback?
                presenter.setResults(results)
                // The results are stored before delivery, so the callback sees the new set. A
                // non-null callback must also be a ResultCallback, or this cast throws.
                presenter.deliverResults(callback as SearchRequest.ResultCallback?)
            }
            13 -> {
                val fragment = taskArgument as SearchableListFragment<*>
                val query = firstParam as String?
                val results = secondParam as List<Identifiable>?
                fragment.onListLoaded(query, results)
            }
            14 -> {
                // The code-14 constructor puts the context in firstParam and the service list in
                // secondParam. The given runnable runs first, and only then is each listed service
                // class relaunched.
                val runnable = taskArgument as Runnable
                val list = secondParam as List<*>
                val context = firstParam as Context
                runnable.run()
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val serviceClass = iterator.next() as Class<*>?
                    if (BackupService::class.java == serviceClass) {
                        // For BackupService, the current backup operation decides whether a
                        // restart happens and which notification action the service starts with.
                        // The operation's own trigger is passed through unchanged.
                        val operation = BackupManager.operationState
                        UiLog.debug("NotificationChannelUtils", "relaunchBackupService", "Current operation: $operation")
                        val type = operation.operationType
                        // Only operation types 1 (backup) and 2 (restore) restart the backup
                        // service, with the restore notification action only for type 2.
                        if (type == 1L || type == 2L) {
                            UiLog.debug("NotificationChannelUtils", "relaunchBackupService", "Restarting backup service")
                            BackupNotificationManager.instance.startBackupService(
                                if (type == 2L) "show_restore_notification" else "show_backup_notification",
                                operation.trigger
                            )
                        }
                    }
                    if (NotificationForegroundService::class.java == serviceClass) {
                        // For NotificationForegroundService, the foreground state is refreshed
                        // with true rather than the service being started directly.
                        ForegroundManager.update(context, true)
                    }
                    if (StorageMigrationService::class.java == serviceClass) {
                        // For StorageMigrationService, a "resume" intent starts it as a foreground
                        // service. A class that matches none of the three checks is skipped.
                        val intent = Intent(context, StorageMigrationService::class.java)
                        intent.action = "resume"
                        ContextCompat.startForegroundService(context, intent)
                    }
                }
            }
            15 -> {
                val presenceManager = taskArgument as PresenceManager2
                val contactPresenceData = firstParam as PresenceData
                val presenceListener = secondParam as PresenceUpdateListener?
                val name = contactPresenceData.name
                val preferences = PreferencesManager.getUserInstance(false)
                val editor = preferences.getEditor()
                editor.putString("stored_alias", name)
                editor.apply()
                // Listeners of the key are told of the new alias once the editor has it.
                preferences.notifyListeners("stored_alias", name)
                // The picture is decoded once, and the caches for the peer receive both the raw
                // presence data and the bitmap. The listener, if given, is told true afterwards.
                val bitmap = presenceManager.decodePicture(contactPresenceData.picture)
                presenceManager.updatePresenceCaches(contactPresenceData.peer, contactPresenceData, bitmap)
                if (presenceListener != null) {
                    presenceListener.onStateChanged(true)
                }
            }
            16 -> {
                // Code 16 never reads the helper held in taskArgument. It only cleans up picture
                // files, according to whether the presence update succeeded.
                val presenceDataResult = firstParam as PresenceDefinitions.PresenceDataResult
                val presenceData = secondParam as PresenceData
                var path: String? = ""
                when (presenceDataResult) {
                    PresenceDefinitions.PresenceDataResult.RESULT_SUCCESS -> {
                        // On success, the previous profile picture file is deleted unless no
                        // previous path is stored or it equals the new picture's path. Example:
                        // previous "/p/a.jpg" and new "/p/b.jpg" delete a.jpg. When the new data
                        // has no picture, the previous file is deleted as well.
                        val previousPath = PreferencesManager.getDefaultInstance().getPreferences().getString("last_profile_picture_path", "")
                        if (TextUtils.isEmpty(previousPath)) {
                            UiLog.debug("OwnPresenceHelper", "handleUpdateSuccess", "Update not required! There's no previous image!")
                        } else {
                            val picture = presenceData.picture
                            if ((if (picture != null) picture.path else path) == previousPath) {
                                UiLog.debug("OwnPresenceHelper", "handleUpdateSuccess", "Update not required! Same path=$previousPath")
                            } else {
                                UiLog.debug("OwnPresenceHelper", "handleUpdateSuccess", "Previous image deleted! Success=" + File(previousPath).delete())
                            }
                        }
                    }
                    else -> {
                        // On any result other than RESULT_SUCCESS, the picture sent with the
                        // update is deleted, unless the update had no picture or its path is the
                        // own picture path held by the presence manager.
                        val picture = presenceData.picture
                        if (picture != null) {
                            path = picture.path
                        }
                        if (TextUtils.isEmpty(path)) {
                            UiLog.debug("OwnPresenceHelper", "handleUpdateFailed", "Delete not required! Update presence data does not contain picture!")
                        } else {
                            // The global PresenceManager instance must be a PresenceManager2, or
                            // this cast throws.
                            val ownPicturePath = (PresenceManager.getInstance() as PresenceManager2).getOwnPicturePath()
                            if (path == ownPicturePath) {
                                UiLog.debug("OwnPresenceHelper", "handleUpdateFailed", "Delete not required! Same path=$ownPicturePath")
                            } else {
                                UiLog.debug("OwnPresenceHelper", "handleUpdateFailed", "Cancelled image deleted! Success=" + File(path).delete() + " | path=" + path)
                            }
                        }
                    }
                }
            }
            17 -> {
                val parser = taskArgument as AdditionalPresenceDataParser
                val data = firstParam as AdditionalPresenceData
                val listener = secondParam as PresenceUpdateListener?
                UiLog.debug("AdditionalPresenceDataParser", "saveAdditionalPresenceData", "Saving the additional presence data on local storage. data=$data")
                // Code 17 refuses to write on the main thread. In that case it reports an
                // exception instead of writing, but still updates the parser and notifies the
                // listener below.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    UiLog.reportException(RuntimeException("saveAdditionalPresenceData. This operation must not run on the main thread"))
                } else {
                    val json = JSONObject()
                    // The JSON holds the phones and emails arrays and the organization as
                    // "company". A JSONException while building it skips the write entirely.
                    val built = try {
                        val phones = JSONArray()
                        for (phone in data.phoneNumbers) {
                            phones.put(PresenceJsonConverter.toJson(phone))
                        }
                        val emails = JSONArray()
                        for (email in data.emails) {
                            emails.put(PresenceJsonConverter.toJson(email))
                        }
                        json.put("phones", phones)
                        json.put("emails", emails)
                        json.put("company", data.organization)
                        true
                    } catch (e: JSONException) {
                        UiLog.error("AdditionalPresenceDataParser", "saveAdditionalPresenceData", "Failed building the additional presence data file: " + e.message)
                        false
                    }
                    if (built) {
                        val content = json.toString()
                        var stream: FileOutputStream? = null
                        var written = false
                        try {
                            // Mode 0 is Context.MODE_PRIVATE, so other_info.json is replaced in
                            // the app's private files on each save. The stream is closed in
                            // finally, even after a failed write.
                            stream = COMLibApp.getContext().openFileOutput("other_info.json", 0)
                            stream.write(content.toByteArray(), 0, content.toByteArray().size)
                            written = true
                        } catch (e: Exception) {
                            UiLog.error("AdditionalPresenceDataParser", "saveAdditionalPresenceData", "Failed writing the additional presence data file: " + e.message)
                        } finally {
                            AppUtils.closeQuietly(stream)
                        }
                        if (written) {
                            UiLog.debug("AdditionalPresenceDataParser", "saveAdditionalPresenceData", "JSON object successfully saved.")
                        }
                    }
                }
                // The in-memory data is replaced and the listener told true whether or not the
                // file was saved.
                parser.additionalPresenceData = data
                if (listener != null) {
                    listener.onStateChanged(true)
                }
            }
            18 -> {
                val manager = taskArgument as ProvisioningManagerImpl
                val simState = firstParam as SIMManagerDefinitions.State?
                val simReason = secondParam as SIMManagerDefinitions.Reason?
                if (simState != manager.simState || simReason != manager.simStateReason) {
                    if (simState == SIMManagerDefinitions.State.NOT_CONFIGURED && simReason == SIMManagerDefinitions.Reason.CANCELED) {
                        UiLog.debug("ProvisioningManagerImpl", "onStateChanged.post", "Received NOT_CONFIGURED && CANCELED. Bypassing...")
                    } else {
                        UiLog.debug("ProvisioningManagerImpl", "onStateChanged.post", "state=$simState reason=$simReason | oldState=${manager.simState} oldReason=${manager.simStateReason}")
                        manager.simState = simState
                        manager.simStateReason = simReason
                        // A server-unavailable config error marks a retry as pending and posts a
                        // retry 1000 ms later on the manager's handler. Every other new pair
                        // recomputes the overall state at once.
                        if (simState == SIMManagerDefinitions.State.DISABLED_CONFIG && simReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE) {
                            manager.retryPending = true
                            manager.handler.postDelayed(ProvisioningRetryRunnable(manager), 1000L)
                        } else {
                            manager.processNewState(manager.calculateState(), true)
                        }
                    }
                }
            }
            19 -> {
                val serviceProvider = taskArgument as ServiceProvider
                val number = firstParam as String
                val primaryIdentityCallback = secondParam as UserInputInterface.PrimaryIdentityCallback
                // Code 19 builds the full identity as "+", then the provider's international
                // prefix, then the number: prefix "65" with number "91234567" gives "+6591234567".
                if (UserInputController.isSameIdentity("+" + serviceProvider.internationalPrefix + number)) {
                    // Only a match with the current identity invokes the callback, with true and
                    // 0. Otherwise the number and provider are kept as pending and the callback is
                    // not called here.
                    primaryIdentityCallback.doPrimaryIdentityCallback(true, 0, number, serviceProvider)
                } else {
                    UserInputController.storePendingPrimaryIdentity(number, serviceProvider)
                }
            }
            20 -> {
                val qrCodeManager = taskArgument as DefaultQRCodeManager
                val bitmap = firstParam as Bitmap
                val qrCodeToken = secondParam as QrCodeToken
                // Code 20 unregisters the previously stored QR image file, if one is recorded,
                // before a new file is obtained.
                val currentQrCodeImageFileId = QrCodeSettings.getCurrentQrCodeImageFileId()
                if (!currentQrCodeImageFileId.isNullOrEmpty()) {
                    (ChatbotProviderHolder.getInstance() as FileManagerImpl).unregisterFile(currentQrCodeImageFileId)
                }
                // The name is the current time in milliseconds followed by _my_qr_code.png, and
                // its mime type is parsed from that name.
                val fileName = "${System.currentTimeMillis()}_my_qr_code.png"
                val name = if (TextUtils.isEmpty(fileName)) "${System.currentTimeMillis()}.tmp" else fileName
                val mediaType = MediaTypes.parseMimeType(name)
                val fileInfo = FileInfo(name, mediaType, 0, 4, false, true, null)
                // An empty file id means no file could be obtained. In that case, like a failed
                // bitmap store, no preference or token changes.
                val storeBitmapToFileId = (ChatbotProviderHolder.getInstance() as FileManagerImpl).obtainFile(fileInfo)
                if (storeBitmapToFileId.isEmpty()) {
                    UiLog.error("QRCodeManager", "saveNewQRCodeImage.runnable", "Failed to obtain file. fileInfo=$fileInfo")
                } else if (BitmapUtils.storeBitmapToFile(bitmap, storeBitmapToFileId, 0, 100)) {
                    // After the image is stored, the token takes the new file id. The QR code id,
                    // its expiration and the image file id are then written to user preferences,
                    // with listeners notified for the two string keys.
                    qrCodeToken.file = storeBitmapToFileId
                    val qrCodeId = qrCodeToken.getQrCode()
                    val idPreferences = PreferencesManager.getUserInstance(true)
                    val idEditor = idPreferences.getEditor()
                    idEditor.putString("preferences_current_qr_code_id", qrCodeId)
                    idEditor.apply()
                    idPreferences.notifyListeners("preferences_current_qr_code_id", qrCodeId)
                    // A token without an expiration stores QrCodeSettings.INVALID_ID instead.
                    val expiration = qrCodeToken.getExpiration() ?: QrCodeSettings.INVALID_ID
                    PreferencesManager.getUserInstance(true).putLong("preferences_current_qr_code_expiration_date", expiration)
                    val imageFileId = qrCodeToken.file
                    val filePreferences = PreferencesManager.getUserInstance(true)
                    val fileEditor = filePreferences.getEditor()
                    fileEditor.putString("preferences_current_qr_code_image_file_id", imageFileId)
                    fileEditor.apply()
                    filePreferences.notifyListeners("preferences_current_qr_code_image_file_id", imageFileId)
                    // The manager's current QR code is replaced and saved, with the observed flag
                    // read just before the save.
                    qrCodeManager.currentQrCode = qrCodeToken
                    val observed = qrCodeManager.isObserved()
                    qrCodeManager.saveQrCode(qrCodeManager.currentQrCode, observed)
                } else {
                    UiLog.error("QRCodeManager", "saveNewQRCodeImage.runnable", "Error while storing the QR Code image!")
                }
            }
            21 -> {
                val fragment = taskArgument as ScanQrCodeFragment
                val barcodeResult = firstParam as String?
                val filePath = secondParam as String?
                val data = BundleParcel.createEmpty()
                data.putSerializable("sg.caltevia.tpg4gvoice.FILE_PATH", filePath)
                val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.QR_CODE_SCAN_CONFIRMATION")
                builder.setTitle(fragment.getString(2131887794, barcodeResult))
                builder.setMessage(fragment.getString(2131887793, barcodeResult))
                builder.cancelable = false
                val positiveButton = DialogAction.positive()
                positiveButton.setTitleRes(2131887076)
                positiveButton.setData(data)
                builder.addAction(positiveButton)
                val negativeButton = DialogAction.negative()
                negativeButton.setTitleRes(2131886941)
                builder.addAction(negativeButton)
                unnamed.showDialog(fragment, builder.build())
            }
            22 -> {
                val activity = taskArgument as ShareWithActionActivity
                val chatInfo = firstParam as GroupChatInfoWrapper
                val text = secondParam as CharSequence?
                val addChatIntent = SharedHelperHolder.getHelper().getGroupChatIntent(activity, chatInfo, 0, null, text, false)
                addChatIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", activity.shouldGoToMessageTab())
                addChatIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_SEND_MESSAGE", false)
                activity.startActivity(addChatIntent)
                activity.hideForwardLoading()
            }
            23 -> {
                val stickerManager = taskArgument as StickerManagerImpl
                val packageId = firstParam as String
                val storePackage = secondParam as StorePackage
                UiLog.debug("StickerManagerImpl", "getRequestPackageVersion.runnable", "Alerting UI")
                // The pending update is already in the cache: its listeners hear of it as downloaded.
                stickerManager.notifyPackageUpdated(packageId, storePackage)
            }
            24 -> {
                val pickerView = taskArgument as StickerPickerView
                val stickerCollection = firstParam as StickerCollection?
                val secondCollection = secondParam as StickerCollection?
                pickerView.stickerAdapter.setLoading(false)
                pickerView.stickerAdapter.insertItem(stickerCollection, 0)
                pickerView.stickerAdapter.insertItem(secondCollection, 1)
            }
            25 -> {
                val viewModel = taskArgument as VCardLoadingViewModel
                val vCard = firstParam as VCard
                val filePath = secondParam as String
                // Code 25 writes the vCard to filePath on the running thread. The save call's
                // return value is wrapped in LoadingState.Error and published to the view model's
                // state.
                viewModel.setLiveValue(viewModel.state, VCardLoadingViewModel.LoadingState.Error(VCardUtils.saveVCardToFile(vCard, filePath)))
            }
            26 -> {
                // The code-26 constructor stores the result callback, the fragment and the contact
                // list in that order, not in its parameter order.
                val localList = secondParam as List<*>
                val result = taskArgument as NullableResultCallback
                val fragment = firstParam as BaseFragment?
                if (localList.size == 1) {
                    val firstContact = localList[0] as Contact3?
                    if (firstContact == null) {
                        result.onResult(null)
                    } else {
                        UiLog.debug("VCardUtils", "selectContactInfo", "contact=$firstContact")
                        // Pinned contacts (the own profile) are shown straight away, without
                        // requesting a photo.
                        if (firstContact.pinned) {
                            VCardUtils.showVCardInfoSheet(fragment!!, firstContact)
                        } else {
                            val avatarSize = ImageSize(largeAvatarSize, largeAvatarSize)
                            // The sheet is shown here only when the photo comes back at once, as a
                            // non-null return. A null return leaves further handling to the
                            // ContactPhotoCallback.
                            if (ContactManager.getInstance().getContactPhoto(firstContact.id, avatarSize, ContactPhotoCallback(fragment, firstContact)) != null) {
                                VCardUtils.showVCardInfoSheet(fragment!!, firstContact)
                            }
                        }
                    }
                } else {
                    // Any other size, including an empty list, builds one vCard per contact at the
                    // large avatar size and saves them together.
                    val imageSize = ImageSize(largeAvatarSize, largeAvatarSize)
                    val vCardList = ArrayList<VCard>()
                    for (contact in localList as List<Contact3>) {
                        if (contact.pinned) {
                            // Pinned contacts get a vCard with no photo and never wait for one.
                            ImageCache2.ensureInitialized()
                            vCardList.add(VCardUtils.createVCard(contact, null))
                            continue
                        }
                        val lock = Object()
                        val photoHolder = ValueHolder()
                        // Holding the lock while the photo is requested means a waiter that
                        // notifies under the same lock cannot do so before wait() releases it.
                        // Each contact uses its own lock and holder.
                        synchronized(lock) {
                            var contactPhoto = ContactManager.getInstance().getContactPhoto(contact.id, imageSize, ContactPhotoWaiter(contact, imageSize, photoHolder, lock))
                            UiLog.debug("VCardUtils", "getContactPhoto", "vCard get photo=$contactPhoto")
                            if (contactPhoto == null) {
                                // The photo is loaded asynchronously; block until the waiter callback notifies the lock.
                                try {
                                    lock.wait()
                                } catch (e: InterruptedException) {
                                    // After an interruption, the holder is still read, so a
                                    // contact whose photo never arrived gets a vCard without one.
                                    UiLog.reportException(RuntimeException("getContactPhoto. Failed to obtain contactPhoto: Synchronization failed"))
                                }
                                contactPhoto = photoHolder.objectValue as BitmapHolder?
                            }
                            vCardList.add(VCardUtils.createVCard(contact, contactPhoto?.bitmap))
                        }
                    }
                    // More than 10 vCards shows the limit notice and returns null. Exactly 10 are
                    // still saved. Example: 11 selected contacts save nothing.
                    if (vCardList.size > 10) {
                        ChatFileTransferUtils.showMaxFilesReachedNotice(fragment!!)
                        result.onResult(null)
                    } else {
                        result.onResult(VCardUtils.saveVCardsToFile(vCardList))
                    }
                }
            }
            27 -> {
                // The code-27 constructor stores the emails in firstParam and the phone numbers in
                // secondParam, the reverse of its parameters. The zero array is passed unchanged
                // to the dialer intent.
                val fragment = taskArgument as BaseFragment
                val phoneNumbers = secondParam as List<String>
                val emails = firstParam as List<String>
                val intArray = intArrayOf(0, 0)
                // Exactly one number and no email opens the dialer with it. Exactly one email
                // and no number opens the email composer. Every other mix, including both
                // lists empty, shows a chooser.
                if (phoneNumbers.size == 1 && emails.isEmpty()) {
                    fragment.startActivity(SharedHelperHolder.getHelper().createDialerIntent(fragment.context, phoneNumbers[0], intArray))
                } else if (phoneNumbers.isEmpty() && emails.size == 1) {
                    val emailArray = emails.toTypedArray()
                    fragment.startActivity(SharedHelperHolder.getHelper().createEmailToIntent(fragment.requireContext(), emailArray))
                } else {
                    // The title depends on the lists: both non-empty selects one string, numbers
                    // only selects a second, and emails only or both empty selects a third.
                    val title = if (phoneNumbers.isNotEmpty() && emails.isNotEmpty()) fragment.getString(2131887829)
                    else if (phoneNumbers.isNotEmpty()) fragment.getString(2131887828) else fragment.getString(2131887830)
                    val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SELECT_SECONDARY_VCARD")
                    builder.setTitle(title)
                    val dialogParams = builder.build()
                    // Numbers are listed before emails. Each option's bundle carries IS_NUMBER
                    // with the value under NUMBER_STRING or EMAIL_STRING, so a selection can be
                    // told apart.
                    for (phoneNumber in phoneNumbers) {
                        val build = BundleParcel.createEmpty()
                        build.putSerializable("sg.caltevia.tpg4gvoice.IS_NUMBER", true)
                        build.putSerializable("sg.caltevia.tpg4gvoice.NUMBER_STRING", phoneNumber)
                        val dialogOption = DialogOption.create()
                        dialogOption.setTitle(phoneNumber)
                        dialogOption.setData(build)
                        dialogParams.addOption(dialogOption)
                    }
                    for (s in emails) {
                        val build2 = BundleParcel.createEmpty()
                        build2.putSerializable("sg.caltevia.tpg4gvoice.IS_NUMBER", false)
                        build2.putSerializable("sg.caltevia.tpg4gvoice.EMAIL_STRING", s)
                        val dialogOption2 = DialogOption.create()
                        dialogOption2.setTitle(s)
                        dialogOption2.setData(build2)
                        dialogParams.addOption(dialogOption2)
                    }
                    unnamed.showDialog(fragment, dialogParams)
                }
            }
            29 -> {
                // The vCards of a contact file transfer were loaded: the item takes them and binds
                // its row, as bindViewHolder does once they are loaded.
                val transferItem = taskArgument as ContactFileTransferItem
                val vCards = firstParam as List<VCard>
                transferItem.applyVCards(vCards)
                // The holder is stored as a BaseViewHolder but must be a LinkViewHolder here, or
                // the cast throws.
                transferItem.bindContactView(secondParam as EntryAdapter.LinkViewHolder)
            }
            30 -> {
                // The vCards of the preview page were loaded for the given uri.
                val previewFragment = taskArgument as VCardPreviewPageFragment
                // The local uri and the loaded vCards go to the fragment together, so it can check
                // they belong to the page it shows.
                previewFragment.showVCards(firstParam as String, secondParam as List<VCard>)
            }
            31 -> {
                // The previewed package finished downloading: its header row takes the new item
                // and the details row (second, as buildItemList places it) the new package info.
                val previewFragment = taskArgument as StickerPreviewFragment
                previewFragment.adapter.updateNestedItem(firstParam as Identifiable)
                val packageInfo = secondParam as ContactItem?
                if (packageInfo != null) {
                    // A null package info leaves the adapter's second row as it is, and only the
                    // nested header item is updated.
                    previewFragment.adapter.replaceOrInsertItem(packageInfo, 1)
                }
            }
            else -> {
                // Only the code-28 constructor leads here, with latitude, longitude and ssid in
                // that order.
                val latitude = taskArgument as Double?
                val longitude = firstParam as Double?
                val ssid = secondParam as String?
                val dao = WmcDatabase.getInstance().networkRatingDao()
                // The location query is used only when both coordinates are present. If either is
                // null, the lookup is by ssid alone.
                val ratings = if (latitude != null && longitude != null) {
                    (dao as NetworkRatingDaoImpl).findBySsidAndLocation(ssid, latitude, longitude)
                } else {
                    (dao as NetworkRatingDaoImpl).findBySsid(ssid)
                }
                // Each matching rating is deleted in its own transaction. endTransaction runs in
                // finally, and a transaction not marked successful is rolled back, so a failed
                // delete undoes only that rating's deletion.
                for (rating in ratings) {
                    val daoImpl = dao as NetworkRatingDaoImpl
                    daoImpl.__db.assertNotSuspendingTransaction()
                    daoImpl.__db.beginTransaction()
                    try {
                        daoImpl.__deletionAdapterOfNetworkRating.handle(rating)
                        daoImpl.__db.setTransactionSuccessful()
                    } finally {
                        daoImpl.__db.endTransaction()
                    }
                }
            }
        }
    }

    constructor(stateCallback: ImageShareAPI.EventImageShareStateChangedCallback, callback: ContentShareManager.ContentShareTag, imageShare: ImageShareItem) : this(3, stateCallback, callback, imageShare)

    constructor(fragment: ScanQrCodeFragment, barcodeResult: String?, filePath: String?) : this(21, fragment, barcodeResult, filePath)

    /**
     * run() casts this holder to EntryAdapter.LinkViewHolder, so only that subtype may be passed.
     */
    constructor(transferItem: ContactFileTransferItem, vCards: List<*>, holder: EntryAdapter.BaseViewHolder) : this(29, transferItem, vCards, holder)

    constructor(previewFragment: VCardPreviewPageFragment, localUri: String, vCards: List<*>) : this(30, previewFragment, localUri, vCards)

    /**
     * Emails go into firstParam and phone numbers into secondParam, swapped against the parameter
     * order.
     */
    constructor(fragment: BaseFragment, phoneNumbers: List<*>, emails: List<*>) : this(27, fragment, emails, phoneNumbers)

    constructor(pickerView: StickerPickerView, stickerCollection: StickerCollection?, secondCollection: StickerCollection?) : this(24, pickerView, stickerCollection, secondCollection)

    constructor(presenceManager: PresenceManager2, contactPresenceData: PresenceData, listener: PresenceUpdateListener?) : this(15, presenceManager, contactPresenceData, listener)

    constructor(stickerManager: StickerManagerImpl, packageId: String, storePackage: StorePackage) : this(23, stickerManager, packageId, storePackage)

    /**
     * No branch handles code 28, so this task runs the else branch of run().
     */
    constructor(latitude: Double?, longitude: Double?, ssid: String?) : this(28, latitude, longitude, ssid)

    constructor(fragment: StickerPreviewFragment, item: Identifiable, packageInfo: ContactItem?) : this(31, fragment, item, packageInfo)

    /**
     * The context goes into firstParam and the service list into secondParam, swapped against the
     * parameter order.
     */
    constructor(runnable: Runnable, services: List<*>, context: Context) : this(14, runnable, context, services)

    /**
     * Stored as result, fragment, localList, so the slot order differs from the parameter order.
     */
    constructor(localList: List<*>, result: NullableResultCallback, fragment: BaseFragment?) : this(26, result, fragment, localList)

    constructor(player: MediaManagerImpl, path: String, listener: MediaPlayer.OnPreparedListener) : this(11, player, path, listener)

    constructor(fragment: SearchableListFragment<*>, query: String?, results: List<*>?) : this(13, fragment, query, results)

    constructor(fragment: ContentSharePageFragment, imageShare: ImageShareItem, fileStorePath: FileStorePath) : this(5, fragment, imageShare, fileStorePath)

    constructor(fragment: ContentSharePageFragment, imageShare: ImageShareItem, progress: ContentShareManager.LongPair) : this(4, fragment, imageShare, progress)

    constructor(parser: AdditionalPresenceDataParser, data: AdditionalPresenceData, listener: PresenceUpdateListener?) : this(17, parser, data, listener)

    constructor(manager: ContentShareManagerImpl, callback: ContentShareManager.ContentShareTag, videoShare: VideoShareItem) : this(2, manager, callback, videoShare)

    constructor(manager: ContentShareManagerImpl, callback: ContentShareManager.ContentShareTag?, imageShare: ImageShareItem) : this(1, manager, callback, imageShare)

    /**
     * The helper is stored but never read by run().
     */
    constructor(helper: OwnPresenceHelper, presenceDataResult: PresenceDefinitions.PresenceDataResult, presenceData: PresenceData) : this(16, helper, presenceDataResult, presenceData)

    /**
     * The bitmap parameter is nullable, yet run() casts it to a non-null Bitmap, so it must be
     * non-null when the task runs.
     */
    constructor(qrCodeManager: DefaultQRCodeManager, bitmap: Bitmap?, qrCodeToken: QrCodeToken) : this(20, qrCodeManager, bitmap, qrCodeToken)

    constructor(activity: ShareWithActionActivity, chatInfo: GroupChatInfoWrapper, text: CharSequence?) : this(22, activity, chatInfo, text)

    constructor(viewModel: VCardLoadingViewModel, vCard: VCard, filePath: String) : this(25, viewModel, vCard, filePath)

    constructor(handler: LocationMessageHandler, receivedLatLng: LatLng, receivedUri: URI) : this(10, handler, receivedLatLng, receivedUri)

    constructor(exporter: FileTransferManagerImpl, treeUri: Uri, entries: List<*>) : this(9, exporter, treeUri, entries)

    constructor(exporter: FileTransferManagerImpl, entry: DocumentSaveFile, uri: Uri) : this(8, exporter, entry, uri)

    /**
     * The callback goes into firstParam and the results into secondParam, swapped against the
     * parameter order.
     */
    constructor(presenter: SearchResultsPresenter, results: List<*>?, callback: SearchRequest.Callback?) : this(12, presenter, callback, results)

    constructor(manager: ProvisioningManagerImpl, simState: SIMManagerDefinitions.State?, simReason: SIMManagerDefinitions.Reason?) : this(18, manager, simState, simReason)

    constructor(fragment: DeviceManagementView, action: String?, device: ResponseDevice) : this(6, fragment, action, device)

    constructor(result: RemoteContactsCallback, error: NABDefinitions.NABError?, local: List<*>) : this(0, result, error, local)
}
