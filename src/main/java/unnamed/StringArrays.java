package unnamed;

import androidx.annotation.Nullable;

/**
 * Provides a few String array operations.
 *
 */
public final class StringArrays {

    /**
     * Given a key and two arrays, returns an element from result if there is a match in keys.
     *
     * @param key       the key to find
     * @param keys      the array of keys
     * @param result    the array of values
     *
     * @return keyed value
     */
    @Nullable
    public static String findMappedValue(String key, String[] keys, String[] result) {
        // Only indices present in both arrays are compared
        int length = Math.min(keys.length, result.length);
        // Entries past the shorter array's length are ignored. If a key appears more than once,
        // the first index wins. A null key matches a null entry.
        for (int i = 0; i < length; i++) {
            String s = keys[i];
            // There is a match: return the keyed value
            if (((key == null) ? (s == null) : key.equals(s))) {
                return result[i];
            }
        }
        // Null is returned both when nothing matches and when the matched value is null.
        return null;
    }

}
