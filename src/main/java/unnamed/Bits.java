/*
 * Static bit helpers that OR int flags together, pack two ints into a long, read the upper int
 * back, and test a long against a mask.
 */
package unnamed;

public final class Bits {
    public static int combine(int... bits) {
        int flags = 0;

        for (int bit : bits) {
            flags |= bit;
        }

        return flags;
    }

    public static long pack(int high, int low) {
        // Masking the low int stops sign extension: pack(1, -1) gives 0x1FFFFFFFF rather than -1.
        return (long) high << 32 | (long) low & 0xffffffffL;
    }

    public static int high(long value) {
        return (int) (value >> 32);
    }

    public static boolean intersects(long flags, long mask) {
        return (flags & mask) != 0L;
    }
}
