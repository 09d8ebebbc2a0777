/*
 * Returns a new array holding length bytes of data starting at offset, e.g. offset 2, length 3
 * copies indexes 2–4.
 */
package unnamed;

import java.util.Arrays;

public final class RangeCopier implements BytesTransformer {
    public RangeCopier(ByteArrayIterator iterator)
    {
    }

    @Override
    public final byte[] transform(byte[] data, int offset, int length) {
        return Arrays.copyOfRange(data, offset, offset + length);
    }
}
