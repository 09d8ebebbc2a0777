/*
 * Lets Glide read an InputStream and rewind it. The stream is wrapped in a pooled buffered stream
 * that is marked up front, each rewindAndGet resets to that mark, and cleanup returns the buffer
 * to the pool. The Factory builds one rewinder per stream.
 */
package unnamed;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public final class InputStreamRewinder implements DataRewinder {
  public final RecyclableBufferedInputStream bufferedStream;

  public InputStreamRewinder(InputStream is, ArrayPool byteArrayPool) {
    // 1024 * 1024 * 5 = 5,242,880 bytes may be read before the mark is lost and reset stops
    // working.
    int bufferSize = 1024 * 1024 * 5; // 5MB buffer
    this.bufferedStream = new RecyclableBufferedInputStream(is, byteArrayPool);
    this.bufferedStream.mark(bufferSize);
  }

  @Override
  @NonNull
  public Object rewindAndGet() throws IOException {
    // The same wrapper is returned each time, positioned back at the mark.
    bufferedStream.reset();
    return bufferedStream;
  }

  @Override
  public void cleanup() {
    bufferedStream.release();
  }

  public static final class Factory implements DataRewinder.Factory {
    public final ArrayPool byteArrayPool;

    public Factory(ArrayPool byteArrayPool) {
      this.byteArrayPool = byteArrayPool;
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
      return InputStream.class;
    }

    @NonNull
    @Override
    public DataRewinder build(Object data) {
      InputStream stream = (InputStream) data;
      return new InputStreamRewinder(stream, byteArrayPool);
    }
  }
}
