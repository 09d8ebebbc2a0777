/*
 * Turns a Downloads-provider document Uri into a Typed result: LocalFileData for a file on disk,
 * or UriData that keeps the Uri. getDocumentFile parses the document id, then queries each
 * download content Uri built from that id, and finally the original Uri, for name, size and data
 * path. It stops at the first Uri that yields a path. On Android 10 and later it returns UriData;
 * earlier it prefers the data-path file, then a same-named, same-sized file in public Downloads,
 * each only if FileService finds it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Handler for files from the Download app - "com.android.providers.downloads.documents"
 *
 */
public class DownloadsDocumentUriHandler extends ContentUriHandler {

    public static final String[] DOWNLOAD_PROVIDER_URIS = new String[]{
            "content://downloads/public_downloads",
            "content://downloads/my_downloads",
            "content://downloads/all_downloads"
    };
    private static final String LOG_TAG = "DownloadsDocumentUriHandler";
    /**
     * Columns are read by index below: 0 is the display name, 1 the size and 2 the file path.
     */
    public static final String[] PROJECTION2 = new String[]{
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE,
            MediaStore.MediaColumns.DATA
    };

    @Override
    @SuppressLint("NewApi")
    public boolean isWritable(@NonNull Context context, @NonNull Uri uri) {
        // True only for document Uris whose authority is the Downloads provider; every other Uri
        // is reported as not writable.
        return DocumentsContract.isDocumentUri(context, uri) &&
                "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @SuppressLint("NewApi")
    @Override
    public Typed getDocumentFile(Context context, Uri uri) {
        UiLog.debug(LOG_TAG, "handleUri", "uri=" + uri);
        if (WmcApplication.debugMode) {
            DebugUtils.dumpContents(context, uri);
        }
        final String id = DocumentsContract.getDocumentId(uri);

        long fileId;
        try {
            // A plain numeric id parses directly; otherwise the part after the first colon is
            // tried, e.g. x:42 gives 42, and -1 marks an id that neither form parses.
            fileId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            UiLog.debug(LOG_TAG, "getIdFromUri", "Failed to parse id: " + uri + ", error message= " + e.getMessage());
            try {
                fileId = Long.parseLong(id.split(":")[1]);
            } catch (NumberFormatException exception) {
                UiLog.debug(LOG_TAG, "getIdFromUri", "Failed to parse id: " + uri + ", error message= " + e.getMessage());
                fileId = -1;
            }
        }

        String name = null;
        long size = -1;
        Cursor cursor = null;
        String mimeType = null;
        String filePath = null;
        final List<Uri> fileProviderUris = new ArrayList<>();
        // Without an id only the original Uri is queried; with one, the original Uri comes last,
        // after the three provider Uris.
        if (fileId == -1) {
            fileProviderUris.add(uri);
        } else {
            for (String fileProviderUri : DOWNLOAD_PROVIDER_URIS) {
                fileProviderUris.add(ContentUris.withAppendedId(Uri.parse(fileProviderUri), fileId));
            }
            fileProviderUris.add(uri);
        }

        // A later Uri only overwrites columns that are non-null in its row, so name and size can
        // come from different Uris; the loop ends once a non-empty path has been read.
        for (final Uri fileProviderUri : fileProviderUris) {
            try {
                cursor = context.getContentResolver().query(fileProviderUri, PROJECTION2, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    UiLog.debug(LOG_TAG, "handleUri", "cursor: " + CursorUtils.toDebugString(cursor));

                    if (!cursor.isNull(0))
                        name = cursor.getString(0);

                    if (!cursor.isNull(1))
                        size = cursor.getLong(1);

                    if (!cursor.isNull(2))
                        filePath = cursor.getString(2);

                    // The MIME type always comes from the original Uri, not from the provider Uri
                    // that answered the query.
                    mimeType = UriUtils2.getMimeType(context, uri);
                } else {
                    UiLog.debug(LOG_TAG, "handleUri", "File data could not be retrieved for contentUti=" + fileProviderUri);
                    continue;
                }
            } catch (Exception e) {
                UiLog.debug(LOG_TAG, "handleUri", "Failed to query the Uri: " + fileProviderUri + ", error message= " + e.getMessage());
            } finally {
                // This runs for every Uri, including the empty-cursor case that continues to the
                // next one.
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (!TextUtils.isEmpty(filePath)) {
                break;
            }
        }

        // Checked after the queries, so name, size and MIME type still fill the returned UriData.
        if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.Q)) {
            // We can't use file paths in Android 10
            UiLog.debug(LOG_TAG, "handleUri", "We can't use file paths in Android 10");
            return new UriData(name, size, mimeType, uri);
        }

        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (((FileService) FileServiceHolder.service).find(file.getPath()) != null) {
                    UiLog.debug(LOG_TAG, "handleUri", "Local file exists. file=" + file);
                    return new LocalFileData(name, size, mimeType, file);
                }
            }
        }

        // This fallback needs all three values; the size match keeps an unrelated file that only
        // shares the name from being used.
        if (!TextUtils.isEmpty(name) && size != -1 && !TextUtils.isEmpty(mimeType)) {
            // Check that the path exists
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), name);
            if (file.exists() && (file.length() == size)) {
                if (((FileService) FileServiceHolder.service).find(file.getPath()) != null) {
                    UiLog.debug(LOG_TAG, "handleUri", "Local file exists. file=" + file);
                    return new LocalFileData(name, size, mimeType, file);
                }
            }
        }
        UiLog.debug(LOG_TAG, "handleUri", "Local file does not exist");
        return new UriData(name, size, mimeType, uri);
    }

    @Override
    public boolean canDelete(@NonNull Context context, @NonNull Uri uri) {
        // Any exception from the provider is logged and reported as false rather than thrown.
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            UiLog.error(LOG_TAG, "delete", "Failed to delete file. uri=" + uri + " | message=" + e.getMessage());
            return false;
        }
    }
}
