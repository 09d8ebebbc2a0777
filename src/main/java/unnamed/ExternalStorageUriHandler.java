package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Resolves external-storage document URIs to local files. Most other queries are unsupported: they
 * log an UnsupportedOperationException instead of throwing and return an empty or neutral value.
 */
public class ExternalStorageUriHandler implements UriFileAccess {

  @Override
  public boolean isExternalUri(@NonNull final Uri uri) {
    // Returns true for every URI, whatever its scheme or authority.
    return true;
  }

  @NonNull
  @Override
  public String getDisplayName(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    return "";
  }

  @Override
  public long getFileSize(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    return 0;
  }

  @Override
  public boolean isReadable(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    return false;
  }

  @SuppressLint("NewApi")
  @Override
  public boolean isWritable(@NonNull final Context context, @NonNull final Uri uri) {
    return DocumentsContract.isDocumentUri(context, uri) && "com.android.externalstorage.documents".equals(uri.getAuthority()) && !"content" .equalsIgnoreCase(uri.getScheme());
  }

  @SuppressLint("NewApi")
  @NonNull
  @Override
  public Typed getDocumentFile(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.debug("ExternalStorageDocumentUriHandler", "handleUri", "uri=" + uri);
    // The URI's contents are dumped only when debug config is enabled.
    if (WmcApplication.debugMode) {
      DebugUtils.dumpContents(context, uri);
    }
    // The document id is volume, colon, path. "primary:Download/a.txt" becomes the external
    // storage directory plus "/Download/a.txt". "1234-ABCD:Music/x.mp3" becomes
    // "storage/1234-ABCD/Music/x.mp3".
    final String documentId = DocumentsContract.getDocumentId(uri);
    final String[] split = documentId.split(":");
    final String base;
    // An id of "primary" with no colon throws ArrayIndexOutOfBoundsException at split[1].
    if ("primary".equalsIgnoreCase(split[0])) {
      base = Environment.getExternalStorageDirectory() + "/" + split[1];
    } else {
      base = StringBuilderUtils.builderOf("storage/").append(documentId.replace(":", "/")).toString();
    }

    final File file = new File(base);
    // Throws instead of returning null to keep the @NonNull contract; a missing file surfaces as
    // RuntimeException.
    if (!file.exists()) {
      throw new RuntimeException("Local file does not exist");
    }
    final String mimeType = UriUtils2.getMimeType(context, uri);
    // Name and length come from the local file, while the MIME type is resolved from the URI.
    return new LocalFileData(file.getName(), file.length(), mimeType, file);
  }

  @Override
  public int getPermissionFlags(@NonNull final Context context, @NonNull final Uri uri, final int size) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    // Always grants both read and write flags, whatever the size argument.
    return Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
  }

  @NonNull
  @Override
  public String getDocumentId(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    return "";
  }

  @Override
  public long getLastModified(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    return 0;
  }

  @Override
  public boolean canDelete(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    return false;
  }

  @Nullable
  @Override
  public OutputStream openOutputStream2(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    // Returns null after logging; callers must handle the missing stream.
    return null;
  }

  @Nullable
  @Override
  public InputStream openInputStream2(@NonNull final Context context, @NonNull final Uri uri) {
    UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
    return null;
  }
}
