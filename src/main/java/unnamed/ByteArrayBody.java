package unnamed;

import java.io.IOException;

/**
 * The constructor takes length before the array and offset after it. The array is kept by
 * reference, so later changes to it are what gets written.
 */
public class ByteArrayBody extends q64 {public final byte[] bytes; public final int length; public final int offset; public final v43 mediaType;
    public ByteArrayBody(v43 mediaType, int length, byte[] bytes, int offset) {
        this.mediaType = mediaType;
        this.length = length;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    @qi3
    public v43 b() {
        return mediaType;
    }

    @Override
    public long a() {
        return length;
    }

    @Override
    public void e(dp sink) throws IOException {
        sink.write(bytes, offset, length);
    }
}
