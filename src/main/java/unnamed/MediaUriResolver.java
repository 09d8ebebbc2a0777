/*
 * Maps file paths and resource URIs to MediaStore content URIs and uses them to open file
 * descriptors or metadata retrievers. A path's extension gives a MIME type, which picks the
 * MediaStore collection to search; queryUriByPath finds the row whose DATA column equals the path,
 * and getFallbackUri retries in the internal image, video or audio collection when that search
 * finds nothing. Resource URIs are first turned into local files through the file manager held by
 * ChatbotProviderHolder. Methods marked WorkerThread run content resolver queries.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Media uri resolver. Tries to obtain a consistent strategy to resolve.
 *
 */
public class MediaUriResolver implements ThumbnailProvider {

    /**
     * Tag passed to every UiLog call in this class.
     */
    private static final String CLASS_NAME = "MediaHandler";

    @Override
    @Deprecated
    @WorkerThread
    public boolean canHandle(@NonNull String thumbnailUri) {
        // The type comes only from the file extension; the file contents are not inspected.
        MimeType mimeType = getMimeType(thumbnailUri);
        return MediaTypes.isImageMime(mimeType) ||
                MediaTypes.isVideoMime(mimeType) ||
                MediaTypes.isAudioMime(mimeType);
    }

    @Nullable
    @Override
    public Uri getThumbnailUri(@NonNull String resourceUri) {
        // A resource URI with no local file gives no thumbnail.
        File resourceFile = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFile(resourceUri);
        if (resourceFile == null) {
            return null;
        }
        return getLegacyThumbnailUri(resourceFile.getPath());
    }

    @Nullable
    @WorkerThread
    @Override
    public Uri getLegacyThumbnailUri(@NonNull String thumbnailPath) {
        MimeType mimeType = getMimeType(thumbnailPath);
        // First search the collection chosen for this MIME type; on no match the same path is
        // searched again in the internal collection of its media kind.
        Uri uriWithMimeType = queryUriByPath(thumbnailPath, MediaUris.forMimeType(mimeType));
        return uriWithMimeType == null ?
                getFallbackUri(thumbnailPath, mimeType) :
                uriWithMimeType;
    }

    @Nullable
    @WorkerThread
    @Override
    public MediaMetadataRetriever createRetriever(@NonNull Context context, @NonNull String resourceUri) {
        // The resource URI is used directly as a file path here, unlike getThumbnailUri, which
        // resolves it through the file manager first.
        Uri uri = getLegacyThumbnailUri(resourceUri);
        if (uri == null) {
            return null;
        }
        MediaMetadataRetriever retriever =  new MediaMetadataRetriever();
        // On success the retriever is returned open, so the caller must release it.
        try {
            // Set data source
            retriever.setDataSource(context, uri);
            return retriever;
        } catch (RuntimeException e) {
            UiLog.error(CLASS_NAME, "getMetadataRetriever", "Unable to set data source. uri=" + uri + " | error message: " + e.getMessage());
            try {
                // Releases the native resources of a retriever whose data source could not be set,
                // since it is not handed to anyone.
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more can be done with a retriever that failed to release.
            }
            return null;
        }
    }

    @Nullable
    @WorkerThread
    @Override
    public ParcelFileDescriptor openThumbnail(@NonNull File resourceFile, int openMode) {
        Uri uri = getLegacyThumbnailUri(resourceFile.getPath());
        if (uri == null) {
            return null;
        }

        try {
            // Create the appropriate content resolver connection
            ContentResolver contentResolver = ContentResolverUtils.defaultResolver();
            String mode;
            // Translates ParcelFileDescriptor mode flags into ContentResolver mode strings, e.g.
            // MODE_READ_WRITE gives "rw"; any other value, such as a combination with extra flags,
            // opens read-only and logs an assertion.
            switch (openMode) {
                case ParcelFileDescriptor.MODE_READ_ONLY:
                    mode = "r";
                    break;
                case ParcelFileDescriptor.MODE_WRITE_ONLY:
                    mode = "w";
                    break;
                case ParcelFileDescriptor.MODE_READ_WRITE:
                    mode = "rw";
                    break;
                default:
                    mode = "r";
                    UiLog.logAssertException(new IllegalStateException("Unsupported open mode: " + openMode));
                    break;
            }
            // No cancellation signal is given; the caller must close the returned descriptor.
            return contentResolver.openFileDescriptor(uri, mode, null);
        } catch (FileNotFoundException e) {
            UiLog.error(CLASS_NAME, "getFileDescriptor", "Failed to create connection: uri=" + uri + ", error message=" + e.getMessage());
            return null;
        }
    }

    @WorkerThread
    @Override
    public boolean isValidMedia(@NonNull String resourceUri) {
        // Valid only when the file manager has a local file and its extension maps to an image,
        // video or audio type.
        File resourceFile = ((FileManagerImpl) ChatbotProviderHolder.getInstance()).getFile(resourceUri);
        if (resourceFile == null) {
            return false;
        }
        return canHandle(resourceFile.getPath());
    }

    @Nullable
    @Override
    public Uri getUriForPath(@NonNull String path, @Nullable String mime) {
        // Unlike getLegacyThumbnailUri, the MIME type comes from the caller instead of the path's
        // extension.
        MimeType mimeType = new MimeType(mime);
        Uri uriWithMimeType = queryUriByPath(path, MediaUris.forMimeType(mimeType));
        return uriWithMimeType == null ?
                getFallbackUri(path, mimeType) :
                uriWithMimeType;
    }

    @Nullable
    public final Uri getFallbackUri(@NonNull String filePath, @NonNull MimeType mimeType) {
        // Fall back to the internal content uri of the media type
        Uri genericMimeUri = null;
        // Each branch picks the internal collection of the matching media kind; a non-media type
        // leaves the search URI null and logs an assertion.
        if (MediaTypes.isImageMime(mimeType)) {
            genericMimeUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        } else if (MediaTypes.isVideoMime(mimeType)) {
            genericMimeUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
        } else if (MediaTypes.isAudioMime(mimeType)) {
            genericMimeUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        } else {
            UiLog.logAssertException(new IllegalStateException("Invalid mime type: " + mimeType));
        }

        return queryUriByPath(filePath, genericMimeUri);
    }

    /**
     * Obtain the mime type based on the resource name.
     *
     * @param resourcePath Provide either a resource path or file path.
     * @return The mime type.
     */
    @Nullable
    public final MimeType getMimeType(@NonNull String resourcePath) {
        // MimeTypeMap keys are lower case, so the extension is lowered with the root locale, e.g.
        // "JPG" to "jpg".
        String extension = UriUtils2.getResourceExtension(resourcePath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension.toLowerCase(Locale.ROOT));
        // An extension MimeTypeMap does not know, or an empty one, yields null here, so callers
        // must accept a null type.
        if (mimeType == null) {
            return null;
        }
        return new MimeType(mimeType);
    }

    @Nullable
    public final Uri queryUriByPath(@NonNull String filePath, @Nullable Uri searchUri) {
        Cursor cursor = null;
        try {
            // Only the _ID column is requested, so column 0 below is the row id; the path is bound
            // as a selection argument, so characters in it are not parsed as SQL.
            cursor = ContentResolverUtils.queryUri(searchUri,
                    new String[]{BaseColumns._ID},
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{filePath});

            if (cursor == null) {
                UiLog.error(CLASS_NAME, "getUriFromFilePath", "Failed to obtain cursor. filePath=" + filePath);
                return null;
            }

            // No matching row means no URI; when several rows match, only the first is used.
            if (!cursor.moveToFirst()) {
                UiLog.warn(CLASS_NAME, "getUriFromFilePath", "Failed to move cursor. filePath=" + filePath);
                return null;
            }

            int id = cursor.getInt(0);
            // The row id is appended to the searched collection, e.g. id 42 gives that
            // collection's URI followed by "/42".
            return Uri.withAppendedPath(searchUri, String.valueOf(id));
        } finally {
            // Runs on every exit from the try, including the early returns above.
            AppUtils.closeQuietly(cursor);
        }
    }
}
