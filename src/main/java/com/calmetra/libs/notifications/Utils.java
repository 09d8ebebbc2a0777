/*
 * Splits a long into upper and lower 32-bit ints and rejoins them; masking keeps a negative low
 * half from overwriting the high bits.
 */
package com.calmetra.libs.notifications;

public final class Utils {

    private Utils() {
    }

    public static int getHighInt(long value) {
        return (int) (value >> 32);
    }

    public static int getLowInt(long value) {
        return (int) value;
    }

    public static long combine(int high, int low) {
        return (high & 0xFFFFFFFFL) << 32 | (low & 0xFFFFFFFFL);
    }
}
