package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * Hands out a MediaMetadataRetriever already set to a media file. The caller releases it.
 */
public final class MetadataRetrieverProvider {

    public static final MetadataRetrieverProvider INSTANCE = new MetadataRetrieverProvider();

    private MetadataRetrieverProvider() {
    }

    /**
     * A retriever reading the file at filePath, or null when the file cannot be opened as media
     * (the failure is logged and the retriever released).
     */
    @Nullable
    public MediaMetadataRetriever obtain(@NonNull Context context, @NonNull String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.fromFile(new File(filePath)));
            return retriever;
        } catch (RuntimeException e) {
            UiLog.warn("CustomMediaMetadataRetriever", "obtain", "Unable to read media metadata. filePath=" + filePath + " " + e);
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Releasing a retriever that never opened a source can fail as well.
            }
            return null;
        }
    }
}
