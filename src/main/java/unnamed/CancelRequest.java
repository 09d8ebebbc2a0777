/*
 * Runs as a named task that cancels one pushed HTTP/2 stream: it writes a RST_STREAM frame with
 * CANCEL for the stored stream id, then removes that id from the connection's pending push
 * requests.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * Resets the stream with CANCEL and removes it from the connection's pending push requests.
 */
public class CancelRequest extends NamedRunnable {
  public final Http2Connection client;
  public final int streamId;
  public final List requestHeaders;

  public CancelRequest(Http2Connection client, String format, Object[] args,
      int streamId, List requestHeaders, boolean important) {
    super(format, args);
    this.client = client;
    this.streamId = streamId;
    this.requestHeaders = requestHeaders;
  }

  @Override
  public void execute() {
    // With no push observer this throws before anything is written.
    Objects.requireNonNull(client.pushObserver);
    try {
      client.writer.rstStream(streamId, ErrorCode.CANCEL);
      // Locks the connection while changing its pending push map; a failed write skips this
      // removal.
      synchronized (client) {
        client.currentPushRequests.remove(streamId);
      }
    } catch (IOException ignore) {
    }
  }
}
