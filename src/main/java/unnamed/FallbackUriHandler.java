package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Last in UriHandlerRegistry: takes any URI no other handler accepted (file and other schemes).
 * A file URI (the backups folder's files, LocalBackupFileFilter) is answered from its file, which
 * no content provider describes; any other through the content resolver.
 */
public class FallbackUriHandler extends ContentUriHandler {

    @Override
    public boolean isWritable(Context context, Uri uri) {
        return true;
    }

    /** The file of a file URI, null for any other. */
    @Nullable
    private static File file(@NonNull Uri uri) {
        return "file".equalsIgnoreCase(uri.getScheme()) && uri.getPath() != null ? new File(uri.getPath()) : null;
    }

    /** A file URI (the photo preview's saved picture, IntentCreator.setCameraResult) is its file, as ExternalStorageUriHandler answers. */
    @Override
    public Typed getDocumentFile(Context context, Uri uri) {
        File file = file(uri);
        return file != null ? new LocalFileData(file.getName(), file.length(), UriUtils2.getMimeType(context, uri), file)
                : super.getDocumentFile(context, uri);
    }

    @NonNull
    @Override
    public String getDisplayName(@NonNull Context context, @NonNull Uri uri) {
        File file = file(uri);
        return file != null ? file.getName() : super.getDisplayName(context, uri);
    }

    @Override
    public long getFileSize(@NonNull Context context, @NonNull Uri uri) {
        File file = file(uri);
        return file != null ? file.length() : super.getFileSize(context, uri);
    }

    @Override
    public long getLastModified(@NonNull Context context, @NonNull Uri uri) {
        File file = file(uri);
        return file != null ? file.lastModified() : super.getLastModified(context, uri);
    }

    @Override
    public boolean isReadable(@NonNull Context context, @NonNull Uri uri) {
        File file = file(uri);
        return file != null ? file.canRead() : super.isReadable(context, uri);
    }

    @Override
    public boolean canDelete(@NonNull Context context, @NonNull Uri uri) {
        File file = file(uri);
        return file != null ? file.delete() : super.canDelete(context, uri);
    }

    @Nullable
    @Override
    public InputStream openInputStream2(@NonNull Context context, @NonNull Uri uri) {
        File file = file(uri);
        if (file == null) {
            return super.openInputStream2(context, uri);
        }
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            AppLogger.logger.logError("FallbackUriHandler", "getInputStream", "Failed to obtain input stream. uri=" + uri);
            return null;
        }
    }

    /** Appends, as the content resolver's stream does ("wa"): opening creates the file. */
    @Nullable
    @Override
    public OutputStream openOutputStream2(@NonNull Context context, @NonNull Uri uri) {
        File file = file(uri);
        if (file == null) {
            return super.openOutputStream2(context, uri);
        }
        try {
            return new FileOutputStream(file, true);
        } catch (IOException e) {
            AppLogger.logger.logError("FallbackUriHandler", "getOutputStream", "Failed to obtain output stream. uri=" + uri);
            return null;
        }
    }
}
