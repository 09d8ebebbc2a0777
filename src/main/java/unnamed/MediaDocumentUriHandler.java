/*
 * Turns Uris from the media documents provider into file descriptions. getDocumentFile maps a
 * document id such as "image:42" onto the matching MediaStore external content Uri. It queries
 * that Uri for name, type, size and path, and returns a LocalFileData when the path names an
 * existing file, otherwise a UriData around the original Uri. isWritable parses the id the same
 * way and accepts only the audio, image and video types. Most other UriFileAccess methods log an
 * UnsupportedOperationException through UiLog and return a fixed default.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Implementation of {@link UriFileAccess}for Uris of "com.android.providers.media.documents"
 * authority.
 */
public class MediaDocumentUriHandler implements UriFileAccess {

    /**
     * Column order fixes the cursor indexes read in getDocumentFile: 0 is the name, 1 the MIME
     * type, 2 the size and 3 the data path.
     */
    public static final String[] PROJECTION = new String[] {
            MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATA
    };
    private static final String TAG = "MediaDocumentUriHandler";

    @NonNull
    @Override
    public String getDocumentId(@NonNull Context context, @NonNull Uri uri) {
        // Nothing is thrown here; the exception is only handed to UiLog, and the empty string is
        // returned.
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        return "";
    }

    @NonNull
    @Override
    public String getDisplayName(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        return "";
    }

    @Override
    public long getLastModified(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        return 0;
    }

    @Override
    public long getFileSize(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        return 0;
    }

    @Override
    public boolean isExternalUri(@NonNull Uri uri) {
        // Returns true for every Uri, without checking its authority.
        return true;
    }

    @Override
    public boolean canDelete(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        return false;
    }

    @Override
    public boolean isReadable(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean isWritable(@NonNull Context context, @NonNull Uri uri) {
        // only media documents of audio, image or video type are writable
        final boolean isUriForMedia = DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority());

        // Both conditions must hold: DocumentsContract must see a document Uri, and the authority
        // must be the media documents provider. Any other Uri gives false.
        if (isUriForMedia) {
            final String fullDocumentId = DocumentsContract.getDocumentId(uri);

            if (TextUtils.isEmpty(fullDocumentId)) {
                return false;
            }

            // The type is the text before the first colon, so "video:17" yields "video". An id
            // made only of colons, such as "::", splits into an empty array because trailing empty
            // strings are dropped, and the next check turns that into false.
            String[] splitedData = fullDocumentId.split(":");

            if (splitedData.length == 0) {
                return false;
            }

            final String contentType = splitedData[0];

            // The comparison is exact and case-sensitive, so "Image" is not writable.
            return "audio".equals(contentType)
                    || "image".equals(contentType)
                    || "video".equals(contentType);
        }
        return false;
    }

    @Override
    @Nullable
    public OutputStream openOutputStream2(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        return null;
    }

    @Override
    @Nullable
    public InputStream openInputStream2(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        return null;
    }

    @Override
    public int getPermissionFlags(@NonNull Context context, @NonNull Uri uri, int takeFlags) {
        UiLog.logAssertException(new UnsupportedOperationException("No support was added to such uri: " + uri));
        // Returns 3 whatever takeFlags holds, after logging.
        return 3;
    }

    @Override
    public Typed getDocumentFile(Context context, Uri uri) {
        UiLog.debug(TAG, "handleUri", "uri=" + uri);

        // this uri comes from a {@link DocumentsProvider}, so let's get the correspondent content URI.
        // This is the way a file can be found through the MediaStore API.
        String fullDocumentId = DocumentsContract.getDocumentId(uri);
        UiLog.debug(TAG, "getContentUri", "fullDocumentId=" + fullDocumentId);

        // The id must have the "type:number" shape. Without a colon, reading index 1 throws
        // ArrayIndexOutOfBoundsException, and a non-numeric second part makes Long.parseLong throw
        // NumberFormatException.
        String[] splitedData = fullDocumentId.split(":");
        String contentType = splitedData[0];

        // contentType: "image", "audio", "video"
        final long contentId = Long.parseLong(splitedData[1]);

        Uri contentUri;
        // For example, "audio:5" becomes the Audio external content Uri with 5 appended. Any type
        // other than image, audio or video throws before any query runs.
        switch (contentType) {
            case "image":
                contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        contentId);
                break;

            case "audio":
                contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        contentId);
                break;

            case "video":
                contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        contentId);
                break;

            default:
                throw new UnsupportedOperationException("Invalid document type: " + contentType);
        }

        UiLog.debug(TAG, "handleUri", "contentUri=" + contentUri);

        // The content dump runs against the original document Uri, and only when
        // WmcApplication.debugMode is set.
        if (WmcApplication.debugMode) {
            DebugUtils.dumpContents(context, uri);
        }

        // These defaults stay for any column the cursor reports as null: name, type and path
        // remain null, and size stays -1.
        String cursorName = null;
        String cursorType = null;
        long cursorSize = -1;
        String cursorPath = null;

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null, null);
            // A null cursor or an empty result becomes a RuntimeException, which the catch below
            // logs and rethrows.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new RuntimeException("File data could not be retrieved. " + "contentUri=" + contentUri);
            } else {
                UiLog.debug(TAG, "handleUri", "cursor: " + DatabaseUtils.dumpCurrentRowToString(cursor));
                if (!cursor.isNull(0)) {
                    cursorName = cursor.getString(0);
                }
                if (!cursor.isNull(1)) {
                    cursorType = cursor.getString(1);
                }
                if (!cursor.isNull(2)) {
                    cursorSize = cursor.getLong(2);
                }
                if (!cursor.isNull(3)) {
                    cursorPath = cursor.getString(3);
                }
            }
        } catch (Exception e) {
            UiLog.warn(TAG, "handleUri", "Failed to query the Uri: " + e.getMessage());
            // The failure is logged and rethrown unchanged, so the caller still sees it; the
            // finally block closes the cursor either way.
            throw e;
        } finally {
            if (cursor != null) {
                // Cursor is Closeable, and an IOException from close is dropped so that it does
                // not replace the returned result or the exception already in flight.
                try {
                    ((Closeable) cursor).close();
                } catch (IOException ignored) {
                    // try to close quietly
                }
            }
        }

        // The DATA path is used only when it is non-empty and the file exists on disk. Otherwise
        // the caller gets a UriData built on the original document Uri, not on the MediaStore
        // content Uri.
        if (!TextUtils.isEmpty(cursorPath)) {
            final File file = new File(cursorPath);
            if (file.exists()) {
                UiLog.debug(TAG, "handleUri", "Local file exists. file=" + file);
                return new LocalFileData(
                        cursorName,
                        cursorSize,
                        cursorType,
                        file);
            }
        }

        UiLog.debug(TAG, "handleUri", "Local file does not exist");
        return new UriData(cursorName, cursorSize, cursorType, uri);
    }

}
