/*
 * Map key pairing an int id with a byte array, compared and hashed by array content, so two keys
 * with equal id and equal bytes match.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey {
    public final int id;
    public final byte[] bytes;

    public ByteArrayKey(int id, byte[] bytes) {
        this.id = id;
        // The array is stored as given, so changing it later changes the key's hash.
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ByteArrayKey)) {
            return false;
        }

        ByteArrayKey e = (ByteArrayKey) o;
        return id == e.id && Arrays.equals(bytes, e.bytes);
    }

    @Override
    public int hashCode() {
        int result = id + 527;
        result = (result * 31) + Arrays.hashCode(bytes);
        return result;
    }
}
