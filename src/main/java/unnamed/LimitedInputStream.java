/*
 * Wraps a stream so that, after mark, reads and skips stop once the mark's read limit is used up,
 * while reset lifts the limit again. Each read path clamps its request with clampToRemaining,
 * calls the wrapped stream, then subtracts the amount actually consumed.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that, once marked, lets no more bytes be read than the mark's read limit.
 */
public class LimitedInputStream extends FilterInputStream {

  /**
   * Sentinel meaning no mark is set, so no limit applies.
   */
  private static final int UNINITIALIZED = Integer.MIN_VALUE;
  public int remaining = UNINITIALIZED;

  /** Constructs a new {@code LimitedInputStream}. */
  public LimitedInputStream(@NonNull InputStream in) {
    super(in);
  }

  public final long clampToRemaining(long numBytes) {
    // A spent limit reports -1, which callers treat as end of stream.
    if (remaining == 0) {
      return -1;
    }
    if (remaining == UNINITIALIZED) {
      // If we haven't been initialized, don't limit anything.
      return numBytes;
    }
    // For example, with 5 bytes left a request for 8 is cut to 5.
    if (numBytes > remaining) {
      return remaining;
    }
    return numBytes;
  }

  @Override public int available() throws IOException {
    if (remaining == UNINITIALIZED) {
      return super.available();
    }
    // While marked, the reported count never exceeds the bytes still allowed.
    return Math.min(remaining, super.available());
  }

  public final void consume(long numBytes) {
    // A -1 end-of-stream result from a read leaves the count unchanged.
    if (remaining != UNINITIALIZED && numBytes != -1) {
      remaining -= numBytes;
    }
  }

  @Override public synchronized void mark(int readLimit) {
    super.mark(readLimit);
    remaining = readLimit;
  }

  @Override public int read() throws IOException {
    if (clampToRemaining(1) == -1) {
      return -1;
    }
    int res = super.read();
    consume(1);
    return res;
  }

  @Override public synchronized void reset() throws IOException {
    super.reset();
    remaining = UNINITIALIZED;
  }

  @Override public long skip(long byteCount) throws IOException {
    byteCount = clampToRemaining(byteCount);
    // When nothing is left to skip, skip returns 0 rather than -1.
    if (byteCount == -1) {
      return 0;
    }
    long res = super.skip(byteCount);
    consume(res);
    return res;
  }

  @Override public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
    byteCount =  (int) clampToRemaining(byteCount);
    if (byteCount == -1) {
      return -1;
    }
    int res = super.read(buffer, byteOffset, byteCount);
    consume(res);
    return res;
  }
}
