/*
 * Writes files into Android's MediaStore and finds them again. Subclasses supply the
 * location-specific parts: the column and value pair that locates a file, the media folder,
 * directory creation, local deletion and scanning. The shared methods build ContentValues, query
 * by that location column plus _display_name, insert with one delete-and-retry, update a single
 * column, and stream a file's bytes into a MediaStore entry.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build.VERSION_CODES;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Images.Media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStream;

import sg.caltevia.tpg4gvoice.utils.AppUtils;

public abstract class MediaStoreWriter {

    /**
     * Log tag passed to the UiLog calls here. It is null unless a subclass or caller sets it.
     */
    public String tag;

    /**
     * A null return makes copyMedia stop before it touches MediaStore.
     */
    @Nullable
    public abstract String getMediaFolder(@NonNull MimeType mimeType, @NonNull String fullPath);

    @Nullable
    public abstract Uri writeMediaFile(@NonNull String fileName,
                                       @NonNull String displayName,
                                       @NonNull String fullPath,
                                       @NonNull MimeType mime,
                                       long dateTaken,
                                       @Nullable byte[] fileData,
                                       boolean trashed);

    /**
     * insertMedia's retry calls this on the location value before re-inserting. The result is only
     * logged.
     */
    public abstract boolean deleteLocalFile(@NonNull String filePath);

    /**
     * copyMedia returns null without copying when this returns false.
     */
    public abstract boolean createDirectory(@NonNull String fileName);

    @NonNull
    public abstract String getRelativePath(@NonNull String fullPath);

    /**
     * copyMedia passes the location value from getFilePathValues, and updateMediaValue passes
     * getRelativePath(relDirPath).
     */
    public abstract void scanFile(@NonNull String filePath);

    /**
     * Builds the row for an insert or update from title, display name, DATE_TAKEN, MIME type,
     * IS_PENDING or SIZE, and the location pair. Images also get ORIENTATION 0, which is why the
     * initial capacity is 7 rather than 6.
     */
    @NonNull
    @SuppressLint("InlinedApi")
    public final ContentValues buildContentValues(@NonNull String relDirPath, @NonNull String filePath,
                                             @NonNull String displayName, @NonNull MimeType mime,
                                             long dateTaken, int fileSize, boolean trashed) {
        boolean isImage = MediaTypes.isImageMime(mime);
        final ContentValues contentValues = new ContentValues(isImage ? 7 : 6);
        contentValues.put(Media.TITLE, filePath);
        contentValues.put(Media.DISPLAY_NAME, displayName);
        contentValues.put(Audio.AudioColumns.DATE_TAKEN, dateTaken);
        contentValues.put(Media.MIME_TYPE, mime.toString());
        // Example: a non-image with trashed true on a device newer than Q gets IS_PENDING 1 and no
        // SIZE. Every other case records SIZE as fileSize.
        if (trashed && !isImage && CompatUtils.isSdkAbove(VERSION_CODES.Q)) {
            contentValues.put(Media.IS_PENDING, 1);
        } else {
            contentValues.put(Media.SIZE, fileSize);
        }
        if (isImage) {
            contentValues.put(Media.ORIENTATION, 0);
        }
        // The location pair is looked up with displayName in the file-name slot and trashed as the
        // pending flag. It is left out when null.
        final Pair<String, String> pathValues = getFilePathValues(relDirPath, displayName, mime, trashed);
        if (pathValues != null) {
            contentValues.put(pathValues.first, pathValues.second);
        }
        return contentValues;
    }

    /**
     * Returns true only when the first row matching the location value and display name has a
     * _size above 0, so a zero-size entry counts as missing. Null location values, an unknown MIME
     * collection or a failed query all give false.
     */
    public boolean exists(@NonNull String relDirPath, @NonNull String filePath, @NonNull MimeType mimeType, boolean pending) {
        Pair<String, String> pathValues = getFilePathValues(relDirPath, filePath, mimeType, pending);
        if (pathValues == null) {
            UiLog.warn(tag, "exists", "Failed to obtain file path values. fileName=" + filePath + ", mimeType=" + mimeType);
            return false;
        }
        String[] projection = new String[]{"_size"};
        // The first ? binds the location value and the second binds filePath. Under LIKE, a % or _
        // in either value acts as a wildcard, so a name such as a_b.jpg also matches axb.jpg.
        String selection = SqlSelectionBuilder.build(new StringBuilder(), pathValues.first, " LIKE ? AND ", "_display_name", " LIKE ?");
        String[] args = new String[]{pathValues.second, filePath};
        Uri msgStoreUri = MediaUris.forMimeType(mimeType);
        if (msgStoreUri == null) {
            return false;
        }
        Cursor cursor = ContentResolverUtils.queryUri(msgStoreUri, projection, selection, args);
        if (cursor == null) {
            UiLog.warn(tag, "exists", "Failed to obtain cursor. fileName=" + filePath + ", mimeType=" + mimeType);
            return false;
        }
        // When there are no rows, moveToFirst is false and getInt is never read.
        boolean fileExists = cursor.moveToFirst() && cursor.getInt(0) > 0;
        AppUtils.closeQuietly(cursor);
        return fileExists;
    }

    @Nullable
    public Uri getMediaUri(@NonNull String relDirPath, @NonNull String filePath, @NonNull MimeType mimeType, boolean pending) {
        Pair<String, String> pathValues = getFilePathValues(relDirPath, filePath, mimeType, pending);
        if (pathValues == null) {
            UiLog.warn(tag, "getMediaUri", "Failed to obtain file path values. fileName=" + filePath + ", mimeType=" + mimeType);
            return null;
        }
        Uri msgStoreUri = MediaUris.forMimeType(mimeType);
        if (msgStoreUri == null) {
            return null;
        }
        String[] projection = new String[]{"_id"};
        String selection = SqlSelectionBuilder.build(new StringBuilder(), pathValues.first, " LIKE ? AND ", "_display_name", " LIKE ?");
        String[] args = new String[]{pathValues.second, filePath};
        Cursor cursor = ContentResolverUtils.queryUri(msgStoreUri, projection, selection, args);
        if (cursor == null) {
            UiLog.warn(tag, "getMediaUri", "Failed to obtain cursor. fileName=" + filePath + ", mimeType=" + mimeType);
            return null;
        }
        if (!cursor.moveToFirst()) {
            UiLog.warn(tag, "getMediaUri", "Failed to move cursor");
            AppUtils.closeQuietly(cursor);
            return null;
        }
        int id = cursor.getInt(0);
        AppUtils.closeQuietly(cursor);
        return Uri.withAppendedPath(msgStoreUri, String.valueOf(id));
    }

    /**
     * Returns the file path of a media store row, or null when the row or its path can't be read.
     */
    @Nullable
    public String getMediaPath(@NonNull Uri mediaUri) {
        // No selection is passed, so the URI alone picks the row, and only its DATA column is
        // read.
        Cursor cursor = ContentResolverUtils.queryUri(mediaUri, new String[]{MediaStore.MediaColumns.DATA}, null, null);
        if (cursor == null) {
            UiLog.warn(tag, "getMediaPath", "Failed to obtain cursor. uri=" + mediaUri);
            return null;
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        AppUtils.closeQuietly(cursor);
        return path;
    }

    @Nullable
    public final Uri insertMedia(@NonNull String relDirPath, @NonNull String filePath, @NonNull String mediaName, @NonNull MimeType mimeType, long dateTaken, int dataSize, boolean pending) {
        Uri msgStoreUri = MediaUris.forMimeType(mimeType);
        if (msgStoreUri != null) {
            ContentValues cv = buildContentValues(relDirPath, filePath, mediaName, mimeType, dateTaken, dataSize, pending);
            Uri mediaUri = ContentResolverUtils.defaultResolver().insert(msgStoreUri, cv);
            if (mediaUri == null) {
                UiLog.warn(tag, "insertMedia", "Failed to insert media file. Trying to remove and re-insert...");
                // This lookup uses mediaName, not filePath, as the file name.
                Pair<String, String> pathValues = getFilePathValues(relDirPath, mediaName, mimeType, pending);
                if (pathValues == null) {
                    UiLog.warn(tag, "insertMedia", "Failed to obtain file path values. displayName=" + mediaName + ", mimeType=" + mimeType);
                    return null;
                }
                // Deleting through the external Files table removes matching rows in any media
                // collection, not only in msgStoreUri.
                Uri filesUri = MediaStore.Files.getContentUri("external");
                String selection = SqlSelectionBuilder.build(new StringBuilder(), pathValues.first, " LIKE ? AND ", "_display_name", " LIKE ?");
                String forcedLocalFilePath = pathValues.second;
                String[] args = new String[]{forcedLocalFilePath, mediaName};
                boolean localDeletionSuccess = deleteLocalFile(forcedLocalFilePath);
                int rowsDeleted = ContentResolverUtils.defaultResolver().delete(filesUri, selection, args);
                UiLog.debug(tag, "insertMedia", "localDeletionSuccess=" + localDeletionSuccess + ", rowsDeleted=" + rowsDeleted);
                mediaUri = ContentResolverUtils.defaultResolver().insert(msgStoreUri, cv);
            }
            return mediaUri;
        }
        return null;
    }

    /**
     * Sets one column on the row that getMediaUri finds, and returns quietly when no row matches.
     * The boxed type of contentValue selects the matching ContentValues.put overload. Types other
     * than the eight listed go to logAssertException.
     */
    public void updateMediaValue(@NonNull String relDirPath, @NonNull String filePath, @NonNull MimeType mediaType, boolean pending, @NonNull String colId, @NonNull Object contentValue) {
        Uri mediaUri = getMediaUri(relDirPath, filePath, mediaType, pending);
        if (mediaUri == null) {
            return;
        }
        ContentValues cv = new ContentValues(1);
        if (contentValue instanceof Integer) {
            cv.put(colId, (Integer) contentValue);
        } else if (contentValue instanceof Short) {
            cv.put(colId, (Short) contentValue);
        } else if (contentValue instanceof Double) {
            cv.put(colId, (Double) contentValue);
        } else if (contentValue instanceof String) {
            cv.put(colId, (String) contentValue);
        } else if (contentValue instanceof Long) {
            cv.put(colId, (Long) contentValue);
        } else if (contentValue instanceof Float) {
            cv.put(colId, (Float) contentValue);
        } else if (contentValue instanceof Boolean) {
            cv.put(colId, (Boolean) contentValue);
        } else if (contentValue instanceof Byte) {
            cv.put(colId, (Byte) contentValue);
        } else {
            UiLog.logAssertException(new IllegalArgumentException(StringBuilderUtils.builderOf("Invalid contentValue class. ").append(contentValue.getClass()).toString()));
        }
        int rowsUpdated = ContentResolverUtils.defaultResolver().update(mediaUri, cv, null, null);
        // A pending entry that was actually updated triggers a scan of the relative directory
        // path.
        if (pending && rowsUpdated >= 1) {
            scanFile(getRelativePath(relDirPath));
        }
    }

    /**
     * Returns the column name (first) and value (second) that locate a file, or null. A null
     * return makes exists, getMediaUri, the insert retry and copyMedia fail. buildContentValues
     * simply leaves the pair out.
     */
    @Nullable
    public abstract Pair<String, String> getFilePathValues(@NonNull String relDirPath, @NonNull String filePath, @NonNull MimeType mimeType, boolean pending);

    @Nullable
    public Uri copyMedia(@NonNull File srcFile, @NonNull String relDirPath, @NonNull String newFileName, @NonNull MimeType mimeType, boolean pending) {
        Uri uri;
        int length;
        FileInputStream imStream = null;
        OutputStream outStream = null;
        long bytesRead;
        String mediaFolderPath = getMediaFolder(mimeType, relDirPath);
        if (mediaFolderPath == null) {
            UiLog.warn(tag, "copyMedia", "Failed to fetch media folder. mimeType=" + mimeType + ", relativePath=" + relDirPath);
            return null;
        } else if (createDirectory(mediaFolderPath)) {
            // The copy time, not a date taken from the source file, is stored as DATE_TAKEN.
            long sourceFileDateTaken = System.currentTimeMillis();
            Uri mediaUri = getMediaUri(relDirPath, newFileName, mimeType, pending);
            if (mediaUri == null) {
                // The (int) cast wraps for files over Integer.MAX_VALUE bytes. For example, a
                // 3221225472-byte file becomes a size of -1073741824.
                length = (int) srcFile.length();
                uri = insertMedia(relDirPath, newFileName, newFileName, mimeType, sourceFileDateTaken, length, pending);
            } else {
                uri = mediaUri;
                length = (int) srcFile.length();
                Pair<String, String> pathValues = getFilePathValues(relDirPath, newFileName, mimeType, pending);
                if (pathValues == null) {
                    UiLog.warn(tag, "updateMedia", "Failed to obtain file path values. displayName=" + newFileName + ", mimeType=" + mimeType);
                    uri = null;
                } else {
                    ContentValues contentValues = buildContentValues(relDirPath, newFileName, newFileName, mimeType, sourceFileDateTaken, length, pending);
                    String selection = SqlSelectionBuilder.build(new StringBuilder(), pathValues.first, " LIKE ? AND ", "_display_name", " LIKE ?");
                    String[] args = new String[]{pathValues.second, newFileName};
                    // The update targets mediaUri and also filters by location and name. Exactly
                    // one row must change, or the copy is abandoned with null.
                    int rowsUpdated = ContentResolverUtils.defaultResolver().update(mediaUri, contentValues, selection, args);
                    if (rowsUpdated == 1) {
                        scanFile(pathValues.second);
                    } else {
                        UiLog.logAssertException(new RuntimeException("Unexpected number of rows updated: " + rowsUpdated + ". contentValues= " + contentValues));
                        uri = null;
                    }
                }
            }
            if (uri == null) {
                UiLog.warn(tag, "copyMedia", StringBuilderUtils.builderOf("Failed to copy media. srcFile=").append(srcFile.getAbsolutePath()).append(", newFileName=").append(newFileName).toString());
                return null;
            }
            try {
                outStream = ContentResolverUtils.defaultResolver().openOutputStream(uri);
                // Returning here still runs the finally block, before imStream has been opened.
                if (outStream == null) {
                    UiLog.warn(tag, "copyMedia", "Failed to create output stream media. srcFile=" + srcFile.getAbsolutePath());
                    return null;
                }
                imStream = new FileInputStream(srcFile);
                bytesRead = FileUtils.copyStream(imStream, outStream);
            } catch (FileNotFoundException e) {
                // -1 never equals a file length, so a source that cannot be opened ends in null at
                // the length check below.
                bytesRead = -1L;
                UiLog.error(tag, "copyMedia", "Failed to copy srcFile=" + srcFile.getAbsolutePath() + ". message=" + e.getMessage());
            } finally {
                AppUtils.closeQuietly(imStream);
                // The output is flushed before it is closed, so buffered bytes reach the entry.
                AppUtils.flushAndCloseQuietly(outStream);
            }
            // An incomplete copy is reported as a failure
            if (bytesRead != srcFile.length()) {
                return null;
            }
            return uri;
        } else {
            UiLog.warn(tag, "copyMedia", "Failed to create dir. mimeType=" + mimeType + ", relativePath=" + relDirPath);
            return null;
        }
    }

    @NonNull
    public static MediaStoreWriter create() {
        // Q (API 29) and newer get MediaStoreApi29Helper, and older releases get
        // LegacyMediaStoreWriter.
        if (CompatUtils.isSdkAtLeast(VERSION_CODES.Q)) {
            return new MediaStoreApi29Helper();
        }
        return new LegacyMediaStoreWriter();
    }
}
