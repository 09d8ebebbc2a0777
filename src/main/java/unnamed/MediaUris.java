package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;

import java.io.File;
import java.util.Locale;

import sg.caltevia.tpg4gvoice.storage.StorageManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Media helpers of the recorders and players: the media store collection of a mime type, the
 * clock texts, the audio focus, the path and checks of a new recording.
 */
public final class MediaUris {

    private static final String TAG = "MediaUris";

    /**
     * Purpose of the audios folder (StoragePathProvider.getFolderName).
     */
    private static final int AUDIOS_FOLDER = 11;

    private static final MimeType RECORDING_MIME_TYPE = new MimeType("audio", "mp4");

    private MediaUris() {
    }

    /**
     * The media store collection that holds files of the given type, or null when the type has no
     * collection (neither image, video nor audio).
     */
    @Nullable
    public static Uri forMimeType(@Nullable MimeType mimeType) {
        if (MediaTypes.isImageMime(mimeType)) {
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        if (MediaTypes.isVideoMime(mimeType)) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        if (MediaTypes.isAudioMime(mimeType)) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return null;
    }

    /**
     * True for the files the gallery shows: images and videos.
     */
    public static boolean isMediaFile(@Nullable String path) {
        return MediaTypes.isImageFile(path) || MediaTypes.isVideoFile(path);
    }

    /**
     * Clock text of a duration in milliseconds: "m:ss", or "h:mm:ss" from one hour on.
     */
    @NonNull
    public static String formatDuration(long millis) {
        return formatDuration(millis, false);
    }

    /**
     * Clock text of a duration in milliseconds; padded gives two-digit minutes ("00:05").
     */
    @NonNull
    public static String formatDuration(long millis, boolean padded) {
        long totalSeconds = Math.max(0L, millis) / 1000L;
        long hours = totalSeconds / 3600L;
        long minutes = (totalSeconds / 60L) % 60L;
        long seconds = totalSeconds % 60L;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, padded ? "%02d:%02d" : "%d:%02d", minutes, seconds);
    }

    /**
     * Clock text of a player position or length in milliseconds.
     */
    @NonNull
    public static String formatTime(int millis) {
        return formatDuration(millis, false);
    }

    /**
     * Asks for the transient audio focus for playing or recording.
     *
     * @return true when it is granted
     */
    public static boolean requestAudioFocus(@NonNull AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = getAudioManager();
        if (audioManager == null) {
            return false;
        }
        int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        UiLog.debug(TAG, "requestAudioFocus", "result=" + result);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public static void abandonAudioFocus(@NonNull AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager audioManager = getAudioManager();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }

    @Nullable
    private static AudioManager getAudioManager() {
        return (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * A new file path in the audios folder for a recording ("audio" and the current time), or an
     * empty string when the folder can't be made.
     */
    @NonNull
    public static String createRecordingPath() {
        File folder = new File(StorageManager.getInstance().getPath(AUDIOS_FOLDER, 0));
        if (!folder.isDirectory() && !folder.mkdirs()) {
            UiLog.warn(TAG, "createRecordingPath", "Unable to create " + folder.getAbsolutePath());
            return "";
        }
        return new File(folder, "audio" + System.currentTimeMillis() + ".m4a").getAbsolutePath();
    }

    /**
     * True when the recording at the path holds no audio: missing, empty or of no duration.
     */
    public static boolean isInvalidRecording(@Nullable String path) {
        if (path == null || path.isEmpty()) {
            return true;
        }
        File file = new File(path);
        return !file.isFile() || file.length() <= 0 || hasNoData(path);
    }

    /**
     * True when the media file at the path reports no playable duration.
     */
    public static boolean hasNoData(@NonNull String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return getDuration(retriever) <= 0;
        } catch (RuntimeException e) {
            UiLog.warn(TAG, "hasNoData", "Unable to read " + path + ": " + e);
            return true;
        } finally {
            releaseQuietly(retriever);
        }
    }

    /**
     * Checks the recorded video at the uri.
     *
     * @return true when the video can't be used (no file, or no playable duration), which makes
     * the camera drop it
     */
    public static boolean isValid(@Nullable Uri uri) {
        if (uri == null) {
            return true;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(COMLibApp.getContext(), uri);
            return getDuration(retriever) <= 0;
        } catch (RuntimeException e) {
            UiLog.warn(TAG, "isValid", "Unable to read " + uri + ": " + e);
            return true;
        } finally {
            releaseQuietly(retriever);
        }
    }

    /**
     * Writes the final size of a finished recording into its media store row (the audios folder),
     * as the video recorder does; a file with no row is left alone.
     */
    public static void setFileSize(@Nullable String path, long size) {
        if (path == null || path.isEmpty()) {
            return;
        }
        String folder = ((StoragePathProvider) StorageManager.getInstance()).getFolderName(AUDIOS_FOLDER, 0);
        MediaStoreWriter.create().updateMediaValue(folder, new File(path).getName(), RECORDING_MIME_TYPE, true, "_size", size);
    }

    /**
     * Registers a kept recording with its size.
     */
    public static void registerRecording(@NonNull String path, long size) {
        setFileSize(path, size);
    }

    /**
     * Gives the screen orientation back once a recording ends (the recorders lock it while
     * recording).
     */
    public static void releaseLock(@NonNull Fragment fragment) {
        if (fragment.getActivity() != null) {
            AppUtils.unlockOrientation(fragment.getActivity());
        }
    }

    private static long getDuration(@NonNull MediaMetadataRetriever retriever) {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (duration == null) {
            return 0L;
        }
        try {
            return Long.parseLong(duration);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static void releaseQuietly(@NonNull MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            UiLog.warn(TAG, "release", e.toString());
        }
    }
}
