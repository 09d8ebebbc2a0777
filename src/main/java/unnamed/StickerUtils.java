/*
 * Static helpers for stickers: file-system layout, availability checks, notification bitmaps,
 * dialogs and locale tracking. Most path helpers build on getStickersBaseDirectory, which comes
 * from the storage manager. Packages live under <base>/stickers/<packageId>, with subfolders for
 * thumbnails, selfie, sound, fullscreen and temp. Availability checks combine those paths with
 * FileStoreUtils or AppUtils existence tests. getCatalogPackageInformation turns a received
 * sticker transfer into a package id. It answers through the callback from the sticker cache or
 * asks the store to fetch the package. Sticker type codes used throughout are 1 normal, 2 selfie,
 * 3 fullscreen and 4 sound.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.storelib.StoreManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.chats.ChatType;
import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public final class StickerUtils {
  /**
   * Convert a selfie sticker result to a selfie base sticker.
   *
   * @param data The data returned from the selfie sticker picker.
   * @return a new intent, holding the base sticker if the data was valid.
   */
  public static Intent toBaseStickerIntent(Intent data) {
    // Every early return hands back this empty Intent, so callers always get a non-null result and
    // must check for the base-sticker extra themselves.
    Intent resultData = new Intent();
    if (data == null) {
      UiLog.warn(
          "StickerUtils", "handleSelfieStickerResult", "Intent is null");

      return resultData;
    }

    if (!data.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE")) {
      UiLog.warn(
          "StickerUtils",
          "handleSelfieStickerResult",
          "No camera picture found on intent");

      return resultData;
    }

    // Only the path part of the URI is kept; the FileStorePath built later wraps that path string.
    Uri pathUri = data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE");
    String path = pathUri.getPath();
    if (TextUtils.isEmpty(path)) {
      UiLog.warn(
          "StickerUtils",
          "handleSelfieStickerResult",
          "Invalid data. path=" + path + "; pathUri=" + pathUri);

      return resultData;
    }

    SelfieSticker originalSticker = data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_ORIGINAL_SELFIE_STICKER");
    if (originalSticker == null) {

      UiLog.warn(
          "StickerUtils",
          "handleSelfieStickerResult", "Invalid original selfie sticker");

      return resultData;
    }

    FileStorePath fileStorePath = new FileStorePath(path);
    // The base sticker keeps the package and sticker ids of the original selfie sticker, so the
    // result can be traced back to it.
    resultData.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BASE_STICKER",
        BaseStickerFactory.createBaseSticker(fileStorePath,
            originalSticker.originalPackageId, originalSticker.originalStickerId));
    return resultData;
  }

  /**
   * Check if current locale changed.
   *
   * @return true if current locale changed, false otherwise.
   */
  public static boolean hasLocaleChanged() {
    // An empty saved value means no locale was recorded yet; that first call stores the current
    // language and reports no change.
    String savedLocale = PreferencesManager.getDefaultInstance().getPreferences().getString("current_stickers_locale", "");

    if (TextUtils.isEmpty(savedLocale)) {
      savedLocale =
          ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale().getLanguage();

      PreferencesHelper.savePreference(
          PreferencesManager.getDefaultInstance(),
          "current_stickers_locale", savedLocale,
          "current_stickers_locale", savedLocale);

      return false;
    }

    String newLocale = ((LocaleManagerImpl) LocaleManager.getInstance()).getLocale().getLanguage();

    // Only the language part is compared, so a change of region alone with the same language does
    // not count as a change.
    if (TextUtils.equals(savedLocale, newLocale)) {
      UiLog.debug("StickerUtils", "hasLocaleChanged", "locale didn't change");

      return false;
    }

    // On a change the new language is saved and listeners are notified before returning true.
    // Example: saved "en", current "fr" stores "fr" and returns true, and the next call returns
    // false.
    PreferencesManager pm = PreferencesManager.getDefaultInstance();
    SharedPreferences.Editor edit = pm.getEditor();

    edit.putString("current_stickers_locale", newLocale);
    edit.apply();

    pm.notifyListeners("current_stickers_locale", newLocale);

    StringBuilder builder = new StringBuilder();
    StringAppendUtil.appendAll(
        builder,
        "new locale (",
        newLocale,
        ") is different from old (",
        savedLocale);

    LogHelper.appendAndLog(
        builder,
        ")",
        "StickerUtils",
        "hasLocaleChanged");

    return true;
  }

  /**
   * Tells if a selfie sticker is available on the file system.
   *
   * @param sticker {@link Sticker} object.
   * @return Returns true only if the Sticker is a SelfieSticker and if sticker's file
   * exists.
   */
  public static boolean isSelfieStickerAvailable(Sticker sticker) {
    // 2 is the selfie sticker type
    boolean isSelfieSticker =
        2 == sticker.type;

    // The non-short-circuit & means the file existence check runs even when the sticker is not a
    // selfie; the result is true only when both parts are true.
    return isSelfieSticker & FileStoreUtils.assetOrFileExists(sticker.url);
  }

  /**
   * @param info     The file transfer information.
   * @param fileName Name of the file belonging to the file transfer.
   * @return true if the file transfer holds a sticker.
   */
  public static boolean isStickerTransfer(@NonNull FileTransferInfo info, @Nullable String fileName) {
    // A GIF file name sent with the sticker zip file type counts, and so does any transfer whose
    // file type is GIF, whatever the name.
    return (MediaTypes.isGifFile(fileName) && MediaTypes.isStickerZipType(info.getFileType()))
        || MediaTypes.isGifType(info.getFileType());
  }

  /**
   * Utility method to check if all files of selfie sticker exist.
   *
   * @param sticker Selfie sticker to be checked
   * @return true if all files exist, false otherwise
   */
  public static boolean areAllStickerFilesPresent(SelfieSticker sticker) {
    // Checks run in order body, mask, skin and stop at the first missing file.
    return FileStoreUtils.assetOrFileExists(new FileStorePath(sticker.bodyPath)) &&
        FileStoreUtils.assetOrFileExists(new FileStorePath(sticker.maskPath)) &&
        FileStoreUtils.assetOrFileExists(new FileStorePath(sticker.skinPath));
  }

  /**
   * @param sticker the sticker that needs to be checked
   * @return true if the provided sticker's required files (ex. gif, v0, audio, etc) are available,
   * false otherwise.
   */
  @MethodMarker8
  public static boolean isStickerDataDownloaded(@Nullable Sticker sticker) {
    if (sticker == null) {
      UiLog.warn(
          "StickerUtils",
          "isStickerDataDownloaded", "Invalid sticker found!");

      return false;
    }

    // Starts false so that a fullscreen or sound sticker with an empty path ends up as not
    // downloaded.
    boolean result = false;
    // only fullscreen (3) and sound (4) stickers have extra files to check
    switch (sticker.type) {
      // Normal, selfie and unknown types need no extra files, so they report true.
      default:
      case 2:
      case 1:
        result = true;
        break;

      case 3:
        FullscreenSticker fullscreenSticker = (FullscreenSticker) sticker;

        // An empty v0 path or full-screen URL means the download has not finished; it is logged
        // and the result stays false without touching the file system.
        if (TextUtils.isEmpty(fullscreenSticker.v0Path)) {
          StringBuilder builder = StringBuilderUtils.builderOf("FullscreenSticker=");
          String log = builder.append(fullscreenSticker.stickerId)
              .append(" | v0 path is not available yet!")
              .toString();
          UiLog.warn("StickerUtils", "isStickerFilesAvailable", log);
          break;
        }

        if (TextUtils.isEmpty(fullscreenSticker.fullScreenUrl)) {
          StringBuilder builder = StringBuilderUtils.builderOf("FullscreenSticker=");
          String log = builder.append(fullscreenSticker.stickerId)
              .append(" | full screen URL is not available yet!")
              .toString();
          UiLog.warn("StickerUtils", "isStickerFilesAvailable", log);
          break;
        }

        // Both the first-frame file and the full-screen file must exist.
        result = AppUtils.allFilesExist(fullscreenSticker.v0Path, fullscreenSticker.fullScreenUrl);
        break;

      case 4:
        SoundSticker soundSticker = (SoundSticker) sticker;

        // Same pattern as fullscreen: both the audio and image paths must be set, and then both
        // files must exist.
        if (TextUtils.isEmpty(soundSticker.mAudioFilePath)) {
          StringBuilder builder = StringBuilderUtils.builderOf("SoundSticker=");
          String log = builder.append(soundSticker.stickerId)
              .append(" | audio path is not available yet!")
              .toString();
          UiLog.warn("StickerUtils", "isStickerFilesAvailable", log);
          break;
        }

        if (TextUtils.isEmpty(soundSticker.mImageFilePath)) {
          StringBuilder builder = StringBuilderUtils.builderOf("SoundSticker=");
          String log = builder.append(soundSticker.stickerId)
              .append(" | image path is not available yet!")
              .toString();
          UiLog.warn("StickerUtils", "isStickerFilesAvailable", log);
          break;
        }

        result =
            AppUtils.allFilesExist(soundSticker.mAudioFilePath, soundSticker.mImageFilePath);

        break;
    }

    return result;
  }

  /**
   * @return always false
   */
  public static boolean isNoneStickerType() {
    // The result of this chat-type check is not used.
    ChatUtils2.containsChatType(
        "NONE", ChatType.SINGLE_SMS);
    return false;
  }

  /**
   * Move a package thumbnail file to it's sticker package path.
   *
   * @param packageId    Package which thumbnail will be moved.
   * @param package_path Package path that will be used to store the thumbnails.
   * @param fromFullPath Origin path of the thumbnail to move.
   * @return True if success.
   */
  public static boolean movePackageThumbnail(
      String packageId, String package_path, String fromFullPath) {

    // Only the last path segment of fromFullPath is used as the file name; ".png" is appended on
    // both sides. Example: fromFullPath "a/b/abc" moves "<package_path>/abc.png" to
    // "<base>/stickers/<packageId>/abc.png".
    int offset = fromFullPath.lastIndexOf("/") + 1;
    String filename = fromFullPath.substring(offset);
    StringBuilder builder = StringBuilderUtils.builderOf(package_path);
    String fromPath =
        builder.append(File.separator).append(filename).append(".png").toString();

    String toPath = getStickersFolder(packageId) + File.separator + filename + ".png";

    boolean sucess = FileUtils.moveFile(fromPath, toPath);
    if (!sucess) {
      UiLog.error(
          "StickerUtils",
          "movePackageThumbnail", StringConcat.concat("unable to move ", fromPath, " to ", toPath));

      return false;
    }
    return true;
  }

  @UiThread
  public static void showDeletePackDialog(@NonNull MessageCallback3 callback,
                                          @NonNull BundleParcel data) {
    // Two-button confirmation: the destructive delete action carries the caller's data so the
    // callback can tell which pack to delete, and cancel carries none.
    WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.STORE_DELETING_PACK",
        R.string.str_text_dialog_title_delete_pack,
        R.string.str_text_dialog_text_delete_pack);

    DialogAction.Companion.Builder deleteAction = DialogAction.destructive();
    deleteAction.setTitleRes(R.string.str_button_delete_sticker_pack);
    deleteAction.setData(data);
    builder.addAction(deleteAction);

    DialogAction.Companion.Builder cancelAction = DialogAction.negative();
    cancelAction.setTitleRes(R.string.str_button_cancel);
    builder.addAction(cancelAction);

    WmcDialogHelper.showDialog(callback, builder.build());
  }

  @UiThread
  public static void showUninstallErrorDialog(@NonNull MessageCallback3 callback) {
    // Error dialog with a single OK action; the string passed first names the dialog for the
    // callback.
    WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.STORE_ERROR_UNINSTALL_STICKER_PACKAGE",
        R.string.str_text_dialog_title_cant_uninstall,
        R.string.str_text_dialog_message_cant_uninstall);

    DialogAction.Companion.Builder okActionBuilder = DialogAction.positive();
    okActionBuilder.setTitleRes(R.string.dialog_button_ok);
    builder.addAction(okActionBuilder);
    WmcDialogHelper.showDialog(callback, builder.build());

  }

  public static boolean allStickersAvailable(StickerCatalog stickerCatalog) {
    // The cast requires getAllStickers to return an ArrayList at runtime; any other list type
    // throws ClassCastException.
    List<Sticker> stickers = (ArrayList<Sticker>) (ArrayList) stickerCatalog.getAllStickers();

    for (Sticker sticker : stickers) {
      // Each sticker's preview is looked for in the package's thumbnails folder. The first missing
      // one returns false, and an empty catalog returns true.
      FileStorePath stickerPath = buildThumbnailFileStorePath(stickerCatalog.packageId, sticker.previewUrl);

      if (FileStoreUtils.assetOrFileExists(stickerPath) == false) {
        return false;
      }
    }

    return true;
  }

  public static void getCatalogPackageInformation(@NonNull HistoryEntry historyEntry, @NonNull BackgroundCallback callback) {
    // Entries of type 256 wrap another entry; the method calls itself on the chatbot content entry
    // it holds.
    if (256 == historyEntry.getHistoryId().getEntryType()) {
      getCatalogPackageInformation(HistoryEntryUtils.getChatbotContentEntry(historyEntry), callback);
      return;
    }

    // only file transfer entries (type 2) carry the sticker file
    if (2 != historyEntry.getHistoryId().getEntryType()) {
      String log = StringBuilderUtils.builderOf("Invalid entry type: ")
          .append(historyEntry.getHistoryId().getEntryType())
          .toString();

      UiLog.error("StickerUtils", "getCatalogPackageInformation", log);
      callback.onDone();
      return;
    }

    HistoryEntryData data = (HistoryEntryData) historyEntry;
    FileTransferInfo info = (FileTransferInfo) data.getData();

    // The path is split on "/" and read from the end. Paths with fewer than three segments give no
    // metadata, and the callback only gets onDone.
    String path = info.getFilePath().getPath();
    String[] splitPath = path.split("/");

    final String packageId;

    String[] metadata = null;

    if (splitPath.length < 3) {
      int length = splitPath.length;

      LogHelper.log("Invalid path length = ", String.valueOf(length), "StickerUtils", "getStickerInformationFromHistoryEntry");

      metadata = null;
    } else {
      String stickerType = splitPath[splitPath.length - 1];
      String packageIdFromPath = splitPath[splitPath.length - 2];
      // For a non-selfie transfer the package id is the third segment from the end. Example:
      // "x/pkg1/normal/abc" splits into 4 parts and gives pid "abc", package id "pkg1" and type
      // "normal".
      String imageType = splitPath[splitPath.length - 3];
      if (MediaTypes.isSelfieStickerType(info.getFileType())) {
        String pid = stickerType;
        String type = "STICKER_TYPE_SELFIE";

        metadata = new String[]{pid, type, "-1"};
      } else {
        String pid = stickerType;
        String package_id = imageType;
        String package_type = packageIdFromPath;
        metadata = new String[]{pid, package_id, package_type};
      }
    }

    if (metadata != null && metadata.length >= 3) {
      packageId = metadata[1];

      // map with progress of the packages being installed
      Map<String, Pair<Integer, Long>> map = new ConcurrentHashMap<>();
      Iterator<Map.Entry<String, Integer>> iStore =
          StoreManager.getInstance().failureCounts.entrySet().iterator();

      // Store counts are scaled into 0 to 90: a value of 50 becomes 50 * 90 / 100 = 45, using
      // integer division.
      while (iStore.hasNext()) {
        Map.Entry<String, Integer> entryStore = iStore.next();
        UiLog.debug(
            "StoreController",
            "loadInstallsProgress",
            StringBuilderUtils.builderOf("adding ").append(entryStore.getKey()).append(" progress to list").toString());
        // Store download progress is scaled from 0-100 to 0-90.
        map.put(
            entryStore.getKey(),
            new Pair<>(
                (entryStore.getValue()) * 90 / 100,
                System.currentTimeMillis()));
      }
      // get progress of installer
      Iterator<Map.Entry<String, Integer>> iInstall =
          ((StickerManagerImpl) StickerManager.getInstance()).installProgress.entrySet().iterator();

      while (iInstall.hasNext()) {
        // Installer values are scaled into 90 to 100: 50 becomes 90 + 50 * 10 / 100 = 95, and 100
        // is kept as 100. These puts come after the store's, so for a key present in both the
        // installer value replaces the store value.
        Map.Entry<String, Integer> entryStore = iInstall.next();

        UiLog.debug("StoreController", "loadInstallsProgress", StringBuilderUtils.builderOf("adding ").append(entryStore.getKey()).append(" progress to list").toString());
        // Installer progress is scaled from 0-100 to 90-100.
        map.put(
            entryStore.getKey(),
            new Pair<>(
                entryStore.getValue() == 100
                    ? 100
                    : (90 + (entryStore.getValue()) * 10 / 100),
                System.currentTimeMillis()));
      }

      UiLog.debug("StoreController", "getCatalogPackageInformation", "packageId = " + packageId);

      boolean stickerPackExists = false;
      // The package list is copied into a new ArrayList before the loop, so the loop walks a
      // snapshot rather than the cache's own collection.
      StickerManagerImpl instance  = (StickerManagerImpl) StickerManager.getInstance();
      // Check if package already exists on sticker cache.
      for (Object entry : new ArrayList<>(instance.stickerCache.getAllPackages())) {
        EventRecord ev = (EventRecord) entry;

        if (ev.name.equals(packageId)) {
          stickerPackExists = true;
          break;
        }
      }

      // A cache hit reports the package id through onMessage. A miss reports a package request to
      // analytics and asks the store to fetch the "Stickers" package, passing the same callback
      // for the answer.
      if (stickerPackExists) {
        UiLog.debug("StoreController", "getCatalogPackageInformation", "package available on cache");
        callback.onMessage(packageId);
      } else {

        UiLog.debug("StoreController", "getCatalogPackageInformation", "package not available on cache, download metadata from store");

        AnalyticsEvents.reportPackageRequest(packageId, 1);
        Objects.requireNonNull(AnalyticsManager.getInstance());
        StoreManager.getInstance().requestPackage("Stickers", packageId, null, 0, 0, false, callback);
      }
    } else {
      callback.onDone();
    }
  }

  /**
   * Result is <base>/downloaded_stickers.
   */
  public static String getDownloadedStickersPath() {
    StringBuilder fileStorePathBuilder = new StringBuilder().append(getStickersBaseDirectory());
    return fileStorePathBuilder.append(File.separator).append("downloaded_stickers").toString();
  }

  /**
   * Returns the first regular file whose name without its extension equals inFileName. listFiles
   * gives no fixed order, so if several files share a name across extensions, which one is
   * returned is not fixed. Returns null when the folder is missing or empty or nothing matches.
   */
  public static String getFileFullPathByName(String inFolderPath, String inFileName) {
    File folder = new File(inFolderPath);

    if (folder.isDirectory() == false) {
      UiLog.error(
          "StickerUtils",
          "getFileFullPathByName", "folder is not a directory");

      return null;
    }

    File[] filesInFolder = folder.listFiles();

    if (filesInFolder == null || filesInFolder.length == 0) {
      UiLog.error(
          "StickerUtils",
          "getFileFullPathByName", "folder does not have files");

      return null;
    }

    for (File file : filesInFolder) {
      if (file.isFile() && FileUtils.getFileNameWithoutExtension(file.getName()).equals(inFileName)) {
        return file.getPath();
      }
    }

    UiLog.error("StickerUtils", "getFileFullPathByName", "file not found");

    return null;
  }

  /**
   * Result is <base>/stickers/<packageId>; the fullscreen, thumbnails, selfie, sound and temp
   * folders are built on it.
   */
  public static String getStickersFolder(String packageId) {
    StringBuilder builder = new StringBuilder().append(getStickersBaseDirectory());
    builder.append(File.separator).append("stickers").append(File.separator);
    return builder.append(packageId).toString();
  }

  /**
   * Where the store's resources download of a package lies until it is installed:
   * <base>/<packageId>_res.zip (InstallOperation unzips it from there).
   */
  public static String getResourcesFolder(String packageId) {
    // Appends the suffix straight to the id: package "p1" gives <base>/p1_res.zip.
    return getStickersBaseDirectory() + File.separator + packageId + "_res.zip";
  }

  /** Where the store's full download of a package lies: <base>/<packageId>_full.zip. */
  public static String getFullPackageFolder(String packageId) {
    return getStickersBaseDirectory() + File.separator + packageId + "_full.zip";
  }

  /**
   * Result is <base>/stickers/<packageId>/fullscreen; a sticker's file in it is named by its
   * sticker id alone.
   */
  public static String getFullscreenFolder(String packageId) {
    StringBuilder builder = new StringBuilder().append(getStickersFolder(packageId));
    return builder.append(File.separator).append("fullscreen").toString();
  }

  public static String getFullscreenStickerPath(Sticker sticker) {
    String fullscreenFolder = getFullscreenFolder(sticker.packageId);
    return fullscreenFolder + File.separator + sticker.stickerId;
  }

  @Nullable
  @WorkerThread
  public static Bitmap getGifStickerImageForNotification(@NonNull String path) {
    // Only the first GIF frame is decoded, synchronously, which is why this must run off the main
    // thread; null decodes are logged and returned as null.
    Bitmap firstGifFrame = GlideUtils.decodeFirstGifFrame(
        path, Integer.MIN_VALUE, Integer.MIN_VALUE);


    if (firstGifFrame == null) {
      UiLog.warn("StickerUtils", "getGifStickerImageForNotification", "src bitmap is null!");

      return null;
    }
    Bitmap notificationImage = NotificationUtils.createScaledMapBitmap(firstGifFrame);
    return notificationImage;
  }

  /**
   * Result is <base>/incoming, a folder shared by all packages.
   */
  public static String getIncomingFolder() {
    StringBuilder fileStorePathBuilder = new StringBuilder().append(getStickersBaseDirectory());
    return fileStorePathBuilder.append(File.separator)
         .append("incoming").toString();
  }

  /**
   * Result is <base>/stickers/<packageId>/temp.
   */
  public static String getTempFolder(String packageId) {
    StringBuilder fileStorePathBuilder = new StringBuilder().append(getStickersFolder(packageId));
    return fileStorePathBuilder.append(File.separator).append("temp").toString();
  }

  public static String getLocalStickerPath(String inPackageId, String inThumbnailFullPath) {
    // Looks for "<last segment>.png" directly in the package folder, not in thumbnails. The given
    // path is returned unchanged when that file does not exist.
    int offset = inThumbnailFullPath.lastIndexOf("/") + 1;
    String thumbnailFilename = inThumbnailFullPath.substring(offset) + ".png";
    StringBuilder origBuilder = new StringBuilder().append(getStickersFolder(inPackageId));
    StringBuilder builder =
        origBuilder.append(File.separator).append(thumbnailFilename);

    File imageFile = new File(builder.toString());

    if (imageFile.exists() == false) {
      return inThumbnailFullPath;
    }

    String localImagePath = imageFile.getAbsolutePath();
    return localImagePath;
  }

  public static String getThumbnailsFolder(String packageId) {
    StringBuilder builder = new StringBuilder().append(getStickersFolder(packageId));
    return builder.append(File.separator).append("thumbnails").toString();
  }

  public static String getSelfieFolder(String packageId) {
    StringBuilder builder = new StringBuilder().append(getStickersFolder(packageId));
    return builder.append(File.separator).append("selfie").toString();
  }

  /**
   * Result is <base>/stickers/<packageId>/selfie/<stickerId>.
   */
  public static String getSelfieStickerPath(Sticker sticker) {
    String selfieFolder = getSelfieFolder(sticker.packageId);
    return selfieFolder + File.separator + sticker.stickerId;
  }

  public static String getSoundFolder(String packageId) {
    StringBuilder builder = new StringBuilder().append(getStickersFolder(packageId));
    return builder.append(File.separator).append("sound").toString();
  }

  /**
   * Result is <base>/stickers/<packageId>/sound/<stickerId>.
   */
  public static String getSoundStickerPath(Sticker sticker) {
    return getSoundFolder(sticker.packageId) + File.separator + sticker.stickerId;
  }

  @Nullable
  @WorkerThread
  public static Bitmap getStickerImageForNotification(@NonNull String path) {
    // Same flow as the GIF variant but decodes a still image; the result is scaled for
    // notification use.
    Bitmap stickerImageSrc = GlideUtils.decodeBitmapSync(
        path,
        Integer.MIN_VALUE,
        Integer.MIN_VALUE,
        0L);

    if (stickerImageSrc == null) {
      UiLog.warn(
          "StickerUtils",
          "getStickerImageForNotification", "src bitmap is null!");

      return null;
    }

    Bitmap notificationImage = NotificationUtils.createScaledMapBitmap(stickerImageSrc);

    return notificationImage;
  }

  /**
   * Get the full path of the sticker image.
   *
   * @return the full path.
   */
  @Nullable
  public static String getStickerImagePath(@NonNull FileTransferInfo fileTransferInfo, int ft_sticker_none) {
    StickerManagerApi instance = StickerManager.getInstance();
    // The sticker is looked up by the transferred file's name. When none is found, the transfer's
    // own file path is used.
    Sticker sticker = ((StickerManagerImpl) instance).findSticker(fileTransferInfo.getFileName(), ft_sticker_none);

    if (sticker == null) {
      return FileStore.fullpath(fileTransferInfo.getFilePath());
    }

    // sticker types: 1 normal, 2 selfie, 3 fullscreen, 4 sound
    switch (sticker.type) {
      case 1:
      case 2:
        return FileStore.fullpath(fileTransferInfo.getFilePath());

      // Fullscreen and sound stickers show a separate image file, so their stored image path is
      // returned, which may be null.
      case 3:
        return ((FullscreenSticker) sticker).v0Path;

      case 4:
        return ((SoundSticker) sticker).mImageFilePath;

      default:
        UiLog.error(
            "StickerUtils",
            "getStickerImagePath", "Invalid sticker type");
        return "";
    }
  }

  /**
   * Get the sticker path.
   *
   * @param fileTransferInfo file transfer data
   * @param sticker          db data of the sticker.
   * @return the path.
   */
  @NonNull
  public static String getStickerPath(
      @NonNull FileTransferInfo fileTransferInfo, @Nullable Sticker sticker) {
    // With no sticker, the transfer path is returned only if its file exists; otherwise "" is
    // returned, which keeps the NonNull contract.
    if (sticker == null) {
      String filepath = "";

      if (FileStoreUtils.assetOrFileExists(fileTransferInfo.getFilePath())) {
        filepath = FileStore.fullpath(fileTransferInfo.getFilePath());
      }

      return filepath;
    }

    String loadPath;

    String stickerPath;

    // sticker types: 1 normal, 2 selfie, 3 fullscreen, 4 sound
    switch (sticker.type) {
      case 1:
      case 2:
        loadPath = FileStore.fullpath(fileTransferInfo.getFilePath());

        break;

      case 3:
        stickerPath = ((FullscreenSticker) sticker).v0Path;

        // Null paths become "", so this method never returns null, unlike getStickerImagePath.
        loadPath = (stickerPath != null) ? stickerPath : "";

        break;


      case 4:
        stickerPath = ((SoundSticker) sticker).mImageFilePath;

        loadPath = (stickerPath != null) ? stickerPath : "";

        break;

      default:

        LogHelper.log("Invalid sticker type: ", String.valueOf(sticker.type), "StickerUtils", "getStickerPath");

        loadPath = "";
    }

    return loadPath;
  }

  public static FileStorePath buildThumbnailFileStorePath(String packageId, FileStorePath sourcePath) {
    return new FileStorePath(buildThumbnailPath(packageId, sourcePath));
  }

  /**
   * Example: packageId "p1" and source ".../img/abc" give <base>/stickers/p1/thumbnails/abc.png.
   * Only the last segment of the source is kept, so sources with the same file name in different
   * folders map to one thumbnail.
   */
  public static String buildThumbnailPath(String packageId, FileStorePath sourcePath) {
    String path = packageId;
    String thumbnailFolder = getThumbnailsFolder(path);
    String fullpath = sourcePath.getPath();
    int pathOffset = fullpath.lastIndexOf("/") + 1;

    String thumbnailFile =
        fullpath.substring(pathOffset)
            + ".png";

    return StringBuilderUtils.builderOf(thumbnailFolder)
        .append(File.separator)
        .append(thumbnailFile)
        .toString();
  }

  /**
   * Search the local thumbnail image, falling back to the source path.
   *
   * @param packageId  Package id to load the thumbnail from.
   * @param sourcePath Thumbnail path of the image to display.
   * @return The local thumbnail path if it exists, otherwise the source path.
   */
  public static String getThumbnailPathOrFallback(String packageId, FileStorePath sourcePath) {
    FileStorePath thumbnailFileStorePath = StickerUtils.buildThumbnailFileStorePath(packageId, sourcePath);

    String revisedPath = "";

    // The local thumbnail wins only if it exists; otherwise the caller gets the source path back
    // to load remotely or from its original place.
    if (FileStoreUtils.assetOrFileExists(thumbnailFileStorePath)) {
      revisedPath = thumbnailFileStorePath.getPath();
    }

    if (TextUtils.isEmpty(revisedPath) == false) {
      return revisedPath;
    }

    return sourcePath.getPath();
  }

  /**
   * inString must not be null, because toUpperCase is called on it.
   */
  public static int getStickerTypeFromString(String inString) {
    // Matching ignores case, using the root locale, so "sound" maps to 4. Unknown names are logged
    // and return 0, which is none of the four type codes.
    String string = inString.toUpperCase(Locale.ROOT);

    switch (string) {
      case "NORMAL":
        return 1;
      case "SELFIE":
        return 2;
      case "SOUND":
        return 4;
      case "FULLSCREEN":
        return 3;
      default:
        LogHelper.log("Invalid sticker type: ", string, "StickerUtils", "getStickerTypeFromString");
        return 0;
    }
  }

  @NonNull
  public static String getStickersBaseDirectory() {
    StoragePathProvider provider = (StoragePathProvider) StorageManager.getInstance();
    // The base directory comes from the storage manager; all the sticker folders above hang off
    // this path.
    return provider.getPath(7, 6);
  }

  @NonNull
  public static List<LanguageItem> getStickersSearchLanguages() {
    // Languages are stored as a JSON array of LanguageItem in the user preferences. A missing or
    // empty value, or a parse result that is null or empty, gives a new empty list. Malformed JSON
    // makes Gson throw.
    String savedLanguages = PreferencesManager.getUserInstance(false).getPreferences().getString("stickers_search_languages", "");
    if (TextUtils.isEmpty(savedLanguages)) return new ArrayList<>(0);
    Gson gson = new Gson();
    Type listType = new TypeToken<ArrayList<LanguageItem>>() {}.getType();

    List<LanguageItem> languageItemList = gson.fromJson(savedLanguages, listType);
    return !CollectionUtils2.isEmptyCollection(languageItemList) ? languageItemList : new ArrayList<>(0);
  }

  public static String getInstallStateName(int state) {
    // Values 1 to 7 have names; any other value, including 0 and negatives, is reported as
    // "ERROR".
    switch (state) {
      case 1:
        return "IDLE";
      case 2:
        return "PENDING_UPDATE";
      case 3:
        return "PENDING_INSTALL";
      case 4:
        return "INSTALLING";
      case 5:
        return "INSTALLED";
      case 6:
        return "UNINSTALLING";
      case 7:
        return "CANCELED";
      default:
        return "ERROR";
    }
  }

  public interface StickerApi {
    /**
     * Retrofit call that returns the raw response body; the caller reads and parses the package
     * list itself.
     */
    @GET
    Call<ResponseBody> fetchStickerPackages(@ParamMarker String language);
  }

  public class StickerTypeEntry {
    /**
     * Gson fills this field from the JSON key "type" by reflection.
     */
    @SerializedName("type")
    private String type;

    public String getType() {
      return type;
    }
  }
}
