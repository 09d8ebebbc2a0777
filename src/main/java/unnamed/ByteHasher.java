/*
 * Computes a 64-bit hash of a whole byte array, with a separate mixing path for lengths 0, 1–3,
 * 4–7, 8–16, 17–32 and 33–64, and a 64-byte chunk loop for longer arrays. Every path reads
 * little-endian words through readLongLE or readIntLE and folds pairs of values with hashCombine.
 * The long path keeps two two-element state arrays that mixChunk overwrites in place on each call.
 * The result depends only on the bytes.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ByteHasher
{
    private static final long K0 = -4348849565147123417L;
    private static final long K1 = -5435081209227447693L;
    private static final long K2 = -7286425919675154353L;

    /**
     * A null array throws NullPointerException at data.length, and an empty array returns K2
     * unchanged.
     */
    public static long hash(byte[] data)
    {
        final int offset = 0;
        final int length = data.length;
        if (length < 0 || offset + length > data.length)
        {
            throw new IndexOutOfBoundsException("Out of bound index with offput: " + offset + " and length: " + length);
        }

        if (length <= 32)
        {
            if (length <= 16)
            {
                if (length >= 8)
                {
                    // The first and last 8 bytes are read, and they overlap below 16 bytes. A
                    // 10-byte array reads bytes 0–7 and 2–9, so every byte counts without a loop.
                    final long mul = K2 + (length << 1);
                    final long a = readLongLE(data, offset) + K2;
                    final long b = readLongLE(data, offset + length - 8);
                    final long c = Long.rotateRight(b, 37) * mul + a;
                    final long d = (Long.rotateRight(a, 25) + b) * mul;
                    return hashCombine(c, d, mul);
                }
                if (length >= 4)
                {
                    final long mul = K2 + (length << 1);
                    // readIntLE can return a negative int, so the 0xffffffffL mask keeps the 4
                    // bytes unsigned before the shift.
                    final long a = readIntLE(data, offset) & 0xffffffffL;
                    return hashCombine(length + (a << 3), readIntLE(data, offset + length - 4) & 0xffffffffL, mul);
                }
                if (length > 0)
                {
                    // The first, middle and last bytes are used: indexes 0, 1 and 2 for 3 bytes,
                    // or the same byte three times for 1 byte.
                    final int a = data[offset] & 0xff;
                    final int b = data[offset + (length >> 1)] & 0xff;
                    final int c = data[offset + length - 1] & 0xff;
                    final int y = a + (b << 8);
                    final int z = length + (c << 2);
                    final long mixed = y * K2 ^ z * K0;
                    return (mixed ^ (mixed >>> 47)) * K2;
                }
                return K2;
            }
            final long mul = K2 + (length << 1);
            // The first 16 and last 16 bytes are read here, and they overlap below 32 bytes.
            final long a = readLongLE(data, offset) * K1;
            final long b = readLongLE(data, offset + 8);
            final long c = readLongLE(data, offset + length - 8) * mul;
            final long d = readLongLE(data, offset + length - 16) * K2;
            return hashCombine(
                    Long.rotateRight(a + b, 43) + Long.rotateRight(c, 30) + d,
                    a + Long.rotateRight(b + K2, 18) + c, mul);
        }
        if (length <= 64)
        {
            // The first 32 and last 32 bytes are read, and y and z from the first round feed g and
            // h in the second.
            final long mul = K2 + (length << 1);
            final long a = readLongLE(data, offset) * K2;
            final long b = readLongLE(data, offset + 8);
            final long c = readLongLE(data, offset + length - 8) * mul;
            final long d = readLongLE(data, offset + length - 16) * K2;
            final long y = Long.rotateRight(a + b, 43) + Long.rotateRight(c, 30) + d;
            final long z = hashCombine(y, a + Long.rotateRight(b + K2, 18) + c, mul);
            final long e = readLongLE(data, offset + 16) * mul;
            final long f = readLongLE(data, offset + 24);
            final long g = (y + readLongLE(data, offset + length - 32)) * mul;
            final long h = (z + readLongLE(data, offset + length - 24)) * mul;
            return hashCombine(
                    Long.rotateRight(e + f, 43) + Long.rotateRight(g, 30) + h,
                    e + Long.rotateRight(f + a, 18) + g, mul);
        }

        // Longer inputs are mixed in 64-byte chunks from the start, then the last 64 bytes finish the hash.
        long y = 2480279821605975764L;
        long z;
        final long[] vs = new long[2];
        final long[] ws = new long[2];
        long oldA = 1390051526045402406L;
        long a = readLongLE(data, offset) + 95310865018149119L;
        int pos = offset;
        // end is the start of the final block, which the loop stops before: length 65 gives 64,
        // length 128 gives 64, and length 129 gives 128.
        int end = offset + ((length - 1) / 64 << 6);
        // The final 64-byte window starts at 1 for length 65, 64 for length 128 and 65 for length
        // 129, so it can overlap bytes the loop already mixed.
        int last64offset = end + ((length - 1) & 63) - 63;

        do
        {
            long b = Long.rotateRight(a + y + vs[0] + readLongLE(data, pos + 8), 37) * K1;
            long c = Long.rotateRight(y + vs[1] + readLongLE(data, pos + 48), 42) * K1;
            b ^= ws[1];
            y = c + vs[0] + readLongLE(data, pos + 40);
            z = Long.rotateRight(oldA + ws[0], 33) * K1;
            mixChunk(data, pos, vs[1] * K1, b + ws[0], vs);
            mixChunk(data, pos + 32, z + ws[1], y + readLongLE(data, pos + 16), ws);
            oldA = b;
            a = z;
            pos += 64;
        }
        while (pos != end);

        long mul = K1 + ((oldA & 0xff) << 1);
        // The leftover length is mixed in, for example 35 for length 100 and 63 for length 128.
        ws[0] += (length - 1) & 63;
        vs[0] += ws[0];
        ws[0] += vs[0];
        a = Long.rotateRight(a + y + vs[0] + readLongLE(data, last64offset + 8), 37) * mul;
        y = Long.rotateRight(y + vs[1] + readLongLE(data, last64offset + 48), 42) * mul;
        a ^= ws[1] * 9L;
        y += vs[0] * 9L + readLongLE(data, last64offset + 40);
        z = Long.rotateRight(oldA + ws[0], 33) * mul;
        mixChunk(data, last64offset, vs[1] * mul, a + ws[0], vs);
        mixChunk(data, last64offset + 32, z + ws[1], y + readLongLE(data, last64offset + 16), ws);
        return hashCombine(hashCombine(vs[0], ws[0], mul) + (y ^ (y >>> 47)) * K0 + a,
                hashCombine(vs[1], ws[1], mul) + z, mul);
    }

    /**
     * Reads 32 bytes from offset, folds them with w and x, and overwrites out[0] and out[1].
     * offset + 32 must fit in the array, or readLongLE throws.
     */
    public static void mixChunk(byte[] data, int offset, long w, long x, long[] out)
    {
        final long a = readLongLE(data, offset);
        final long b = readLongLE(data, offset + 8);
        final long c = readLongLE(data, offset + 16);
        final long d = readLongLE(data, offset + 24);

        w += a;
        final long z = Long.rotateRight(x + w + d, 21);
        final long v = w + b + c;
        final long u = Long.rotateRight(v, 44) + z;
        out[0] = v + d;
        out[1] = u + w;
    }

    /**
     * Mixes b into a, multiplies, and folds the top 17 bits down with the 47-bit shift. It then
     * repeats with the roles swapped, so the result depends on both inputs.
     */
    public static long hashCombine(long a, long b, long mul)
    {
        a = (a ^ b) * mul;
        a ^= a >>> 47;
        b = (b ^ a) * mul;
        return (b ^ (b >>> 47)) * mul;
    }

    /**
     * Bytes 01 00 00 00 00 00 00 00 give 1. With fewer than 8 bytes left after offset,
     * ByteBuffer.wrap throws IndexOutOfBoundsException.
     */
    public static long readLongLE(byte[] input, int offset)
    {
        final ByteBuffer buffer = ByteBuffer.wrap(input, offset, Long.BYTES);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getLong();
    }

    /**
     * The low byte comes first, so FF FF FF FF gives -1, which callers mask back to 4294967295.
     */
    public static int readIntLE(byte[] input, int offset)
    {
        return (input[offset] & 0xff)
                | ((input[offset + 1] & 0xff) << 8)
                | ((input[offset + 2] & 0xff) << 16)
                | ((input[offset + 3] & 0xff) << 24);
    }
}
