/*
 * Declares a buffered byte reader that can also serve as a ReadableByteChannel and a SourceStream.
 * It offers reads of single bytes, shorts, ints and longs (with Le variants), byte arrays,
 * ByteStrings and strings. It also covers draining into an Okio Sink, skipping, searching for a
 * byte, comparing a range against a ByteString, and checking or demanding available bytes. It
 * exposes its Okio Buffer and an InputStream view, and the reading methods declare IOException.
 */
package unnamed;

import okio.Buffer;
import okio.ByteString;
import okio.Sink;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedByteSource extends SourceStream, ReadableByteChannel {
    long readAllTo(Sink sink) throws IOException;

    String readString(Charset charset) throws IOException;

    String readUtf8Line() throws IOException;

    int readIntLe() throws IOException;

    byte[] readByteArray(long byteCount) throws IOException;

    short readShortLe() throws IOException;

    boolean rangeEquals(long offset, ByteString bytes) throws IOException;

    void requireBytes(long byteCount) throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    long indexOfByte(byte value) throws IOException;

    long bytesAvailable() throws IOException;

    Buffer buffer();

    InputStream inputStream();

    byte[] readByteArrayAll() throws IOException;

    byte readByte() throws IOException;

    int readInt() throws IOException;

    short readShort() throws IOException;

    boolean request(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;

    boolean exhausted() throws IOException;

    long readLongLe() throws IOException;

    String readUtf8Bytes(long byteCount) throws IOException;
}
