package unnamed;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Durations of the audio and video files the app shows, and their clock texts.
 */
public final class AudioUtils {

    public static final AudioUtils INSTANCE = new AudioUtils();

    private AudioUtils() {
    }

    /**
     * @return the length of the media file in milliseconds, 0 when it can't be read
     */
    public int getDuration(@Nullable String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            UiLog.warn("AudioUtils", "getDuration", "Failed to read the duration. path=" + filePath + ", error=" + e.getMessage());
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }

    /**
     * The clock text shown while a duration is not known yet.
     */
    @NonNull
    public String getDefaultDurationText() {
        return MediaUris.formatDuration(0);
    }

    /**
     * @return the clock text of the media file's length
     */
    @NonNull
    public String formatLabel(@Nullable String filePath) {
        return MediaUris.formatDuration(getDuration(filePath));
    }
}
