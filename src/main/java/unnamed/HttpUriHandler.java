/*
 * Handles http and https URIs for the file access interface: it treats every URI as external,
 * reports only http or https as writable, and turns a URI into a UrlData record with a file name
 * and MIME type. The other file operations are unsupported; each logs an assertion exception
 * naming the URI and returns a fixed default. getDocumentFile relies on openHeadConnection to
 * follow redirects and learn the content type without downloading the body.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import sg.caltevia.tpg4gvoice.WmcApplication;

public class HttpUriHandler implements UriFileAccess {

    @Override
    public boolean isExternalUri(@NonNull Uri uri) {
        return true;
    }

    @Override
    public boolean isWritable(Context context, Uri uri) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }

    @Override
    public boolean isReadable(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        return false;
    }

    @Override
    public boolean canDelete(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        return false;
    }

    @Override
    @NonNull
    public String getDisplayName(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        return "";
    }

    @Override
    @NonNull
    public String getDocumentId(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        return "";
    }

    @Override
    public long getFileSize(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        return 0L;
    }

    @Override
    public long getLastModified(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        return 0L;
    }

    @Override
    public int getPermissionFlags(@NonNull Context context, @NonNull Uri uri, int uriPermissionFlags) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        // Even though unsupported, this returns the read and write grant flags rather than zero,
        // whatever flags are passed in.
        return Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
    }

    @Override
    public Typed getDocumentFile(Context context, Uri uri) {
        UiLog.debug("HttpUriHandler", "handleUri", "uri=" + uri);
        // In debug mode the URI contents are dumped before resolution.
        if (WmcApplication.debugMode) {
            DebugUtils.dumpContents(context, uri);
        }
        try {
            URL url = new URL(uri.toString());
            HttpURLConnection urlConnection = openHeadConnection(url);
            String mimeType;
            // A null connection means the HEAD request failed or did not return 200, so the type
            // comes from the original URI alone.
            if (urlConnection != null) {
                // Resolve any redirects to build the correct URL
                url = urlConnection.getURL();
                // Try to discover the file's content type
                mimeType = UriUtils2.getMimeType(context, Uri.parse(url.toString()));
                // The server's Content-Type header is only a fallback for when the final URL
                // yields an empty type.
                if (mimeType.isEmpty()) {
                    mimeType = urlConnection.getContentType();
                }
                // Disconnects once the final URL and type are read, since a HEAD response has no
                // body to consume.
                urlConnection.disconnect();
                UiLog.debug("HttpUriHandler", "handleUri", "URL: " + url + " | Content-type: " + mimeType);
            } else {
                mimeType = UriUtils2.getMimeType(context, uri);
            }
            // Guess the file name from the URL and the content type
            String urlString = url.toString();
            // URLUtil.guessFileName builds the name from the final URL and the MIME type, falling
            // back to a generic name when the URL has no usable file name.
            String name = URLUtil.guessFileName(urlString, null, mimeType);
            return new UrlData(name, mimeType, urlString, url);
        } catch (MalformedURLException e) {
            // A URI that is not a valid URL surfaces as an unchecked RuntimeException carrying
            // only a fixed message.
            throw new RuntimeException("Failed parsing URL");
        }
    }

    @Override
    @Nullable
    public InputStream openInputStream2(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        return null;
    }

    @Override
    @Nullable
    public OutputStream openOutputStream2(@NonNull Context context, @NonNull Uri uri) {
        UiLog.logAssertException(new UnsupportedOperationException(Concat.concat("No support was added to such uri: ", uri)));
        return null;
    }

    /**
     * Returns an open connection only for HTTP 200; any other status, or an IOException,
     * disconnects whatever was opened and returns null, so a caller owns a non-null result and
     * must disconnect it.
     */
    @Nullable
    public final HttpURLConnection openHeadConnection(@NonNull final URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("HEAD");
            // A connect attempt that exceeds 1000 ms ends in an IOException, which is caught below
            // and yields null.
            connection.setConnectTimeout(1000);
            connection.connect();
            final int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return connection;
            }
        } catch (final IOException e) {
            UiLog.error("HttpUriHandler", "getHttpUrlConnection", "Unable to retrieve the url. " + e.getMessage());
        }
        if (connection != null) {
            connection.disconnect();
        }
        return null;
    }
}
