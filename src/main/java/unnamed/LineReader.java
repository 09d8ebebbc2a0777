/*
 * Reads text lines from a byte stream through an 8192-byte buffer, splitting at LF and dropping
 * one CR directly before it, then decodes each line with the charset given at construction. The
 * constructor accepts only ByteUtils.UTF_8 and rejects null. readLine and close both lock on the
 * wrapped stream, so one reader can be shared across threads. pos and end mark the unread window
 * of buf, and fill refills it from the stream. After close, buf is null and readLine fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader
        implements Closeable {

    public final Charset charset;
    /**
     * Set to null by close; readLine and close use this field as the open flag.
     */
    public byte[] buf;
    public final InputStream inputStream;
    /**
     * pos is the next unread byte and end is one past the last valid byte, so pos >= end means the
     * buffer is used up.
     */
    public int pos;
    public int end;

    public LineReader(InputStream inputStream, Charset charset) {
        super();
        if (charset != null) {
            // Any charset other than the ByteUtils.UTF_8 instance is refused with
            // IllegalArgumentException.
            if (!charset.equals(ByteUtils.UTF_8)) {
                throw new IllegalArgumentException("Unsupported encoding");
            } else {
                this.inputStream = inputStream;
                this.charset = charset;
                this.buf = new byte[8192];
            }
        }
        else {
            // Throwing null raises a NullPointerException, so a null charset is rejected before
            // any field is set.
            throw null;
        }
    }

    public final void fill() throws IOException {
        InputStream inputStream = this.inputStream;
        byte[] b = this.buf;
        // At end of stream an EOFException is thrown and pos and end keep their values, so a last
        // line with no LF is never returned.
        int len = inputStream.read(b, 0, b.length);
        if (len == -1) {
            throw new EOFException();
        } else {
            this.pos = 0;
            this.end = len;
        }
    }

    public String readLine() throws IOException {
        synchronized (this.inputStream) {
            String s;
            if (this.buf != null) {
                // Refills only once every buffered byte is consumed; an EOFException here ends
                // reading.
                if (this.pos >= this.end) {
                    this.fill();
                }

                for (int i = this.pos; i != this.end; i++) {
                    byte[] b = this.buf;
                    if (b[i] == 10) {
                        int k = this.pos;
                        int lineEnd;
                        if (i != k) {
                            int v1 = i - 1;
                            // A CR (13) is dropped only when it lies inside this line; for
                            // example, the buffer "ab\r\nc" with pos 0 finds LF at 3 and CR at 2,
                            // returns "ab", and sets pos to 4.
                            lineEnd = b[v1] == 13 ? v1 : i;
                        } else {
                            lineEnd = i;
                        }

                        s = new String(b, k, lineEnd - k, this.charset.name());
                        this.pos = i + 1;
                        return s;
                    }
                }

                // No LF is left in the buffer, so the line spans refills and its bytes collect
                // here; the extra 80 bytes leave room for part of the next chunk before the array
                // grows.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(this.end - this.pos + 80) {
                    @Override
                    public String toString() {
                        // Strips a CR that ended up last, which covers a CR at the end of one
                        // buffer whose LF starts the next; for example, "ab\r" followed by "\nx"
                        // collects "ab\r" and yields "ab".
                        int length = (count > 0 && buf[count - 1] == 13) ? count - 1 : count;
                        try {
                            return new String(buf, 0, length, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException unsupportedEncodingException0) {
                            throw new AssertionError(unsupportedEncodingException0);
                        }
                    }
                };

                // Each pass without an LF appends the whole buffer and refills again, so a line of
                // any length is read.
                while (true) {
                    byte[] b = this.buf;
                    int k = this.pos;
                    byteArrayOutputStream.write(b, k, this.end - k);
                    // end is set to -1 first so that, if fill throws, the next readLine sees pos
                    // >= end and refills instead of copying the same bytes again.
                    this.end = -1;
                    this.fill();

                    for (int j = this.pos; j != this.end; j++) {
                        byte[] b1 = this.buf;
                        if (b1[j] == 10) {
                            k = this.pos;
                            // When the LF is the first byte of the new buffer, there is nothing
                            // more to append.
                            if (j != k) {
                                byteArrayOutputStream.write(b1, k, j - k);
                            }

                            this.pos = j + 1;
                            s = byteArrayOutputStream.toString();
                            return s;
                        }
                    }
                }
            }

            // Reached only when buf is null, that is, after close.
            throw new IOException("LineReader is closed");
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (this.inputStream) {
            // A second close does nothing, so the stream is closed only once.
            if (this.buf != null) {
                this.buf = null;
                this.inputStream.close();
            }
        }
    }
}
