/*
 * Converts a raw flag value to an Integer. Integers pass through, Longs are narrowed and decimal
 * strings are parsed. Anything else, including null or an unparsable string, is logged as invalid
 * under the flag's name and gives null.
 */
package unnamed;

import android.util.Log;

public final class IntegerFlag extends BaseFlag {
    public IntegerFlag(UriHolder uriHolder, String str, Integer num) {
        super(uriHolder, str, num, null);
    }

    @Override
    public final Object parseValue(Object obj) {
        Integer num;
        if (obj instanceof Integer) {
            num = (Integer) obj;
        } else if (obj instanceof Long) {
            // intValue keeps the low 32 bits, so 4294967297L becomes 1.
            num = Integer.valueOf(((Long) obj).intValue());
        } else {
            if (obj instanceof String) {
                try {
                    return Integer.valueOf(Integer.parseInt((String) obj));
                } catch (NumberFormatException e) {
                    // reported below as an invalid value
                }
            }
            String name = getName();
            String valueOf = String.valueOf(obj);
            // 24 is the length of the fixed text "Invalid int value for " plus ": ", so the
            // builder needs no regrowth.
            StringBuilder sb = new StringBuilder(valueOf.length() + 24 + String.valueOf(name).length());
            sb.append("Invalid int value for ");
            sb.append(name);
            sb.append(": ");
            sb.append(valueOf);
            Log.e("PhenotypeFlag", sb.toString());
            num = null;
        }
        return num;
    }
}
