package unnamed;

public class BufferedSourceDelegate extends ResponseBody {

    public final ResponseBody delegate;

    public final CallbackRouter config;

    public BufferedByteSource bufferedSource;

    public BufferedSourceDelegate(ResponseBody delegate, CallbackRouter config) {
        this.delegate = delegate;
        this.config = config;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public MediaTypeValue contentType() {
        return delegate.contentType();
    }

    @Override
    public BufferedByteSource source() {
        // Built once on first use. Later calls return the same wrapper, so all reads pass through
        // one progress-tracking stream.
        if (bufferedSource == null) {
            final BufferedByteSource originalSource = delegate.source();
            final ProgressSource2 progressSource = new ProgressSource2(this, originalSource);
            bufferedSource = new BufferedSourceImpl(progressSource);
        }
        return bufferedSource;
    }
}
