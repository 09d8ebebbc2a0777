/*
 * Thumbnail handler for video files. It accepts only local-file or asset sessions whose MIME type
 * is a video type, and for these it produces a JPEG thumbnail wrapped as LocalFileData. The
 * thumbnail path comes from the source path. When FileTransferUtils.isValidFileName rejects that
 * path, a bitmap is decoded through GlideUtils and written with a byte limit taken from
 * configuration; otherwise the path is used as it is.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Configuration;

import java.io.File;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;

/**
 * Implementation of {@link ThumbnailHandler} for videos.
 */
public class ThumbnailGenerator implements ThumbnailHandler {

    @Override
    public boolean canHandle(@NonNull TransferDataSource dataSource) {
        boolean isVideoFile;
        AssetData sessInfo = dataSource.getSessionInfo();
        // Only LocalFileData and AssetDataStub sessions are considered; every other session type is
        // rejected.
        if (sessInfo instanceof LocalFileData || sessInfo instanceof AssetDataStub) {
            //Check if it is a video file
            isVideoFile = MediaTypes.isVideoMime(FileTransferUtils.getMimeType(dataSource.getSessionInfo()));
        } else {
            isVideoFile = false;
        }
        return isVideoFile;
    }

    @Nullable
    @Override
    public AssetData getThumbnail(@NonNull TransferDataSource dataSource, int sampleSize) {
        AssetData thumbnailInfo;
        String originalPath = FileTransferUtils.getFilePath(dataSource.getSessionInfo());
        // An empty or null source path is reported and yields null instead of a thumbnail.
        if (TextUtils.isEmpty(originalPath)) {
            IllegalStateReporter.reportIllegalState("The original file path is null");
            thumbnailInfo = null;
        } else {
            //Get thumbnail path
            FileTransferConfigurationsImpl fileTransferConfigurations = (FileTransferConfigurationsImpl) FileStoreHolder.getInstance();
            Bitmap.CompressFormat outputFileFormat = Bitmap.CompressFormat.JPEG;
            fileTransferConfigurations.getClass();
            String thumbnailPath = FileTransferUtils.getThumbnailPath(originalPath, outputFileFormat);

            if (!FileTransferUtils.isValidFileName(thumbnailPath)) {
                //Get thumbnail bitmap
                Bitmap thumbnailBitmap = GlideUtils.decodeThumbnail(originalPath);
                // A failed decode returns null at once, without reporting an illegal state.
                if (thumbnailBitmap == null) {
                    return null;
                } else {
                    //Get preview dimension
                    fileTransferConfigurations.getClass();
                    // The preview-size dimension resource, in pixels, is passed as the last
                    // argument to createThumbnail.
                    int density = WmcApplication.instance.getResources().getDimensionPixelSize(R.dimen.file_transfer_preview_image_size);

                    //Get max thumbnail size
                    int maxBytes;
                    fileTransferConfigurations.getClass();
                    Configuration config = ConfigurationCache.INSTANCE.configuration;
                    // The byte limit falls back to 10240 both when no configuration is loaded and
                    // when the key is missing.
                    if (config != null) {
                        try {
                            maxBytes = config.getInt("/wcl/filetransfer/thumbmaxsize");
                        } catch (Configuration.ConfigNotFound e) {
                            maxBytes = 10240;
                        }
                    } else {
                        maxBytes = 10240;
                    }

                    //Create JPEG file
                    thumbnailPath = FileTransferUtils.createThumbnail(thumbnailBitmap, thumbnailPath, outputFileFormat, maxBytes, density);
                }
            }

            // thumbnailPath is now either the derived path or the path that createThumbnail
            // returned.
            File thumbnailFile = new File(thumbnailPath); //this is the full thumbnail path
            String thumbnailName = thumbnailFile.getName(); //this is just the thumbnail file name

            String mimeType = MediaTypes.getMimeType(thumbnailName);
            // File.length() returns 0 for a file that does not exist, so a missing thumbnail still
            // yields a LocalFileData with length 0.
            long length = thumbnailFile.length();

            //This is the thumbnail LocalFileData instance
            thumbnailInfo = new LocalFileData(thumbnailName, length, mimeType, thumbnailFile);
        }
        return thumbnailInfo;
    }
}
