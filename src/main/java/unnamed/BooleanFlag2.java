/*
 * Boolean flag whose value comes either from SharedPreferences or from a text override. Text is
 * matched against fixed true and false patterns. Any value that cannot be read is logged under the
 * PhenotypeFlag tag and yields null.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public final class BooleanFlag2 extends FlagBase {

    public BooleanFlag2(FlagFactory factory, String name, Boolean defaultValue) {
        super(factory, name, defaultValue, null);
    }

    @Override
    public final Object readFromPreferences(SharedPreferences sharedPreferences) {
        Object obj = null;
        try {
            // The false default applies only when the key is absent. A stored value of another
            // type throws ClassCastException, which is logged and turned into null below.
            obj = Boolean.valueOf(sharedPreferences.getBoolean(this.name, false));
        } catch(ClassCastException exception) {
            String flagName = String.valueOf(this.name);
            Log.e("PhenotypeFlag", flagName.length() != 0 ? "Invalid boolean value in SharedPreferences for ".concat(flagName) : new String("Invalid boolean value in SharedPreferences for "), exception);
            return null;
        }

        return obj;
    }

    @Override
    public final Object parseValue(String value) {
        // The true pattern is tried first, so text matching both patterns gives true.
        if(FlagPatterns.TRUE_PATTERN.matcher(value).matches()) {
            return Boolean.valueOf(true);
        }

        if(FlagPatterns.FALSE_PATTERN.matcher(value).matches()) {
            return Boolean.valueOf(false);
        }

        // Reached when neither pattern matched, so the text is logged with the flag name and null
        // is returned.
        String statement = this.name;
        Log.e("PhenotypeFlag", new StringBuilder(statement.length() + 28 + value.length()).append("Invalid boolean value for ").append(statement).append(": ").append(value).toString());
        return null;
    }
}
