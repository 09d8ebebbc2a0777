/*
 * Response body wrapper that reports the wrapped body's length and media type unchanged. Its
 * content is read through a ProgressReportingSource placed around the wrapped source and buffered
 * with Okio.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.Okio;

public class BufferedSourceDelegate extends ResponseBody {

    public final ResponseBody delegate;

    public final CallbackRouter config;

    /**
     * Built on the first source() call and returned on every later one, so the wrapped source is
     * wrapped only once.
     */
    public BufferedSource bufferedSource;

    public BufferedSourceDelegate(ResponseBody delegate, CallbackRouter config) {
        this.delegate = delegate;
        this.config = config;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            final BufferedSource originalSource = delegate.source();
            // Receives this wrapper as well as the original source.
            final ProgressReportingSource progressSource = new ProgressReportingSource(this, originalSource);
            bufferedSource = Okio.buffer(progressSource);
        }
        return bufferedSource;
    }
}
