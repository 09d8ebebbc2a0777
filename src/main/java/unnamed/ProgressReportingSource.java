/*
 * Okio ForwardingSource that counts the bytes passing through. After each read it reports to
 * owner.config.onDataChanged the running total, the delegate's content length and whether the
 * source is exhausted.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressReportingSource extends ForwardingSource {

    public final BufferedSourceDelegate owner;

    public long totalBytesRead = 0;

    public ProgressReportingSource(BufferedSourceDelegate owner, Source delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override public long read(@NonNull Buffer sink, long byteCount) throws IOException {
        try {
            final long bytesRead = super.read(sink, byteCount);

            // read() returns the number of bytes read, or -1 if this source is exhausted.
            final boolean progressComplete = (bytesRead == -1);
            // End of stream adds nothing, so reads of 8192 and 1808 followed by -1 report 8192,
            // 10000, then 10000 marked complete.
            this.totalBytesRead += progressComplete ? 0 : bytesRead;
            this.owner.config.onDataChanged(true, this.totalBytesRead, this.owner.delegate.contentLength(),
                    progressComplete);
            return bytesRead;
        } catch (IOException e) {
            UiLog.warn("ProgressResponseBody", "source.read",
                    StringBuilderUtils.builderOf("IOException found! Message=").append(e.getMessage()).toString());
            // Rethrown after logging so the caller still sees the failure; no progress is reported
            // for that read.
            throw e;
        }
    }
}
