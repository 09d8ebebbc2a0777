/*
 * Wraps one SharedPreferences file as a process-wide singleton with typed int and long reads,
 * writes and removal. The first getInstance call opens the file named by its provider argument.
 * Every later call returns that same object and ignores its own context and provider. Each write
 * uses its own editor and apply(), so reads see the change at once while the disk write finishes
 * in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CatalogPreferences
{
    public static final String LAST_REQUEST_KEY = "base_catalog_last_request";

    /**
     * Volatile so the double-checked lock in getInstance hands a fully built object to other
     * threads.
     */
    private static volatile CatalogPreferences instance;

    @NonNull
    private SharedPreferences prefs;

    private CatalogPreferences(
            @NonNull Context context,
            @Nullable String provider)
    {
        prefs = context.getSharedPreferences(provider, Context.MODE_PRIVATE);
    }

    /**
     * Gets the instance for provider
     */
    @NonNull
    public static CatalogPreferences getInstance(
            @NonNull Context context,
            @Nullable String provider)
    {
        if (instance == null)
        {
            synchronized (CatalogPreferences.class)
            {
                // Checked again under the lock so two callers racing on first use build only one
                // instance.
                if (instance == null)
                {
                    instance = new CatalogPreferences(context, provider);
                }
            }
        }

        return instance;
    }

    public int getInt(@NonNull String key, int defaultValue)
    {
        return prefs.getInt(key, defaultValue);
    }

    public long getLong(@NonNull String key, long defaultValue)
    {
        return prefs.getLong(key, defaultValue);
    }

    public void putInt(@NonNull String key, int value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(@NonNull String key, long value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public void remove(@NonNull String key)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }
}
