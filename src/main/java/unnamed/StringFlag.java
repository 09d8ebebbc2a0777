/*
 * A flag whose value is the stored string itself. parseValue returns its input unchanged, and
 * readFromPreferences reads the string saved under the flag name.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public final class StringFlag extends FlagBase
{
    public StringFlag(FlagFactory factory, String name, String defaultValue)
    {
        super(factory, name, defaultValue, null);
    }

    @Override
    public final Object parseValue(String rawValue)
    {
        return rawValue;
    }

    @Override
    public final Object readFromPreferences(SharedPreferences prefs)
    {
        try
        {
            // Gives null when nothing is stored. A value saved under another type throws
            // ClassCastException, which is logged and also yields null.
            return prefs.getString(name, null);
        } catch (ClassCastException e)
        {
            String valueOf = String.valueOf(name);
            Log.e("PhenotypeFlag", valueOf.length() != 0 ? "Invalid string value in SharedPreferences for ".concat(valueOf) : new String("Invalid string value in SharedPreferences for "), e);
            return null;
        }
    }
}
