package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody delegate;
    public final ProgressListener listener;
    public BufferedSource cachedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        delegate = responseBody;
        listener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built on first call and reused, so delegate.source() is taken once and every caller
        // reads through the same progress-forwarding stream.
        if (cachedSource == null) {
            cachedSource = Okio.buffer(new ProgressForwardingSource(this, delegate.source()));
        }
        return cachedSource;
    }

    public interface ProgressListener {
        /**
         * Called after each read of the body: bytes read so far, the body's length (-1 if
         * unknown) and whether the end was reached. Listeners that do not follow the progress
         * keep this default, which ignores it.
         */
        default void update(long bytesRead, long contentLength, boolean done) {
        }
    }
}
