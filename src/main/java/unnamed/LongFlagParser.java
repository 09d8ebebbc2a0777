/*
 * Parses a flag value as a Long, accepting a Long or a decimal string. Anything else logs an error
 * and yields null.
 */
package unnamed;

import android.util.Log;

public final class LongFlagParser extends BaseFlag {
    public LongFlagParser(UriHolder store, String name, Long defaultValue) {
        super(store, name, defaultValue, null);
    }

    @Override
    public final Object parseValue(Object obj) {
        if (obj instanceof Long) {
            return (Long) obj;
        }
        if (obj instanceof String) {
            try {
                return Long.parseLong((String) obj);
            } catch (NumberFormatException ignored) {
                //ignored
            }
        }
        String name = getFlagName();
        String value = String.valueOf(obj);
        // The size hint combines the value length with a figure from the name and 25; 25 matches
        // the 23-character prefix plus the 2-character separator.
        int length = StringSizeUtils.lengthPlus(name, 25);

        Log.e("PhenotypeFlag", StringConcat.concat(value.length() + length, "Invalid long value for ", name, ": ", value));
        return null;
    }
}
