/*
 * Adapts a plain InputStream for a bitmap downsampler. decode wraps the source in a buffered
 * stream that can be re-read from a mark, borrows a RecycledInputStream from a shared static pool,
 * and passes a LimitedInputStream over it, plus a StreamCallback, to the downsampler. The callback
 * lets the downsampler widen the mark limit to the whole buffer. After decoding, the callback
 * rethrows any IOException left on the recycled wrapper, handing the bitmap back to the pool
 * first. The finally block always recycles the wrapper, and it releases the buffered stream only
 * when decode created it.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Queue;

public class BitmapStreamDecoder implements ResourceDecoder<InputStream, Bitmap> {
    public final BitmapDownsampler downsampler;
    public final ByteArrayPool arrayPool;

    public BitmapStreamDecoder(BitmapDownsampler downsampler, ByteArrayPool arrayPool) {
        this.downsampler = downsampler;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull RequestOptions options) throws IOException {
        // Accepts every stream. The only check is that a downsampler was supplied, so a null one
        // fails here with NullPointerException.
        BitmapDownsampler downsampler2 = this.downsampler;
        Objects.requireNonNull(downsampler2);
        return true;
    }

    @Override
    public Resource decode(@NonNull InputStream source, int width, int height, @NonNull RequestOptions options) throws IOException {
        RecyclableBufferedStream bufferedStream;
        boolean ownsBufferedStream = false;
        // A source that is already a RecyclableBufferedStream is reused and left for its owner to
        // release. Any other source gets a new one backed by the shared array pool, and this call
        // must release it.
        if (source instanceof RecyclableBufferedStream) {
            bufferedStream = (RecyclableBufferedStream) source;
        } else {
            bufferedStream = new RecyclableBufferedStream(source, arrayPool);
            ownsBufferedStream = true;
        }
        Queue<RecycledInputStream> pool = RecycledInputStream.pool;
        RecycledInputStream recycled;
        // The pool is a shared static queue, so polling happens under its lock. An empty pool
        // yields null, and then a fresh wrapper is made.
        synchronized (pool) {
            recycled = pool.poll();
        }
        if (recycled == null) {
            recycled = new RecycledInputStream();
        }
        recycled.stream = bufferedStream;
        LimitedInputStream bis = new LimitedInputStream(recycled);
        StreamCallback callback = new StreamCallback(bufferedStream, recycled);

        try {
            return this.downsampler.decode(bis, width, height, options, callback);
        } finally {
            // Runs on success and on any throw, so the wrapper is recycled even when the
            // downsampler or the callback raises.
            recycled.recycle();
            if (ownsBufferedStream) {
                bufferedStream.release();
            }

        }
    }

    /**
     * Links the downsampler back to the buffered stream and to the recycled wrapper that carries
     * read errors.
     */
    public static class StreamCallback implements BitmapDownsampler.DecodeCallbacks {
        public final RecyclableBufferedStream stream;
        public final RecycledInputStream exceptionHolder;

        public StreamCallback(RecyclableBufferedStream stream, RecycledInputStream exceptionHolder) {
            this.stream = stream;
            this.exceptionHolder = exceptionHolder;
        }

        @Override
        public void resetStream() {
            synchronized (this.stream) {
                // Setting the mark limit to the buffer length, under the stream's lock, lets a
                // reset reach back across everything buffered so far.
                this.stream.markLimit = this.stream.buffer.length;
            }
        }

        @Override
        public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
            // A decoded bitmap goes back to the bitmap pool before the stored read error is
            // thrown, so it is not held when the decode fails.
            IOException exception = this.exceptionHolder.ioException;
            if (exception != null) {
                if (downsampled != null) {
                    bitmapPool.put(downsampled);
                }

                throw exception;
            }
        }
    }
}
