/*
 * Uninstalls one sticker package as a BaseTask. execute first checks the canceled flag and reports
 * failure if it is set. Otherwise it reports start and unregisters from the file manager the
 * existing files of the normal, fullscreen and sound stickers. It then deletes the package's
 * selfie folder from disk and reports finish. Progress goes to both the inherited callback and the
 * optional UninstallListener; missing files and a failed folder delete are only logged, never
 * reported as failure.
 */
package unnamed;

import com.dortatra.wcl.sdk.filestore.FileStore;

import java.io.File;
import java.util.List;

import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public class UninstallOperation extends BaseTask {

    /**
     * Listener notified when an uninstall operation status changes.
     */
    public interface UninstallListener {
        /**
         * Each method receives the original request; onUninstallFailed is only called from
         * notifyFailed.
         */
        void onUninstallFailed(EventRecord request);
        void onUninstallStarted(EventRecord request);
        void onUninstallFinished(EventRecord request);
    }

    public EventRecord request;
    public StickerCatalog stickerPackage;
    public UninstallListener listener;

    public UninstallOperation(EventRecord request, UninstallListener listener) {
        super();
        this.request = request;
        // request.category must be a StickerCatalog, otherwise this cast throws and no operation
        // is created.
        this.stickerPackage = (StickerCatalog) request.category;
        this.listener = listener;
    }

    @Override
    public void execute() {
        LogHelper.appendAndLog(StringBuilderUtils.builderOf("package: "),
                               this.stickerPackage.packageId,
                               "UninstallOperation",
                               "onUninstallStarted");

        // Cancellation is checked only here, before any work; once past it the operation runs to
        // completion. A canceled task gets no started notification, only the failure path.
        if (this.canceled) {
            UiLog.debug("UninstallOperation", "onUninstallStarted",
                        StringBuilderUtils.builderOf("uninstall operation for (")
                                          .append(this.stickerPackage.packageId)
                                          .append(") was canceled")
                                          .toString());
            notifyFailed();
            return;
        } else {
            if (this.callback != null) {
                this.callback.onOperationStarted(this);
            }
            if (this.listener != null) {
                this.listener.onUninstallStarted(this.request);
            }
        }

        /*---- remove normal stickers ----*/
        UiLog.info("UninstallOperation", "uninstallNormalStickers", "uninstalling normal stickers...");
        // size counts only stickers whose file exists, so with 4 normal stickers and 1 missing
        // file the log reports 3.
        int size = 0;
        List<Sticker> stickerList = stickerPackage.getNormalStickers();
        if (stickerList.isEmpty()) {
            UiLog.debug("UninstallOperation", "uninstallNormalStickers", "no normal stickers on the package to uninstall");
        } else {
            for (Sticker sticker : stickerList) {
                // Only files present as an asset or on disk are unregistered, using the full path
                // that FileStore.fullpath gives for the sticker url.
                if (FileStoreUtils.assetOrFileExists(sticker.url)) {
                    // File already exist, unregister path
                    ((FileManagerImpl) ChatbotProviderHolder.getInstance()).unregisterFileFromPath(FileStore.fullpath(sticker.url));
                    size++;
                } else {
                    UiLog.warn("UninstallOperation", "uninstallNormalStickers", "sticker file does not exist");
                }
            }
            UiLog.debug("UninstallOperation", "uninstallNormalStickers", size + " normal stickers uninstalled");
        }

        /*---- remove fullscreen stickers ----*/
        UiLog.info("UninstallOperation", "uninstallFullscreenStickers", "uninstalling fullscreen stickers...");
        // Reset so that each section's log reports its own count.
        size = 0;
        stickerList = stickerPackage.getFullscreenStickers();
        if (stickerList.isEmpty()) {
            UiLog.debug("UninstallOperation", "uninstallFullscreenStickers", "no fullscreen stickers on the package to uninstall");
        } else {
            for (Sticker sticker : stickerList) {
                if (FileStoreUtils.assetOrFileExists(sticker.url)) {
                    // File already exist, unregister path
                    ((FileManagerImpl) ChatbotProviderHolder.getInstance()).unregisterFileFromPath(FileStore.fullpath(sticker.url));
                    size++;
                } else {
                    UiLog.warn("UninstallOperation", "uninstallFullscreenStickers", "fullscreen sticker folder does not exist");
                }
            }
            UiLog.debug("UninstallOperation", "uninstallFullscreenStickers", size + " fullscreen stickers uninstalled");
        }
        /*---- remove selfie stickers ----*/
        UiLog.info("UninstallOperation", "uninstallSelfieStickers", "uninstalling selfie stickers...");
        // Selfie stickers are a folder rather than a list, so the whole folder is deleted
        // recursively instead of being unregistered file by file.
        String selfiePath = StickerUtils.getSelfieFolder(stickerPackage.packageId);
        File selfieFile = new File(selfiePath);
        if (!selfieFile.exists()) {
            UiLog.debug("UninstallOperation", "uninstallSelfieStickers", "no selfie stickers on the package to uninstall");
        } else {
            // A failed delete is only logged; the sound section still runs and finish is still
            // reported.
            boolean removed = FileUtils.deleteRecursively(selfieFile);
            if (!removed) {
                UiLog.warn("UninstallOperation", "uninstallSelfieStickers", "failed to delete selfie stickers folder");
            }
        }
        /*---- remove sound screen stickers ----*/
        UiLog.info("UninstallOperation", "uninstallSoundStickers", "uninstalling sound screen stickers...");
        size = 0;
        stickerList = stickerPackage.getSoundStickers();
        if (stickerList.isEmpty()) {
            UiLog.debug("UninstallOperation", "uninstallSoundStickers", "no sound stickers on the package to uninstall");
        } else {
            for (Sticker sticker : stickerList) {
                if (FileStoreUtils.assetOrFileExists(sticker.url)) {
                    // File already exist, unregister path
                    ((FileManagerImpl) ChatbotProviderHolder.getInstance()).unregisterFileFromPath(FileStore.fullpath(sticker.url));
                    size++;
                } else {
                    UiLog.warn("UninstallOperation", "uninstallSoundStickers", "sound sticker folder file does not exists");
                }
            }
            UiLog.debug("UninstallOperation", "uninstallSoundStickers", size + " sound stickers uninstalled");
        }

        // notify the sticker package uninstallation finished
        LogHelper.appendAndLog(StringBuilderUtils.builderOf("package: "),
                               this.stickerPackage.packageId,
                               "UninstallOperation",
                               "onUninstallFinished");
        // Reached on every run that was not canceled, however many files were found, so finished
        // does not mean any file was removed.
        if (this.callback != null) {
            this.callback.onOperationFinished(this);
        }
        if (this.listener != null) {
            this.listener.onUninstallFinished(this.request);
        }
    }

    @Override
    public String getTag() {
        // The package id serves as the task tag.
        return this.stickerPackage.packageId;
    }

    public final void notifyFailed() {
        LogHelper.appendAndLog(StringBuilderUtils.builderOf("package: "),
                               this.stickerPackage.packageId,
                               "UninstallOperation",
                               "onUninstallFailed");
        // The callback gets the same onOperationFinished as on success; only the listener receives
        // a distinct failure event.
        if (this.callback != null) {
            this.callback.onOperationFinished(this);
        }
        if (this.listener != null) {
            this.listener.onUninstallFailed(this.request);
        }
    }

    @Override
    public int getPriority() {
        // The same fixed value is returned to BaseTask for every uninstall.
        return 1;
    }
}
