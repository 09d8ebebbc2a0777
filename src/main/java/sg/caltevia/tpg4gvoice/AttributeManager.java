/*
 * Resolves theme attributes into booleans, floats, resource ids, raw data words and strings, and
 * caches each result by attribute id. Every getter first checks its own map. On a miss it resolves
 * the attribute through the application context's current theme with resolveTypedValue and stores
 * what it read. The five maps are separate, so one attribute can be cached in several forms at
 * once. refresh empties all of them, so the next lookups read from the new theme.
 */
package sg.caltevia.tpg4gvoice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import sg.caltevia.tpg4gvoice.themes.ThemesManager;

import unnamed.ApplicationThemesManager;
import unnamed.AttributeIdResolver;
import unnamed.ThemeChangeListener;
import unnamed.UiLog;

/**
 * The single enum constant gives one shared instance. Enum constants are built before the static
 * block runs, so INSTANCE exists when it is registered as a theme listener.
 */
public enum AttributeManager implements AttributeIdResolver, ThemeChangeListener {
    INSTANCE;

    /**
     * Keys are attribute ids. The concurrent maps let getters run on several threads; two threads
     * that miss at the same time both resolve, and the later put wins.
     */
    public final Map<Integer, Integer> intValues = new ConcurrentHashMap<>();
    public final Map<Integer, Boolean> boolValues = new ConcurrentHashMap<>();
    public final Map<Integer, String> stringValues = new ConcurrentHashMap<>();
    public final Map<Integer, Float> floatValues = new ConcurrentHashMap<>();
    /**
     * Holds the raw data word, separate from intValues, which caches resource ids for the same
     * attribute keys.
     */
    private final Map<Integer, Integer> dataValues = new ConcurrentHashMap<>();

    static {
        // Cached values depend on the current theme, so they are dropped on every theme change.
        ((ApplicationThemesManager) ThemesManager.getInstance()).addThemeListener(INSTANCE);
    }

    AttributeManager() {
    }

    public boolean getBoolean(@AttrRes int attr) {
        Boolean val = boolValues.get(attr);
        if (val != null) {
            return val;
        }

        boolean debugMode = WmcApplication.debugMode;

        Context context = COMLibApp.getContext();

        TypedValue typedValue = resolveTypedValue(context, attr);
        // True only for a boolean-typed result with nonzero data. For example, an attribute
        // resolving to the integer 1 gives false, and an unresolved one keeps the default
        // TYPE_NULL type and also gives false.
        boolean retVal = (typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data != 0);
        boolValues.put(attr, retVal);
        return retVal;
    }

    public float getFloat(@AttrRes int attr) {
        Float val = floatValues.get(attr);
        if (val != null) {
            return val;
        }

        boolean debugMode = WmcApplication.debugMode;

        Context context = COMLibApp.getContext();
        TypedValue typedValue = resolveTypedValue(context, attr);
        // getFloat reinterprets the data bits as a float whatever the type is. An unresolved
        // attribute leaves data at 0, which gives 0.0f, and that is cached.
        float retVal = typedValue.getFloat();
        floatValues.put(attr, retVal);

        return retVal;
    }

    public int getResourceId(@AttrRes int attr) {
        Integer val = intValues.get(attr);
        if (val != null) {
            return val;
        }

        boolean debugMode = WmcApplication.debugMode;

        Context context = COMLibApp.getContext();
        TypedValue typedValue = resolveTypedValue(context, attr);
        // resourceId is 0 when the attribute holds an inline value rather than a reference, and
        // that 0 is cached like any other result.
        int retVal = typedValue.resourceId;
        intValues.put(attr, retVal);

        return retVal;
    }

    public int getData(@AttrRes int attr) {
        Integer val = dataValues.get(attr);
        if (val != null) {
            return val;
        }

        boolean debugMode = WmcApplication.debugMode;

        Context context = COMLibApp.getContext();
        TypedValue typedValue = resolveTypedValue(context, attr);
        int retVal = typedValue.data;
        dataValues.put(attr, retVal);

        return retVal;
    }

    public String getString(@AttrRes int attr) {
        String val = stringValues.get(attr);
        if (val != null) {
            return val;
        }

        boolean debugMode = WmcApplication.debugMode;

        Context context = COMLibApp.getContext();
        TypedValue typedValue = resolveTypedValue(context, attr);
        // Gives null when the resolved value has no string, otherwise the CharSequence converted
        // to a String.
        String retVal = Objects.toString(typedValue.string, null);

        // ConcurrentHashMap rejects null values, so a null result is not cached and is resolved
        // again on every call.
        if (retVal != null) {
            stringValues.put(attr, retVal);
        }

        return retVal;
    }

    @SuppressLint("WMC.Theme.resolveAttribute")
    @NonNull
    public final TypedValue resolveTypedValue(@NonNull Context context, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) {
            UiLog.logAssertException(new IllegalArgumentException("Attribute is not valid! Attr name="
                    +  context.getResources().getResourceName(attr)));
        }

        return typedValue;
    }

    /**
     * Drops every cached value so the next getter calls resolve against the theme that is current
     * now.
     */
    @Override
    public void refresh() {
        UiLog.debug("AttributeManager", "onThemeChanged", "New theme detected. Clearing cache...");
        boolValues.clear();
        stringValues.clear();
        intValues.clear();
        floatValues.clear();
        dataValues.clear();
    }
}
