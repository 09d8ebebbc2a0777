package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dortatra.wcl.COMLibApp;

/**
 * Base of the phenotype flags: a named value with a default. Subclasses turn a raw string
 * (parseValue) or a SharedPreferences entry (readFromPreferences) into the flag's value.
 */
public abstract class FlagBase {
    public final FlagFactory factory;
    public final String name;
    public final Object defaultValue;
    public final Object extra;

    public FlagBase(FlagFactory factory, String name, Object defaultValue, Object extra) {
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
        this.extra = extra;
    }

    public abstract Object parseValue(String raw);

    public abstract Object readFromPreferences(SharedPreferences prefs);

    /**
     * True when the Gservices setting under key holds a true value (see FlagPatterns). Without an
     * application context, or with the setting absent, the answer is false.
     */
    public static boolean isFlagEnabled(String key) {
        Context context = COMLibApp.getContext();
        if (context == null) {
            return false;
        }
        Object value = new TaggedPayload(new ProviderContext(context), key).get();
        return value != null && FlagPatterns.TRUE_PATTERN.matcher(value.toString()).matches();
    }
}
