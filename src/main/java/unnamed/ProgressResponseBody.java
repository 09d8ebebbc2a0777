package unnamed;

public class ProgressResponseBody extends ResponseBody {

    public final ResponseBody delegate;
    public final ProgressListener listener;
    public BufferedByteSource cachedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
        delegate = responseBody;
        listener = progressListener;
    }

    @Override
    public MediaTypeValue contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedByteSource source() {
        // Built on first call and reused, so delegate.source() is taken once and every caller
        // reads through the same progress-forwarding stream.
        if (cachedSource == null) {
            cachedSource = new RealBufferedByteSource(new ProgressForwardingSource(this, delegate.source()));
        }
        return cachedSource;
    }

    public interface ProgressListener {
    }
}
