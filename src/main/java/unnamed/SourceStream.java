package unnamed;

import java.io.Closeable;
import java.io.IOException;

public interface SourceStream extends Closeable {
    /**
     * Returns the bytes read, or -1 once exhausted; ProgressSource2 relies on this.
     */
    long read(BufferedSource buffer, long byteCount) throws IOException;

    @Override
    void close() throws IOException;

    Timeout timeout();
}
