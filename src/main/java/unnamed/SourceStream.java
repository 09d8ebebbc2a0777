package unnamed;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public interface SourceStream extends Closeable {
    /**
     * Returns the bytes read, or -1 once exhausted; ProgressReportingSource relies on this.
     */
    long read(Buffer buffer, long byteCount) throws IOException;

    @Override
    void close() throws IOException;

    Timeout timeout();
}
