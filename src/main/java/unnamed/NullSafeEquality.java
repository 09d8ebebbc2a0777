/*
 * Equal when both are the same reference, including both null; otherwise the result is
 * a.equals(b).
 */
package unnamed;

@Flagged
public final class NullSafeEquality {

    public static boolean equalsNullSafe(@RuntimeDocumented Object a, @RuntimeDocumented Object b) {
        return a == b || (a != null && a.equals(b));
    }
}
