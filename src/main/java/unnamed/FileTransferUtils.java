package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.FileTransferInfo;

import java.io.File;

import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;

public final class FileTransferUtils {
    /**
     * Bytes transferred out of 100 of the total; an unknown total (0 or less) gives 0. For example,
     * 450 of 1000 bytes gives 45.
     */
    public static int getTransferProgress(long transferredBytes, long totalBytes) {
        if (totalBytes <= 0) {
            return 0;
        }
        return (int) Math.min(100, transferredBytes * 100 / totalBytes);
    }

    /**
     * Returns 0 for a null or empty path. File.lastModified also returns 0 when the file does not
     * exist.
     */
    public static long getLastModified(@Nullable String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        return new File(path).lastModified();
    }

    public static boolean isTransferable(@NonNull String path, @Nullable FileTransferInfo fileTransferInfo) {
        return checkTransferable(path, fileTransferInfo, false);
    }

    public static boolean checkTransferable(@NonNull String path, @Nullable FileTransferInfo fileTransferInfo, boolean acceptIncoming) {
        // A null info or an HTTP file path always counts as transferable.
        if (fileTransferInfo != null && !FileStoreUtils.isHttpPath(fileTransferInfo.getFilePath())) {
            if (MediaTypes.isMmsType(fileTransferInfo.getFileType())) {
                return true;
            }
            long lastModified = getLastModified(path);
            if (fileTransferInfo.isIncoming()) {
                if (acceptIncoming) {
                    return true;
                }
                // Unless acceptIncoming is set, an incoming transfer needs the local file to
                // exist.
                return lastModified > 0;
            }
            Long timestamp = ((OpaqueTagInfo.Parser) null).parse(fileTransferInfo.getOpaqueTag()).timestamp;
            // An outgoing file must exist and must not be newer than the tag timestamp. With
            // timestamp 1000 and lastModified 1200 the result is false.
            if (timestamp != null && (lastModified <= 0 || lastModified > timestamp)) {
                return false;
            }
            return true;
        }
        return true;
    }

    /**
     * Whether an incoming transfer of this technology waits for the user and is started by
     * resuming it (ComLib's resumeFile): a chat (MSRP) transfer to accept, or an MMS to download.
     */
    public static boolean isResumableTech(@Nullable FileTransferInfo.Tech tech) {
        return tech == FileTransferInfo.Tech.FT_TECH_MSRP || tech == FileTransferInfo.Tech.FT_TECH_XMS;
    }
}
