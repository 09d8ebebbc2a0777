package unnamed;

import okio.Buffer;
import okio.Timeout;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

/**
 * Closable, flushable sink written from a Buffer, with its own write timeout.
 */
public interface ByteSink2 extends Closeable, Flushable {
    void write2(Buffer source, long byteCount) throws IOException;

    @Override
    void flush() throws IOException;

    @Override
    void close() throws IOException;

    Timeout timeout();
}
