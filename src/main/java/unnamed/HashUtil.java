/*
 * Mixes an int's bits: multiply, rotate left 15 bits, multiply again.
 */
package unnamed;

@Flagged
public final class HashUtil {

    public static int scramble(int arg) {
        return (int) (0x1B873593 * Integer.rotateLeft((int) (arg * 0xCC9E2D51), 15));
    }
}
