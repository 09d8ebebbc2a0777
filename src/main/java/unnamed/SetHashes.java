package unnamed;

import java.util.Set;

/**
 * Sums the hash codes of the contained elements, counting null as zero.
 *
 * This is the approach taken by {@code AbstractSet#hashCode}.
 */
@PlatformIndependent
public final class SetHashes {

    public static int computeHash(Set<?> items) {
        int hash = 0;
        for (Object item : items) {
            // Addition is commutative and wraps on overflow, so iteration order never changes the
            // result.
            hash = hash + (item != null ? item.hashCode() : 0);
        }
        return hash;
    }
}
