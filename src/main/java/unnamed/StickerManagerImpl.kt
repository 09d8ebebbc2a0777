/*
 * Tracks sticker packages through a numeric state kept on each EventRecord in stickerCache, and
 * also handles stickers that arrive by file transfer. The code sets these states: 1 after a
 * failure, cancel or uninstall, 4 when a download starts, 5 when an install finishes, 6 while an
 * uninstall runs, and 2 when an installed package gets a pending update. Store metadata and
 * download results come in through the overridden callbacks and lead to install, update or
 * uninstall operations queued on operationQueue. Those operations report back through the listener
 * methods this class implements, and most state changes go through setPackageState, which recaches
 * the record and notifies catalogListeners. My Stickers, recent stickers, pending updates and
 * transferred stickers live in helper handlers that are guarded by their own LOCK objects.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.api.ConversationAPI
import com.google.gson.Gson
import com.dortatra.wcl.sdk.filestore.FileStore
import com.calmetra.storelib.StoreManager
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.Reader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.locale.LocaleManager
import sg.caltevia.tpg4gvoice.stickers.StickerManager
import sg.caltevia.tpg4gvoice.utils.AppUtils

class StickerManagerImpl : StickerManagerApi, InstallOperation.InstallationListener, InstallProgressListener, UninstallOperation.UninstallListener, Refreshable4, NameCallback, PackageUpdateOperation.UpdateListener, Refreshable, ConversationAPI.EventFileTransferIncomingCallback, ConversationAPI.EventFileTransferChangedCallback, ControlListener {

    init {
        // Kotlin runs property initializers and init blocks in the order they appear, so this log
        // comes before any field below is assigned.
        UiLog.debug("StickerManagerImpl", "StickerManagerImpl", "Initializing StickerManagerImpl.")
    }

    /**
     * Each entry gets refreshInBackground once this manager has finished its own package
     * verification. Copy-on-write means a notification loop iterates a snapshot, so adding or
     * removing a listener during a loop does not disturb it.
     */
    val packageListeners: MutableList<Refreshable4> = CopyOnWriteArrayList<Refreshable4>()

    /**
     * Receives onDownloadComplete from notifyPackageUpdated whenever a package's metadata is
     * replaced or an install finishes.
     */
    @JvmField val downloadListeners: MutableList<DownloadCallback> = CopyOnWriteArrayList<DownloadCallback>()

    /**
     * Receives onResult3(packageId, state) from notifyCatalogStateChanged after every state change
     * that goes through setPackageState, and after the direct state writes in installPackage and
     * handlePackageMetadata.
     */
    val catalogListeners: MutableList<StringIntCallback> = CopyOnWriteArrayList<StringIntCallback>()

    /**
     * Forwarded every progress value that onResult receives from a running install.
     */
    @JvmField val progressListeners: MutableList<InstallProgressListener> = CopyOnWriteArrayList<InstallProgressListener>()

    /**
     * Told of install failures through onOperationInstallFailed (from notifyPackageInstalled) and
     * of cancels through onOperationInstallCanceled.
     */
    @JvmField val installListeners: MutableList<StickerListener> = CopyOnWriteArrayList<StickerListener>()

    @JvmField val updateListeners: MutableList<WorkerCallback> = CopyOnWriteArrayList<WorkerCallback>()

    /**
     * Maintained by addListener/removeListener, which reject duplicates.
     */
    val stateListeners: MutableList<StickerUpdateListener> = CopyOnWriteArrayList<StickerUpdateListener>()

    /**
     * Each entry gets doWork in onName, before the per-package callbacks run.
     */
    val refreshListeners: MutableList<WorkerTask> = CopyOnWriteArrayList<WorkerTask>()

    /**
     * Per-package lists of NameCallback, filled by addPackageCallback and called from onName. A
     * key is removed once its list becomes empty.
     */
    val packageCallbacks: MutableMap<String, MutableList<NameCallback>> = ConcurrentHashMap<String, MutableList<NameCallback>>()

    /**
     * Last progress value per package id. onInstallationStarted sets it to 0, onResult updates it,
     * and finished, failed or canceled installs remove it, so an entry exists only while an
     * install is running.
     */
    @JvmField val installProgress: MutableMap<String, Int> = ConcurrentHashMap<String, Int>()

    /**
     * When true, isAvailableFor reports false for every type.
     */
    @JvmField var disabled: Boolean = false

    @JvmField val stickerCache = StickerPackageCache()

    init {
        // stickerCache is assigned just above, but operationQueue and every handler declared below
        // are still unassigned while loadCache(this) runs. Code reached from this call must not
        // use them, and moving this block further down changes that.
        stickerCache.loadCache(this)
    }

    @JvmField val operationQueue = StickerOperationQueue()

    @JvmField val myCatalog = FavouriteStickersHandler()

    @JvmField val stickerStorage = RecentStickersHandler()

    @JvmField val myStickers = MyStickersHandler()

    val transferHandler = TransferredStickersHandler()

    @JvmField val resourceDownloader = StickerResourceDownloader()

    @JvmField val pendingUpdates = PendingUpdatesStore()

    /**
     * Registers for locale changes, and registers with the control manager for COM lib state
     * events unless already registered. If the COM lib is already initialized, the control
     * listener is removed again and the conversation events are subscribed at once. Otherwise the
     * listener stays registered for later events.
     */
    init {
        (LocaleManager.getInstance() as LocaleManagerImpl).addListener(this)

        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        if (!controlManager.listeners.contains(this)) {
            controlManager.listeners.add(this)
        }
        if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) {
            val initializedControlManager = ControlManager.getInstance() as ControlManagerImpl
            val listeners = initializedControlManager.listeners
            if (listeners.contains(this)) {
                listeners.remove(this)
            }
            subscribeCOMLibEvents()
        }
    }

    /**
     * Returns 1 for a package id that has no cached record, which is the same state that failures
     * and uninstalls leave behind.
     */
    fun getPackageState(packageId: String): Int {
        val container = stickerCache.getCachedPackage(packageId)
        if (container == null) {
            return 1
        }
        return container.priority
    }

    /**
     * packageState selects where to look. With 1 the transferred stickers are checked first and
     * the package cache is the fallback, 2 checks only transferred stickers, 3 checks only the
     * cached stickers, and any other value returns null. For example, an id found both as a
     * transferred sticker and in the cache returns the transferred one for 1 and the cached one
     * for 3.
     */
    override fun findSticker(packageId: String?, packageState: Int): Sticker? {
        if (packageState != 1) {
            if (packageState != 2) {
                if (packageState != 3) {
                    return null
                } else {
                    return if (packageId != null) stickerCache.cachedStickers.get(packageId) else null
                }
            } else {
                return transferHandler.stickerInfoById.get(packageId)
            }
        } else {
            val stickerInfo = transferHandler.stickerInfoById.get(packageId)
            if (stickerInfo == null) {
                return if (packageId != null) stickerCache.cachedStickers.get(packageId) else null
            }
            return stickerInfo
        }
    }

    fun getPackageContainer(stickerId: String): EventRecord? {
        return stickerCache.getCachedPackage(stickerId)
    }

    /**
     * Handles a completed sticker zip from a file transfer. An outgoing transfer whose sticker
     * data is already present is skipped. The file name is checked to stay inside the incoming
     * folder, and it is marked pending so that a second event for the same file does nothing. The
     * zip is copied and unpacked, its sticker.json gives the type, and a fullscreen (3) or sound
     * (4) sticker is built, stored, persisted and announced through onName.
     */
    fun handleTransferredSticker(transfer: FileTransferInfo) {
        if (!ChatFileTransferUtils.isCompleted(transfer)) {
            return
        }
        // A failed or empty transfer does nothing here, and so does an outgoing one when
        // findSticker with source 1 finds a sticker whose data is already downloaded.
        if (!transfer.isIncoming() && StickerUtils.isStickerDataDownloaded(findSticker(transfer.getFileName(), 1))) {
            return
        }
        val handler = transferHandler
        val fileName = transfer.getFileName()
        // The name comes from the transfer, so the joined path is resolved canonically before use.
        // A name such as "../x" resolves outside the incoming folder and the transfer is dropped.
        if (!isInsideFolder(StickerUtils.getIncomingFolder(), StickerUtils.getIncomingFolder() + File.separator + fileName)) {
            UiLog.error("TransferredStickersHandler", "handleTransferredSticker", "invalid sticker file name")
            return
        }
        UiLog.debug("TransferredStickersHandler", "handleTransferredSticker", "Handling sticker=" + fileName)
        // The check and the add happen under one lock, so of two events for the same file only the
        // first goes on. The entry is removed on every exit after this point: an
        // already-downloaded sticker, a copy or unzip failure, or the end of processing.
        synchronized(TransferredStickersHandler.LOCK) {
            if (handler.pendingNotifications.contains(fileName)) {
                return
            }
            handler.pendingNotifications.add(fileName)
            if (StickerUtils.isStickerDataDownloaded(handler.stickerInfoById.get(fileName))) {
                handler.pendingNotifications.remove(fileName)
                return
            }
        }
        val sourcePath = FileStore.fullpath(transfer.getFilePath())
        val separator = File.separator
        val targetPath = StickerUtils.getIncomingFolder() + separator + transfer.getFileName()
        // The zip is copied to "<incoming>/<fileName>_temp.zip" and unpacked into
        // "<incoming>/<fileName>".
        val zipPath = StringConcat5.concat(targetPath, "_temp.zip")
        if (!FileUtils.copyFile(sourcePath, zipPath)) {
            UiLog.error("TransferredStickersHandler", "handleTransferredSticker", "unable to copy zip file to incoming folder")
            handler.pendingNotifications.remove(fileName)
        } else if (!StoreUtils.unzipFile(zipPath, targetPath)) {
            UiLog.error("TransferredStickersHandler", "handleTransferredSticker", "unable to unzip file on incoming folder")
            handler.pendingNotifications.remove(fileName)
        } else {
            val jsonFile = File(Strings.concat(targetPath, separator, "sticker.json"))
            // Reads the "type" field of the unpacked sticker.json. A missing file, bad JSON or any
            // other exception yields 0, which falls into the invalid type branch below. The reader
            // is closed in finally, and a close failure is only logged.
            val stickerType: Int = try {
                val reader: Reader = FileReader(jsonFile)
                val stickerJson = try {
                    Gson().fromJson(reader, StickerUtils.StickerTypeEntry::class.java)
                } finally {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        UiLog.warn("StickerUtils", "getStickerTypeFromJson", "getStickerType. unable to close Reader. e = " + e.message)
                    }
                }
                StickerUtils.getStickerTypeFromString(stickerJson.getType())
            } catch (e: Exception) {
                UiLog.error("StickerUtils", "getStickerTypeFromJson", StringBuilderUtils.builderOf("Exception parsing json file = ").append(e.message).toString())
                0
            }
            // Only types 3 and 4 are stored. Any other value, including the 0 from a parse
            // failure, is logged and nothing is saved, although the pending entry is still
            // removed.
            if (stickerType != 3) {
                if (stickerType != 4) {
                    UiLog.debug("TransferredStickersHandler", "handleTransferredSticker", "invalid sticker type = " + stickerType)
                } else {
                    // The transfer's file path is passed twice and its file type goes in as
                    // toString(2). StickerParser then fills the remaining fields before the JSON
                    // string is made.
                    val soundSticker = SoundSticker(null, transfer.getFileName(), transfer.getFilePath(), transfer.getFilePath(), 4, transfer.getFileType().toString(2), null)
                    StickerParser.parseSoundSticker(soundSticker)
                    UiLog.debug("TransferredStickersHandler", "saveTransferredSoundSticker", "saving " + soundSticker.stickerId)
                    val json = StickerCreator.makeSoundStickerAsString(soundSticker)
                    // The JSON map, the lookup by id and the persisted store are updated together
                    // under the lock, so findSticker never sees the sticker without its saved
                    // form.
                    synchronized(TransferredStickersHandler.LOCK) {
                        handler.soundStickers.put(soundSticker.stickerId, json)
                        handler.stickerInfoById.put(soundSticker.stickerId, soundSticker)
                        handler.persistTransferredStickers(4)
                    }
                    // Tells the COM lib file manager that the transferred file now has the
                    // unpacked folder as its path.
                    COMLibApp.comLibInstance().apis().fileManager().setFolderPath(transfer.getFilePath(), StickerUtils.getIncomingFolder() + File.separator + transfer.getFileName())
                    UiLog.debug("TransferredStickersHandler", "handleTransferredSticker", "sound sticker saved: " + soundSticker.toString())
                    // onName runs the refresh listeners and any callbacks registered for this
                    // sticker id.
                    onName(soundSticker.stickerId)
                }
            } else {
                // The same steps as the sound branch, but with the fullscreen sticker types and
                // the fullscreen map.
                val fullscreenSticker = FullscreenSticker(null, transfer.getFileName(), transfer.getFilePath(), transfer.getFilePath(), 3, transfer.getFileType().toString(2), null)
                StickerParser.parseFullscreenSticker(fullscreenSticker)
                UiLog.debug("TransferredStickersHandler", "saveTransferredFullscreenSticker", "saving " + fullscreenSticker.stickerId)
                val json = StickerCreator.makeFullscreenStickerAsString(fullscreenSticker)
                synchronized(TransferredStickersHandler.LOCK) {
                    handler.fullscreenStickers.put(fullscreenSticker.stickerId, json)
                    handler.stickerInfoById.put(fullscreenSticker.stickerId, fullscreenSticker)
                    handler.persistTransferredStickers(3)
                }
                COMLibApp.comLibInstance().apis().fileManager().setFolderPath(transfer.getFilePath(), StickerUtils.getIncomingFolder() + File.separator + transfer.getFileName())
                UiLog.debug("TransferredStickersHandler", "handleTransferredSticker", "fullscreen sticker saved: " + fullscreenSticker.toString())
                onName(fullscreenSticker.stickerId)
            }
            handler.pendingNotifications.remove(fileName)
        }
    }

    /**
     * Both paths are made canonical, which resolves "..", so the comparison is on real locations.
     * Adding the separator to the base means a sibling such as "<base>2/x" does not match, and the
     * base folder itself does not count as inside. An IOException while resolving counts as
     * outside.
     */
    private fun isInsideFolder(base: String, path: String): Boolean {
        return try {
            val baseFolder = File(base).canonicalFile
            val target = File(path).canonicalFile
            target.path.startsWith(baseFolder.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Despite its parameter name, this compares the id with each favourite sticker's packageId, so
     * it is true when any favourite belongs to that package.
     */
    fun hasSticker(stickerId: String): Boolean {
        for (s in myCatalog.getFavouriteStickers()) {
            if (s.packageId == stickerId) {
                return true
            }
        }
        return false
    }

    /**
     * Records the latest progress for the id in installProgress before forwarding it, so later
     * readers see the last reported value.
     */
    override fun onResult(id: String, progress: Int) {
        UiLog.debug("StickerManagerImpl", "onInstallProgressUpdated", StringUtils2.concat("onProgressUpdated. id = ", id, "; progress = ", progress))
        installProgress.put(id, progress)
        for (listener in progressListeners) {
            listener.onResult(id, progress)
        }
    }

    @SuppressLint("WrongConstant")
    fun installPackage(packageId: String?, isFullPackage: Boolean, storeResponse: Boolean) {
        // Called when a package zip download ends. storeResponse together with the zip on disk
        // ("<base>/<id>_full.zip" or "<base>/<id>_res.zip" depending on isFullPackage) means the
        // data can be installed.
        val current: EventRecord = stickerCache.getCachedPackage(packageId)
                ?: run {
                    UiLog.error("StickerManagerImpl", "installPackage", "package container not found")
                    return
                }
        if (storeResponse && FileUtils.fileExists(StickerUtils.getStickersBaseDirectory() + File.separator + packageId + (if (isFullPackage) "_full.zip" else "_res.zip"))) {
            // For states 1 to 4, a package with a pending update in pendingUpdates gets a
            // PackageUpdateOperation, and any other package gets a normal InstallOperation. States
            // 5 and 6 discard the data. State 7 still queues an InstallOperation, but with
            // canceled already set.
            when (current.priority) {
                1, 2, 3, 4 -> {
                    val updates = pendingUpdates
                    if (updates.pendingUpdates.containsKey(current.name)) {
                        UiLog.debug("StickerManagerImpl", "installPackage", "creating update operation")
                        val updateOperation = PackageUpdateOperation(current, this)
                        operationQueue.schedule(updateOperation)
                        return
                    }
                    UiLog.debug("StickerManagerImpl", "installPackage", "creating install operation")
                    val operation = InstallOperation(current, this, this, isFullPackage)
                    operationQueue.schedule(operation)
                }
                5, 6 -> {
                    UiLog.error("StickerManagerImpl", "installPackage", StringBuilderUtils.builderOf("discarding package data because state = ").append(current.priority).toString())
                }
                7 -> {
                    UiLog.debug("StickerManagerImpl", "installPackage", "installation was canceled before starting operation")
                    val installOperation = InstallOperation(current, this, this, isFullPackage)
                    installOperation.canceled = true
                    operationQueue.schedule(installOperation)
                }
            }
            // No other state value, such as 0, matches the when, so that case only returns.
            return
        }
        // Reached when the zip is missing or the store request failed. A package already in state
        // 7 goes back to 1 without the failure report below.
        if (current.priority == 7) {
            UiLog.debug("StickerManagerImpl", "installPackage", "current state is CANCELED, user canceled the installation")
            setPackageState(current, 1)
            return
        }
        UiLog.warn("StickerManagerImpl", "installPackage", "zip file is not available on disk and/or server request failed, alert UI")
        // setPackageState(…, 1) would also overwrite location with "NO", so a "METADATA" package
        // has its priority set directly and keeps its location. The state change is still cached
        // and announced.
        if ("METADATA" != current.location) {
            setPackageState(current, 1)
        } else {
            current.priority = 1
            stickerCache.cachePackage(current)
            notifyCatalogStateChanged(current.name, 1)
        }
        // Despite its name, notifyPackageInstalled reports a failure: each install listener gets
        // onOperationInstallFailed.
        notifyPackageInstalled(current.name)
    }

    fun isCatalogFull(): Boolean {
        // True only when there are exactly three favourite stickers.
        return myCatalog.getFavouriteStickers().size == 3
    }

    fun notifyPackageInstalled(packageId: String?) {
        for (installListener in installListeners) {
            installListener.onOperationInstallFailed(packageId)
        }
    }

    fun notifyCatalogStateChanged(packageId: String, state: Int) {
        for (listener in catalogListeners) {
            listener.onResult3(packageId, state)
        }
    }

    /**
     * Passes the package's version separately from the package object itself.
     */
    fun notifyPackageUpdated(packageId: String, packageInfo: StorePackage) {
        for (downloadListener in downloadListeners) {
            downloadListener.onDownloadComplete(packageId, packageInfo.version, packageInfo)
        }
    }

    /**
     * Downloads the package's resources through the store's service (the package download the
     * store itself makes, type "resources") into "<base>/<stickerId>_data.zip", unpacks them into
     * "<base>/<packageId>", unpacks the sticker's own zip there into "<stickerId>" and parses its
     * "<stickerId>/sticker.json"
     * (parseStickerData, which reports the success). The package itself is not installed. A store
     * without url or without the package, a failed request, download or unzip reports the sticker
     * id through onStickerDownloadFailed, as StickerDownloadCallback does.
     */
    override fun downloadStickerData(sticker: Sticker) {
        val builder = WmcTask.Builder("StickerManagerImpl" + ".downloadData")
        builder.setRunnable(Runnable {
            val packageId = sticker.packageId
            val storePackage = if (packageId == null) null else StoreManager.getInstance().getCachedPackage(packageId)
            val storeUrl = (SharedHelperHolder.stateHolder as StoreConfigurationImpl).storeUrl
            if (storePackage == null || TextUtils.isEmpty(storeUrl)) {
                UiLog.error("StickerManagerImpl", "downloadData", "no store or package for sticker " + sticker.stickerId)
                onStickerDownloadFailed(sticker.stickerId)
                return@Runnable
            }
            val baseDir = StickerUtils.getStickersBaseDirectory()
            val zipName = sticker.stickerId + "_data.zip"
            val extractDir = baseDir + File.separator + packageId
            // Creates a store service call with a 60 000 ms (60 s) timeout, asking for the package
            // version the store has cached and for the "resources" part.
            val call = StoreServiceFactory.create(storeUrl, 60000L, null)
                    .getPackageWithManual(packageId, storePackage.version, StoreLibUtils.buildRequestParams(), "resources", false)
            // Registered while the zip is fetched and saved, so cancelling the install stops it.
            resourceDownloader.track(packageId, call)
            // The call runs synchronously on this worker task. The finally block releases the
            // tracking entry on success and on every early return or IOException.
            try {
                val response = call.execute()
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    UiLog.error("StickerManagerImpl", "downloadData.onResponse", "Request failed")
                    onStickerDownloadFailed(sticker.stickerId)
                    return@Runnable
                }
                if (!StoreLibUtils.saveZipFile(baseDir, zipName, body)) {
                    UiLog.error("StickerManagerImpl", "downloadData.onResponse", "Failed to download zip file")
                    onStickerDownloadFailed(sticker.stickerId)
                    return@Runnable
                }
            } catch (e: IOException) {
                UiLog.error("StickerManagerImpl", "downloadData.onFailure", "Request failed")
                onStickerDownloadFailed(sticker.stickerId)
                return@Runnable
            } finally {
                resourceDownloader.release(packageId, call)
            }
            // The package archive is unpacked into "<base>/<packageId>". Only then is the
            // sticker's own zip looked up inside it.
            if (!StoreUtils.unzipFile(baseDir + File.separator + zipName, extractDir)) {
                UiLog.error("StickerManagerImpl", "downloadData.onResponse", "Failed to unzip downloaded file")
                onStickerDownloadFailed(sticker.stickerId)
                return@Runnable
            }
            // The sticker's data is a zip of its own in the package, named after the sticker id
            // (as InstallOperation finds it); its sticker.json goes to "<extractDir>/<stickerId>".
            val stickerFile = StickerUtils.getFileFullPathByName(extractDir, sticker.stickerId)
            if (stickerFile == null || !StoreUtils.unzipFile(stickerFile, extractDir + File.separator + sticker.stickerId)) {
                UiLog.error("StickerManagerImpl", "downloadData.onResponse", "Failed to unzip the sticker's data")
                onStickerDownloadFailed(sticker.stickerId)
                return@Runnable
            }
            UiLog.debug("StickerManagerImpl", "downloadData.onResponse", "Zip file downloaded and extracted successfully")
            // parseStickerData reports success or failure itself, so nothing follows here.
            parseStickerData(extractDir, sticker)
        })
        ThreadManager.execute(builder.build())
    }

    /**
     * The failure report is posted as a separate task on ThreadManager rather than run on the
     * caller's thread.
     */
    fun onStickerDownloadFailed(stickerId: String?) {
        val onStickerDownloadFailedTaskBuilder = WmcTask.Builder("StickerManagerImpl" + ".onStickerDownloadFailed")
        onStickerDownloadFailedTaskBuilder.setRunnable(TaskRunnable2(this, stickerId))
        ThreadManager.execute(onStickerDownloadFailedTaskBuilder.build())
    }

    /**
     * Like onStickerDownloadFailed, but with the parsed sticker. Here the task is made with the
     * WmcTask constructor instead of build().
     */
    fun onStickerDownloadSuccess(sticker: Sticker) {
        val onStickerDownloadSuccessTaskBuilder = WmcTask.Builder("StickerManagerImpl" + ".onStickerDownloadSuccess")
        onStickerDownloadSuccessTaskBuilder.setRunnable(TaskRunnable2(this, sticker))
        ThreadManager.execute(WmcTask(onStickerDownloadSuccessTaskBuilder))
    }

    @SuppressLint("WrongConstant")
    fun parseStickerData(path: String, sticker: Sticker) {
        UiLog.debug("StickerManagerImpl", "parseStickerData", StringBuilderUtils.builderOf("parsing json file for sticker ").append(sticker.stickerId).toString())
        val sb = path + File.separator + sticker.stickerId + File.separator + "sticker.json"
        val file = File(sb)
        val converter = Gson()
        var fileReader: FileReader? = null
        try {
            fileReader = FileReader(file)

            val type = sticker.type

            if (type == 3) {
                val contentInfo = converter.fromJson(fileReader, ContentInfo::class.java)
                val imageFilePath = path + File.separator + sticker.stickerId + File.separator + contentInfo.content.primaryValue
                val fullscreenUrl = path + File.separator + sticker.stickerId + File.separator + contentInfo.content.secondaryValue
                UiLog.debug("StickerManagerImpl", "parseStickerData", "sticker parsed. image url = " + imageFilePath + " | fullscreen url = " + fullscreenUrl)
                // The casts depend on type matching the class. A mismatch throws
                // ClassCastException, which the generic catch below turns into
                // onStickerDownloadFailed.
                val fullscreenSticker = sticker as FullscreenSticker
                fullscreenSticker.v0Path = imageFilePath
                fullscreenSticker.fullScreenUrl = fullscreenUrl
                onStickerDownloadSuccess(fullscreenSticker)
            } else if (type != 4) {
                UiLog.error("StickerManagerImpl", "parseStickerData", "Invalid sticker type = " + sticker.type)
                onStickerDownloadFailed(sticker.stickerId)
            } else {
                val payload = converter.fromJson(fileReader, MessagePayload::class.java)
                val imageFilePath2 = path + File.separator + sticker.stickerId + File.separator + payload.getContent().getImage()
                val audioFilePath = path + File.separator + sticker.stickerId + File.separator + payload.getContent().getAudio()
                UiLog.debug("StickerManagerImpl", "parseStickerData", "sticker parsed. image url = " + imageFilePath2 + "; sound url = " + audioFilePath)
                val soundSticker = sticker as SoundSticker
                soundSticker.mImageFilePath = imageFilePath2
                soundSticker.mAudioFilePath = audioFilePath
                onStickerDownloadSuccess(soundSticker)
            }
        } catch (e: FileNotFoundException) {
            UiLog.error("StickerManagerImpl", "parseStickerData", StringBuilderUtils.builderOf("FileNotFoundException e = ").append(e.message).toString())
            onStickerDownloadFailed(sticker.stickerId)
        } catch (e: Exception) {
            UiLog.error("StickerManagerImpl", "parseStickerData", StringBuilderUtils.builderOf("Exception parsing json e = ").append(e.message).toString())
            onStickerDownloadFailed(sticker.stickerId)
        } finally {
            try {
                fileReader?.close()
            } catch (ignored: IOException) {
            }
        }
    }

    /**
     * Events that arrive while the COM lib is not initialized are ignored. Otherwise an
     * ActionRunnable3 task is posted with priority 1 and duplicatedPolicy 1.
     */
    override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
        if (!(ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) {
            return
        }
        val onStateChangedTaskBuilder = WmcTask.Builder("StickerManagerImpl.onStateChanged")
        onStateChangedTaskBuilder.priority = 1
        onStateChangedTaskBuilder.duplicatedPolicy = 1
        onStateChangedTaskBuilder.setRunnable(ActionRunnable3(this))
        ThreadManager.execute(onStateChangedTaskBuilder.build())
    }

    override fun putSticker(stickerId: String, sticker: Sticker?) {
        // Writes straight into the cache's sticker map, so findSticker with source 1 or 3 will
        // return this sticker.
        stickerCache.cachedStickers.put(stickerId, sticker)
    }

    /**
     * Both subscriptions route into handleTransferredSticker through the two onEvent… callbacks
     * below, each filtered to sticker zip types.
     */
    fun subscribeCOMLibEvents() {
        UiLog.debug("StickerManagerImpl", "subscribeCOMLibEvents", "Subscribing to conversation events")
        COMLibApp.comLibInstance().apis().conversation().subscribeIncomingFileTransferEvent(this)
        COMLibApp.comLibInstance().apis().conversation().subscribeFileTransferChangedEvent(this)
    }

    override fun addCatalogListener(listener: StringIntCallback) {
        if (!catalogListeners.contains(listener)) {
            catalogListeners.add(listener)
        }
    }

    /**
     * An empty or missing list is replaced with a new ArrayList. Adding the same callback twice
     * keeps one entry.
     */
    fun addPackageCallback(packageId: String, callback: NameCallback) {
        var list = packageCallbacks[packageId]
        if (list.isNullOrEmpty()) {
            list = ArrayList<NameCallback>()
            packageCallbacks[packageId] = list
        }
        if (list!!.contains(callback)) return
        list.add(callback)
    }

    /**
     * Only packages in state 2 or 5 are uninstalled. Any other state, or an unknown id, is logged
     * and ignored. The UninstallOperation calls back through onUninstallStarted,
     * onUninstallFinished or onUninstallFailed.
     */
    fun uninstallPackage(packageId: String?) {
        val current: EventRecord = stickerCache.getCachedPackage(packageId)
                ?: run {
                    UiLog.error("StickerManagerImpl", "uninstallPackage", "ERROR. package not found")
                    return
                }
        val priority = current.priority
        if (priority != 2 && priority != 5) {
            UiLog.warn("StickerManagerImpl", "uninstallPackage", ErrorMessageBuilder.builderOf("(", packageId, ") package is not installed. state = ").append(StickerUtils.getInstallStateName(current.priority)).toString())
            return
        }
        UiLog.debug("StickerManagerImpl", "uninstallPackage", "(" + packageId + ") creating uninstall operation")
        val delete = UninstallOperation(current, this)
        operationQueue.schedule(delete)
    }

    override fun addListener(listener: StickerUpdateListener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    override fun removeListener(listener: StickerUpdateListener) {
        stateListeners.remove(listener)
    }

    /**
     * A null listener is ignored.
     */
    override fun removeCatalogListener(listener: StringIntCallback?) {
        if (listener == null) return
        if (catalogListeners.contains(listener)) {
            catalogListeners.remove(listener)
        }
    }

    /**
     * When the last callback for a package is removed, the key is dropped too, so onName then
     * returns early for that id.
     */
    fun removePackageCallback(packageId: String, callback: NameCallback) {
        val callbacks: MutableList<NameCallback>? = packageCallbacks[packageId]
        if (callbacks.isNullOrEmpty()) return
        callbacks!!.remove(callback)
        if (callbacks.isEmpty()) {
            packageCallbacks.remove(packageId)
        }
    }

    /**
     * Besides setting priority, this rewrites location. States 1 and 7 set "NO", state 4 sets
     * "FULL", and every other state keeps the current location. For example, setPackageState(c, 4)
     * leaves c with priority 4 and location "FULL". The record is then recached and
     * catalogListeners get (name, state).
     */
    fun setPackageState(container: EventRecord, state: Int) {
        var installationType: String? = null
        if (state != 1) {
            if (state == 4) {
                installationType = "FULL"
            } else if (state == 7) {
                installationType = "NO"
            }
        } else {
            installationType = "NO"
        }
        if (!TextUtils.isEmpty(installationType)) {
            container.location = installationType
        }
        container.priority = state
        stickerCache.cachePackage(container)
        notifyCatalogStateChanged(container.name, state)
    }

    /**
     * A resources download result, installed as a non-full package, so installPackage looks for
     * "<id>_res.zip".
     */
    override fun onPackageResourcesData(packageId: String?, storeResponse: Boolean) {
        UiLog.debug("StickerManagerImpl", "handlePackageResourcesData", "package id = " + packageId)
        installPackage(packageId, false, storeResponse)
    }

    override fun onUninstallFailed(container: EventRecord) {
        UiLog.debug("StickerManagerImpl", "onUninstallFailed", StringBuilderUtils.builderOf("id = ").append(container.name).toString())
        // A failed uninstall returns the package to 5, the state set when an install finishes.
        setPackageState(container, 5)
    }

    override fun getPriority(): Int {
        return 15
    }

    /**
     * Syncs local My Stickers with the catalog received from the store. Any local id missing from
     * the result is removed and uninstalled. The received order replaces the local list, and
     * transientStickerIds are cleared, only when no received id is in orderedPackageIds. For
     * example, local [a, b] and received [b, c] with no ordered ids remove and uninstall a and
     * store [b, c].
     */
    override fun handleMyCatalogResult(packageList: List<StorePackage>) {
        // Copied before the loop, because removeSticker below changes the handler's list.
        val myStickerIds = ArrayList(myStickers.getMyStickers())
        val arrayList = ArrayList<String>(packageList.size)
        var hasOrderedPackage = false
        for (storePackage in packageList) {
            arrayList.add(storePackage.packageId)

            val handler = myStickers
            val packageId = storePackage.packageId
            synchronized(MyStickersHandler.LOCK) {
                if (handler.orderedPackageIds.contains(packageId)) {
                    hasOrderedPackage = true
                }
            }
        }
        for (id in myStickerIds) {
            if (!arrayList.contains(id)) {
                UiLog.debug("StickerManagerImpl", "handleMyCatalogResult", "package (" + id + ") is on local 'My Stickers' but was not received on my catalog, remove it and uninstall")
                myStickers.removeSticker(id)
                uninstallPackage(id)
            }
        }
        if (!hasOrderedPackage) {
            val handler = myStickers
            synchronized(MyStickersHandler.LOCK) {
                handler.myStickerIds = ArrayList(arrayList)
                handler.transientStickerIds.clear()
                handler.saveMyStickers()
            }
        }
    }

    override fun onInstallationFailed(packageId: String, container: EventRecord) {
        UiLog.debug("StickerManagerImpl", "onInstallationFailed", "id = " + packageId)
        // Progress is dropped and the state reset to 1 before the failure reaches install
        // listeners, so they read the final state.
        installProgress.remove(packageId)
        setPackageState(container, 1)
        notifyPackageInstalled(container.name)
    }

    override fun isAvailableFor(type: String?): Boolean {
        // Matches the value that getType returns.
        return !disabled && "Stickers" == type
    }

    override fun onInstallationFinished(packageId: String, container: EventRecord) {
        UiLog.debug("StickerManagerImpl", "onInstallationFinished", "id = " + packageId)
        installProgress.remove(packageId)
        // An existing startDate is kept, so only the first install sets it. endDate always becomes
        // now. category must not be null here, because of the !! below.
        if (container.startDate == null) container.startDate = AppUtils.getCurrentDate()
        container.endDate = AppUtils.getCurrentDate()
        setPackageState(container, 5)
        notifyPackageUpdated(packageId, container.category!!)
    }

    override fun onInstallationStarted(container: EventRecord) {
        // Seeds progress at 0 so that installProgress shows the package as installing before the
        // first onResult arrives.
        installProgress[container.name] = 0
    }

    /**
     * Every refresh listener runs on each call, whatever the id. Only callbacks registered for
     * this id through addPackageCallback get onName.
     */
    override fun onName(packageId: String) {
        for (packageListener in refreshListeners) {
            packageListener.doWork()
        }
        val callbacks: MutableList<NameCallback>? = packageCallbacks[packageId]
        if (callbacks.isNullOrEmpty()) {
            return
        }
        for (downloadCallback in callbacks!!) {
            downloadCallback.onName(packageId)
        }
    }

    /**
     * Decides what to fetch for a package and returns 0 when nothing is needed. Checks run in
     * order: unknown package or no category gives 0, state 5 or 4 gives 0, a non-full package
     * gives 1, state 2 with a pending update gives 4 if that update is mandatory and 0 otherwise,
     * and state 3 or location "FULL" gives 3 when all stickers are available and 4 when not. Any
     * remaining package gives 2 when stickers are missing and 0 otherwise. Each non-zero result is
     * reported to AnalyticsEvents first.
     */
    override fun shouldDownloadPackage(packageId: String): Int {
        val current: EventRecord = stickerCache.getCachedPackage(packageId)
                ?: run {
                    UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", "" + packageId + " package not found.")
                    return 0
                }
        val category = current.category
                ?: run {
                    UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", "" + packageId + " package not found.")
                    return 0
                }
        if (current.priority == 5 || current.priority == 4) {
            UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", "" + packageId + " is installed or installing, should not download")
            return 0
        }
        // The cast assumes each cached category is a StickerCatalog. Any other StorePackage
        // subtype throws here.
        val info = category as StickerCatalog
        if (!info.isFullPackage) {
            UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", packageId + " is not full, report and download metadata")
            AnalyticsEvents.reportPackageRequest(packageId, 1)
            AnalyticsManager.getInstance()
            return 1
        }
        val pendingUpdate = pendingUpdates.pendingUpdates[packageId]
        // A state 2 package without a pending update entry does not return here and goes on to the
        // checks below.
        if (current.priority == 2 && pendingUpdate != null) {
            if (pendingUpdate.mandatory) {
                UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", packageId + " package has a pending update, and is mandatory, report and download all data")
                AnalyticsEvents.reportPackageRequest(packageId, 4)
                AnalyticsManager.getInstance()
                return 4
            }
            UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", "" + packageId + " package has a pending update, but its not mandatory, no download should be done")
            return 0
        }
        val allStickersAvailable = StickerUtils.allStickersAvailable(info)
        if (current.priority == 3) {
            UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", "" + packageId + " state is PENDING_INSTALL, report and download data")
            val downloadType = if (allStickersAvailable) 3 else 4
            AnalyticsEvents.reportPackageRequest(packageId, downloadType)
            AnalyticsManager.getInstance()
            return downloadType
        }
        if ("FULL" == current.location) {
            UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", "" + packageId + " is mandatory install, report and download data")
            val downloadType = if (allStickersAvailable) 3 else 4
            AnalyticsEvents.reportPackageRequest(packageId, downloadType)
            AnalyticsManager.getInstance()
            return downloadType
        } else if (!allStickersAvailable) {
            UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", packageId + " thumbnails should be reported and downloaded")
            AnalyticsEvents.reportPackageRequest(packageId, 2)
            AnalyticsManager.getInstance()
            return 2
        } else {
            UiLog.debug("StickerManagerImpl", "shouldDownloadPackage", "" + packageId + " no download should be done")
            return 0
        }
    }

    /**
     * Like onInstallationFailed, except that install listeners get onOperationInstallCanceled,
     * with the record's name, instead of a failure.
     */
    override fun onInstallationCanceled(packageId: String, container: EventRecord) {
        UiLog.debug("StickerManagerImpl", "onInstallationCanceled", "id = " + packageId)
        installProgress.remove(packageId)
        setPackageState(container, 1)
        val id = container.name
        for (installListener in installListeners) {
            installListener.onOperationInstallCanceled(id)
        }
    }

    override fun refresh() {
        // Caches are dropped only when StickerUtils reports that the locale changed.
        if (!StickerUtils.hasLocaleChanged()) {
            return
        }
        clearAllCaches()
    }

    /**
     * Reports whether stickerCache says it is ready.
     */
    override fun isCacheLoaded(): Boolean {
        return stickerCache.ready
    }

    override fun handlePackageFullData(packageId: String?, storeResponse: Boolean) {
        UiLog.debug("StickerManagerImpl", "handlePackageFullData", "package id = " + packageId)
        // A full package download result, installed through installPackage with the "_full.zip"
        // file.
        installPackage(packageId, true, storeResponse)
    }

    /**
     * Called when a package download begins. Packages whose location is "FULL" or "METADATA" keep
     * their place in My Stickers. Any other package that is not already in orderedPackageIds moves
     * to the front of the list. The state then becomes 4, which through setPackageState also sets
     * location to "FULL".
     */
    override fun onDownloadStart(packageId: String?) {
        val current: EventRecord = stickerCache.getCachedPackage(packageId)
                ?: run {
                    UiLog.error("StickerManagerImpl", "onDownloadStart", "ERROR. (" + packageId + ") package not found")
                    return
                }
        val installationType = current.location
        val isPreloaded: Boolean
        // An empty or unknown location counts as not preloaded, so such a package can be moved to
        // the top.
        if (TextUtils.isEmpty(installationType)) {
            UiLog.debug("StickerManagerImpl", "isPreloadedPackage", StringBuilderUtils.builderOf("Invalid installation type! Id=").append(current.name).toString())
            isPreloaded = false
        } else {
            isPreloaded = when (installationType) {
                "NO" -> false
                "FULL", "METADATA" -> true
                else -> {
                    UiLog.error("StickerManagerImpl", "isPreloadedPackage", StringConcat.appendAll(StringBuilderUtils.builderOf("Invalid installation type! Id="), current.name, ", type=", installationType))
                    false
                }
            }
        }
        var addToTop = true
        if (!isPreloaded) {
            val handler = myStickers
            val contains = synchronized(MyStickersHandler.LOCK) {
                handler.orderedPackageIds.contains(packageId)
            }
            if (contains) {
                addToTop = false
            }
        } else {
            addToTop = false
        }
        if (addToTop) {
            val handler = myStickers
            UiLog.debug("MyStickersHandler", "moveMyStickerToTop", "id = " + packageId)
            // Removing and then inserting at 0 moves an existing entry, or adds a missing one,
            // with no duplicate. The list is saved under the same lock.
            synchronized(MyStickersHandler.LOCK) {
                val list = handler.getMyStickers()
                list.remove(packageId)
                list.add(0, packageId)
                handler.saveMyStickers()
            }
        }
        UiLog.debug("StickerManagerImpl", "onDownloadStart", TextJoiner.join("packageId: ", packageId, " | addToTop: ", addToTop))
        setPackageState(current, 4)
    }

    /**
     * Both COM lib callbacks filter by file type. handleTransferredSticker then ignores transfers
     * that are not complete.
     */
    override fun onEventFileTransferChanged(info: FileTransferInfo) {
        if (MediaTypes.isStickerZipType(info.getFileType())) {
            handleTransferredSticker(info)
        }
    }

    override fun onEventIncomingFileTransfer(info: FileTransferInfo, code: Int) {
        if (MediaTypes.isStickerZipType(info.getFileType())) {
            handleTransferredSticker(info)
        }
    }

    /**
     * Lists the My Stickers packages that have location "FULL" but are in neither state 5 nor 2.
     * An empty list comes back when the handler has no id list. Ids without a record or category
     * are logged and skipped. The ids are copied first so that concurrent changes do not affect
     * the loop.
     */
    override fun getPendingInstallPackages(): MutableList<StorePackage> {
        val pendingInstallPackages: MutableList<StorePackage> = ArrayList<StorePackage>()
        val myStickerIds = myStickers.myStickerIds ?: return pendingInstallPackages
        for (packageId in ArrayList(myStickerIds)) {
            val container: EventRecord? = stickerCache.getCachedPackage(packageId)
            if (container != null && container.category != null) {
                val priority = container.priority
                if (priority != 5 && priority != 2 && "FULL" == container.location) {
                    UiLog.debug("StickerManagerImpl", "getMyCatalogPendingInstallPackages", StringBuilderUtils.builderOf("adding ").append(container.name).append(" to pending install list").toString())
                    pendingInstallPackages.add(container.category!!)
                }
            } else {
                UiLog.error("StickerManagerImpl", "getMyCatalogPendingInstallPackages", "container or package null")
            }
        }
        if (pendingInstallPackages.isNotEmpty()) {
            UiLog.debug("StickerManagerImpl", "getMyCatalogPendingInstallPackages", StringBuilderUtils.builderOf("# pending packages to install: ").append(pendingInstallPackages.size).toString())
        }
        return pendingInstallPackages
    }

    override fun onUninstallStarted(container: EventRecord) {
        UiLog.debug("StickerManagerImpl", "onUninstallStarted", StringBuilderUtils.builderOf("id = ").append(container.name).toString())
        // The package stays in state 6 until onUninstallFinished sets 1 or onUninstallFailed sets
        // 5.
        setPackageState(container, 6)
    }

    /**
     * Unpacks "<base>/<stickerId>_thumbs.zip" into the package's thumbnails folder, then moves the
     * package thumbnail using the catalog's thumbnail path. Nothing happens when the download
     * failed, the package or its category is unknown, or every sticker is already available.
     * Failures are only logged.
     */
    override fun handlePackageThumbnails(stickerId: String, downloaded: Boolean) {
        val cachedPackage: EventRecord? = stickerCache.getCachedPackage(stickerId)
        if (!downloaded || cachedPackage == null || cachedPackage.category == null) {
            ConcatLog.logConcat("package (", stickerId, ") not found or download failed", "StickerManagerImpl", "handlePackageThumbnails")
            return
        }
        val stickerCatalog = cachedPackage.category as StickerCatalog
        if (StickerUtils.allStickersAvailable(stickerCatalog)) {
            ConcatLog.logConcat("package thumbnails for (", stickerId, ") already installed", "StickerManagerImpl", "handlePackageThumbnails")
            return
        }
        val thumbnailPath = stickerCatalog.thumbnail
        val sb = StickerUtils.getStickersBaseDirectory() + File.separator + stickerId + "_thumbs" + ".zip"

        val thumbnailsFolder = StickerUtils.getThumbnailsFolder(stickerId)
        val moved: Boolean
        if (!StoreUtils.unzipFile(sb, thumbnailsFolder)) {
            UiLog.error("StickerUtils", "movePackageThumbnails", StringConcat.concat("unable to unzip ", sb, "to ", thumbnailsFolder))
            moved = false
        } else {
            moved = StickerUtils.movePackageThumbnail(stickerId, thumbnailsFolder, thumbnailPath)
        }
        if (!moved) {
            UiLog.error("StickerManagerImpl", "handlePackageThumbnails", "error moving thumbnails for (" + stickerId + ")")
            return
        }
        UiLog.debug("StickerManagerImpl", "handlePackageThumbnails", "package thumbnails for (" + stickerId + ") installed")
    }

    /**
     * Checks every cached package on a copy of the list. A package is deleted when its duration
     * value is at least 15 days in the past, its location is not "METADATA", its state is neither
     * 5 nor 2, it is not in My Stickers, and both its resources and full package folders are empty
     * or missing. Every other package is marked inactive if the locale changed, and states 3, 4, 6
     * and 7 are reset to 1. Changed records are recached before the packageListeners run.
     */
    override fun refreshInBackground() {
        val arrayList = ArrayList<String>()
        val currentTimeMillis = System.currentTimeMillis()
        val packages = ArrayList(stickerCache.getAllPackages())
        val localeChanged = StickerUtils.hasLocaleChanged()
        for (value in packages) {
            if (value == null || value.category == null) {
                UiLog.error("StickerManagerImpl", "verifyPackages", "null container or package!")
                continue
            }
            // 1296000000 ms = 15 days
            val isPackageInvalid = if (currentTimeMillis - value.duration >= 1296000000L && "METADATA" != value.location) {
                val priority = value.priority
                if (priority != 5 && priority != 2 && !myStickers.isInMyStickers(value.name)) {
                    val id = value.name
                    // Both folders must be empty or missing. A package that has either folder with
                    // content is kept, whatever its age.
                    FileUtils.isEmptyOrMissing(StickerUtils.getResourcesFolder(id)) && FileUtils.isEmptyOrMissing(StickerUtils.getFullPackageFolder(id))
                } else {
                    false
                }
            } else {
                false
            }
            if (isPackageInvalid) {
                UiLog.debug("StickerManagerImpl", "verifyPackages", StringBuilderUtils.builderOf("package ").append(value.name).append(" is invalid, adding to delete list").toString())
                arrayList.add(value.name)
                continue
            }
            var changed = false
            if (localeChanged) {
                value.active = false
                changed = true
            }
            val state = value.priority
            // These states only change through running operations, so a background refresh returns
            // them to 1.
            if (state == 3 || state == 4 || state == 6 || state == 7) {
                value.priority = 1
                changed = true
            }
            if (changed) {
                UiLog.debug("StickerManagerImpl", "verifyPackages", StringBuilderUtils.builderOf("package ").append(value.name).append(" changed, caching updated version").toString())
                stickerCache.cachePackage(value)
            }
        }
        if (arrayList.isNotEmpty()) {
            for (id in arrayList) {
                val cache = stickerCache
                UiLog.debug("StickerCache", "delete", "id = " + id)
                // The package leaves the in-memory map at once. The stored copy is deleted by a
                // DispatchRunnable task on the "StickerCache" strand, and the package folder is
                // deleted right here.
                cache.packages.remove(id)
                val deleteTaskBuilder = WmcTask.Builder("StickerCache" + ".delete")
                deleteTaskBuilder.setStrand(ObfuscatedCacheKey.getOrCreate("StickerCache"))
                deleteTaskBuilder.priority = 1
                deleteTaskBuilder.setRunnable(DispatchRunnable(id))
                ThreadManager.execute(deleteTaskBuilder.build())
                FileUtils.deleteRecursively(File(StickerUtils.getStickersFolder(id)))
                UiLog.debug("StickerManagerImpl", "verifyPackages", "deleted " + id + " from cache and disk")
            }
        }
        UiLog.debug("StickerManagerImpl", "verifyPackages", StringBuilderUtils.builderOf("clean process finished. ").append(arrayList.size).append(" packages deleted").toString())
        for (refreshable in packageListeners) {
            refreshable.refreshInBackground()
        }
    }

    /**
     * When a pending update carries a package, that package becomes the record's category, so the
     * record returns to state 1 holding the new version. Recent stickers of the category are
     * removed, the pending update entry is dropped and saved, and the install end date moves into
     * startDate before endDate is cleared.
     */
    override fun onUninstallFinished(container: EventRecord) {
        LogHelper.appendAndLog(StringBuilderUtils.builderOf("id = "), container.name, "StickerManagerImpl", "onUninstallFinished")
        val pendingUpdate = pendingUpdates.getPendingUpdate(container.name)
        if (pendingUpdate != null) {
            val pendingPackage = pendingUpdate.listener
            if (pendingPackage != null) {
                container.category = pendingPackage
                LogHelper.appendAndLog(StringBuilderUtils.builderOf("pending update package available. version = "), pendingUpdate.version, "StickerManagerImpl", "onUninstallFinished")
            }
        }
        // The cast assumes a StickerCatalog. A pending package of another StorePackage subtype
        // would throw here.
        stickerStorage.removeRecentStickers((container.category as StickerCatalog).getAllStickers())
        val updates = pendingUpdates
        val id = container.name
        if (updates.pendingUpdates.containsKey(id)) {
            updates.pendingUpdates.remove(id)
            updates.saveToPreferences()
        }
        container.startDate = container.endDate
        container.endDate = null
        setPackageState(container, 1)
    }

    /**
     * Applies store metadata for a package. A null package means the request failed, and for a
     * cached package in state 3 installPackage then runs with storeResponse false: the state goes
     * back to 1 (or stays "METADATA") and install listeners get a failure. My Catalog metadata
     * also updates My Stickers. Other metadata creates a record with location "NO", or replaces an
     * existing one when the version changed, the old package was not full, or the record is
     * inactive.
     */
    override fun handlePackageMetadata(stickerId: String, sticker: StorePackage?, website: String?, fromMyCatalog: Boolean) {
        if (sticker == null) {
            UiLog.debug("StickerManagerImpl", "handlePackageMetadata", "package (" + stickerId + ") is null, request failed")
            // The record is read through the StickerManager singleton, cast to this class, rather
            // than through this instance.
            val stickerManager = StickerManager.getInstance() as StickerManagerImpl
            val cachePackage = stickerManager.stickerCache.getCachedPackage(stickerId)
            if (cachePackage != null && cachePackage.priority == 3) {
                installPackage(stickerId, false, false)
            }
            return
        }
        val cachePackage = stickerCache.getCachedPackage(stickerId)
        if (fromMyCatalog) {
            val packageId = sticker.packageId
            val handler = myStickers
            UiLog.debug("MyStickersHandler", "addToMyStickers", "id = " + packageId)
            // Puts the package at the front of My Stickers unless it is already there, and always
            // clears its transient mark.
            synchronized(MyStickersHandler.LOCK) {
                handler.transientStickerIds.remove(packageId)
                val list = handler.getMyStickers()
                if (!list.contains(packageId)) {
                    list.add(0, packageId)
                    handler.saveMyStickers()
                }
            }
            if (cachePackage == null) {
                UiLog.debug("StickerManagerImpl", "handleMyCatalogPackageMetadata", "creating container for package (" + packageId + ")")
                val stickerCatalog = StickerCatalog(sticker)
                // New My Catalog records start in state 1, with the store's downloaded date as
                // start date, its installType as location, and now as the duration timestamp.
                val containerPackage = EventRecord(packageId, stickerCatalog, sticker.downloadedDate, null, sticker.installType, 1, System.currentTimeMillis(), true)
                stickerCache.cachePackage(containerPackage)
            } else {
                UiLog.debug("StickerManagerImpl", "handleMyCatalogPackageMetadata", "updating my catalog package (" + packageId + ") information")
                val catalogSticker: StorePackage = StickerCatalog(sticker)
                cachePackage.startDate = sticker.downloadedDate
                cachePackage.location = sticker.installType
                // Location and start date are updated even when the version is unchanged.
                if (TextUtils.equals(cachePackage.category!!.version, sticker.version)) {
                    UiLog.debug("StickerManagerImpl", "handleMyCatalogPackageMetadata", "" + packageId + " already on cache and version didn't change")
                    stickerCache.cachePackage(cachePackage)
                } else {
                    UiLog.debug("StickerManagerImpl", "handleMyCatalogPackageMetadata", "new version of " + packageId + " received")
                    // An uninstalled or transient package (1, 3, 6, 7) simply takes the new
                    // catalog. An installed one (2, 5) gets a pending update and moves to state 2.
                    // A package at 2 already only gets an update notice, while one moving to 2
                    // gets a state change notice. A package in state 4 keeps its installing
                    // version.
                    when (cachePackage.priority) {
                        1, 3, 6, 7 -> {
                            UiLog.debug("StickerManagerImpl", "handleMyCatalogPackageMetadata", "package is not installed, update package on the container")
                            cachePackage.category = catalogSticker
                            stickerCache.cachePackage(cachePackage)
                            notifyPackageUpdated(catalogSticker.packageId, catalogSticker)
                        }
                        2, 5 -> {
                            UiLog.debug("StickerManagerImpl", "handleMyCatalogPackageMetadata", "package is installed, add to pending updated")
                            pendingUpdates.addPendingUpdate(packageId, sticker.version, sticker.isMandatoryUpdate, catalogSticker)
                            if (cachePackage.priority != 2) {
                                cachePackage.priority = 2
                                stickerCache.cachePackage(cachePackage)
                                notifyCatalogStateChanged(catalogSticker.packageId, 2)
                            } else {
                                notifyPackageUpdated(catalogSticker.packageId, catalogSticker)
                            }
                        }
                        4 -> UiLog.debug("StickerManagerImpl", "handleMyCatalogPackageMetadata", StringBuilderUtils.builderOf("new version of (").append(cachePackage.name).append(") received, old version is installing, ignore").toString())
                    }
                }
            }
            return
        }
        if (cachePackage == null) {
            // A package that StickerParser cannot parse is logged and not cached at all.
            val catalogSticker = StickerParser.parsePackage(sticker, website)
            if (catalogSticker != null) {
                UiLog.debug("StickerManagerImpl", "handleNewPackageMetadata", StringBuilderUtils.builderOf("creating container for (").append(catalogSticker.packageId).append(")").toString())
                val cacheSticker = EventRecord(catalogSticker.packageId, catalogSticker, null, null, "NO", 1, System.currentTimeMillis(), true)
                stickerCache.cachePackage(cacheSticker)
                notifyPackageUpdated(catalogSticker.packageId, catalogSticker)
            } else {
                UiLog.error("StickerManagerImpl", "handleNewPackageMetadata", StringBuilderUtils.builderOf("unable to parse store package (").append(sticker.packageId).append(") into sticker package").toString())
            }
            return
        }
        // Replacement happens on the first reason found: a different version, a non-full old
        // package, or an inactive record. clearAllCaches and a locale change mark records
        // inactive, so they force this path.
        val currentCatalog: StorePackage = cachePackage.category!!
        var shouldReplace = false
        if (currentCatalog.version != sticker.version) {
            UiLog.debug("StickerManagerImpl", "shouldReplacePackageMetadata", StringBuilderUtils.builderOf("(").append(cachePackage.name).append(") old and new package version is different, update should be performed").toString())
            shouldReplace = true
        } else if (!currentCatalog.isFullPackage) {
            UiLog.debug("StickerManagerImpl", "shouldReplacePackageMetadata", StringBuilderUtils.builderOf("(").append(cachePackage.name).append(") old package is not full, update should be performed").toString())
            shouldReplace = true
        } else if (!cachePackage.active) {
            UiLog.debug("StickerManagerImpl", "shouldReplacePackageMetadata", StringBuilderUtils.builderOf("(").append(cachePackage.name).append(") old package is invalid, update should be performed").toString())
            shouldReplace = true
        }
        if (!shouldReplace) {
            UiLog.debug("StickerManagerImpl", "handleUpdatedPackageMetadata", StringBuilderUtils.builderOf("Package (").append(cachePackage.name).append(") on cache and updated").toString())
            return
        }
        // When the parse fails, only an installed package (2 or 5) with a different version is
        // touched. It gets a pending update built directly from the store data, and the state
        // becomes 2.
        val updatedSticker = StickerParser.parsePackage(sticker, website)
        if (updatedSticker == null) {
            UiLog.error("StickerManagerImpl", "handleUpdatedPackageMetadata", StringBuilderUtils.builderOf("Unable to parse store package (").append(cachePackage.name).append(") into sticker package").toString())
            val updatedPackage: StorePackage = StickerCatalog(sticker)
            if (cachePackage.category!!.version != updatedPackage.version) {
                val state = cachePackage.priority
                if (state == 2 || state == 5) {
                    UiLog.debug("StickerManagerImpl", "handleUpdatedPackageMetadata", StringBuilderUtils.builderOf("New version of (").append(cachePackage.name).append(") received, marking as pending update").toString())
                    pendingUpdates.addPendingUpdate(cachePackage.name, updatedPackage.version, updatedPackage.isMandatoryUpdate, updatedPackage)
                    cachePackage.priority = 2
                    stickerCache.cachePackage(cachePackage)
                    notifyPackageUpdated(cachePackage.name, updatedPackage)
                }
            }
            return
        }
        val previousCatalog: StorePackage = cachePackage.category!!
        // A record for the same version that was marked inactive keeps its four sticker lists from
        // the old catalog, when both catalogs are StickerCatalog. Its metadata is refreshed and it
        // becomes active again without a state change.
        if (previousCatalog.version == sticker.version && !cachePackage.active) {
            UiLog.debug("StickerManagerImpl", "handleUpdatedPackageMetadata", StringBuilderUtils.builderOf("Received same version of an invalid package (").append(cachePackage.name).append("), updating metadata").toString())
            if (previousCatalog is StickerCatalog && updatedSticker is StickerCatalog) {
                val parsedCatalog = updatedSticker
                parsedCatalog.fullscreenStickers = ArrayList(previousCatalog.getFullscreenStickers())
                parsedCatalog.normalStickers = ArrayList(previousCatalog.getNormalStickers())
                parsedCatalog.selfieStickers = ArrayList(previousCatalog.getSelfieStickers())
                parsedCatalog.soundStickers = ArrayList(previousCatalog.getSoundStickers())
            }
            cachePackage.category = updatedSticker
            cachePackage.active = true
            stickerCache.cachePackage(cachePackage)
            notifyPackageUpdated(cachePackage.name, updatedSticker)
            return
        }
        // Same choice as in the My Catalog branch. States 1, 3, 6 and 7 replace the metadata, 2
        // and 5 record a pending update and set 2, and 4 is left alone. Unlike that branch, update
        // listeners are notified in both of the first two cases.
        when (cachePackage.priority) {
            1, 3, 6, 7 -> {
                UiLog.debug("StickerManagerImpl", "handleUpdatedPackageMetadata", StringBuilderUtils.builderOf("New info of (").append(cachePackage.name).append(") received, package not installed, replacing metadata").toString())
                cachePackage.category = updatedSticker
                stickerCache.cachePackage(cachePackage)
                notifyPackageUpdated(cachePackage.name, updatedSticker)
            }
            2, 5 -> {
                UiLog.debug("StickerManagerImpl", "handleUpdatedPackageMetadata", StringBuilderUtils.builderOf("New version of (").append(cachePackage.name).append(") received, marking as pending update").toString())
                pendingUpdates.addPendingUpdate(cachePackage.name, sticker.version, sticker.isMandatoryUpdate, updatedSticker)
                cachePackage.priority = 2
                stickerCache.cachePackage(cachePackage)
                notifyPackageUpdated(cachePackage.name, updatedSticker)
            }
            4 -> UiLog.debug("StickerManagerImpl", "handleUpdatedPackageMetadata", StringBuilderUtils.builderOf("New version of (").append(cachePackage.name).append(") received, old version is installing, ignore").toString())
        }
    }

    /**
     * A selfie sticker file moved from oldPath to newPath (FileMigrationHelper). The recent selfie
     * stickers (type 2) are kept by their file path: the stored list and the loaded recents point
     * at the new place, so the sticker is not dropped as missing on the next load.
     */
    fun updateSelfieStickerPath(oldPath: String, newPath: String?) {
        // A null new path leaves both the stored list and the loaded recents as they are.
        if (newPath == null) return
        val storage = stickerStorage
        synchronized(RecentStickersHandler.lock) {
            val prefs = PreferencesManager.getUserInstance(true)
            val stored = prefs.getPreferences().getString("recent_stickers", null)
            if (stored != null) {
                // Only entries preceded by ";" and followed by "|" are rewritten. For example,
                // "…;/a/x.png|…" becomes "…;/b/x.png|…", while a path that is just a substring of
                // another entry is left alone. The preference is written only when something
                // changed.
                val updated = stored.replace(";$oldPath|", ";$newPath|")
                if (updated != stored) {
                    prefs.getEditor().putString("recent_stickers", updated).apply()
                }
            }
            // Only loaded recents of type 2 with a url whose path equals oldPath are changed in
            // place.
            for (sticker in storage.recents) {
                if (sticker.type == 2 && sticker.url != null && sticker.url.path == oldPath) {
                    sticker.url.setPath(newPath)
                }
            }
        }
        UiLog.debug("StickerManagerImpl", "updateSelfieStickerPath", "$oldPath -> $newPath")
    }

    fun saveSticker(sticker: Sticker) {
        val storage = stickerStorage
        // Pushing and persisting happen under one lock, so the saved list matches the list in
        // memory.
        synchronized(RecentStickersHandler.lock) {
            storage.recents.pushRecent(sticker)
            storage.persistRecentStickers()
        }
    }

    /**
     * The store's catalog cache is cleared only when the store is ready. Every cached package is
     * always marked inactive and recached, so the next metadata for it is applied in full through
     * handlePackageMetadata.
     */
    fun clearAllCaches() {
        val manager = StoreManager.getInstance()
        UiLog.trace("StoreManager", "clearAllCaches", "")
        if (!manager.ready) {
            UiLog.trace("StoreManager", "clearAllCaches", "Store is not initialized, discarding event.")
        } else {
            manager.catalogCache.clearAll()
        }
        for (value in ArrayList(stickerCache.getAllPackages())) {
            value.active = false
            stickerCache.cachePackage(value)
        }
    }

    /**
     * Returns the favourite stickers, the same list that hasSticker and isCatalogFull read.
     */
    override fun getAllStickers(): List<Sticker> {
        return myCatalog.getFavouriteStickers()
    }

    /**
     * Only records in state 5 count. Installed packages waiting for an update (state 2) are left
     * out.
     */
    override fun getInstalledPackages(): List<StorePackage> {
        val installedPackages: MutableList<StorePackage> = ArrayList<StorePackage>()
        val it = ArrayList(stickerCache.getAllPackages()).iterator()
        while (it.hasNext()) {
            val container = it.next()
            if (container.priority == 5) {
                installedPackages.add(container.category)
            }
        }
        return installedPackages
    }

    /**
     * Java callers see this method as getMyStickers. It returns null when the handler has no id
     * list. For each My Stickers id, the pending update package is used when one exists, otherwise
     * the cached record's category. Ids with no record are logged and skipped.
     */
    @JvmName("getMyStickers")
    fun getMyStickerPackages(): MutableList<StorePackage>? {
        val packages: MutableList<StorePackage> = ArrayList<StorePackage>()
        val myStickerIds = myStickers.myStickerIds ?: return null
        for (id in ArrayList(myStickerIds)) {
            val pendingUpdate = pendingUpdates.getPendingUpdate(id)
            if (pendingUpdate != null) {
                val pendingPackage = pendingUpdate.listener
                if (pendingPackage != null) {
                    packages.add(pendingPackage)
                    continue
                }
            }
            val container = stickerCache.getCachedPackage(id)
            if (container == null) {
                UiLog.error("StickerManagerImpl", "getMyStickers", "container is null")
                continue
            }
            packages.add(container.category)
        }
        return packages
    }

    /**
     * The same "Stickers" string that isAvailableFor accepts.
     */
    override fun getType(): String {
        return "Stickers"
    }
}
