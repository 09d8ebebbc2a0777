/*
 * Thumbnail handler for image files. canHandle accepts only local or stub assets with an image
 * mime type whose config tech is not 4. getThumbnail derives a thumbnail path from the original
 * path and a compress format. If that path is not already a valid file name, it decodes the image
 * with a power-of-two sample size, passes it through applyRotation and writes it with
 * FileTransferUtils.createThumbnail, bounded by a configured byte limit and a dimension resource.
 * The result is wrapped as LocalFileData, and the decode retries with a doubled sample size after
 * an OutOfMemoryError.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;
import sg.caltevia.tpg4gvoice.utils.ImageResizer;

/**
 * Handler responsible to generate the thumbnails
 * for all those supported files
 *
 */
public class ImageThumbnailGenerator implements ThumbnailHandler {

    @Override
    public boolean canHandle(@NonNull TransferDataSource transferSource) {

        // Config tech 4 is refused before the asset type is even checked.
        if (transferSource.getConfig().tech == 4) {
            return false;
        }

        AssetData sessionInfo = transferSource.getSessionInfo();
        // Only LocalFileData and AssetDataStub are inspected. Any other AssetData type is refused
        // even when it holds an image.
        if (sessionInfo instanceof LocalFileData || sessionInfo instanceof AssetDataStub) {
            return MediaTypes.isImageMime(FileTransferUtils.getMimeType(transferSource.getSessionInfo()));
        }
        return false;
    }

    @Nullable
    @Override
    public AssetData getThumbnail(@NonNull TransferDataSource transferSource, int thumbSize) {

        String originalFile = FileTransferUtils.getFilePath(transferSource.getSessionInfo());
        // A missing path is reported as an illegal state, and no thumbnail is produced.
        if (TextUtils.isEmpty(originalFile)) {
            IllegalStateReporter.reportIllegalState("The original file path is null");
            return null;
        }
        MimeType mimeType = FileTransferUtils.getMimeType(transferSource.getSessionInfo());
        String thumbnailPath = originalFile;
        // The compress format follows the mime type and defaults to JPEG. The same format shapes
        // the thumbnail path, so the file name and the encoding stay consistent.
        Bitmap.CompressFormat formatValue = ImageResizer.resolveCompressFormat(mimeType, Bitmap.CompressFormat.JPEG);
        String thumbPath = FileTransferUtils.getThumbnailPath(thumbnailPath, formatValue);
        // If the derived thumbnail path already passes isValidFileName, no decoding is done and
        // that path is wrapped as it stands.
        if (!FileTransferUtils.isValidFileName(thumbPath)) {
            File variable = new File(thumbnailPath);
            if (!variable.exists()) {
                return null;
            }
            int maxThumbnailDimension = WmcApplication.getContext().getResources().getDimensionPixelSize(2131165412);
            long originalFileSize = FileTransferUtils.getFileSize(transferSource.getSessionInfo());
            Configuration configuration = ConfigurationCache.INSTANCE.configuration;
            int maxThumbnailFileSize;
            if (configuration != null) {
                try {
                    // The byte limit comes from the configuration tree. 10240 is used when the key
                    // is missing or no configuration is loaded.
                    maxThumbnailFileSize = configuration.getInt("/wcl/filetransfer/thumbmaxsize");
                } catch (Configuration.ConfigNotFound notFound) {
                    maxThumbnailFileSize = 10240;
                }
            } else {
                maxThumbnailFileSize = 10240;
            }
            // The smaller of the file size and the limit is passed on. For example, a 50000-byte
            // file with the 10240 default passes 10240, while a 4000-byte file passes 4000.
            originalFileSize = Math.min(originalFileSize, maxThumbnailFileSize);
            // A dimension of -1 falls back to 256 px for decoding only. createThumbnail still
            // receives the raw resource value.
            int decodeDimension = maxThumbnailDimension == -1 ? 256 : maxThumbnailDimension;

            Bitmap imageBitmap = null;
            // read the bounds first to pick the sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode first fills outWidth and outHeight without allocating any
            // pixels.
            options.inJustDecodeBounds = true;
            ParcelFileDescriptor descriptor = FileConnectionProvider.INSTANCE.openFileDescriptorForFile(variable, 268435456);
            // Without a descriptor, imageBitmap stays null and the method returns null below.
            if (descriptor == null) {
                UiLog.error("BitmapUtils", "decodeBitmap",
                        new StringBuilder("Failed to obtain file descriptor. path=").append(variable.getAbsolutePath()).toString());
            } else {
                BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
                int sampleSize;
                if (options.outHeight <= decodeDimension && options.outWidth <= decodeDimension) {
                    sampleSize = 1;
                } else {
                    double largestSide = Math.max(options.outHeight, options.outWidth);
                    // The sample size is 2 raised to the rounded log2 of largestSide /
                    // decodeDimension. For a 4000x3000 image at 256, 4000/256 = 15.6 and log2 of
                    // that is about 3.97, which rounds to 4. That gives a sample size of 16 and a
                    // decode of about 250x188.
                    sampleSize = (int) Math.pow(2.0, (int) Math.round(Math.log(decodeDimension / largestSide) / Math.log(0.5)));
                }
                // retry with a bigger sample size while decoding runs out of memory
                boolean retry;
                do {
                    // A fresh stream wraps the same descriptor on each attempt and is closed in
                    // the finally block.
                    FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor());
                    retry = false;
                    try {
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = sampleSize;
                        try {
                            // Rewinds to the start, because the bounds pass or a failed attempt
                            // may have moved the shared position. If seeking fails, decoding goes
                            // on from the current position.
                            stream.getChannel().position(0);
                        } catch (IOException ignored) {
                            // decode from the current position
                        }
                        try {
                            imageBitmap = BitmapUtils.decodeStreamSafely(stream, options);
                        } catch (OutOfMemoryError error) {
                            // An OutOfMemoryError doubles the sample size and retries. There is no
                            // cap, so the loop ends only when an attempt finishes without that
                            // error.
                            sampleSize <<= 1;
                            retry = true;
                        }
                    } finally {
                        AppUtils.closeQuietly(stream);
                    }
                } while (retry);
                AppUtils.closeQuietly(descriptor);
                // The rotation is looked up from the original file path, not from the thumbnail.
                imageBitmap = BitmapUtils.applyRotation(variable.getAbsolutePath(), imageBitmap, -1);
            }
            if (imageBitmap == null) {
                return null;
            }
            // thumbPath becomes whatever createThumbnail returns, and that file is the one wrapped
            // below.
            thumbPath = FileTransferUtils.createThumbnail(imageBitmap, thumbPath, formatValue, originalFileSize, maxThumbnailDimension);
        }
        File thumbFile = new File(thumbPath);
        String fileTransferMimeType = MediaTypes.getMimeType(thumbFile.getName());
        // The name, length and mime type are all read from the thumbnail file itself, not from the
        // original.
        return new LocalFileData(thumbFile.getName(), thumbFile.length(), fileTransferMimeType, thumbFile);
    }

}
