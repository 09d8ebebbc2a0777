/*
 * Sink that consumes written bytes and keeps none of them.
 */
package unnamed;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

import java.io.IOException;

/** A sink that discards everything written to it. */
public final class NullSink implements Sink {
    @Override public void write(Buffer source, long byteCount) throws IOException {
        // Skipping advances the source by byteCount, so the writer sees the bytes as consumed.
        source.skip(byteCount);
    }

    @Override public Timeout timeout() {
        // No deadline applies; close and flush have nothing to release.
        return Timeout.NONE;
    }

    @Override public void close() throws IOException {
    }

    @Override public void flush() throws IOException {
    }
}
