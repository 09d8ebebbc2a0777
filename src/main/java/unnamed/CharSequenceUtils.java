/*
 * Treats both a null reference and a zero-length sequence as empty.
 */
package unnamed;

public final class CharSequenceUtils {
    public static boolean isEmpty(CharSequence mCharSequence) {
        return mCharSequence == null || mCharSequence.length() == 0;
    }
}
