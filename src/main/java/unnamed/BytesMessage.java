/*
 * Message holding a repeated bytes field of chunks, serialized as field 2, plus extensions handled
 * by the base class. writeTo and getSerializedSize walk the same non-null chunks, so the computed
 * size matches the bytes written. equals and hashCode both skip null chunks, so {a, null} and {a}
 * compare equal and hash alike. Extensions count only when non-empty, so null and empty extension
 * sets are treated the same, and clone copies the outer chunk array but not the byte arrays inside
 * it.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public final class BytesMessage extends ExtendableNanoMessage implements Cloneable {
    /**
     * Starts as a shared empty array; null entries are allowed and are ignored when writing,
     * sizing, comparing and hashing.
     */
    public byte[][] chunks = NanoDefaults.EMPTY_BYTES_ARRAY;

    @Override
    public final void writeTo(NanoOutput output) throws IOException {
        byte[] empty = NanoDefaults.EMPTY_BYTES;
        if (!Arrays.equals(empty, empty)) {
            output.writeBytes(1, empty);
        }
        // Each non-null chunk is written with its own field-2 tag and length prefix; null entries
        // produce no output.
        byte[][] chunks = this.chunks;
        if (chunks != null && chunks.length > 0) {
            int i = 0;
            while (true) {
                byte[][] current = this.chunks;
                if (i >= current.length) {
                    break;
                }
                byte[] chunk = current[i];
                if (chunk != null) {
                    output.writeBytes(2, chunk);
                }
                i++;
            }
        }
        // Extension fields are written after the chunks, by the base class.
        super.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int superSize = super.getSerializedSize();
        byte[] empty = NanoDefaults.EMPTY_BYTES;
        int size = superSize;
        if (!Arrays.equals(empty, empty)) {
            size = superSize + NanoOutput.computeBytesSize(1, empty);
        }
        byte[][] chunks = this.chunks;
        if (chunks != null && chunks.length > 0) {
            // i2 walks the array, i sums the payload of each non-null chunk plus its varint length
            // prefix, and i3 counts those chunks; each field-2 tag takes one byte, hence i3 * 1.
            // Example: chunks of 3 bytes, null and 200 bytes give i = (1 + 3) + (2 + 200) = 206
            // and i3 = 2, adding 208.
            int i2 = 0;
            int i = 0;
            int i3 = 0;
            while (true) {
                byte[][] current = this.chunks;
                if (i2 >= current.length) {
                    size = size + i + (i3 * 1);
                    break;
                }
                byte[] chunk = current[i2];
                if (chunk != null) {
                    i3++;
                    i += NanoOutput.computeRawVarint32Size(chunk.length) + chunk.length;
                }
                i2++;
            }
        }
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BytesMessage)) {
            return false;
        }
        BytesMessage bytesMessage = (BytesMessage) obj;
        byte[] empty = NanoDefaults.EMPTY_BYTES;
        Objects.requireNonNull(bytesMessage);
        if (!Arrays.equals(empty, empty)) {
            return false;
        }
        byte[][] mine = this.chunks;
        byte[][] theirs = bytesMessage.chunks;
        Object lock = NullSafeArrayUtils.LOCK;
        // A null array counts as length 0, so a null array, an empty one and an all-null one are
        // all equal.
        int length = mine == null ? 0 : mine.length;
        int length2 = theirs == null ? 0 : theirs.length;
        int i = 0;
        int i2 = 0;
        // null entries are skipped on both sides
        while (true) {
            if (i < length && mine[i] == null) {
                i++;
                continue;
            }
            while (i2 < length2 && theirs[i2] == null) {
                i2++;
            }
            boolean z2 = i >= length;
            boolean z3 = i2 >= length2;
            if (z2 && z3) {
                z = true;
                break;
            }
            // Once nulls are skipped, one side running out before the other, or a differing chunk
            // at the paired positions, makes the messages unequal.
            if (z2 != z3 || !Arrays.equals(mine[i], theirs[i2])) {
                z = false;
                break;
            }
            i++;
            i2++;
        }
        if (!z) {
            return false;
        }
        SparseObjectArray2 sparseObjectArray2 = this.extensions;
        // Non-empty extensions must match exactly; otherwise the other message must have null or
        // empty extensions.
        if (sparseObjectArray2 != null && !sparseObjectArray2.isEmpty()) {
            return this.extensions.equals(bytesMessage.extensions);
        }
        SparseObjectArray2 sparseObjectArray22 = bytesMessage.extensions;
        return sparseObjectArray22 == null || sparseObjectArray22.isEmpty();
    }

    @Override
    public final int hashCode() {
        int classHash = MessageHashes.classHash(BytesMessage.class, 527, 31);
        int hash = (Arrays.hashCode(NanoDefaults.EMPTY_BYTES) + classHash) * 31;
        int i = 0;
        int i2 = (hash + 0) * 31;
        byte[][] chunks = this.chunks;
        Object lock = NullSafeArrayUtils.LOCK;
        int length = chunks == null ? 0 : chunks.length;
        int chunksHash = 0;
        // Null chunks are skipped here just as in equals, so messages that compare equal also hash
        // equal.
        for (int i3 = 0; i3 < length; i3++) {
            byte[] chunk = chunks[i3];
            if (chunk != null) {
                chunksHash = Arrays.hashCode(chunk) + (chunksHash * 31);
            }
        }
        SparseObjectArray2 sparseObjectArray2 = this.extensions;
        return ((i2 + chunksHash) * 31 + 1237) * 31
                + (sparseObjectArray2 != null && !sparseObjectArray2.isEmpty() ? this.extensions.hashCode() : i);
    }

    public BytesMessage() {
        this.extensions = null;
        this.cachedSize = -1;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        try {
            BytesMessage bytesMessage = (BytesMessage) super.cloneMessage();
            byte[][] chunks = this.chunks;
            if (chunks != null && chunks.length > 0) {
                // Only the outer array is copied; the clone shares the chunk byte arrays, so
                // changing a chunk in place affects both messages.
                bytesMessage.chunks = (byte[][]) chunks.clone();
            }
            return bytesMessage;
        } catch (CloneNotSupportedException e) {
            // A CloneNotSupportedException from the base class is rethrown unchecked as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    /**
     * Both base-class clone hooks delegate to clone(), so every copy path gets its own outer chunk
     * array.
     */
    @Override
    public final ExtendableNanoMessage cloneMessage() throws CloneNotSupportedException {
        return (BytesMessage) clone();
    }

    @Override
    public final NanoMessage cloneBase() throws CloneNotSupportedException {
        return (BytesMessage) clone();
    }
}
