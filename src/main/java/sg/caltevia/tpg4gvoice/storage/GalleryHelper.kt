package sg.caltevia.tpg4gvoice.storage

import android.os.Build

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.sdk.filestore.FileStore

import java.io.File
import java.util.Date

import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils
import sg.caltevia.tpg4gvoice.peers.PeerSettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager

import unnamed.ChatbotProviderHolder
import unnamed.CompatUtils
import unnamed.FileDao
import unnamed.FileManagerImpl
import unnamed.UriUtils2
import androidx.annotation.Keep
import unnamed.MediaStoreWriter
import unnamed.MediaTypes
import unnamed.MmsCache
import unnamed.MmsPart
import unnamed.MmsMessage
import unnamed.SettingKey
import unnamed.StorageUtils
import unnamed.ToStringUtils
import unnamed.UiLog
import unnamed.UriConversationUtils
import unnamed.launchTask

/**
 * Handles "Show files in gallery" setting by copying and adding file entries in MediaStore
 *
 * @see PREFERENCES_SHOW_GALLERY_FILES
 */
@Keep
object GalleryHelper : ControlListener, ConversationAPI.EventFileTransferChangedCallback, MmsCache.MmsListener {
  private const val TAG = "GalleryHelper"
  private const val PREFERENCES_SHOW_GALLERY_FILES = "setting_show_gallery_files"

  /** Ids of mms file transfers whose parts are saved once the mms is loaded */
  lateinit var mMmsFileTransferList: MutableCollection<Int>

  /** Name of the gallery subfolder the files are saved in */
  lateinit var galleryFolder: String

  fun register() {
    // listen to file transfer events to store received multimedia content on gallery
    val conversationApi: ConversationAPI = COMLibApp.comLibInstance().apis().conversation()
    conversationApi.subscribeFileTransferChangedEvent(GalleryHelper)

    MmsCache.getInstance().addListener(GalleryHelper)
  }

  /**
   * Copies the file at [filePath] into the gallery folder, unless it was already saved there
   */
  private fun saveFileOnGallery(filePath: String, mediaType: MediaType) {
    val manager = ChatbotProviderHolder.getInstance() as FileManagerImpl
    val filename: String
    val dao = WmcDatabase.getInstance().dbFileDao() as FileDao
    // Keyed by the source path, so repeated transferred events for the same file do not add
    // duplicate gallery entries.
    if (dao.isFileSaved(filePath)) {
      UiLog.debug(TAG, "saveFileOnGalleryIfNeeded", "File was already saved. filePath=$filePath, mediaType=$mediaType")
      return
    }

    val file = File(filePath)
    val fileName = file.name
    var newFileName = fileName

    // Append an extension derived from the media type when the file name has none
    if (UriUtils2.getResourceExtension(fileName).isEmpty()) { // <filename>.<extension>
      val mimeTypeExtension = UriUtils2.getExtensionFromMimeType(mediaType.toString(), null)
      if (!mimeTypeExtension.isNullOrEmpty()) {
        newFileName += ".$mimeTypeExtension"
      }
    }
    val mimeType = MediaTypes.toMimeType(mediaType)

    // Creating the proper filename that is guaranteed to be unique not only on the file system but also in gallery
    if (MediaStoreWriter.create().exists(galleryFolder, newFileName, mimeType, false)) {
      UiLog.debug(TAG, "saveFileOnGalleryIfNeeded", "File already exists, generating a new name")
      // If no media folder can be resolved for the mime type, nothing is copied or recorded.
      val folder = MediaStoreWriter.create().getMediaFolder(mimeType, galleryFolder) ?: return
      do {
        newFileName = StorageUtils.createFile(folder, newFileName, CompatUtils.isSdkAtMost(Build.VERSION_CODES.P)).name
      } while (MediaStoreWriter.create().exists(galleryFolder, newFileName, mimeType, false))
    }
    filename = newFileName

    val uri = MediaStoreWriter.create().copyMedia(file, galleryFolder, filename, mimeType, false)
    // This record is what isFileSaved checks on later calls.
    dao.setSavedFileName(filePath, filename)

    UiLog.debug(TAG, "saveFileOnGalleryIfNeeded", "Adding $filename to gallery folder= | uri=$uri")
  }


  // <editor-fold desc="ControlListener">
  override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
    if (state !== ControlManagerImpl.ComLibState.COMLIB_INITIALIZED)
      return

    // now that we know that COMLib is initialized, manage the listener and register
    val controlManager = ControlManager.getInstance() as ControlManagerImpl
    // Unsubscribing here stops later ComLib state events from calling register() again and adding
    // duplicate subscriptions.
    if (controlManager.listeners.contains(this@GalleryHelper))
      controlManager.listeners.remove(this@GalleryHelper)

    register()

  }
  // </editor-fold>

  // <editor-fold desc="ConversationAPI.EventFileTransferChangedCallback">
  override fun onEventFileTransferChanged(ftInfo: FileTransferInfo) {
    UiLog.debug(TAG, "onEventFileTransferChanged", ToStringUtils.describeFileTransferInfo(ftInfo))

    val peer = ftInfo.peer
    // Throws if the peer cannot be turned into a conversation id.
    val conversationId = UriConversationUtils.toConversationId(peer)!!

    // skip the event when saving to gallery is disabled for this conversation
    val globalSetting: Boolean = SettingsManager.getInstance().getCurrentValue(SettingKey.ENABLE_AUTO_SAVE_MEDIA)
    // The per-conversation value falls back to the global auto-save setting when the conversation
    // has none.
    val showGalleryFiles = PeerSettingsManager.getInstance().getBoolean(
      conversationId, PREFERENCES_SHOW_GALLERY_FILES,
      globalSetting
    )!!

    if (!showGalleryFiles) {
      return
    }

    // only incoming, completely transferred files are saved
    if (!ftInfo.isIncoming || ftInfo.state != FileTransferInfo.State.FT_STATE_TRANSFERRED) {
      return
    }

    // don't store stickers to gallery
    if (MediaTypes.isStickerType(ftInfo.fileType)) {
      return
    }


    // The save runs as a background task rather than inside the file transfer callback.
    launchTask("GalleryHelper.onEventFileTransferChanged", 6) {
      // Check for MMS messages
      if (MediaTypes.isMmsType(ftInfo.fileType)) {

        // When the entry is not loaded yet, its id is queued and handled later by onMmsLoaded.
        if (MmsCache.getInstance().needsReload(ftInfo)) {
          // Save the parts right away
          handleMmsParts(MmsCache.getInstance().getValidatedEntry(ftInfo.id)!!.parts)
        } else {
          // Wait for the mms callback
          mMmsFileTransferList.add(ftInfo.id)
        }
      } else if (FileTransferUtils.isDownloadable(ftInfo)) {
        val senderPeer = if (GroupChatUtils.isGroupChatURI(ftInfo.peer)) ftInfo.from else ftInfo.peer
        saveFileOnGallery(
          FileStore.fullpath(ftInfo.filePath),
          ftInfo.fileType
        )
      }
    }

  }
  // </editor-fold>

  // <editor-fold desc="MmsCache.MmsListener">
  override fun onMmsLoaded(historyID: HistoryID, entryTimestamp: Date, mmsContents: MmsMessage, allowUpdateFromUI: Boolean) {
    // Removing the id doubles as the check: only mms queued by a transfer event are saved, and
    // each one only once.
    if (!mmsContents.isFtTransferred || !mMmsFileTransferList.remove(historyID.entryId)) {
      return
    }

    handleMmsParts(mmsContents.parts)

  }

  /**
   * Save the DRM and video parts of an mms to the gallery
   *
   */
  fun handleMmsParts(parts: List<MmsPart>?) {
    if (parts != null) {
      for (part in parts) {
        // Other parts are skipped. Each saved part gets its own background task.
        if (part.isDrmContent() || part.isVideoContent()) {
          launchTask("GalleryHelper.handleMmsParts", 6) {
            saveFileOnGallery(part.filePath, part.contentType)
          }
        }
      }
    }
  }
  // </editor-fold>

}
