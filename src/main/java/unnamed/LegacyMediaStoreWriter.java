/*
 * Maps a media kind and folder name to an absolute directory under public external storage and
 * writes MediaStore rows that point at files there. getRelativePath gives the suffixed layout
 * under DCIM, and getMediaFolder picks the public folder by MIME type. getFilePathValues turns
 * either path into the _data column value, and writeMediaFile creates the chosen folder before the
 * base class's insertMedia adds the row.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.dortatra.wcl.COMLibApp;

import java.io.File;

/**
 * Writer for Android versions before Q, where MediaStore rows are placed by the absolute file
 * path (the _data column) in the public external storage folders. Folders are created and files
 * deleted and scanned on the file system.
 */
public class LegacyMediaStoreWriter extends MediaStoreWriter {

    public LegacyMediaStoreWriter() {
        // The tag is the base class field that every log line here uses.
        tag = "MediaStoreHelperLegacy";
    }

    @Override
    @NonNull
    public String getRelativePath(@NonNull String folder) {
        // Example: folder "X" gives "<external storage>/DCIM/X/".
        return StringConcat.appendAll(new StringBuilder().append(publicDirectory(Environment.DIRECTORY_DCIM)), File.separator, folder, File.separator);
    }

    @Nullable
    @Override
    public Pair<String, String> getFilePathValues(@NonNull String folder, @NonNull String name, @NonNull MimeType mimeType, boolean withSuffix) {
        // The same folders as on Q and later, but the row holds the file's absolute path.
        String path;
        // withSuffix chooses the DCIM path, otherwise the folder for the MIME type; a type with no
        // folder gives null, so no values are returned.
        if (withSuffix) {
            path = getRelativePath(folder);
        } else {
            path = getMediaFolder(mimeType, folder);
        }
        if (path == null) {
            return null;
        }
        // Example: folder X, name a.jpg and an image type give the pair (_data, <external
        // storage>/Pictures/X/a.jpg).
        return new Pair<>(MediaStore.MediaColumns.DATA, path + name);
    }

    @Nullable
    @Override
    public String getMediaFolder(@NonNull MimeType mimeType, @NonNull String folder) {
        String directory;
        if (MediaTypes.isImageMime(mimeType)) {
            directory = Environment.DIRECTORY_PICTURES;
        } else if (MediaTypes.isVideoMime(mimeType)) {
            directory = Environment.DIRECTORY_MOVIES;
        } else if (MediaTypes.RINGTONE.equals(mimeType)) {
            directory = Environment.DIRECTORY_RINGTONES;
        } else if (MediaTypes.isAudioMime(mimeType)) {
            directory = Environment.DIRECTORY_MUSIC;
        } else {
            // An unsupported type is reported as an assertion and yields null, which the callers
            // here treat as failure.
            UiLog.logAssertException(new IllegalStateException("Invalid mime type: " + mimeType));
            return null;
        }
        return StringConcat.appendAll(new StringBuilder().append(publicDirectory(directory)), File.separator, folder, File.separator);
    }

    @Nullable
    @Override
    public Uri writeMediaFile(@NonNull String folder, @NonNull String name, @NonNull String title,
                              @NonNull MimeType mimeType, long mediaDuration, @Nullable byte[] thumbnail, boolean withSuffix) {
        // The row points at a file, so its folder must exist before the insert.
        String mediaFolder = withSuffix ? getRelativePath(folder) : getMediaFolder(mimeType, folder);
        // A type without a folder, or a folder that cannot be made, stops the write before any row
        // is inserted.
        if (mediaFolder == null || !createDirectory(mediaFolder)) {
            UiLog.error(tag, "storeMedia", "Failed to create media folder. folder=" + folder);
            return null;
        }
        Uri insertedUri = insertMedia(folder, name, title, mimeType, mediaDuration, 0, withSuffix);
        if (insertedUri == null) {
            UiLog.error(tag, "storeMedia", "Failed to insert media");
            return null;
        }
        return insertedUri;
    }

    @Override
    public boolean createDirectory(@NonNull String path) {
        File directory = new File(path);
        // An existing directory counts as success, and mkdirs also creates any missing parents.
        return directory.isDirectory() || directory.mkdirs();
    }

    @Override
    public boolean deleteLocalFile(@NonNull String path) {
        File file = new File(path);
        // A file that is already gone counts as deleted.
        return !file.exists() || file.delete();
    }

    @Override
    public void scanFile(@NonNull String path) {
        // Null MIME types and a null callback let the scanner infer the type from the file and
        // report nothing back.
        MediaScannerConnection.scanFile(COMLibApp.getContext(), new String[]{path}, null, null);
    }

    @NonNull
    private static String publicDirectory(@NonNull String type) {
        // The absolute path of the shared public folder of this type, such as Pictures or DCIM.
        return Environment.getExternalStoragePublicDirectory(type).getAbsolutePath();
    }
}
