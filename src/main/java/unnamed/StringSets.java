/*
 * Adds four strings to a raw HashSet in one call; duplicate strings collapse.
 */
package unnamed;

import java.util.HashSet;

public final class StringSets {
    public static void addAllToSet(HashSet hashSet, String str, String str2, String str3, String str4) {
        hashSet.add(str);
        hashSet.add(str2);
        hashSet.add(str3);
        hashSet.add(str4);
    }
}
