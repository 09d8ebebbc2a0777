/*
 * Decides whether a local image can be resized before transfer and estimates the size of each
 * resize option. All size limits come from the file transfer configuration for the recipient's
 * technology. getSupportedTransformations measures the image and keeps only the options whose
 * estimated size passes isAllowed. process checks the chosen option's estimate and leaves the
 * outcome to a subclass. getDefaultTransformation picks the preset size from the configured view
 * or the user setting.
 */
package unnamed;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.filetransfer.FileSizeState;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.filetransfer.ImageSize;
import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;
import unnamed.SizedTransformation.SizeCategory;

public abstract class TransferTransformationPolicy extends BaseFileSizeChecker {

    @Override
    public boolean isSupported(@NonNull AssetData resourceData, @NonNull ChatRecipient buffer) {
        // Only local files of an image MIME type qualify, and the configuration must then allow
        // resizing for that file and type.
        if (!(resourceData instanceof LocalFileData)) {
            return false;
        }
        MimeType mimeType = new MimeType(resourceData.getType());
        if (!MediaTypes.isImageMime(mimeType)) {
            return false;
        }
        return ((FileTransferConfigurationsImpl) FileStoreHolder.getInstance())
                .isImageResizeAvailable(((LocalFileData) resourceData).file, mimeType);
    }

    @Override
    public int process(
            @NonNull AssetData resourceData,
            @NonNull ChatRecipient buffer,
            @NonNull List<SizedTransformation> supportedTransformations,
            @Nullable SizeCategory transformation) {
        // Both limits depend on buffer.tech, so the same image can get different results for
        // different technologies.
        FileTransferConfigurations fileStoreHolder = FileStoreHolder.getInstance();
        // Both limits depend on buffer.tech, so the same image can get different results for
        // different technologies.
        int access = buffer.tech;
        long fileSize = ((FileTransferConfigurationsImpl) fileStoreHolder).getMaxFileSize(access);
        FileTransferConfigurations fileStoreHolder2 = FileStoreHolder.getInstance();
        int access2 = buffer.tech;
        long imageSize = ((FileTransferConfigurationsImpl) fileStoreHolder2).getMaxImageSize(access2);

        // With no resize options, the real file size is checked directly against the limits and
        // returned.
        if (CollectionUtils2.isEmptyCollection(supportedTransformations)) {
            return getChunkSize(
                    FileTransferUtils.getFileSize(resourceData), fileSize, imageSize);
        }

        // Picks the requested category from the list or falls back to a default, and then checks
        // only that option's estimated size.
        SizedTransformation selectedTransformation =
                FileTransferUtils.selectTransformationOrDefault(supportedTransformations, transformation);
        long fileSize1 = selectedTransformation.mEstimatedSize;
        FileSizeState newFileState = checkFileSize(fileSize1, fileSize, imageSize);

        // The requested category is passed on as given, not the one selected above.
        return handleTransformations(newFileState, transformation);
    }

    public abstract int handleTransformations(
            FileSizeState fileSizeState, @Nullable SizeCategory transformation);

    @Override
    @NonNull
    public List<SizedTransformation> getSupportedTransformations(
            @NonNull AssetData resourceData, @NonNull ChatRecipient buffer) {

        List<SizedTransformation> supportedTransformations = new ArrayList<>();

        // Only LocalFileData can be measured. Other data throws rather than returning an empty list.
        if (!(resourceData instanceof LocalFileData)) {
            throw new UnsupportedOperationException(
                    "getSupportedTransformations. Unsupported resource data. resourceData="
                            + resourceData);
        }

        File file = ((LocalFileData) resourceData).file;
        long fileSize = ((LocalFileData) resourceData).fileSize;

        FileTransferConfigurations fileStoreHolder = FileStoreHolder.getInstance();
        int access = buffer.tech;
        long maxFileSize =
                ((FileTransferConfigurationsImpl) fileStoreHolder).getMaxFileSize(access);
        FileTransferConfigurations fileStoreHolder2 = FileStoreHolder.getInstance();
        int access2 = buffer.tech;
        long maxImageSize =
                ((FileTransferConfigurationsImpl) fileStoreHolder2).getMaxImageSize(access2);

        // Reads only the image bounds, and a missing or non-positive dimension makes the method
        // throw.
        BitmapFactory.Options options = BitmapUtils.getBitmapFactoryOptions(file);

        if (options == null || options.outWidth <= 0 || options.outHeight <= 0) {
            throw new RuntimeException("Failed to decode file");
        }

        // The longer side is the one compared with each category's maximum width.
        int max = Math.max(options.outWidth, options.outHeight);

        // Options are added in the order of the SizeCategory constants, and each is kept only if
        // its size is allowed.
        for (SizedTransformation.SizeCategory sizeCategory : SizeCategory.values()) {
            if (sizeCategory == SizeCategory.NONE) {
                // Outgoing file not resized
                if (isAllowed(fileSize, maxFileSize, maxImageSize)) {
                    supportedTransformations.add(new SizedTransformation(sizeCategory, fileSize));
                }
            } else {
                ImageSize imageSize = FileTransferUtils.toMediaSize(sizeCategory);
                int maxWidth = imageSize.maxWidth;
                int quality = imageSize.quality;
                // The power term works out to max / maxWidth, so a category counts only when the
                // longer side is larger than its maximum width.
                boolean isSizeAvailable =
                        maxWidth < (long) max
                                && Math.pow(2.0d, Math.log((double) maxWidth / (double) max) / Math.log(0.5d)) > 1.0d;
                if (isSizeAvailable) {
                    // Scales the shorter side by the same ratio, and the longer side becomes
                    // maxWidth. For example, 4000x3000 with maxWidth 1600 gives 3000 * 1600 / 4000
                    // = 1200, and since the height is smaller the result is {1600, 1200}.
                    int i4 = (Math.min(options.outWidth, options.outHeight) * maxWidth) / max;
                    int[] iArr;
                    if (options.outHeight >= options.outWidth) {
                        iArr = new int[]{i4, maxWidth};
                    } else {
                        iArr = new int[]{maxWidth, i4};
                    }
                    // Calculates the estimated size of the resulting image after resizing
                    long j2 = (iArr[0] * iArr[1] * fileSize) / (options.outHeight * options.outWidth);
                    // Applies the quality percentage to the estimate
                    long finalSize = ((quality * j2) / 100L);
                    if (isAllowed(finalSize, maxFileSize, maxImageSize)) {
                        supportedTransformations.add(new SizedTransformation(sizeCategory, finalSize));
                    }
                }
            }
        }
        UiLog.debug(TAG,
                "getSupportedTransformations",
                "supportedTransformations=" + supportedTransformations);
        return supportedTransformations;
    }

    @Override
    public SizeCategory getDefaultTransformation() {
        FileTransferConfigurationsImpl fileStoreHolderImpl =
                (FileTransferConfigurationsImpl) FileStoreHolder.getInstance();
        Objects.requireNonNull(fileStoreHolderImpl);
        // If dialog resizing is enabled and no view is configured, there is no default and null is
        // returned.
        boolean resizeAvailable = !(AppSettingsHelper.isDialogResizeEnabled() && fileStoreHolderImpl.primaryView == null);
        if (!resizeAvailable) return null;

        FileStorePath.View filePurpose1 = ((FileTransferConfigurationsImpl) FileStoreHolder.getInstance()).primaryView;
        // A configured view always decides the default size.
        if (filePurpose1 != null) {
            return FileTransferUtils.toTransformationSize(ImageSize.fromView(filePurpose1));
        } else {
            // Without a view, the user's image resize setting is used, and ALWAYS_ASK maps to no
            // default.
            ImageSize currentValue = ((SettingsManagerImpl) SettingsManager.getInstance()).getCurrentValue(SettingKey.IMAGE_RESIZE_SIZE);
            return currentValue != ImageSize.ALWAYS_ASK ? FileTransferUtils.toTransformationSize(currentValue) : null;
        }
    }
}
