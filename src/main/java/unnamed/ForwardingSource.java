/*
 * Wraps another SourceStream and passes read, close and timeout straight to it, so subclasses
 * override only the calls they change. A null delegate is rejected with IllegalArgumentException,
 * and toString shows the subclass name around the delegate's string.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

public abstract class ForwardingSource implements SourceStream {
  public final SourceStream delegate;

  public ForwardingSource(SourceStream delegate) {
    if (delegate == null) throw new IllegalArgumentException("delegate == null");
    this.delegate = delegate;
  }

  @Override public long read(Buffer sink, long byteCount) throws IOException {
    return delegate.read(sink, byteCount);
  }

  @Override public void close() throws IOException {
    delegate.close();
  }

  @Override public Timeout timeout() {
    return delegate.timeout();
  }

  @Override public String toString() {
    return getClass().getSimpleName() + "(" + delegate.toString() + ")";
  }
}
