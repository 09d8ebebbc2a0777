/*
 * Handles the reply to a sticker pack zip download. A successful response body is copied to
 * zipPath and unzipped into extractDir, and then the manager parses the pack by packId. An
 * unsuccessful response, a copy or close error, an unzip failure or a failed request each end in
 * onStickerDownloadFailed with the sticker id instead.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class StickerDownloadCallback implements Callback2<ResponseBody> {
    public final StickerManagerImpl stickerManager;
    public final Sticker packInfo;
    public final String zipPath;
    public final String extractDir;
    public final String packId;
    
    public StickerDownloadCallback(final StickerManagerImpl stickerManager, final Sticker packInfo, final String zipPath, final String extractDir, final String packId) {
        this.stickerManager = stickerManager;
        this.packInfo = packInfo;
        this.zipPath = zipPath;
        this.extractDir = extractDir;
        this.packId = packId;
    }
    
    @Override
    public void onResponse(final Call2<ResponseBody> call2, final ApiResponse<ResponseBody> apiResponse) {
        // Nothing is written to disk for an unsuccessful response.
        if (!apiResponse.isSuccessful()) {
            UiLog.error("StickerManagerImpl", "downloadData.onResponse", "Request failed");
            this.stickerManager.onStickerDownloadFailed(this.packInfo.stickerId);
            return;
        }
        final ResponseBody body = apiResponse.body;
        boolean downloaded = false;
        try {
            final File file = new File(this.zipPath);
            InputStream input = null;
            OutputStream output = null;
            boolean copied = false;
            try {
                // Copies in 4 KB chunks until read returns -1 at end of stream; a failure partway
                // leaves copied false.
                final byte[] buffer = new byte[4096];
                input = body.byteStream();
                output = new FileOutputStream(file);
                int read;
                while ((read = input.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
                copied = true;
            } catch (IOException e) {
                // a failed copy is reported below
            } finally {
                // Streams are closed whether or not the copy succeeded, and an IOException from
                // closing reaches the outer handler.
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            }
            // only counts as downloaded once both streams closed cleanly
            downloaded = copied;
        } catch (IOException e) {
            // closing failed; the download counts as failed
        }
        // False after any copy or close error, so a partial file is never unzipped.
        if (!downloaded) {
            UiLog.error("StickerManagerImpl", "downloadData.onResponse", "Failed to download zip file");
            this.stickerManager.onStickerDownloadFailed(this.packInfo.stickerId);
            return;
        }
        // Extraction runs only on a fully written file, and a false result from unzipFile is
        // reported as a download failure.
        if (!StoreUtils.unzipFile(this.zipPath, this.extractDir)) {
            UiLog.error("StickerManagerImpl", "downloadData.onResponse", "Failed to unzip downloaded file");
            this.stickerManager.onStickerDownloadFailed(this.packInfo.stickerId);
            return;
        }
        UiLog.debug("StickerManagerImpl", "downloadData.onResponse", "Zip file downloaded and extracted successfully");
        // The manager is asked to parse the extracted pack only after both steps succeed.
        this.stickerManager.parseStickerData(this.packId, this.packInfo);
    }
    
    @Override
    public void onFailure(final Call2<ResponseBody> call2, final Throwable t) {
        // A failed request is reported the same way as an unsuccessful response.
        UiLog.error("StickerManagerImpl", "downloadData.onFailure", "Request failed");
        this.stickerManager.onStickerDownloadFailed(this.packInfo.stickerId);
    }
}
