/*
 * Wraps another ByteSink2 so that each write chunk, flush and close runs between enter and exit
 * calls on one shared AsyncTimeout. An IOException thrown while the timeout reports timedOut is
 * replaced by the exception the timeout builds from it; any other failure is rethrown unchanged. A
 * write is split into chunks of whole segments, each under its own enter/exit pair. Exit receives
 * false when the delegated call throws and true after it succeeds.
 */
package unnamed;

import java.io.IOException;

public class AsyncTimeoutSink implements ByteSink2 {
    /**
     * Receives every write2, flush and close after the timeout has been entered.
     */
    public final ByteSink2 sink;
    public final AsyncTimeout timeout;

    public AsyncTimeoutSink(AsyncTimeout timeout, ByteSink2 sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override
    public void write2(BufferedSource source, long byteCount) throws IOException {
        // Checks byteCount against source.size before any segment is walked; a byteCount of zero
        // passes and returns on the first loop pass without touching the timeout.
        ByteUtils.checkOffsetAndCount(source.size, 0, byteCount);
        while (true) {
            // Reset on every pass, and the gather below always starts again from source.head.
            long toWrite = 0;
            if (byteCount > 0) {
                Segment segment = source.head;
                // Gather whole segments until at least 64 KiB are collected, capped at byteCount.
                while (true) {
                    // With 8192-byte segments and byteCount 100000, eight segments give 65536 and
                    // the next check stops the gather, so the first chunk is 65536; the remaining
                    // 34464 then takes five segments (40960) and is clamped to 34464.
                    if (toWrite >= 65536) {
                        break;
                    }
                    // A chunk can pass 64 KiB by up to one segment, e.g. 60000 + 8192 = 68192,
                    // because the limit is only tested before adding.
                    toWrite += (long) (segment.limit - segment.pos);
                    if (toWrite >= byteCount) {
                        toWrite = byteCount;
                        break;
                    }
                    segment = segment.next;
                }
                this.timeout.enter();
                try {
                    try {
                        this.sink.write2(source, toWrite);
                    } catch (IOException e) {
                        AsyncTimeout asyncTimeout = this.timeout;
                        // Only failures seen while the timeout reports timedOut are replaced; the
                        // original exception is handed to newTimeoutException so it is not lost.
                        if (asyncTimeout.timedOut()) {
                            IOException newTimeoutException = asyncTimeout.newTimeoutException(e);
                            throw newTimeoutException;
                        }
                        throw e;
                    }
                } catch (Throwable throwable) {
                    this.timeout.exit(false);
                    throw throwable;
                }
                // Reached only after a successful write, so the chunk is counted before
                // exit(true); exit(true) sits outside the try, so anything it throws skips the
                // exit(false) path.
                byteCount -= toWrite;
                this.timeout.exit(true);
            } else {
                return;
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Same bracket as a write chunk, applied to the single delegated close call.
        this.timeout.enter();
        try {
            try {
                this.sink.close();
            } catch (IOException e) {
                AsyncTimeout asyncTimeout = this.timeout;
                if (asyncTimeout.timedOut()) {
                    IOException newTimeoutException = asyncTimeout.newTimeoutException(e);
                    throw newTimeoutException;
                }
                throw e;
            }
        } catch (Throwable throwable) {
            this.timeout.exit(false);
            throw throwable;
        }
        this.timeout.exit(true);
    }

    @Override
    public void flush() throws IOException {
        // Same bracket again, for the single delegated flush call.
        this.timeout.enter();
        try {
            try {
                this.sink.flush();
            } catch (IOException e) {
                AsyncTimeout asyncTimeout = this.timeout;
                if (asyncTimeout.timedOut()) {
                    IOException newTimeoutException = asyncTimeout.newTimeoutException(e);
                    throw newTimeoutException;
                }
                throw e;
            }
        } catch (Throwable throwable) {
            this.timeout.exit(false);
            throw throwable;
        }
        this.timeout.exit(true);
    }

    @Override
    public Timeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        // Produces "AsyncTimeout.sink(" followed by the wrapped sink's own toString and ")".
        return StringBuilderUtils.builderOf("AsyncTimeout.sink(").append(this.sink).append(")").toString();
    }
}
