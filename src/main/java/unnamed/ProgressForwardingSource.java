package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

/**
 * Passes reads through to the body's source and reports the running byte count to the body's
 * progress listener after every read.
 */
public final class ProgressForwardingSource extends ForwardingSource {
    public final ProgressResponseBody body;
    public long totalBytesRead;

    public ProgressForwardingSource(ProgressResponseBody body, Source delegate) {
        super(delegate);
        this.body = body;
    }

    @Override
    public long read(Buffer sink, long byteCount) throws IOException {
        long bytesRead = super.read(sink, byteCount);
        // read() returns -1 once the source is exhausted; that read adds nothing to the count.
        totalBytesRead += bytesRead != -1 ? bytesRead : 0;
        if (body.listener != null) {
            body.listener.update(totalBytesRead, body.delegate.contentLength(), bytesRead == -1);
        }
        return bytesRead;
    }
}
