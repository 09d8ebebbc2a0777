/*
 * Streams the content behind an Android Uri as an OkHttp request body and reports cumulative
 * progress to a listener. OkHttp reads contentType and contentLength, then calls writeTo, which
 * opens the Uri, copies it in 1 KB chunks into the sink and reports after each read. The stream is
 * opened on each writeTo call and closed in finally, so a retried request reads the content again.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ProgressRequestBody extends RequestBody {

    public final Uri uri;
    public final MediaType contentType;
    public final CallbackRouter listener;

    /**
     * A null content type is allowed and is returned as-is by contentType().
     */
    public ProgressRequestBody(@Nullable MediaType contentType, @NonNull Uri uri, @NonNull CallbackRouter listener) {
        this.uri = uri;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        // The size is looked up on every call rather than cached, so writeTo's total comes from a
        // fresh query.
        return UriHandlerRegistry.getFileSize(COMLibApp.getContext(), uri);
    }

    @Override
    public MediaType contentType() {
        return contentType;

    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        byte[] buffer = new byte[1024];
        InputStream inputStream = null;
        try {
            inputStream = UriHandlerRegistry.openInputStream(COMLibApp.getContext(), uri);
            // A missing stream ends the write with zero bytes sent instead of throwing.
            if (inputStream == null) {
                UiLog.error("ProgressRequestBody", "writeTo", "Failed to obtain input stream. uri=" + uri);
                return;
            }
            // The value from contentLength() is used as the total. The done flag becomes true only when the
            // bytes read reach exactly that value.
            long total = contentLength();
            long count = 0;
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                count += read;
                // Progress is reported before the chunk is written, so a failing write leaves the
                // last report one chunk ahead. A 2500-byte file reports 1024, 2048, then 2500 as
                // done.
                listener.onDataChanged(false, count, total, count == total ? true : false);
                sink.write(buffer, 0, read);
            }
        } catch (FileNotFoundException e) {
            UiLog.warn("ProgressRequestBody", "writeTo", "FileNotFoundException found! Message=" + e.getMessage());
            // Errors are logged and rethrown so the request fails; the FileNotFoundException
            // clause comes first because it is an IOException subtype.
            throw e;
        } catch (IOException e) {
            UiLog.warn("ProgressRequestBody", "writeTo", "IOException found! Message=" + e.getMessage());
            throw e;
        } finally {
            // Runs on every exit path, including when the stream was never opened and is null.
            AppUtils.closeQuietly(inputStream);
        }
    }
}
