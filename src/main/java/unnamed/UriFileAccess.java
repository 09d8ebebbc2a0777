/*
 * Declares operations on content addressed by an Android Uri: capability checks, metadata lookups
 * (name, size, modification time, document id) and opening streams, nearly all needing a Context.
 * The stream openers may return null, while getDisplayName and getDocumentId are declared
 * non-null. getPermissionFlags takes a base flag value from the caller.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.io.OutputStream;

public interface UriFileAccess {
    Typed getDocumentFile(Context context, Uri uri);

    boolean isWritable(Context context, Uri uri);

    boolean canDelete(@NonNull Context context, @NonNull Uri uri);

    boolean isExternalUri(@NonNull Uri uri);

    boolean isReadable(@NonNull Context context, @NonNull Uri uri);

    @NonNull
    String getDisplayName(@NonNull Context context, @NonNull Uri uri);

    int getPermissionFlags(@NonNull Context context, @NonNull Uri uri, int baseFlags);

    long getFileSize(@NonNull Context context, @NonNull Uri uri);

    long getLastModified(@NonNull Context context, @NonNull Uri uri);

    @Nullable
    InputStream openInputStream2(@NonNull Context context, @NonNull Uri uri);

    @Nullable
    OutputStream openOutputStream2(@NonNull Context context, @NonNull Uri uri);

    @NonNull
    String getDocumentId(@NonNull Context context, @NonNull Uri uri);
}
