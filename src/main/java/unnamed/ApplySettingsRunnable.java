/*
 * Applies a peer's HTTP/2 settings to a connection, then resizes the write windows of open streams
 * and queues a follow-up task. Settings are merged into the connection's okHttpSettings while
 * holding the writer lock and then the connection lock, in that order, and the merged settings are
 * written out under the writer lock. The change in size() becomes a delta added to each open
 * stream's writeWindow outside those locks. Last, a ScopedTask named after the connection's
 * hostname goes to the shared executor.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ApplySettingsRunnable extends NamedRunnable {
    public final Http2Connection.Reader reader;
    public final boolean clearPrevious;
    public final Settings peerSettings;

    public ApplySettingsRunnable(Http2Connection.Reader reader, String name, Object[] args, boolean clearPrevious, Settings peerSettings) {
        super(name, args);
        this.reader = reader;
        this.clearPrevious = clearPrevious;
        this.peerSettings = peerSettings;
    }

    @Override
    public void execute() {
        Http2Connection connection = reader.connection;
        Http2Stream[] streamsToNotify;
        long delta;
        synchronized (connection.writer) {
            synchronized (connection) {
                int priorSize = connection.okHttpSettings.size();
                // A full replacement zeroes every flag and value first, so settings the peer
                // omitted fall back to 0 instead of keeping earlier values.
                if (clearPrevious) {
                    Settings cleared = connection.okHttpSettings;
                    cleared.setFlags = 0;
                    Arrays.fill((int[]) cleared.values, 0);
                }
                Settings settings = connection.okHttpSettings;
                Objects.requireNonNull(settings);
                // Copy every value whose flag is set in the received settings
                for (int i = 0; i < 10; i++) {
                    // Bit i of setFlags marks index i as present; for example setFlags 0b101
                    // copies only indexes 0 and 2.
                    if ((1 << i & peerSettings.setFlags) != 0) {
                        settings.set(i, ((int[]) peerSettings.values)[i]);
                    }
                }
                int newSize = connection.okHttpSettings.size();
                streamsToNotify = null;
                // A window change happens only when the new size is not -1 and differs from the
                // old one; for example 100 to 150 gives delta 50, and 150 to 100 gives -50.
                if (newSize != -1 && newSize != priorSize) {
                    delta = newSize - priorSize;
                    if (!connection.streams.isEmpty()) {
                        // Streams are copied into an array under the connection lock, so the loop
                        // below can run without holding it.
                        streamsToNotify = connection.streams.values().toArray(new Http2Stream[connection.streams.size()]);
                    }
                } else {
                    delta = 0L;
                }
            }
            try {
                connection.writer.applySettings(connection.okHttpSettings);
            } catch (IOException e) {
                // A failed settings write fails the whole connection; stream windows are still
                // adjusted afterwards.
                Http2Connection.failConnection(connection);
            }
        }
        // Grow the write window of the open streams and wake up waiting writers
        if (streamsToNotify != null) {
            for (Http2Stream stream : streamsToNotify) {
                synchronized (stream) {
                    stream.writeWindow += delta;
                    // Only a growing window can unblock writers, so a shrink adjusts the window
                    // without waking anyone.
                    if (delta > 0L) {
                        stream.notifyAll();
                    }
                }
            }
        }
        ExecutorService executor = Http2Connection.executor;
        ScopedTask task = new ScopedTask(reader, "OkHttp %s settings", connection.hostname);
        ((ThreadPoolExecutor) executor).execute(task);
    }
}
