package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hands out the SharedPreferences file that PersistedLong values are kept in.
 */
public class PreferencesProvider {
    public final Context context;
    public final String name;

    public PreferencesProvider(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
