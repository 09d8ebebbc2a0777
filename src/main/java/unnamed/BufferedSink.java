/*
 * Declares a buffered write target that is both an okio Sink and an NIO WritableByteChannel. Each
 * write method returns the sink, so calls can be chained before emit or flush pushes the bytes
 * out.
 */
package unnamed;

import okio.ByteString;
import okio.Sink;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

import okio.Buffer;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink write(byte[] source) throws IOException;

    /**
     * Returns the number of bytes read from the source and written.
     */
    long writeAll(SourceStream source) throws IOException;

    BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

    BufferedSink write(ByteString byteString) throws IOException;

    BufferedSink writeByte(int b) throws IOException;

    BufferedSink writeDecimalLong(long v) throws IOException;

    BufferedSink writeHexLong(long v) throws IOException;

    BufferedSink writeInt(int i) throws IOException;

    BufferedSink writeShort(int s) throws IOException;

    BufferedSink writeUtf8(String string) throws IOException;

    /**
     * Gives access to the underlying buffer that the write methods fill.
     */
    Buffer buffer2();

    BufferedSink emit() throws IOException;

    @Override
    void flush() throws IOException;
}
