package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.util.List;

import sg.caltevia.tpg4gvoice.stickers.StickerManager;

/**
 * Operation to install a sticker package.
 */
public class InstallOperation extends BaseTask {

    // package info
    public String zipPath;
    public String unzipDir;
    public StickerCatalog stickerPackage;
    public EventRecord packageInfo;

    // install state and listeners
    public InstallationListener listener;
    /**
     * May be null; reportProgress then does nothing.
     */
    public InstallProgressListener progressListener;
    public int progress;

    // flag to install package with thumbnails
    public boolean fullPackage;

    /**
     * Creates a new installation operation.
     *
     * @param packageInfo    package to install.
     * @param listener       installation listener.
     * @param fullPackage    flag to include package thumbnails.
     */
    public InstallOperation(EventRecord packageInfo,
                            InstallationListener listener,
                            InstallProgressListener progressListener,
                            boolean fullPackage) {
        this.packageInfo = packageInfo;
        // packageInfo.category must be a StickerCatalog or this throws ClassCastException; later
        // calls read packageId from it.
        this.stickerPackage = (StickerCatalog) packageInfo.category;
        this.listener = listener;
        this.fullPackage = fullPackage;
        this.progressListener = progressListener;
        // Progress begins at 0 and is reported as 0 when execution starts.
        this.progress = 0;
    }

    // operations methods

    @Override
    public int getPriority() {
        // Every install has the same priority, 0.
        return 0;
    }

    @Override
    public String getTag() {
        // The tag is the package id, so operations for the same package share a tag.
        return stickerPackage.packageId;
    }

    @Override
    public void execute() {
        // Runs the whole install: unzip, move files, optional package thumbnail, temp cleanup.
        // Exactly one of finished, failed or canceled reaches listener, and
        // callback.onOperationFinished runs once on every path.
        UiLog.debug("InstallOperation", "execute", "installing package " + stickerPackage.packageId +
                (fullPackage ? " with " : " without ") + "thumbnails");
        // check if install is canceled
        if (canceled) {
            // Canceled before starting: cleanup runs and the end and cancel notices fire without
            // any start notice.
            UiLog.debug("InstallOperation", "execute", "operation is canceled");
            cancelInstallation();
            return;
        }

        // notify listeners
        boolean success = true;
        UiLog.debug("InstallOperation", "onInstallationStarted", stickerPackage.packageId);
        if (callback != null) {
            callback.onOperationStarted(this);
        }
        if (listener != null) {
            listener.onInstallationStarted(packageInfo);
        }
        reportProgress(progress);

        // unzip sticker package
        zipPath = new StringBuilder()
                .append(StickerUtils.getStickersBaseDirectory())
                .append(File.separator)
                .append(stickerPackage.packageId)
                .append(fullPackage ? "_full.zip" : "_res.zip")
                .toString();
        // zipPath above is <base>/<packageId>_full.zip or _res.zip, for example base/p1_res.zip
        // when fullPackage is false; unzipDir is a per-package temp folder.
        unzipDir = StickerUtils.getTempFolder(stickerPackage.packageId);
        UiLog.debug("InstallOperation", "execute", "unzipping data to : " + unzipDir);
        // Both paths sit in fields before unzipping so cleanFiles can delete them on failure.
        success = StoreUtils.unzipFile(zipPath, unzipDir);
        if (!success) {
            UiLog.error("InstallOperation", "execute", "unable to unzip file");
            failInstallation();
            return;
        }

        // move files
        UiLog.debug("InstallOperation", "execute", "moving files to final folders");
        // moveFiles stops at the first failing sticker; failInstallation then removes the zip,
        // temp folder and fullscreen, selfie and sound folders.
        success = moveFiles(unzipDir, stickerPackage);
        if (!success) {
            failInstallation();
            return;
        }

        // copy package thumbnail
        if (fullPackage) {
            UiLog.debug("InstallOperation", "execute", "moving package thumbnail");
            // Only full packages move the package thumbnail, and this path requires stickerPackage
            // to be a StorePackage.
            StickerUtils.movePackageThumbnail(stickerPackage.packageId, unzipDir,
                    ((StorePackage) stickerPackage).thumbnail);
        }

        // delete temp directory
        FileUtils.deleteRecursively(new File(unzipDir));

        // notify listeners
        UiLog.debug("InstallOperation", "onInstallationFinished", stickerPackage.packageId);

        // check if install was canceled.
        if (canceled) {
            // Cancellation is only checked again here, after all files were moved; cancel cleanup
            // then deletes the zip and the installed folders.
            UiLog.debug("InstallOperation", "onInstallationFinished", "operation is canceled");
            cancelInstallation();
        } else {
            // Progress is reported as 100 on success whatever value updateProgress reached.
            reportProgress(100);
            if (callback != null) {
                callback.onOperationFinished(this);
            }
            if (listener != null) {
                listener.onInstallationFinished(stickerPackage.packageId, packageInfo);
            }
        }

    }

    // utils

    /**
     * Delete install package temp folder and store package files and folders.
     */
    public final void cleanFiles() {
        // zipPath and unzipDir stay null when cancel happens before execute sets them, hence the
        // checks. Normal sticker files and thumbnails at their FileStore paths are not removed
        // here.
        UiLog.debug("InstallOperation", "cleanFiles", "");
        if (zipPath != null) {
            FileUtils.deleteRecursively(new File(zipPath));
        }
        if (unzipDir != null) {
            FileUtils.deleteRecursively(new File(unzipDir));
        }
        FileUtils.deleteRecursively(new File(StickerUtils.getFullscreenFolder(stickerPackage.packageId)));
        FileUtils.deleteRecursively(new File(StickerUtils.getSelfieFolder(stickerPackage.packageId)));
        FileUtils.deleteRecursively(new File(StickerUtils.getSoundFolder(stickerPackage.packageId)));
    }

    /**
     * Moves sticker thumbnail to its location.
     * @param sticker sticker to move its thumbnail.
     * @return true if thumbnail was moved.
     */
    public final boolean moveThumbnail(String packageDir, Sticker sticker) {

        boolean result = true;
        // The source file in packageDir has the same file name as the thumbnail's final path.
        FileStorePath thumbPath = StickerUtils.buildThumbnailFileStorePath(sticker.packageId, sticker.previewUrl);
        String from = new StringBuilder(packageDir)
                .append(File.separator)
                .append(FileStore.filename(thumbPath))
                .toString();

        String to = thumbPath.getPath();
        // A failed move returns false, which ends the whole sticker group.
        if (!FileUtils.moveFile(from, to)) {
            UiLog.error("InstallOperation",
                    "moveThumbnail",
                    "unable to move thumbnail from " + from + " to " + to);
            result = false;
        }
        return result;
    }

    /**
     * Notify operation is canceled.
     */
    public final void cancelInstallation() {

        // cancel install operation
        UiLog.debug("InstallOperation", "onInstallationCanceled", stickerPackage.packageId);
        cleanFiles();
        // Same cleanup and end notice as failInstallation; only the listener method differs.
        if (callback != null) {
            callback.onOperationFinished(this);
        }
        if (listener != null) {
            listener.onInstallationCanceled(stickerPackage.packageId, packageInfo);
        }
    }

    /**
     * Notify operation failure.
     */
    public final void failInstallation() {

        // report install failure
        UiLog.debug("InstallOperation", "onInstallationFailed", stickerPackage.packageId);
        cleanFiles();
        if (callback != null) {
            callback.onOperationFinished(this);
        }
        if (listener != null) {
            listener.onInstallationFailed(stickerPackage.packageId, packageInfo);
        }
    }

    /**
     * Notify new installation progress
     * @param progress progress to report
     */
    public final void reportProgress(int progress) {
        if (progressListener != null) {
            // Progress is keyed by packageInfo.name, not by package id.
            progressListener.onResult(packageInfo.name, progress);
        }
    }

    /**
     * Notify installation progress.
     * @param filesInstalled Files installed
     * @param totalFiles     Total files to install.
     */
    public final void updateProgress(int filesInstalled, int totalFiles) {
        // Adds only while progress is not yet 100. With integer division 100*3/10
        // adds 30 and 100*1/3 adds 33, and the sum is not capped. moveFiles never passes a zero
        // total because it returns early on an empty package.
        if (progress != 100) {
            progress = progress + (100 * filesInstalled) / totalFiles;
            reportProgress(progress);
        }
    }

    /**
     * Move package files to their location.
     *
     * @param unzipDir Temp folder with package unzipped.
     *
     * @param storePackage Sticker package with stickers parsed.
     *
     * @return true if files were moved successfully.
     */
    private boolean moveFiles(String unzipDir, StickerCatalog storePackage) {

        boolean result = true;

        // check if package has events
        int totalStickers = storePackage.getAllStickers().size();
        // An empty package logs an error yet returns true, so the install still reports success.
        if (totalStickers == 0) {
            UiLog.error("InstallOperation", "moveFiles", "package has no stickers");
            return result;
        }

        // move normal stickers
        int normalStickers = storePackage.getNormalStickers().size();
        // Groups run in the order normal, fullscreen, selfie, sound; the first failing group ends
        // the install, and earlier groups stay in place until failInstallation cleans up.
        UiLog.info("InstallOperation", "moveFiles", "moving " + normalStickers + " normal stickers...");
        if (!moveNormalStickerFiles(unzipDir, storePackage.getNormalStickers())) {
            UiLog.error("InstallOperation", "moveFiles", "unable to move normal stickers files");
            return false;
        } else {
            updateProgress(normalStickers, totalStickers);
        }

        // move full screen stickers
        int fullStickers = storePackage.getFullscreenStickers().size();
        UiLog.info("InstallOperation", "moveFiles", "moving " + fullStickers + " full screen stickers...");
        if (!moveFullScreenStickerFiles(unzipDir, storePackage.getFullscreenStickers())) {
            UiLog.error("InstallOperation", "moveFiles", "unable to move full screen stickers files");
            return false;
        } else {
            updateProgress(fullStickers, totalStickers);
        }

        // move selfie stickers
        int selfieStickers = storePackage.getSelfieStickers().size();
        UiLog.info("InstallOperation", "moveFiles", "moving " + selfieStickers + " selfie stickers...");
        if (!moveSelfieStickerFiles(unzipDir, storePackage.getSelfieStickers())) {
            UiLog.error("InstallOperation", "moveFiles", "unable to move selfie stickers files");
            return false;
        } else {
            updateProgress(selfieStickers, totalStickers);
        }

        // move sound stickers
        int soundStickers = storePackage.getSoundStickers().size();
        UiLog.info("InstallOperation", "moveFiles", "moving " + soundStickers + " sound stickers files...");
        if (!moveSoundStickerFiles(unzipDir, storePackage.getSoundStickers())) {
            UiLog.error("InstallOperation", "moveFiles", "unable to move sound stickers files");
            return false;
        } else {
            updateProgress(soundStickers, totalStickers);
        }

        return result;
    }

    /**
     * Copies a normal sticker file and register it in file manager. Normal stickers are not
     * compressed.
     *
     * @param packageDir Directory with event resources compressed in zip format.
     *
     * @param stickers for which their compressed data will be extracted.
     *
     * @return <code>true</code> if all stickers previews was unzipped, or <code>false</code>
     * otherwise.
     */
    private boolean moveNormalStickerFiles(String packageDir, List<Sticker> stickers) {
        // Normal stickers are moved, not copied, so each source leaves the temp folder.
        for (Sticker sticker : stickers) {

            // move thumbnail
            if (fullPackage && !moveThumbnail(packageDir, sticker)) {
                return false;
            }

            // get sticker file
            String filePath = StickerUtils.getFileFullPathByName(packageDir, sticker.stickerId);
            // Files are looked up by sticker id; a missing file fails the whole group.
            if (filePath == null) {
                UiLog.error("InstallOperation", "moveNormalStickerFile",
                        "unable to find sticker file on temporary folder");
                return false;
            }

            // move sticker
            String to = FileStore.fullpath(sticker.url);
            boolean result = FileUtils.moveFile(filePath, to);
            if (result) {
                // The sticker is stored and registered only after its file reached the final path.
                StickerManager.getInstance().putSticker(sticker.stickerId, sticker);
                ChatbotProviderHolder.getInstance().registerNewFile(FileStore.fullpath(sticker.url), "",
                        true, true);
            } else {
                UiLog.error("InstallOperation", "moveNormalStickerFile",
                        "unable to move " + filePath + " to " + to);
                return false;
            }
        }
        return true;
    }

    /**
     * Unzips a sticker file and register it in file manager. Normal stickers are not
     * compressed.
     *
     * @param packageDir Directory with event resources compressed in zip format.
     *
     * @param stickers for which their compressed data will be extracted.
     *
     * @return <code>true</code> if all stickers previews was unzipped, or <code>false</code>
     * otherwise.
     */
    private boolean moveFullScreenStickerFiles(String packageDir, List<Sticker> stickers) {
        // Each archive is copied to the sticker's url path and also unzipped into its own folder;
        // the temp copy goes when the temp folder is deleted.
        for (Sticker sticker : stickers) {

            // move thumbnail
            if (fullPackage && !moveThumbnail(packageDir, sticker)) {
                return false;
            }

            // get sticker file
            String filePath = StickerUtils.getFileFullPathByName(packageDir, sticker.stickerId);
            if (filePath == null) {
                UiLog.error("InstallOperation", "moveFullscreenStickerFile",
                        "unable to find sticker file on temporary folder");
                return false;
            }

            // copy sticker to its final location
            String to = FileStore.fullpath(sticker.url);
            boolean result = FileUtils.copyFile(filePath, to);
            if (!result) {
                UiLog.error("InstallOperation", "moveFullscreenStickerFile",
                        "unable to copy " + filePath + " to " + to);
                return false;
            }

            // unzip sticker
            String unzipDir = StickerUtils.getFullscreenStickerPath(sticker);
            // This local unzipDir hides the field and holds this sticker's fullscreen folder, not
            // the package temp folder.
            result = StoreUtils.unzipFile(filePath, unzipDir);
            if (!result) {
                UiLog.error("InstallOperation", "moveFullscreenStickerFile",
                        "unable to unzip " + filePath + " to " + unzipDir);
                return false;
            }

            // update sticker metadata
            StickerParser.parseFullscreenSticker(sticker);
            // Metadata is parsed only after the unzip succeeded, and the sticker is stored after
            // parsing.
            StickerManager.getInstance().putSticker(sticker.stickerId, sticker);
            ChatbotProviderHolder.getInstance().registerNewFile(FileStore.fullpath(sticker.url),
                    unzipDir, true, true);
        }
        return true;
    }

    /**
     * Unzips a sticker file and register it in file manager. Normal stickers are not
     * compressed.
     *
     * @param packageDir Directory with event resources compressed in zip format.
     *
     * @param stickers for which their compressed data will be extracted.
     *
     * @return <code>true</code> if all stickers previews was unzipped, or <code>false</code>
     * otherwise.
     */
    private boolean moveSelfieStickerFiles(String packageDir, List<Sticker> stickers) {
        // Selfie archives are only unzipped: no copy to the url path and no file registration.
        for (Sticker sticker : stickers) {

            // move thumbnail
            if (fullPackage && !moveThumbnail(packageDir, sticker)) {
                return false;
            }

            // get sticker file
            String filePath = StickerUtils.getFileFullPathByName(packageDir, sticker.stickerId);
            if (filePath == null) {
                UiLog.error("InstallOperation", "moveSelfieStickerFile",
                        "unable to find sticker file on temporary folder");
                return false;
            }

            // unzip sticker
            String unzipDir = StickerUtils.getSelfieStickerPath(sticker);
            boolean result = StoreUtils.unzipFile(filePath, unzipDir);
            if (!result) {
                UiLog.error("InstallOperation", "moveSelfieStickerFile",
                        "unable to unzip " + filePath + " to " + unzipDir);
                return false;
            }

            // update sticker metadata
            StickerManager.getInstance().putSticker(sticker.stickerId, sticker);
        }
        return true;
    }

    /**
     * Copies a sound sticker file and register it in file manager. Sound stickers are not
     * compressed.
     *
     * @param packageDir Directory with event resources compressed in zip format.
     *
     * @param stickers for which their compressed data will be extracted.
     *
     * @return <code>true</code> if all stickers previews was unzipped, or <code>false</code>
     * otherwise.
     */
    private boolean moveSoundStickerFiles(String packageDir, List<Sticker> stickers) {
        // Same steps as fullscreen: copy to the url path, unzip to the sound folder, parse, then
        // store and register.
        for (Sticker sticker : stickers) {

            // move thumbnail
            if (fullPackage && !moveThumbnail(packageDir, sticker)) {
                return false;
            }

            // get sticker file
            String filePath = StickerUtils.getFileFullPathByName(packageDir, sticker.stickerId);
            if (filePath == null) {
                UiLog.error("InstallOperation", "moveSoundStickerFile",
                        "unable to find sticker file on temporary folder");
                return false;
            }

            // copy sticker to its final location
            String to = FileStore.fullpath(sticker.url);
            boolean result = FileUtils.copyFile(filePath, to);
            if (!result) {
                UiLog.error("InstallOperation", "moveSoundStickerFile",
                        "unable to copy " + filePath + " to " + to);
                return false;
            }

            // unzip sticker
            String unzipDir = StickerUtils.getSoundStickerPath(sticker);
            result = StoreUtils.unzipFile(filePath, unzipDir);
            if (!result) {
                UiLog.error("InstallOperation", "moveSoundStickerFile",
                        "unable to unzip " + filePath + " to " + unzipDir);
                return false;
            }

            // update sticker metadata
            StickerParser.parseSoundSticker(sticker);
            StickerManager.getInstance().putSticker(sticker.stickerId, sticker);
            ChatbotProviderHolder.getInstance().registerNewFile(FileStore.fullpath(sticker.url),
                    unzipDir, true, true);
        }
        return true;
    }

    /**
     * Listener for installation operations events.
     */
    public interface InstallationListener {

        /**
         * Called when installation starts.
         */
        void onInstallationStarted(EventRecord info);

        /**
         * Called when installation finishes.
         *
         * @param packageId id of installed package.
         */
        void onInstallationFinished(String packageId, EventRecord info);

        /**
         * Called when installation fails.
         *
         * @param packageId id of installed package.
         */
        void onInstallationFailed(String packageId, EventRecord info);

        /**
         * Called when installation canceled.
         *
         * @param packageId id of installed package.
         */
        void onInstallationCanceled(String packageId, EventRecord info);

    }
}
