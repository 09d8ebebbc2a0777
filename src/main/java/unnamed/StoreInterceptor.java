/*
 * Wraps each response body so that reading it reports download progress for the package to
 * StoreManager. intercept lets the chain run, then swaps the body for a ProgressBody. ProgressBody
 * builds a single buffered source over the original body and counts the bytes as the caller reads
 * them. It sends a new percent only when the whole-number value changes, and only while the
 * content length is known and positive.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.storelib.StoreManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the download progress of a package (percent of its length read) to the store's progress
 * listeners as the operation reads the response.
 */
public class StoreInterceptor implements Interceptor {

    public final PackageDataOperation operation;

    public StoreInterceptor(PackageDataOperation operation) {
        this.operation = operation;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        // A response without a body is passed on unwrapped, so no progress is reported for it.
        if (body == null) {
            return response;
        }
        // The operation's callback path serves as the package id that progress is reported under.
        return response.newBuilder().body(new ProgressBody(body, operation.callback.path)).build();
    }

    /**
     * The response body, counting the bytes read.
     */
    static final class ProgressBody extends ResponseBody {
        private final ResponseBody delegate;
        private final String packageId;
        private BufferedSource source;

        ProgressBody(ResponseBody delegate, String packageId) {
            this.delegate = delegate;
            this.packageId = packageId;
        }

        @Nullable
        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @NonNull
        @Override
        public BufferedSource source() {
            // The source is built once and reused, so the byte count and the last percent carry
            // over between calls to source().
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(delegate.source()) {
                    long read;
                    // Starting at -1 makes the first chunk read get reported, even when it still
                    // rounds to 0 percent.
                    int progress = -1;

                    @Override
                    public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                        long count = super.read(sink, byteCount);
                        long length = contentLength();
                        // Nothing is counted or reported at end of stream (count -1) or when the
                        // length is unknown (-1) or zero.
                        if (count != -1 && length > 0) {
                            read += count;
                            // The percent is computed in long arithmetic and truncated. For
                            // example, 512 bytes read of 2048 gives 25, and 2047 of 2048 gives 99.
                            int percent = (int) (read * 100 / length);
                            if (percent != progress) {
                                progress = percent;
                                StoreManager.getInstance().notifyProgress(packageId, percent);
                            }
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}
