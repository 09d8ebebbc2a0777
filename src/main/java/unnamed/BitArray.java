package unnamed;

/**
 * A row of bits, packed 32 to an int. Bit i is bit (i & 31) of bits[i / 32]. size is the number of
 * bits the row holds.
 */
public final class BitArray {
    public int[] bits;
    public int size;

    public BitArray(int size) {
        this.size = size;
        this.bits = new int[(size + 31) / 32];
    }

    public int getSize() {
        return size;
    }

    public boolean get(int i) {
        return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    public void set(int i) {
        bits[i / 32] |= 1 << (i & 0x1F);
    }

    /**
     * Index of the first set bit at or after from, or size when there is none.
     */
    public int getNextSet(int from) {
        for (int i = Math.max(from, 0); i < size; i++) {
            if (get(i)) {
                return i;
            }
        }
        return size;
    }

    /**
     * Index of the first unset bit at or after from, or size when there is none.
     */
    public int getNextUnset(int from) {
        for (int i = Math.max(from, 0); i < size; i++) {
            if (!get(i)) {
                return i;
            }
        }
        return size;
    }

    /**
     * True when every bit from start (inclusive) to end (exclusive) equals value. An empty range
     * is true; a range past the end throws.
     */
    public boolean isRange(int start, int end, boolean value) {
        if (end < start || start < 0 || end > size) {
            throw new IllegalArgumentException();
        }
        for (int i = start; i < end; i++) {
            if (get(i) != value) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reverses the order of the bits in place: bit 0 becomes bit size - 1.
     */
    public void reverse() {
        int[] reversed = new int[bits.length];
        for (int i = 0; i < size; i++) {
            if (get(size - 1 - i)) {
                reversed[i / 32] |= 1 << (i & 0x1F);
            }
        }
        bits = reversed;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(size + (size / 8) + 1);
        for (int i = 0; i < size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(get(i) ? 'X' : '.');
        }
        return result.toString();
    }
}
