/*
 * Writes media through MediaStore on API 29 and above. Placement uses a relative path in place of
 * a file path: getFilePathValues picks either a DCIM subfolder or a subfolder under Pictures,
 * Movies, Ringtones or Music by mime type, and pairs it with the relative_path key. writeMediaFile
 * inserts the media through the inherited insertMedia and returns its Uri.
 */
package unnamed;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.util.Pair;

import java.io.File;

@RequiresApi(Build.VERSION_CODES.Q)
public class MediaStoreApi29Helper extends MediaStoreWriter {

    public MediaStoreApi29Helper() {
        // The tag labels this helper's log lines, such as the insert failure below.
        tag = "MediaStoreHelperApi29";
    }

    @Override
    @NonNull
    public String getRelativePath(@NonNull String folder) {
        return StringConcat.appendAll(new StringBuilder().append(Environment.DIRECTORY_DCIM), File.separator, folder, File.separator);
    }

    @Nullable
    @Override
    public Pair<String, String> getFilePathValues(@NonNull String folder, @NonNull String name, @NonNull MimeType mimeType, boolean withSuffix) {
        // withSuffix selects DCIM + separator + folder + separator; otherwise the folder depends
        // on the mime type. For folder "Chat" and an image mime on a "/" separator, the result is
        // Pair("relative_path", "Pictures/Chat/"). Null comes only from getMediaFolder rejecting
        // the mime type.
        String path;
        if (withSuffix) {
            path = getRelativePath(folder);
        } else {
            path = getMediaFolder(mimeType, folder);
        }

        if (path == null) {
            return null;
        }

        return new Pair<>("relative_path", path);
    }

    @Nullable
    @Override
    public String getMediaFolder(@NonNull MimeType mimeType, @NonNull String folder) {
        // Ringtones are tested before the general audio check, so a ringtone mime lands in
        // Ringtones even if it also counts as audio. A mime matching none of the branches is
        // reported through logAssertException and yields null.
        if (MediaTypes.isImageMime(mimeType)) {
            return StringConcat.appendAll(new StringBuilder().append(Environment.DIRECTORY_PICTURES), File.separator, folder, File.separator);
        } else if (MediaTypes.isVideoMime(mimeType)) {
            return StringConcat.appendAll(new StringBuilder().append(Environment.DIRECTORY_MOVIES), File.separator, folder, File.separator);
        } else if (MediaTypes.RINGTONE.equals(mimeType)) {
            return StringConcat.appendAll(new StringBuilder().append(Environment.DIRECTORY_RINGTONES), File.separator, folder, File.separator);
        } else if (MediaTypes.isAudioMime(mimeType)) {
            return StringConcat.appendAll(new StringBuilder().append(Environment.DIRECTORY_MUSIC), File.separator, folder, File.separator);
        }

        UiLog.logAssertException(new IllegalStateException("Invalid mime type: " + mimeType));
        return null;
    }

    @Nullable
    @Override
    public Uri writeMediaFile(@NonNull String folder, @NonNull String name, @NonNull String title,
                                 @NonNull MimeType mimeType, long mediaDuration, @Nullable byte[] thumbnail, boolean withSuffix) {
        /*
            Store original media
         */
        Uri insertedUri = insertMedia(folder, name, title, mimeType, mediaDuration, 0, withSuffix);
        // insertMedia returns null when the insert fails. The failure is logged under this
        // helper's tag and reaches the caller as a null Uri.
        if (insertedUri == null) {
            UiLog.error(tag, "storeMedia", "Failed to insert media");
            return null;
        }

        return insertedUri;
    }

    @Override
    public boolean createDirectory(@NonNull String path) {
        return true;
    }

    @Override
    public boolean deleteLocalFile(@NonNull String path) {
        return true;
    }

    @Override
    public void scanFile(@NonNull String path) {

    }
}
