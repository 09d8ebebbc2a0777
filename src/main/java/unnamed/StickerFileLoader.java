/*
 * Thumbnail handler for sticker transfers. It claims data sources whose session MIME type is a
 * sticker type. For URL-based sessions it looks up the sticker by file name and returns its local
 * preview as URL asset data.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.stickers.StickerManager;

public class StickerFileLoader implements ThumbnailHandler {

    @Override
    public boolean canHandle(@NonNull TransferDataSource dataSource) {
        MimeType mimeType = FileTransferUtils.getMimeType(dataSource.getSessionInfo());
        return MediaTypes.isStickerMime(mimeType);
    }

    @Nullable
    @Override
    public AssetData getThumbnail(@NonNull TransferDataSource dataSource, int instanceId)
            throws MalformedURLException, IOException {
        AssetData assetData = null;

        // Sessions that are not UrlData, and stickers that cannot be found, yield null.
        if (dataSource.getSessionInfo() instanceof UrlData) {
            UrlData urlData = (UrlData) dataSource.getSessionInfo();
            final StickerManagerApi stickerManager = StickerManager.getInstance();
            final String fileName = urlData.getFileName();
            final Sticker sticker = ((StickerManagerImpl) stickerManager).findSticker(fileName, 3);
            if (sticker == null) {
                return assetData;
            }

            final String stickerPath = sticker.previewUrl.getPath();
            // The preview path carries no protocol, so it is turned into a file URL.
            final URL stickerUrl = new File(stickerPath).toURI().toURL();
            String mimeType = MediaTypes.getMimeType(stickerPath);
            if (TextUtils.isEmpty(mimeType) || mimeType.equals("*/*")) {
                mimeType = "image/png|basic-sticker";
            }

            // The asset keeps the sticker id, the resolved MIME type, and both the plain path and
            // its file URL.
            assetData = new UrlData(sticker.stickerId, mimeType, stickerPath, stickerUrl);
        }

        return assetData;
    }
}
