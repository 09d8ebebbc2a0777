/*
 * Request body that sends part of a byte array: contentType and contentLength report the stored
 * media type and length, and writeTo writes length bytes starting at offset.
 */
package unnamed;

import okio.BufferedSink;

import java.io.IOException;

public class ByteArrayBody extends RequestBody {public final byte[] bytes; public final int length; public final int offset; public final MediaTypeValue mediaType;
    public ByteArrayBody(MediaTypeValue mediaType, int length, byte[] bytes, int offset) {
        this.mediaType = mediaType;
        this.length = length;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    @RuntimeDocumented
    public MediaTypeValue contentType() {
        return mediaType;
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The constructor keeps a reference to the array and copies nothing, so the array's
        // contents at write time are what get sent. offset plus length must stay within bytes.
        sink.write(bytes, offset, length);
    }
}
