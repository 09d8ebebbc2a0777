/*
 * Supplies per-service file transfer limits and decides whether an image may be resized.
 */
package unnamed;

import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.io.File;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.utils.BitmapUtils;

public class FileTransferConfigurationsImpl implements FileTransferConfigurations {
    public FileStorePath.View primaryView;
    public FileStorePath.View secondaryView;
    @Override
    public long getMaxFileSize(int serviceType) {
        // Service type 4 uses the MMS size limit for the app context, type 2 the non-RCS transfer
        // limit, and every other type the general transfer limit.
        switch (serviceType) {

            case 4:
                boolean iDebug = WmcApplication.debugMode;
                MmsUtils.Companion companion = MmsUtils.Companion;
                return companion.getMaxMmsSize(COMLibApp.getContext());

            case 2:
                return ConfigurationCache.INSTANCE.getMaxFileTransferSizeNonRcs();
            default:
                return ConfigurationCache.INSTANCE.getMaxFileTransferSize();
        }
    }

    @Override
    public long getMaxImageSize(int serviceType) {
        // Every service type gets the same value, the transfer warning size.
        return ConfigurationCache.INSTANCE.getFtWarnSize();
    }

    @Override
    public boolean isImageResizeAvailable(@Nullable File imageFile, @Nullable MimeType mimeType) {
        // A GIF type returns false before any decode is attempted.
        if(MediaTypes.isGifMime(mimeType)) {
            return false;
        }
        final BitmapFactory.Options options = BitmapUtils.getBitmapFactoryOptions(imageFile);
        // A null options object or a non-positive width or height means the bounds could not be
        // read, so resizing is refused.
        if (options == null || options.outWidth <= 0 || options.outHeight <= 0) {
            UiLog.debug("FileTransferConfigurationsImpl", "isImageResizeAvailable",
                    "resize not available, image decode failed");
            return false;
        }
        return true;
    }
}
