package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * A {@link UriFileAccess} for handling {@code content://} URIs.
 */
public class ContentUriHandler implements UriFileAccess {

    /**
     * Columns for the information we are retrieving from this URI.
     */
    public static final String[] PROJECTION = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    @Override
    @NonNull
    public String getDisplayName(@NonNull Context context, @NonNull Uri uri) {
        // Column 0 is read because the projection holds exactly one column, the display name.
        final Cursor cursor = CursorUtils.queryColumns(context, uri, new String[]{OpenableColumns.DISPLAY_NAME});
        if (cursor == null) {
            // A null cursor yields "" rather than null, which keeps the @NonNull return contract.
            return "";
        }
        final String result = cursor.getString(0);
        cursor.close();
        return result != null ? result : "";
    }

    @Override
    public long getLastModified(@NonNull Context context, @NonNull Uri uri) {
        // "last_modified" is passed as a raw column name, so the result depends on the provider
        // exposing that column.
        final Cursor cursor = CursorUtils.queryColumns(context, uri, new String[]{"last_modified"});
        if (cursor == null) {
            // No cursor means the time is unknown, and that is reported as 0.
            return 0;
        }
        final long result = cursor.getLong(0);
        cursor.close();
        return result;
    }

    @Override
    public boolean isReadable(@NonNull Context context, @NonNull Uri uri) {
        // Readability is tested by actually opening the content; any failure is already turned
        // into null by openInputStream2.
        final InputStream inputStream = openInputStream2(context, uri);
        if (inputStream == null) {
            return false;
        }

        try {
            // The probe stream is closed straight away, and a failed close still counts as
            // readable.
            inputStream.close();
        } catch (IOException ignored) {
        }

        return true;
    }

    @Override
    public boolean isWritable(Context context, Uri uri) {
        return "content".equalsIgnoreCase(uri.getScheme());
    }

    /**
     * Attempts to query in the content resolver with the given {@code uri} and returns an instance of
     * {@link Typed} with the obtained data.
     */
    @Override
    public Typed getDocumentFile(Context context, Uri uri) {
        AppLogger.logger.logDebug("ContentUriHandler", "handleUri", "uri=" + uri);
        if (WmcApplication.debugMode) {
            DebugUtils.dumpContents(context, uri);
        }

        final String mimeType;
        final String fileName;
        final long fileSize;

        // try-with-resources closes the cursor on every path, including the throw for an empty
        // result.
        try (Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null)) {
            // A null cursor or one with no first row is treated as a hard failure, not as an empty
            // file.
            if (cursor == null || !cursor.moveToFirst()) {
                throw new RuntimeException("File data could not be retrieved");
            }

            AppLogger.logger.logDebug("ContentUriHandler", "handleUri", "cursor: " + CursorUtils.toDebugString(cursor));

            // Determine file display name
            String displayName = "";
            int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                displayName = cursor.getString(columnIndex);
            }

            // Determine file size or unknown
            long size = -1;
            columnIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
            if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                size = cursor.getLong(columnIndex);
            }

            mimeType = UriUtils2.getMimeType(context, uri);
            // Only the last path segment of the display name is kept, so "dir/photo.jpg" becomes
            // "photo.jpg". An empty name stays "".
            fileName = new File(displayName).getName();
            fileSize = size;
        } catch (Exception e) {
            AppLogger.logger.logError("ContentUriHandler", "handleUri", "Failed to query the Uri: " + e.getMessage());
            // The error is logged and then rethrown, so callers still see the failure. A missing
            // size column leaves fileSize at -1.
            throw e;
        }

        return new UriData(fileName, fileSize, mimeType, uri);
    }

    @Override
    public int getPermissionFlags(@NonNull Context context, @NonNull Uri uri, int mode) {
        // Determine whether the uri source access has already been granted
        final int checkUriFlag = context.checkUriPermission(uri, Process.myPid(), Process.myUid(), mode);
        // Without an existing grant for this process, 2 is returned before any stream is opened.
        if (checkUriFlag != PackageManager.PERMISSION_GRANTED) {
            return 2;
        }

        // Widened to long for Bits.intersects. Bit 1 is the read request and bit 2 the write
        // request, as in the Android grant flags that checkUriPermission takes.
        final long modeFlags = mode;

        // Check read access
        if (Bits.intersects(1L, modeFlags)) {
            final InputStream inputStream = openInputStream2(context, uri);
            if (inputStream == null) {
                return 1;
            }

            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }

        // Check write access
        if (Bits.intersects(2L, modeFlags)) {
            // When a requested write stream cannot be opened, the result is 1, the same as a
            // failed read.
            final OutputStream inputStream = openOutputStream2(context, uri);
            if (inputStream == null) {
                return 1;
            }

            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }

        // 0 means the grant exists and every requested stream could be opened. With mode 3, for
        // example, both the read and the write stream must open.
        return 0;
    }

    @Override
    @NonNull
    public String getDocumentId(@NonNull Context context, @NonNull Uri uri) {
        final Cursor cursor = CursorUtils.queryColumns(context, uri, new String[]{MediaStore.MediaColumns.DATA});
        if (cursor == null) {
            return "";
        }
        final String result = cursor.getString(0);
        cursor.close();
        return result != null ? result : "";
    }

    @Override
    public long getFileSize(@NonNull Context context, @NonNull Uri uri) {
        final Cursor cursor = CursorUtils.queryColumns(context, uri, new String[]{OpenableColumns.SIZE});
        if (cursor == null) {
            return 0;
        }
        final long result = cursor.getLong(0);
        cursor.close();
        return result;
    }

    @Override
    public boolean canDelete(@NonNull Context context, @NonNull Uri uri) {
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // This call performs the deletion itself and returns the provider's own success
                // flag.
                return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
            } else {
                // For plain content URIs, success means exactly one row was deleted; 0 or several
                // rows both give false.
                return context.getContentResolver().delete(uri, null, null) == 1;
            }
        } catch (Exception e) {
            AppLogger.logger.logError("ContentUriHandler", "delete", "Failed to delete file. uri=" + uri + " | message=" + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean isExternalUri(@NonNull Uri uri) {
        // Every content URI is treated as external to the app.
        return true;
    }

    @Override
    @Nullable
    public OutputStream openOutputStream2(@NonNull Context context, @NonNull Uri uri) {
        try {
            // Mode "wa" opens for appending, so probing writability with this stream does not
            // truncate existing content.
            return context.getContentResolver().openOutputStream(uri, "wa");
        } catch (Exception e) {
            AppLogger.logger.logError("ContentUriHandler", "getInputStream", "Failed to obtain output stream. uri=" + uri);
            return null;
        }
    }

    @Override
    @Nullable
    public InputStream openInputStream2(@NonNull Context context, @NonNull Uri uri) {
        try {
            // A null return here is what isReadable and getPermissionFlags read as "not readable".
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            AppLogger.logger.logError("ContentUriHandler", "getInputStream", "Failed to obtain input stream. uri=" + uri);
            return null;
        }
    }
}
