/*
 * Buffers writes to a wrapped OutputStream in a byte array borrowed from Glide's ArrayPool. The
 * array's contents go to the target when it fills, on flush and on close. The array is requested
 * at 65536 bytes and goes back to the pool on close, and every size check uses buffer.length.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class PooledBufferedOutputStream extends OutputStream {

    @NonNull public final OutputStream target;

    public int count;

    public byte[] buffer;

    public ArrayPool pool;

    public PooledBufferedOutputStream(@NonNull OutputStream out, @NonNull ArrayPool arrayPool) {
        this.target = out;
        this.pool = arrayPool;
        this.buffer = arrayPool.get(65536, byte[].class);
    }

    /**
     * The target is closed even if flushing throws. The buffer is then returned and set to null,
     * so a second close does not return it twice, and any later write fails.
     */
    @Override
    public void close() throws IOException {
        try {
            flush();
        } finally {
            target.close();
        }

        if (buffer != null) {
            pool.put(buffer);
            this.buffer = null;
        }
    }

    @Override
    public void flush() throws IOException {
        if (count > 0) {
            target.write(buffer, 0, count);
            count = 0;
        }

        target.flush();
    }

    @Override
    public void write(int oneByte) throws IOException {
        buffer[count++] = (byte) oneByte;

        if (count == buffer.length && count > 0) {
            target.write(buffer, 0, count);
            count = 0;
        }
    }

    @Override
    public void write(@NonNull byte[] bytes) throws IOException {
        write(bytes, 0, bytes.length);
    }

    /**
     * Large chunks skip the copy. With a 65536-byte buffer that is empty and len 100000, all
     * 100000 bytes go straight to the target. With count 10, 65526 bytes fill and flush the
     * buffer, and the remaining 34474 are copied in.
     */
    @Override
    public void write(@NonNull byte[] bytes, int offset, int len) throws IOException {
        int consumed = 0;
        do {
            int bytesToConsume = len - consumed;
            int start = offset + consumed;
            if (count == 0 && bytesToConsume >= buffer.length) {
                target.write(bytes, start, bytesToConsume);
                return;
            } else {
                int val = Math.min(bytesToConsume, buffer.length - count);
                System.arraycopy(bytes, start, buffer, count, val);
                count += val;
                consumed += val;

                if (count == buffer.length && count > 0) {
                    target.write(buffer, 0, count);
                    count = 0;
                }
            }
        } while (consumed < len);
    }
}
