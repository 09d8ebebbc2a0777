// Stand-in for the phone's external storage documents provider (com.android.externalstorage.documents), which answers a picker's choice; Robolectric lacks it.
package stubs.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stands in for the provider behind the document URIs that the system's file picker hands back
 * (content://com.android.externalstorage.documents/document/primary%3APath%2Fname.png): the
 * document "primary:PATH" is the file PATH on the external storage. It answers a document's display
 * name, size and type, and opens it for reading. Only under Robolectric: a test registers it with
 * {@link #register()} and picks a file with {@link #documentUri(File)}.
 */
public class ExternalStorageDocumentsStandIn extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";

    public static ExternalStorageDocumentsStandIn register() {
        return Robolectric.setupContentProvider(ExternalStorageDocumentsStandIn.class, AUTHORITY);
    }

    /** The document URI of a file on the external storage, as the picker returns it. */
    public static Uri documentUri(File file) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = file.getAbsolutePath().substring(root.length() + 1);
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath("document").appendPath("primary:" + path).build();
    }

    private static File file(Uri uri) throws FileNotFoundException {
        String id = uri.getLastPathSegment();
        if (uri.getPathSegments().size() != 2 || !"document".equals(uri.getPathSegments().get(0))
                || id == null || !id.startsWith("primary:")) {
            throw new FileNotFoundException("No document " + uri);
        }
        File file = new File(Environment.getExternalStorageDirectory(), id.substring("primary:".length()));
        if (!file.isFile()) {
            throw new FileNotFoundException("No document " + uri);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = file(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        String[] columns = projection != null ? projection : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            } else if ("last_modified".equals(columns[i])) {
                row[i] = file.lastModified();
            } else if ("mime_type".equals(columns[i])) {
                row[i] = getType(uri);
            }
        }
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String extension = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
