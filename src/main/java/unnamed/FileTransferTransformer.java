package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.filetransfer.FileSizeState;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

/**
 * Class to handle transformations of file transfers
 */

public abstract class FileTransferTransformer extends BaseFileSizeChecker {

    /**
     * If the file is video, the transformation may be applied.
     *
     * @return if specified resource supported
     */
    @Override
    public boolean isSupported(@NonNull AssetData resourceData, @NonNull ChatRecipient chatMessage2) {
        // Only LocalFileData resources with a video MIME type qualify; every other asset type returns
        // false.
        return resourceData instanceof LocalFileData
                && MediaTypes.isVideoMime(new MimeType(resourceData.getType()));
    }

    /**
     * Checks the size of the resource, or of the selected transformation if there are any,
     * against the configured limits.
     */
    @Override
    public int process(@NonNull AssetData resourceData,
                       @NonNull ChatRecipient chatMessage2,
                       @NonNull List<SizedTransformation> transformations,
                       @Nullable SizedTransformation.SizeCategory sizeCategory) {
        // Both limits come from the configuration holder for the message's limit type. The holder
        // must be a FileTransferConfigurationsImpl, otherwise the cast throws ClassCastException.
        final FileTransferConfigurations configurations = FileStoreHolder.getInstance();
        final long maxFileSize = ((FileTransferConfigurationsImpl) configurations).getMaxFileSize(chatMessage2.tech);
        final FileTransferConfigurations imageConfigurations = FileStoreHolder.getInstance();
        final long maxImageSize = ((FileTransferConfigurationsImpl) imageConfigurations).getMaxImageSize(chatMessage2.tech);

        // With no transformations, the raw file size is checked. Otherwise the size of the
        // transformation chosen for sizeCategory, or the default one, is checked, and the subclass
        // turns that state into the returned value.
        if (CollectionUtils2.isEmptyCollection(transformations)) {
            final long fileSize = FileTransferUtils.getFileSize(resourceData);
            return getChunkSize(fileSize, maxFileSize, maxImageSize);
        } else {
            // File size of the selected transformation
            final FileSizeState maximumFileSize = checkFileSize(
                    FileTransferUtils.selectTransformationOrDefault(transformations, sizeCategory).mEstimatedSize, maxFileSize, maxImageSize);
            return buildTransformation(maximumFileSize, sizeCategory);
        }
    }

    /**
     * Determines which transformations are supported for the resource
     *
     * @return list of supported transformations of the specified resource
     */
    @NonNull
    @Override
    public List<SizedTransformation> getSupportedTransformations(@NonNull AssetData resource,
                                                                 @NonNull ChatRecipient chatMessage2) {
        final List<SizedTransformation> supportedTransformations = new ArrayList<>();

        // Anything but LocalFileData throws instead of returning an empty list.
        if (!(resource instanceof LocalFileData)) {
            throw new UnsupportedOperationException("getSupportedTransformations. Unsupported resource data. resourceData=" + resource);
        }

        // Original file
        final LocalFileData resourceData = (LocalFileData) resource;
        final long originalFileSize = resourceData.fileSize;
        final FileTransferConfigurations configurations = FileStoreHolder.getInstance();
        final long maxFileSize = ((FileTransferConfigurationsImpl) configurations).getMaxFileSize(chatMessage2.tech);
        final FileTransferConfigurations imageConfigurations = FileStoreHolder.getInstance();
        final long maxImageSize = ((FileTransferConfigurationsImpl) imageConfigurations).getMaxImageSize(chatMessage2.tech);

        // The original file is listed under NONE only when it fits the limits, so the result can
        // be empty or hold only transformed sizes.
        if (isAllowed(originalFileSize, maxFileSize, maxImageSize)) {
            supportedTransformations.add(new SizedTransformation(SizedTransformation.SizeCategory.NONE, originalFileSize));
        }


        final File file = resourceData.file;

        // Load the sizes of the transformed files
        UiLog.debug(TAG, "getFileSizeMap", "fileSizeMap. file=" + file);

        final Map<SizedTransformation.SizeCategory, Long> fileSizeMap;

        // The transformed sizes load asynchronously. The calling thread blocks on this local lock
        // until it is woken, and the callback is handed the lock and the holder to fill.
        final Object lock = new Object();
        String filePath = file.getAbsolutePath();

        FileStorePath fileStorePath = new FileStorePath(filePath);

        CameraIdHolder<Map<SizedTransformation.SizeCategory, Long>> fileSizeMapHolder = new CameraIdHolder<>();

        // The load is started while the lock is held, so a callback on another thread that
        // synchronizes on the same lock cannot notify before wait() has released it.
        synchronized (lock) {
            COMLibApp.comLibInstance().apis().fileManager().loadFileSettings(new FileSizeLoadCallback(this, fileSizeMapHolder, lock), fileStorePath);
            try {
                while (fileSizeMapHolder.value == null) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting becomes an unchecked exception, and no list is
                // returned.
                throw new RuntimeException("fileSizeMap. Failed to obtain file settings: Synchronization failed");
            }
        }

        // Read only after the wait returns, once the callback has stored the map in the holder.
        fileSizeMap = fileSizeMapHolder.value;
        UiLog.trace(TAG, "getFileSizeMap", "fileSizeMap. fileSizeMap=" + fileSizeMap);

        // Check file size for transformed images
        UiLog.trace(TAG, "getSupportedTransformations", "fileSizeMap: " + fileSizeMap);
        // Transformed sizes are added after the NONE entry, in the map's iteration order, and only
        // those within the limits.
        for (Map.Entry<SizedTransformation.SizeCategory, Long> entry : fileSizeMap.entrySet()) {
            if (isAllowed(entry.getValue(), maxFileSize, maxImageSize)) {
                supportedTransformations.add(new SizedTransformation(entry.getKey(), entry.getValue()));
            }
        }

        UiLog.debug(TAG, "getSupportedTransformations", "supportedTransformations=" + supportedTransformations);
        return supportedTransformations;
    }

    /**
     * Returns null when the user should pick a size. That happens when resize dialogs are enabled
     * and no secondary view is configured, or when the resolved size is ALWAYS_ASK. A configured
     * secondary view takes precedence over the VIDEO_RESIZE_SIZE setting.
     */
    @Override
    public SizedTransformation.SizeCategory getDefaultTransformation() {

        ImageSize size;
        final FileTransferConfigurationsImpl configurations = ( FileTransferConfigurationsImpl ) FileStoreHolder.getInstance();
        boolean defaults = !AppSettingsHelper.isDialogVideoResizeEnabled()
                           || configurations.secondaryView != null;

        if (!defaults) {
            return null;
        }

        final FileStorePath.View view = ( (FileTransferConfigurationsImpl) FileStoreHolder.getInstance()).secondaryView;
        if (view != null) {
            size = ImageSize.fromView(view);
        } else {
            size = ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.VIDEO_RESIZE_SIZE);
        }

        return size == ImageSize.ALWAYS_ASK ? null : FileTransferUtils.toTransformationSize(size);
    }

    /**
     * Returns the size check result for the given file size state and size category
     *
     * @param maximumFileSize checked file size state
     * @param sizeCategory selected category
     */
    public abstract int buildTransformation(FileSizeState maximumFileSize, @Nullable SizedTransformation.SizeCategory sizeCategory);
}
