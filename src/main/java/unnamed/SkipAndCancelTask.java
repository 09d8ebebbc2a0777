/*
 * Discards the bytes of a pushed stream and cancels the stream. execute skips byteCount bytes from
 * the source, sends a CANCEL reset for the stream, then drops its id from the connection's pending
 * push requests.
 */
package unnamed;

import java.io.IOException;
import java.util.Objects;

public class SkipAndCancelTask extends NamedRunnable
{
    public final Http2Connection connection;
    public final int streamId;
    public final BufferedSource source;
    public final int byteCount;

    public SkipAndCancelTask(Http2Connection connection, String name, final Object[] objects, final int streamId, final BufferedSource source, final int byteCount, final boolean inFinished) {
        super(name, objects);
        this.connection = connection;
        this.streamId = streamId;
        this.source = source;
        this.byteCount = byteCount;
    }

    @Override
    public void execute() {
        try {
            Objects.requireNonNull(this.connection.pushObserver);
            this.source.skip((long)this.byteCount);
            this.connection.writer.rstStream(this.streamId, ErrorCode.CANCEL);
            // The removal is done under the connection's monitor. An IOException from the skip or
            // the reset ends execute before this step is reached.
            synchronized (this.connection) {
                this.connection.currentPushRequests.remove(this.streamId);
            }
        }
        catch (IOException ex) {}
    }
}
