/*
 * Routes URI file operations through a chain of handlers kept in one static list. Every public
 * method walks the list in order and hands the call to the first handler whose isWritable accepts
 * the context and URI, then returns that handler's answer. If no handler accepts, the method
 * reports an error and returns a neutral value: false, an empty name, null, or 0. All of these
 * methods are marked for worker threads.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class UriHandlerRegistry {
    /**
     * This list is public and mutable, so adding, removing or reordering handlers changes routing
     * for every method below.
     */
    public static List<UriFileAccess> handlers;

    static {
        // Order decides which handler wins when several accept a URI; FallbackUriHandler is asked
        // last.
        ArrayList arrayList = new ArrayList();
        handlers = arrayList;
        arrayList.add(new ExternalStorageUriHandler());
        ((ArrayList) handlers).add(new DocumentProviderUriHandler());
        ((ArrayList) handlers).add(new DownloadsDocumentUriHandler());
        ((ArrayList) handlers).add(new MediaDocumentUriHandler());
        ((ArrayList) handlers).add(new HttpUriHandler());
        ((ArrayList) handlers).add(new ContentUriHandler());
        ((ArrayList) handlers).add(new FallbackUriHandler());
    }

    @WorkerThread
    public static boolean handleDelete(@NonNull Context context, @NonNull Uri uri) {
        for (UriFileAccess uriFileAccess : handlers) {
            if (uriFileAccess.isWritable(context, uri)) {
                // The first accepting handler decides the result even if it cannot delete; later
                // handlers are not asked.
                return uriFileAccess.canDelete(context, uri);
            }
        }
        ErrorReporter.reportError(Concat.concat("No handler found for uri: ", uri));
        return false;
    }

    @NonNull
    @WorkerThread
    public static String getFileName(@NonNull Context context, @NonNull Uri uri) {
        for (UriFileAccess uriFileAccess : handlers) {
            if (uriFileAccess.isWritable(context, uri)) {
                return uriFileAccess.getDisplayName(context, uri);
            }
        }
        ErrorReporter.reportError(Concat.concat("No handler found for uri: ", uri));
        // When no handler accepts, an empty string is returned rather than null.
        return "";
    }

    @Nullable
    @WorkerThread
    public static InputStream openInputStream(@NonNull Context context, @NonNull Uri uri) {
        for (UriFileAccess uriFileAccess : handlers) {
            if (uriFileAccess.isWritable(context, uri)) {
                return uriFileAccess.openInputStream2(context, uri);
            }
        }
        ErrorReporter.reportError(Concat.concat("No handler found for uri: ", uri));
        return null;
    }

    @WorkerThread
    public static long getFileSize(@NonNull Context context, @NonNull Uri uri) {
        for (UriFileAccess uriFileAccess : handlers) {
            if (uriFileAccess.isWritable(context, uri)) {
                return uriFileAccess.getFileSize(context, uri);
            }
        }
        ErrorReporter.reportError(Concat.concat("No handler found for uri: ", uri));
        // A return of 0 here cannot be told apart from a handler that reports a size of 0.
        return 0L;
    }

    @WorkerThread
    public static long getLastModified(@NonNull Context context, @NonNull Uri uri) {
        for (UriFileAccess uriFileAccess : handlers) {
            if (uriFileAccess.isWritable(context, uri)) {
                return uriFileAccess.getLastModified(context, uri);
            }
        }
        ErrorReporter.reportError(Concat.concat("No handler found for uri: ", uri));
        return 0L;
    }
}
