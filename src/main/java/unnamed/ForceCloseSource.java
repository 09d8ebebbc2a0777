/*
 * Reads from a source and copies every chunk read into a sink, so the data is both returned to the
 * caller and captured. The closed flag makes the end handling run once. A clean end of stream
 * closes the sink, while a read error or an early close notifies the listener instead.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ForceCloseSource implements SourceStream {

  public boolean closed;
  public final BufferedByteSource source;
  public final Listener listener;
  public final BufferedSink bufferedSink;

  public ForceCloseSource(ForceCloseOwner c, BufferedByteSource bufferedSource, Listener listener, BufferedSink bufferedSink) {
    this.source = bufferedSource;
    this.listener = listener;
    this.bufferedSink = bufferedSink;
  }

  @Override
  public long read(BufferedSource bufferedSource, long byteCount) throws IOException {
    long read;
    try {
      read = this.source.read(bufferedSource, byteCount);
    } catch (IOException e) {
      if (!this.closed) {
        this.closed = true;
        ((ResponseCache.CacheRequestListener) this.listener).onClosed();
      }
      throw e;
    }
    if (read == -1) {
      if (!this.closed) {
        this.closed = true;
        this.bufferedSink.close();
      }
      return -1;
    }
    // The new bytes sit at the tail of bufferedSource, so copying starts at size minus read. For
    // example, a size of 120 after reading 20 copies offsets 100 to 119, and emit then pushes them
    // on to the sink.
    bufferedSource.copyTo(this.bufferedSink.getBuffer(), bufferedSource.size - read, read);
    this.bufferedSink.emit();
    return read;
  }

  @Override
  public void close() throws IOException {
    // A close before the end of the stream first tries to discard the rest within 100 ms, and the
    // listener is told only if that fails. The source is closed in every case.
    if (!closed && !EmptyRequestBody.discard((SourceStream) this, 100, TimeUnit.MILLISECONDS)) {
      this.closed = true;
      ((ResponseCache.CacheRequestListener) this.listener).onClosed();
    }

    this.source.close();
  }

  @Override
  public Timeout timeout() {
    return this.source.timeout();
  }
}
