/*
 * InputStream wrapper around an inner stream that can be pooled for reuse. Reads and skips never
 * throw: an IOException is stored in ioException and reported as end of stream (-1) or zero bytes
 * skipped. Callers must therefore check ioException to tell a failure from a real end. recycle
 * clears both fields and returns the wrapper to a shared pool.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

public class RecycledInputStream extends InputStream {
    /**
     * Shared by all instances and guarded by synchronizing on the queue itself, because ArrayDeque
     * is not thread-safe.
     */
    public static final Queue<RecycledInputStream> pool;
    public IOException ioException;
    public InputStream stream;

    static {
        char[] chars = StringTable.HEX_CHARS;
        pool = new ArrayDeque<>(0);
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override // java.io.InputStream
    public void close() throws IOException {
        this.stream.close();
    }

    @Override // java.io.InputStream
    public void mark(int readlimit) {
        this.stream.mark(readlimit);
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer) {
        try {
            return this.stream.read(buffer);
        } catch (IOException e) {
            this.ioException = e;
            return -1;
        }
    }

    @Override // java.io.InputStream
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        try {
            return this.stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.ioException = e;
            return -1;
        }
    }

    @Override // java.io.InputStream
    public int read() {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.ioException = e;
            return -1;
        }
    }

    @Override // java.io.InputStream
    public synchronized void reset() throws IOException {
        // Unlike read and skip, reset, close and available pass IOException straight to the
        // caller.
        this.stream.reset();
    }

    @Override // java.io.InputStream
    public long skip(long byteCount) {
        try {
            return this.stream.skip(byteCount);
        } catch (IOException e) {
            this.ioException = e;
            return 0;
        }
    }

    public void recycle() {
        this.ioException = null;
        // stream must be set again before the next use; until then, any delegating call throws
        // NullPointerException.
        this.stream = null;
        Queue<RecycledInputStream> queue = pool;
        synchronized (queue) {
            queue.offer(this);
        }
    }
}
